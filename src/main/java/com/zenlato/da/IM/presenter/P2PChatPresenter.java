package com.zenlato.da.IM.presenter;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.zenlato.da.IM.group.GroupChatDo;
import com.zenlato.da.IM.listener.MCTIMMessageListener;

import java.util.Observable;
import java.util.Observer;

/**
 * 私信会话：把会话中的新消息交给 view
 */
public class P2PChatPresenter implements Observer {
    private final P2PChatView view;
    private final String peer;
    private final TIMConversationType type;
    private TIMConversation conversation;

    public P2PChatPresenter(P2PChatView view, String peer, TIMConversationType type) {
        this.view = view;
        this.peer = peer;
        this.type = type;
    }

    public void start() {
        conversation = TIMManager.getInstance().getConversation(type, peer);
        MCTIMMessageListener.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TIMMessage && ((TIMMessage) data).getConversation() == conversation) {
            view.showMessage(new GroupChatDo((TIMMessage) data));
        }
    }
}
