// Stand-in for TalkingData's TCAgent (no registry serves it): analytics events go to the log
// under the tag "TCAgent" instead of the analytics service.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    public static void init(Context context) {
        Log.i("TCAgent", "init " + context.getPackageName());
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> map) {
        Log.i("TCAgent", eventId + "/" + label + (map == null ? "" : " " + map));
    }
}
