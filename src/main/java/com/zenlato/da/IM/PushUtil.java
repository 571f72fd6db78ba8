package com.zenlato.da.IM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.tencent.TIMMessage;
import com.zenlato.da.AiAiApplication;

/**
 * 应用在后台时，为新的私信发通知
 */
public class PushUtil {
    private static final String CHANNEL = "message";
    private static PushUtil instance = new PushUtil();

    public static PushUtil getInstance() {
        return instance;
    }

    private PushUtil() {
    }

    public void PushNotify(TIMMessage msg) {
        if (Foreground.get().isForeground()) {
            return;
        }
        Context context = AiAiApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "私信", NotificationManager.IMPORTANCE_DEFAULT));
        String peer = msg.getConversation().getPeer();
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("新消息")
                .setContentText(peer + " 给你发来一条私信")
                .setAutoCancel(true)
                .build();
        manager.notify(peer.hashCode(), notification);
    }
}
