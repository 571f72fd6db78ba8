// Stand-in for the Tencent IM SDK's TIMMessage: a message of elements in a conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    TIMConversation conversation;
    private final List<TIMElem> elements = new ArrayList<TIMElem>();

    public TIMConversation getConversation() {
        return conversation;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }
}
