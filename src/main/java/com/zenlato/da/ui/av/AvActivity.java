/*
 * Opens a video room screen: it shows the room number from the intent and adds an InteractionView
 * for chat and gift lines. It then sets up the RTC engine with the vendor key and registers this
 * activity as its handler.
 */
package com.zenlato.da.ui.av;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zenlato.da.AiAiApplication;
import com.zenlato.da.Constant;
import com.zenlato.da.F;
import com.zenlato.da.activity.SwipeBackActivity;

/**
 * 视频房间
 */
public class AvActivity extends SwipeBackActivity {
    public InteractionView interactionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int roomNum = getIntent().getIntExtra(Constant.ROOM_ID, 0);
        // The parent of the view returned by setSimpleContent is cast to ViewGroup and receives
        // the InteractionView as its last child.
        ViewGroup root = (ViewGroup) setSimpleContent("视频聊天", "房间 " + roomNum).getParent();
        interactionView = new InteractionView(this);
        root.addView(interactionView);
        AiAiApplication.getInstance().setRtcEngine(F.Agora_VendorKey);
        AiAiApplication.getInstance().setEngineHandlerActivity(this);
    }

    @Override
    public void receiveMessage(Object obj) {}
}
