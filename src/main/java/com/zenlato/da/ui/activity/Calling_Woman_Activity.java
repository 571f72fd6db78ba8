/*
 * Shows a simple video-invite screen naming the room from the "roomId" extra, or 0 when the extra
 * is missing; broadcast messages are ignored.
 */
package com.zenlato.da.ui.activity;

import android.os.Bundle;

import com.zenlato.da.activity.SwipeBackActivity;

/**
 * 来电界面
 */
public class Calling_Woman_Activity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSimpleContent("视频邀请", "房间 " + getIntent().getIntExtra("roomId", 0) + " 邀请你视频聊天");
    }

    @Override
    public void receiveMessage(Object obj) {}
}
