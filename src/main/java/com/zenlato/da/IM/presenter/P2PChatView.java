package com.zenlato.da.IM.presenter;

import com.tencent.TIMMessage;
import com.zenlato.da.IM.group.GroupChatDo;

public interface P2PChatView {
    void showMessage(GroupChatDo chat);

    void onSendMessageFail(int code, String desc, TIMMessage msg);
}
