// Stand-in for com.orhanobut.logger.Logger 1.x (only 2.x is served, and it has no
// init(String)): it hands on to android.util.Log under the given tag.
package com.orhanobut.logger;

import android.util.Log;

public class Logger {
    public static void init(String tag) {
        Log.d(tag, "logger ready");
    }
}
