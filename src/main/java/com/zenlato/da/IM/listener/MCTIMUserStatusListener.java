/*
 * Turns the Tencent IM SDK's user-status callbacks into app-wide broadcasts. Being forced offline
 * and an expired user signature each send their own Constant action through the application
 * context, and the receivers of those actions decide the response.
 */
package com.zenlato.da.IM.listener;

import android.content.Intent;

import com.zenlato.da.AiAiApplication;
import com.zenlato.da.Constant;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

public class MCTIMUserStatusListener implements TIMUserStatusListener {
    private MCTIMUserStatusListener() {
        // Registration happens in the constructor, so getInstance() must be called once before any
        // status callback can arrive.
        TIMManager.getInstance().setUserStatusListener(this);
    }

    private static volatile MCTIMUserStatusListener instance = null;

    public static MCTIMUserStatusListener getInstance() {

        if (instance == null) {
            synchronized (MCTIMMessageListener.class) {
                if (instance == null) {
                    instance = new MCTIMUserStatusListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onForceOffline() {
        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.FORCEOFFLINE));
    }

    @Override
    public void onUserSigExpired() {
        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.USERSIGEXPIRED));
    }
}
