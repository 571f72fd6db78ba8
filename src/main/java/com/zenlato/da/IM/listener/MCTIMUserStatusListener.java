package com.zenlato.da.IM.listener;

import android.content.Intent;

import com.zenlato.da.AiAiApplication;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

public class MCTIMUserStatusListener implements TIMUserStatusListener {
    private MCTIMUserStatusListener() {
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
        final Intent intent = new Intent("com.zenlato.da.FORCEOFFLINE");
        AiAiApplication.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onUserSigExpired() {
        Intent intent = new Intent("com.zenlato.da.USERSIGEXPIRED");
        AiAiApplication.getInstance().sendBroadcast(intent);
    }
}
