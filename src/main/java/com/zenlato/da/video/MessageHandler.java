/*
 * Extends the RTC engine's event handler and stores only the BaseActivity last passed to
 * setActivity; each call replaces the previous one.
 */
package com.zenlato.da.video;

import com.zenlato.da.ui.activity.BaseActivity;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * RTC 引擎的事件，交给当前的视频界面
 */
public class MessageHandler extends IRtcEngineEventHandler {
    private BaseActivity activity;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
