// Stand-in for the Crasheye crash reporter (no registry serves it): crash reporting is a
// remote service and is not rebuilt; this only logs that it was started.
package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

public class Crasheye {
    public static void initWithNativeHandle(Context context, String appKey) {
        Log.i("Crasheye", "init " + appKey);
    }
}
