/*
 * Tests AiAiApplication under Robolectric. Tests feed it broadcasts, messages delivered through
 * TIMManager and direct calls, then check the broadcasts it sends, the room id stored in
 * PropertiesUtil, the screens it starts and the request lines the backend logged. custom builds a
 * message in the JSON shape the app parses. admin wraps a SystemMsgModel into such a message from
 * the admin account and uses settle to wait for the app's work to finish.
 */
package com.zenlato.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.zenlato.da.IM.listener.MCTIMMessageListener;
import com.zenlato.da.dao.UserDao;
import com.zenlato.da.enums.SocketEnum;
import com.zenlato.da.model.SystemMsgModel;
import com.zenlato.da.model.user.UserModel;
import com.zenlato.da.ui.activity.Calling_Woman_Activity;
import com.zenlato.da.ui.av.AvActivity;
import com.zenlato.da.util.PropertiesUtil;
import com.zenlato.da.util.PropertiesUtil.SpKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import host.Phone;

public class AiAiApplicationTest extends TestBase {

    /**
     * Produces one custom element whose data is UTF-8 JSON of the form
     * {"body":{"contentType":n,"content":text}}.
     */
    private static TIMMessage custom(int contentType, String content) {
        JSONObject body = new JSONObject();
        body.put("contentType", contentType);
        body.put("content", content);
        JSONObject chat = new JSONObject();
        chat.put("body", body);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(chat.toJSONString().getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    private static void admin(SocketEnum kind, int room, UserModel user) {
        SystemMsgModel m = new SystemMsgModel();
        // A null kind sends socket type 99; the last check in everyAdminKindDoesItsPart expects it
        // to produce no broadcast.
        m.setSocketType(kind == null ? (byte) 99 : kind.type);
        m.setRoomNum(room);
        m.setUser(user);
        // Keys derive from the room, so for room 7 the tests expect channel-7 and record-7. Mid 9
        // and follow true are checked through the CREATE_MORRA extra and attenMap.
        m.setChannelKey("channel-" + room);
        m.setRecordKey("record-" + room);
        m.setFollow(true);
        m.setMid(9);
        // The model travels as the content string of a type-1 custom message sent to the C2C
        // conversation as admin.
        TIMManager.getInstance().deliverMessages(TIMConversationType.C2C, "admin", custom(1, JSON.toJSONString(m)));
        settle();
    }

    private static UserModel user(int uid) {
        UserModel u = new UserModel();
        u.setUid(uid);
        return u;
    }

    private int room() {
        // A missing value reads as -1, so tests can tell an unset room from a room reset to 0.
        return PropertiesUtil.getInstance().getInt(SpKey.ROOM_ID, -1);
    }

    @Test
    public void startSetsUrlRoomRecorderAndReceiver() {
        // startUrl is the address before TestBase redirected it to the backend. Startup also
        // resets the room to 0 and creates the aiai folder under DCIM.
        assertEquals(app.getString(R.string.aiai_url), startUrl);
        assertEquals(0, room());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "aiai").isDirectory());

        // An invite for room 31 must store 31 and open the answering screen with roomId 31.
        app.sendBroadcast(new Intent(Constant.SENDER_VIDEO_INVITE).putExtra("RoomNum", 31));
        settle();
        assertEquals(31, room());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Calling_Woman_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(31, started.getIntExtra("roomId", 0));
    }

    @Test
    public void senderCancelFinishesCallAndRoom() {
        Activity calling = Robolectric.buildActivity(Calling_Woman_Activity.class).setup().get();
        Activity av = Robolectric.buildActivity(AvActivity.class).setup().get();
        // Both call screens are open and room 5 is stored, so the cancel broadcast must show a
        // toast, clear the room and finish both screens.
        PropertiesUtil.getInstance().setInt(SpKey.ROOM_ID, 5);
        app.sendBroadcast(new Intent(Constant.SENDER_REFUSE_VIDEO));
        settle();
        assertEquals("对方取消了视频", ShadowToast.getTextOfLatestToast());
        assertEquals(0, room());
        assertTrue(calling.isFinishing());
        assertTrue(av.isFinishing());
    }

    @Test
    public void adminVideoInviteReachesAppAndServer() {
        MCTIMMessageListener.getInstance().clear();
        login(1);
        // User 1 logs in as uid 10001, which is why the record request must name serveUid=10001
        // next to the caller's consumerUid=10002.
        admin(SocketEnum.VIDEO, 42, user(10002));
        Intent invite = sent(Constant.SENDER_VIDEO_INVITE);
        assertEquals(42, invite.getIntExtra("RoomNum", 0));
        assertEquals(10002, ((UserModel) invite.getSerializableExtra("User")).getUid());
        assertEquals(42, room());
        assertEquals(10002, F.user_consumed.getUid());
        assertEquals(Boolean.TRUE, F.attenMap.get(10002));
        assertEquals(Calling_Woman_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Exactly one matching record line is expected, so a repeated request would fail this
        // check.
        assertEquals(1, backend.got.stream().filter(l -> l.startsWith("/user/action/record ")
                && l.contains("action=2") && l.contains("consumerUid=10002") && l.contains("serveUid=10001")).count());
    }

    @Test
    public void everyAdminKindDoesItsPart() {
        login(1);
        // REPLY must copy the channel and record keys into F and set the serving user.
        admin(SocketEnum.REPLY, 7, user(10003));
        assertEquals(7, sent(Constant.RECEIVER_AGREE_VIDEO).getIntExtra("RoomNum", 0));
        assertEquals("channel-7", F.Agora_VendorKey);
        assertEquals("record-7", F.Agora_RecordingKey);
        assertEquals(10003, F.user_serve.getUid());

        AvActivity av = Robolectric.buildActivity(AvActivity.class).setup().get();
        UserModel qiang = user(10002);
        qiang.setNick("阿强");
        // The chat message and the gift message each add one line to the open AvActivity's
        // interactionView, prefixed with the sender's nick.
        admin(SocketEnum.VIDEO_CHAT, 7, qiang);
        admin(SocketEnum.VIDEO_GIFT, 7, qiang);
        assertEquals(2, av.interactionView.getChildCount());
        assertEquals("阿强 发来聊天消息", ((TextView) av.interactionView.getChildAt(0)).getText().toString());
        assertEquals("阿强 送出了礼物", ((TextView) av.interactionView.getChildAt(1)).getText().toString());

        // These kinds are only relayed as broadcasts; CREATE_MORRA carries the mid as a long
        // extra.
        admin(SocketEnum.CREATE_MORRA, 7, null);
        assertEquals(9, sent(Constant.CREATE_MORRA).getLongExtra("mid", 0));
        admin(SocketEnum.MORRA_RESULT, 7, null);
        assertNotNull(sent(Constant.MORRA_RESULT).getSerializableExtra("Message"));
        admin(SocketEnum.FINISH_GAME, 7, null);
        assertNotNull(sent(Constant.FINISH_GAME));
        admin(SocketEnum.NEED_EVALUATE, 7, null);
        assertNotNull(sent(Constant.NEED_EVALUATE));
        admin(SocketEnum.NEED_UPDATE_USER_INFO, 7, null);
        assertNotNull(sent(Constant.NEED_UPDATE_USER_INFO));

        // VIDEO_END and REPLY_CANCEL act only for the current room
        PropertiesUtil.getInstance().setInt(SpKey.ROOM_ID, 8);
        // Room 7 does not match the stored room 8, so neither message may broadcast.
        admin(SocketEnum.VIDEO_END, 7, null);
        admin(SocketEnum.REPLY_CANCEL, 7, null);
        assertNull(sent(Constant.QUIT_VIDEO));
        assertNull(sent(Constant.RECEIVER_REFUSE_VIDEO));
        admin(SocketEnum.VIDEO_END, 8, null);
        admin(SocketEnum.REPLY_CANCEL, 8, null);
        assertEquals(8, sent(Constant.QUIT_VIDEO).getIntExtra("RoomNum", 0));
        assertEquals(8, sent(Constant.RECEIVER_REFUSE_VIDEO).getIntExtra("RoomNum", 0));
        // The whole log holds two action=1 lines at this point, both from the room-8 messages.
        assertEquals(2, backend.got.stream().filter(l -> l.contains("action=1")).count());

        // a caller's cancel or time-out ends the invite
        admin(SocketEnum.VIDEO, 8, user(10002));
        // Cancelling the open invite clears the room and adds one action=3 request.
        admin(SocketEnum.VIDEO_CANCEL, 8, user(10002));
        assertEquals(0, room());
        assertNotNull(sent(Constant.SENDER_REFUSE_VIDEO));
        assertEquals(1, backend.got.stream().filter(l -> l.contains("action=3")).count());
        // Room 8 is stored again because the cancel cleared it; the time-out must clear it once
        // more and log action=4.
        PropertiesUtil.getInstance().setInt(SpKey.ROOM_ID, 8);
        admin(SocketEnum.VIDEO_OVERTIME, 8, user(10002));
        assertEquals(0, room());
        assertNotNull(sent(Constant.SENDER_REFUSE_VIDEO));
        assertEquals(1, backend.got.stream().filter(l -> l.contains("action=4")).count());

        // The broadcast count taken before the unknown kind must be unchanged after it.
        int before = shadowOf(app).getBroadcastIntents().size();
        admin(null, 8, null);
        assertEquals(before, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void privateMessagesNotifyAndReviewTextsSetAuth() {
        login(2);
        // A private text to user 2 must broadcast NEW_MESSAGE and post exactly one notification.
        TIMManager.getInstance().deliverMessages(TIMConversationType.C2C, "10001", custom(1, "你好"));
        assertNotNull(sent(Constant.NEW_MESSAGE));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        TIMMessage bad = new TIMMessage();
        bad.addElement(new TIMCustomElem());
        // An element with no data arrives in the same batch before the approval text; the approval
        // must still set auth to 1 and broadcast CHANGE_MAIN.
        TIMManager.getInstance().deliverMessages(TIMConversationType.C2C, "10001", bad, custom(1, "恭喜你通过了审核"));
        assertEquals(1, UserDao.getInstance(app).getUser().getAuth());
        assertNotNull(sent(Constant.CHANGE_MAIN));
        TIMManager.getInstance().deliverMessages(TIMConversationType.C2C, "10001", custom(1, "很遗憾，未通过审核"));
        assertEquals(0, UserDao.getInstance(app).getUser().getAuth());
        assertNotNull(sent(Constant.CHANGE_MAIN_AUTH_BTN));
    }

    @Test
    public void groupMessagesKicksAndStatusEvents() {
        login(1);
        TIMManager.getInstance().deliverMessages(TIMConversationType.Group, "3001", custom(1, "大家好"));
        assertNotNull(sent(Constant.RECEIVE_GROUP_MESSAGE));
        TIMMessage kick = new TIMMessage();
        // The kick names group "3001" as text, and it must arrive as the long extra 3001.
        kick.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE, "3001"));
        TIMManager.getInstance().deliverMessages(TIMConversationType.System, "", kick);
        assertEquals(3001L, sent(Constant.RECEIVE_GROUP_MESSAGE_KICK).getLongExtra("groupId", 0));

        TIMManager.getInstance().deliverForceOffline();
        assertNotNull(sent(Constant.FORCEOFFLINE));
        TIMManager.getInstance().deliverUserSigExpired();
        assertNotNull(sent(Constant.USERSIGEXPIRED));
    }

    @Test
    public void heartbeatRunsUntilEnded() throws Exception {
        login(1);
        app.beginHeart();
        assertTrue(app.isHeartBeating());
        // Polls up to 100 times at 50 ms, about 5 s, until the backend has logged a heartbeat
        // request. The last logged line must then carry user 10001's skey.
        for (int i = 0; i < 100 && got(com.zenlato.da.service.BaseService.HEART_BEAT) == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(backend.got.get(backend.got.size() - 1).contains("skey=sk10001"));
        app.endHeart();
        assertFalse(app.isHeartBeating());
    }

    @Test
    public void roomEntryNeedsNetworkAndEngineLogs() {
        Calling_Woman_Activity calling = Robolectric.buildActivity(Calling_Woman_Activity.class).setup().get();
        // With a network available, entry starts AvActivity from the calling screen with ROOM_ID
        // 12.
        app.createAndEnterRoom(calling, 12);
        Intent started = shadowOf(calling).getNextStartedActivity();
        assertEquals(AvActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getIntExtra(Constant.ROOM_ID, 0));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network must block the start for room 13 and show the no-network
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.createAndEnterRoom(calling, 13);
        assertNull(shadowOf(calling).getNextStartedActivity());
        assertEquals(app.getString(R.string.notify_no_network), ShadowToast.getTextOfLatestToast());

        // Creating the engine must also write a non-empty SDK log file under USER_PIC_LOCAL.
        app.setRtcEngine("vendor-key");
        assertNotNull(app.getRtcEngine());
        assertTrue(new File(F.USER_PIC_LOCAL + F.PACKAGE_ID + "_SDK.txt").length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startCommandOpensNamedScreen() throws Exception {
        File png = new File("target/screen.png");
        // The old screenshot is deleted first, so the length check below only passes if this run
        // wrote a new one.
        png.delete();
        System.setProperty("screen", "ui.av.AvActivity");
        // The extra property's value i:66 is expected to arrive as int extra 66.
        System.setProperty("extra." + Constant.ROOM_ID, "i:66");
        try {
            new Phone().start();
        } finally {
            // The properties are cleared in finally, so later tests never start with a named
            // screen even if start throws.
            System.clearProperty("screen");
            System.clearProperty("extra." + Constant.ROOM_ID);
        }
        assertTrue(png.length() > 0);
        assertEquals(66, ((AvActivity) com.zenlato.da.ui.activity.BaseActivity.getActivity(AvActivity.class))
                .getIntent().getIntExtra(Constant.ROOM_ID, 0));
    }
}
