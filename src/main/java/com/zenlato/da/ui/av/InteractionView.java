package com.zenlato.da.ui.av;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.zenlato.da.util.AiAiUtil;

/**
 * 视频中的聊天与礼物消息，一条一行
 */
public class InteractionView extends LinearLayout {
    public InteractionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void addMessage(TIMMessage msg, boolean isSelf) {
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i).getType() == TIMElemType.Custom) {
                TextView line = new TextView(getContext());
                line.setText((isSelf ? "我：" : "") + AiAiUtil.getMessageContent((TIMCustomElem) msg.getElement(i)));
                addView(line);
            }
        }
    }
}
