// Stand-in for the Tencent IM SDK's new-message listener.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> list);
}
