package com.zenlato.da.IM.group;

import com.tencent.TIMMessage;

/**
 * 聊天列表中的一条消息
 */
public class GroupChatDo {
    private final TIMMessage message;

    public GroupChatDo(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }
}
