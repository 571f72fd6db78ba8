/*
 * Receives each batch of new messages from the Tencent IM SDK through one registered listener and
 * routes every message by conversation type. Ordinary one-to-one and group messages raise app-wide
 * broadcasts and are passed to java.util.Observable observers. One-to-one messages from the peer
 * "admin" instead carry JSON control payloads for the video-call flow; these update shared state
 * in F and the stored room id in PropertiesUtil, then broadcast. System messages only report group
 * kick-offs. Listening starts when getInstance() first builds the singleton, and clear() undoes
 * that registration.
 */
package com.zenlato.da.IM.listener;

import android.content.Intent;

import com.zenlato.da.AiAiApplication;
import com.zenlato.da.Constant;
import com.zenlato.da.F;
import com.zenlato.da.IM.PushUtil;
import com.zenlato.da.dao.UserDao;
import com.zenlato.da.enums.AuthStateEnum;
import com.zenlato.da.enums.ChatEnum;
import com.zenlato.da.enums.SocketEnum;
import com.zenlato.da.model.SystemMsgModel;
import com.zenlato.da.model.chat.ChatDo;
import com.zenlato.da.model.chat.ChatSo;
import com.zenlato.da.model.chat.ChatText;
import com.zenlato.da.model.user.UserModel;
import com.zenlato.da.net.task.ActionRecordTask;
import com.zenlato.da.ui.activity.BaseActivity;
import com.zenlato.da.ui.av.AvActivity;
import com.zenlato.da.util.AiAiUtil;
import com.zenlato.da.util.JsonUtil;
import com.zenlato.da.util.LogUtil;
import com.zenlato.da.util.PropertiesUtil;
import com.zenlato.da.util.StringUtil;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

public class MCTIMMessageListener extends Observable implements TIMMessageListener {

    /**
     * The constructor registers this object with TIMManager, so no messages arrive until
     * getInstance() has been called once.
     */
    private MCTIMMessageListener() {
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * volatile makes the double-checked locking in getInstance() publish a fully constructed,
     * already registered listener to other threads.
     */
    private static volatile MCTIMMessageListener instance = null;

    public static MCTIMMessageListener getInstance() {

        if (instance == null) {
            synchronized (MCTIMMessageListener.class) {
                if (instance == null) {
                    instance = new MCTIMMessageListener();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Messages in a batch are handled one by one and independently; a return inside
        // initAdminMsg only ends processing of that one message.
        for (TIMMessage msg : list) {
            switch (msg.getConversation().getType()) {
                case C2C:
                    // Admin messages are marked read and never shown as notifications or passed to
                    // observers; they are treated purely as control commands.
                    if(msg.getConversation().getPeer().equals("admin")){
                        msg.getConversation().setReadMessage();
                        initAdminMsg(msg);
                    }else {
                        PushUtil.getInstance().PushNotify(msg);
                        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.NEW_MESSAGE));
                        // Observable only delivers to observers after setChanged(), so this call
                        // must come right before notifyObservers().
                        setChanged();
                        notifyObservers(msg);
                        for (int i = 0; i < msg.getElementCount(); i++) {
                            TIMElem elem = msg.getElement(i);
                            switch (elem.getType()) {
                                case Custom:
                                    TIMCustomElem customElem = (TIMCustomElem) elem;
                                    // The custom element body is decoded twice: first as ChatSo,
                                    // only to learn its content type, then again below as ChatText
                                    // to read the text itself.
                                    String data = AiAiUtil.getMessageContent(customElem);
                                    ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                                    ChatSo chatSo = null;
                                    if (chat != null && chat.getBody() != null) {
                                        chatSo = JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);
                                    }
                                    // A break here leaves the element-type switch, not the loop,
                                    // so the next element of the same message is still examined.
                                    if (chat == null || chatSo == null) {
                                        break;
                                    }
                                    ChatEnum chatEnum = ChatEnum.getType(chatSo.getContentType());
                                    if (chatEnum == null) {
                                        break;
                                    }
                                    switch (chatEnum) {
                                        case TEXT:
                                            ChatText chatText = JsonUtil.Json2T(chat.getBody().toString(), ChatText.class);
                                            if (chatText != null) {
                                                // A text containing the approval phrase sets the
                                                // cached user's auth state to AUTH, persists it, and
                                                // asks the main screen to refresh. The rejection
                                                // phrase sets NOT_AUTH and refreshes only the auth
                                                // button. Nothing happens when no user is logged in.
                                                if (chatText.getContent().contains("恭喜你通过了审核")) {
                                                    if (F.user != null) {
                                                        F.user.setAuth(AuthStateEnum.AUTH.getType());
                                                        UserDao.getInstance(AiAiApplication.getInstance()).saveOrUpdateUser(F.user);
                                                        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.CHANGE_MAIN));
                                                    }
                                                } else if (chatText.getContent().contains("未通过审核")) {
                                                    if (F.user != null) {
                                                        F.user.setAuth(AuthStateEnum.NOT_AUTH.getType());
                                                        UserDao.getInstance(AiAiApplication.getInstance()).saveOrUpdateUser(F.user);
                                                        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.CHANGE_MAIN_AUTH_BTN));
                                                    }
                                                }
                                            }
                                            break;
                                    }
                            }
                        }
                    }
                    break;
                case Group:
                    // Group messages skip the push notification that one-to-one messages get, but
                    // reach the same observers.
                    AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.RECEIVE_GROUP_MESSAGE));
                    setChanged();
                    notifyObservers(msg);
                    break;
                case System:
                    LogUtil.d("系统消息");
                    for (int i = 0; i < msg.getElementCount(); i++) {
                        TIMElem elem = msg.getElement(i);
                        switch (elem.getType()) {
                            // Of system elements, only a group-system kick-off is acted on; every
                            // other type or subtype is ignored.
                            case GroupSystem:
                                final TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;
                                switch (groupSystemElem.getSubtype()) {
                                    case TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE:
                                        if (!StringUtil.isBlank(groupSystemElem.getGroupId())) {
                                            Intent intent = new Intent(Constant.RECEIVE_GROUP_MESSAGE_KICK);
                                            // The group id travels as text but is sent as a long,
                                            // so it must be numeric text for Long.parseLong to
                                            // accept it.
                                            intent.putExtra("groupId", Long.parseLong(groupSystemElem.getGroupId()));
                                            AiAiApplication.getInstance().sendBroadcast(intent);
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Decodes each custom element in three layers (element text to ChatDo, body to ChatSo, content
     * to SystemMsgModel) and dispatches on its socket type. An empty text or a missing body skips
     * only that element. A failure at a deeper layer, an unknown socket type or a missing user
     * returns, so the message's remaining elements are abandoned.
     */
    private void initAdminMsg(TIMMessage msg) {
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            switch (elem.getType()) {
                case Custom:
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    String data = AiAiUtil.getMessageContent(customElem);
                    if (StringUtil.isBlank(data)) {
                        continue;
                    }
                    ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                    if (chat == null || chat.getBody() == null) {
                        continue;
                    }
                    ChatSo chatSo = JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);
                    if (chatSo == null || chatSo.getContent() == null) {
                        return;
                    }
                    SystemMsgModel systemMsgModel = JsonUtil.Json2T(chatSo.getContent(), SystemMsgModel.class);
                    if (systemMsgModel == null) {
                        return;
                    }
                    byte socketType =systemMsgModel.getSocketType();
                    int roomId = systemMsgModel.getRoomNum();
                    SocketEnum socketEnum = SocketEnum.getType(socketType);
                    if (socketEnum == null) {
                        return;
                    }
                    switch (socketEnum) {
                        case REPLY:
                            if (systemMsgModel.getUser() == null) {
                                return;
                            }
                            // Caches the other party's profile as JSON keyed by its IM id; the
                            // empty-string concatenation turns that id into the key text.
                            PropertiesUtil.getInstance().setString(systemMsgModel.getUser().getImId() + "", JsonUtil.Object2Json(systemMsgModel.getUser()));
                            F.user_serve = systemMsgModel.getUser();
                            // On a reply, the sender becomes the serving side and the local user
                            // the consuming side. The VIDEO case below assigns the two roles the
                            // other way round.
                            F.user_consumed = F.user;
                            //主播信息
                            F.attenMap.put(F.user_serve.getUserId(), systemMsgModel.isFollow());

                            // The Agora keys are replaced only when a non-blank channel key comes
                            // with the message, so an earlier key survives otherwise.
                            if(StringUtil.isNotBlank(systemMsgModel.getChannelKey())) {
                                F.Agora_VendorKey = systemMsgModel.getChannelKey();
                                F.Agora_RecordingKey = systemMsgModel.getRecordKey();
                                LogUtil.d(F.Agora_VendorKey);
                            }

                            Intent intent1 = new Intent(Constant.RECEIVER_AGREE_VIDEO);
                            intent1.putExtra("User", F.user_serve);
                            intent1.putExtra("RoomNum",roomId);
                            AiAiApplication.getInstance().sendBroadcast(intent1);
                            break;
                        case REPLY_CANCEL:
                            // The refusal is recorded as action 1 before the room check, so it is
                            // logged even when the broadcast is later skipped. A missing user is
                            // sent as id 0.
                            new ActionRecordTask().request(F.user.getUserId(),systemMsgModel.getUser() == null ? 0 : systemMsgModel.getUser().getUserId(),1);

                            // Only a refusal for the room stored under ROOM_ID is broadcast. For
                            // example, with nothing stored (default 0) and roomId 5, the method
                            // returns silently.
                            if (roomId != PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0)){
                                return;
                            }

                            if(StringUtil.isNotBlank(systemMsgModel.getChannelKey())) {
                                F.Agora_VendorKey = systemMsgModel.getChannelKey();
                                F.Agora_RecordingKey = systemMsgModel.getRecordKey();
                            }
                            Intent intent4 = new Intent(Constant.RECEIVER_REFUSE_VIDEO);
                            intent4.putExtra("User", F.user);
                            intent4.putExtra("RoomNum", roomId);
                            AiAiApplication.getInstance().sendBroadcast(intent4);
                            break;
                        case VIDEO:
                            if (systemMsgModel.getUser() == null) {
                                return;
                            }
                            PropertiesUtil.getInstance().setString(systemMsgModel.getUser().getImId(), JsonUtil.Object2Json(systemMsgModel.getUser()));
                            // An incoming invite: the sender is the consumer and the local user
                            // serves.
                            F.user_consumed = systemMsgModel.getUser();
                            F.user_serve = F.user;
                            //消费者信息
                            F.attenMap.put(F.user_consumed.getUserId(), systemMsgModel.isFollow());

                            Intent intent = new Intent(Constant.SENDER_VIDEO_INVITE);
                            intent.putExtra("User", F.user_consumed);
                            intent.putExtra("RoomNum", roomId);
                            // The room id is stored here so that later cancel, refusal and end
                            // messages can be matched against it.
                            PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID,roomId);
                            AiAiApplication.getInstance().sendBroadcast(intent);

                            // Action code 2 records the invite with the consumer id first and the
                            // server id second.
                            new ActionRecordTask().request(F.user_consumed.getUserId(),F.user_serve.getUserId(),2);
                            break;
                        case VIDEO_CANCEL:
                            if (systemMsgModel.getUser() == null) {
                                return;
                            }
                            final UserModel userConsumed = systemMsgModel.getUser();
                            // The room id is read before anything is cleared, so the comparison
                            // below uses the room of the invite still pending.
                            int storedRoomId = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0);

                            if (userConsumed != null)
                                new ActionRecordTask().request(userConsumed.getUserId(), F.user.getUserId(),3);

                            // A cancel is ignored only when a consumer is known and either the
                            // user or the room differs. For example, a known consumer 10, a
                            // message from user 10, and rooms 7 and 7 pass, so ROOM_ID is reset to
                            // 0 and the refusal is broadcast. When no consumer is known, the check
                            // never blocks.
                            if (F.user_consumed != null && userConsumed!=null && (F.user_consumed.getUserId() != userConsumed.getUserId() || storedRoomId != roomId)) {
                                return;
                            }
                            PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                            Intent intent2 = new Intent(Constant.SENDER_REFUSE_VIDEO);
                            // FLAG_ACTIVITY_NEW_TASK is set here as in the overtime case, though
                            // the intent is sent as a broadcast.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AiAiApplication.getInstance().sendBroadcast(intent2);
                            break;
                        case VIDEO_OVERTIME:
                            if (systemMsgModel.getUser() == null) {
                                return;
                            }
                            final UserModel userTime = systemMsgModel.getUser();
                            // Unlike a cancel, a timeout clears the stored room and broadcasts the
                            // refusal without checking the user or room. It then logs action 4.
                            PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                            Intent intent3 = new Intent(Constant.SENDER_REFUSE_VIDEO);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AiAiApplication.getInstance().sendBroadcast(intent3);
                            if (userTime != null)
                                new ActionRecordTask().request(userTime.getUserId(), F.user.getUserId(),4);
                            break;
                        case VIDEO_CHAT:
                            // Chat and gift messages go as raw TIMMessage objects to the live
                            // video screen's interaction view, but only while that activity exists
                            // and is not finishing; otherwise they are dropped.
                            if (BaseActivity.getActivity(AvActivity.class) != null && !BaseActivity.getActivity(AvActivity.class).isFinishing()) {
                                BaseActivity.getActivity(AvActivity.class).interactionView.addMessage(msg, false);
                            }
                            break;
                        case VIDEO_GIFT:
                            if (BaseActivity.getActivity(AvActivity.class) != null && !BaseActivity.getActivity(AvActivity.class).isFinishing()) {
                                BaseActivity.getActivity(AvActivity.class).interactionView.addMessage(msg, false);
                            }
                            break;
                        case CREATE_MORRA://创建石头剪刀布游戏
                            Intent intent5 = new Intent(Constant.CREATE_MORRA);
                            intent5.putExtra("mid", systemMsgModel.getMid());
                            AiAiApplication.getInstance().sendBroadcast(intent5);
                            break;
                        case MORRA_RESULT:
                            Intent intent6 = new Intent(Constant.MORRA_RESULT);
                            intent6.putExtra("Message",systemMsgModel);
                            intent6.putExtra("mid",systemMsgModel.getMid());
                            AiAiApplication.getInstance().sendBroadcast(intent6);
                            break;
                        case FINISH_GAME:
                            AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.FINISH_GAME));
                            break;
                        case NEED_EVALUATE:
                            Intent intent8 = new Intent(Constant.NEED_EVALUATE);
                            intent8.putExtra("Message",systemMsgModel);
                            AiAiApplication.getInstance().sendBroadcast(intent8);
                            break;
                        case NEED_UPDATE_USER_INFO:
                            AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.NEED_UPDATE_USER_INFO));
                            break;
                        case VIDEO_END:
                            // The end signal is applied only to the room stored under ROOM_ID, and
                            // the broadcast names the current serving user.
                            if (roomId != PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0)){
                                return;
                            }
                            Intent intent10 = new Intent(Constant.QUIT_VIDEO);
                            intent10.putExtra("User", F.user_serve);
                            intent10.putExtra("RoomNum", roomId);
                            AiAiApplication.getInstance().sendBroadcast(intent10);
                            break;
                        default:
                            LogUtil.d("未知类型Socket");
                    }
                    break;
            }
        }
    }

    /**
     * Lets callers feed one message straight to the observers, without the routing, broadcasts or
     * push notification of onNewMessages.
     */
    public void onNewMessage(TIMMessage msg) {
        setChanged();
        notifyObservers(msg);
    }

    //释放单例
    public void clear(){
        // Unregistering before dropping the reference stops the SDK from delivering to this
        // instance. The next getInstance() builds a fresh listener and registers it again.
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }
}
