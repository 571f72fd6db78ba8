/*
 * Adds one text line for each usable custom element of an IM message. Each line comes from three
 * nested JSON parses: the element bytes into ChatDo, its body into ChatSo, and its content into
 * SystemMsgModel.
 */
package com.zenlato.da.ui.av;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.zenlato.da.enums.SocketEnum;
import com.zenlato.da.model.SystemMsgModel;
import com.zenlato.da.model.chat.ChatDo;
import com.zenlato.da.model.chat.ChatSo;
import com.zenlato.da.util.AiAiUtil;
import com.zenlato.da.util.JsonUtil;

/**
 * 视频中的聊天与礼物消息，一条一行：发送者的昵称与消息的种类
 */
public class InteractionView extends LinearLayout {
    public InteractionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void addMessage(TIMMessage msg, boolean isSelf) {
        for (int i = 0; i < msg.getElementCount(); i++) {
            // Elements of any type other than Custom are skipped.
            if (msg.getElement(i).getType() != TIMElemType.Custom) continue;
            ChatDo chat = JsonUtil.Json2T(AiAiUtil.getMessageContent((TIMCustomElem) msg.getElement(i)), ChatDo.class);
            // Any parse that fails or finds a null field leaves model null, and that element adds
            // no line.
            ChatSo chatSo = chat == null || chat.getBody() == null ? null : JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);
            SystemMsgModel model = chatSo == null || chatSo.getContent() == null ? null : JsonUtil.Json2T(chatSo.getContent(), SystemMsgModel.class);
            if (model == null) continue;
            // A model without a user gets an empty nick; a message with two usable custom elements
            // adds two lines.
            String nick = model.getUser() == null ? "" : model.getUser().getNick();
            TextView line = new TextView(getContext());
            // Only VIDEO_GIFT is shown as a gift, and every other socket type reads as a chat
            // message.
            line.setText(nick + (model.getSocketType() == SocketEnum.VIDEO_GIFT.type ? " 送出了礼物" : " 发来聊天消息"));
            addView(line);
        }
    }
}
