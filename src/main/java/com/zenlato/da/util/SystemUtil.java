/*
 * Reads the server address from the aiai_url string resource and checks connectivity through
 * ConnectivityManager.
 */
package com.zenlato.da.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlato.da.R;

public class SystemUtil {
    /** 服务器地址，来自设置 aiai_url */
    public static String AIAI_URL(Context context) {
        return context.getString(R.string.aiai_url);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network, info is null and the result is not connected.
        return info != null && info.isConnected();
    }
}
