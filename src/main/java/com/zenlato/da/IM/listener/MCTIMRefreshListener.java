/*
 * Registers a singleton as the Tencent IM SDK's conversation refresh listener; the first
 * getInstance() call does the registration. Both callbacks are empty, so refresh events trigger no
 * work.
 */
package com.zenlato.da.IM.listener;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.List;

//会话刷新监听器
public class MCTIMRefreshListener implements TIMRefreshListener {

    private MCTIMRefreshListener(){
        TIMManager.getInstance().setRefreshListener(this);
    }

    private static volatile MCTIMRefreshListener instance =null;

    public static MCTIMRefreshListener getInstance() {

        if(instance == null) {
            // Locks on MCTIMMessageListener.class, the same monitor the other listener singletons
            // use.
            synchronized(MCTIMMessageListener.class) {
                if(instance == null) {
                    instance = new MCTIMRefreshListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshConversation(List<TIMConversation> list) {

    }
}
