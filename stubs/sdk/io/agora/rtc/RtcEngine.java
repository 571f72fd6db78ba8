// Stand-in for Agora's RtcEngine (no registry serves the Agora SDK): the video engine is not
// rebuilt; this one keeps its key and handler and writes its log to the given file.
package io.agora.rtc;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;

public class RtcEngine {
    private final String vendorKey;
    private final IRtcEngineEventHandler handler;
    private String logFile;

    private RtcEngine(String vendorKey, IRtcEngineEventHandler handler) {
        this.vendorKey = vendorKey;
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String vendorKey, IRtcEngineEventHandler handler) {
        return new RtcEngine(vendorKey, handler);
    }

    public int enableLastmileTest() {
        log("lastmile test enabled");
        return 0;
    }

    public int setLogFile(String path) {
        logFile = path;
        log("engine created, key " + vendorKey + ", handler " + handler.getClass().getName());
        return 0;
    }

    private void log(String line) {
        if (logFile == null) return;
        try (FileWriter out = new FileWriter(logFile, true)) {
            out.write(line + "\n");
        } catch (IOException e) {
            // a log that can't be written is left out, as the engine does
        }
    }
}
