// Stand-in for the Tencent IM SDK's TIMManager (no registry serves the SDK). Playing the IM
// service, it also takes messages and status events handed in by a caller and delivers them to
// the registered listeners.
package com.tencent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    private final Map<String, TIMConversation> conversations = new HashMap<String, TIMConversation>();
    private TIMRefreshListener refreshListener;
    private TIMUserStatusListener userStatusListener;

    public static TIMManager getInstance() {
        return instance;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        if (!conversations.containsKey(key)) {
            conversations.put(key, new TIMConversation(type, peer));
        }
        return conversations.get(key);
    }

    /** The service receives messages in the conversation of type and peer and hands them on. */
    public void deliverMessages(TIMConversationType type, String peer, TIMMessage... msgs) {
        TIMConversation conversation = getConversation(type, peer);
        for (TIMMessage msg : msgs) {
            msg.conversation = conversation;
            conversation.unread++;
        }
        for (TIMMessageListener listener : new ArrayList<TIMMessageListener>(messageListeners)) {
            listener.onNewMessages(Arrays.asList(msgs));
        }
        if (refreshListener != null) {
            refreshListener.onRefreshConversation(Arrays.asList(conversation));
        }
    }

    /** The service signs this user out because the account logged in elsewhere. */
    public void deliverForceOffline() {
        if (userStatusListener != null) userStatusListener.onForceOffline();
    }

    /** The service finds that the user's signature has expired. */
    public void deliverUserSigExpired() {
        if (userStatusListener != null) userStatusListener.onUserSigExpired();
    }
}
