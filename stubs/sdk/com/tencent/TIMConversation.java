// Stand-in for the Tencent IM SDK's TIMConversation: a conversation with a peer.
package com.tencent;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void setReadMessage() {
        unread = 0;
    }
}
