/*
 * Process-wide application object: on creation it publishes the proxy URL and itself into F,
 * registers a receiver for video-invite, invite-cancel and login broadcasts, and initialises
 * logging, statistics, foreground tracking, the recorder and the RTC message handler. Other code
 * reaches it through getInstance(). setRtcEngine must be called before getRtcEngine returns an
 * engine, and it needs the handler that initAgora builds during onCreate. A Timer sends a
 * heartbeat request every 15 seconds while beginHeart is active. The receiver starts the chat
 * presenter on login and opens or closes the calling screens for video invites.
 */
package com.zenlato.da;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.zenlato.da.IM.Foreground;
import com.zenlato.da.IM.group.GroupChatDo;
import com.zenlato.da.IM.listener.MCTIMRefreshListener;
import com.zenlato.da.IM.listener.MCTIMUserStatusListener;
import com.zenlato.da.IM.presenter.P2PChatPresenter;
import com.zenlato.da.IM.presenter.P2PChatView;
import com.zenlato.da.net.task.AiaiBaseTask;
import com.zenlato.da.recorder.camera.VCamera;
import com.zenlato.da.recorder.camera.util.DeviceUtils;
import com.zenlato.da.service.BaseService;
import com.zenlato.da.service.ViewResult;
import com.zenlato.da.ui.activity.BaseActivity;
import com.zenlato.da.ui.activity.Calling_Woman_Activity;
import com.zenlato.da.ui.av.AvActivity;
import com.zenlato.da.util.AiAiUtil;
import com.zenlato.da.util.PropertiesUtil;
import com.zenlato.da.util.SystemUtil;
import com.zenlato.da.video.MessageHandler;
import com.orhanobut.logger.Logger;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tendcloud.tenddata.TCAgent;
import com.xsj.crasheye.Crasheye;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AiAiApplication extends MultiDexApplication implements P2PChatView {
    private static final String TAG = "Zenfer";
    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the application has
     * been created.
     */
    private static AiAiApplication mInstance = null;

    /**
     * Callback object passed to RtcEngine.create. It is built in initAgora, so setRtcEngine and
     * setEngineHandlerActivity depend on onCreate having run first.
     */
    private MessageHandler messageHandler;
    /**
     * These two fields are written and read only through the setters and getters below, and
     * nothing in this class interprets them.
     */
    int channelTime;
    boolean isInChannel;
    /**
     * sdk引擎
     */
    private RtcEngine rtcEngine;
    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the server address and the application reference in F before the receiver and the
        // SDKs below are set up.
        F.PROXY_SERVER_URL = SystemUtil.AIAI_URL(this);
        F.APPLICATION = this;
        mInstance = this;
        //初始化全局广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.SENDER_VIDEO_INVITE);
        intentFilter.addAction(Constant.SENDER_REFUSE_VIDEO);
        intentFilter.addAction(Constant.LOGIN_SUCCES);
        intentFilter.addAction(Constant.LOGIN_FAIL);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these four actions to
        // mBroadcastReceiver.
        registerReceiver(mBroadcastReceiver,intentFilter, RECEIVER_NOT_EXPORTED);
        // 日志
        Logger.init(TAG);
        // 数据统计相关
        TCAgent.init(this);
        // 初始化后台监听
        Foreground.init(this);
        //初始化视频录制SDK
        initRecorder();
        //初始化Agora
        initAgora();
        //设置房间号
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID,0);
    }

    private void initAgora() {
        //初始化Crasheye
        Crasheye.initWithNativeHandle(this, "YOUR_CRASHEYE_APP_KEY");
        // The handler must exist before setRtcEngine hands it to RtcEngine.create.
        messageHandler = new MessageHandler();
        if (rtcEngine != null)
            rtcEngine.enableLastmileTest();
    }

    /**
     * 初始化声网RTC引擎
     *
     * @param vendorKey
     */
    public void setRtcEngine(String vendorKey) {
        if (rtcEngine != null) {
            rtcEngine = null;
        }
        // Any engine from an earlier call is replaced by one created with the new key and the
        // shared messageHandler.
        rtcEngine = RtcEngine.create(getApplicationContext(), vendorKey, messageHandler);
        if (rtcEngine != null) {
            // Creates the F.USER_PIC_LOCAL directory before the SDK log is pointed into it, so the
            // log file named after F.PACKAGE_ID has a parent; mkdirs has no effect if the
            // directory already exists.
            File file = new File(F.USER_PIC_LOCAL);
            file.mkdirs();
            rtcEngine.setLogFile(F.USER_PIC_LOCAL + F.PACKAGE_ID + "_SDK.txt");
        }
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public void setEngineHandlerActivity(BaseActivity baseEngineHandlerActivity) {
        // Routes engine callbacks to the given activity; this throws NullPointerException if it is
        // called before onCreate has built messageHandler.
        messageHandler.setActivity(baseEngineHandlerActivity);
    }

    public void setIsInChannel(boolean isInChannel) {
        this.isInChannel = isInChannel;
    }

    public boolean getIsInChannel() {
        return isInChannel;
    }

    public void setChannelTime(int channelTime) {
        this.channelTime = channelTime;
    }

    public int getChannelTime() {
        return channelTime;
    }
    /**
     * 创建并进入房间
     */
    public void createAndEnterRoom(BaseActivity activity,int roomNum){
        AiAiUtil.showDebugToast(activity, "房间号" + roomNum);
        // AvActivity is started with roomNum under Constant.ROOM_ID only when a network is
        // connected; otherwise only the no-network toast is shown.
        if (SystemUtil.isNetworkConnected(getApplicationContext()))
            activity.startActivity(new Intent(activity, AvActivity.class)
                    .putExtra(Constant.ROOM_ID, roomNum));
        else
            Toast.makeText(getApplicationContext(), getString(R.string.notify_no_network), Toast.LENGTH_SHORT).show();
    }

    public static AiAiApplication getInstance() {
        return mInstance;
    }

    /**
     * One Timer thread serves the heartbeat. task holds the currently scheduled TimerTask, and a
     * non-null task is what isHeartBeating reports.
     */
    Timer timer = new Timer();
    TimerTask task = null;

    public void beginHeart() {
        if (timer != null) {
            // Cancelling the previous task first keeps repeated beginHeart calls from stacking
            // heartbeats.
            if (task != null) {
                task.cancel();
            }
            // A cancelled TimerTask cannot be scheduled again, so each call builds a new one. It
            // first runs after 500 ms and then every 15 * 1000 = 15000 ms on the Timer thread.
            task = new TimerTask() {
                @Override
                public void run() {
                    startHeartBeat();
                }
            };
            timer.schedule(task, 500, 15 * 1000);
        }
    }

    public void endHeart() {
        if (task != null) {
            task.cancel();
            // purge drops the cancelled task from the timer queue. Setting task to null makes
            // isHeartBeating false and lets beginHeart start again.
            timer.purge();
            task = null;
        }
    }

    public boolean isHeartBeating() {
        return task != null;
    }

    HeartBeatTask beatTask = null;

    /**
     * Runs on the Timer thread; a single HeartBeatTask is created lazily and reused for every
     * beat.
     */
    public void startHeartBeat() {
        if (beatTask == null) {
            beatTask = new HeartBeatTask(this);
        }
        beatTask.request(0);
    }

    /**
     * Heartbeat request that posts BaseService.commonParam() to BaseService.HEART_BEAT and only
     * shows debug toasts on success or failure. getEntity returns null, and doAfter and doLogin do
     * nothing.
     */
    class HeartBeatTask extends AiaiBaseTask {
        private AiAiApplication application;

        public HeartBeatTask(AiAiApplication application) {
            this.application = application;
        }

        /**
         * The int argument is unused; it only separates this overload from request(boolean), which
         * is called with false after the parameters are put.
         */
        public void request(int none) {
            putParam(BaseService.commonParam());
            request(false);
        }


        @Override
        public String getUrl() {
            return BaseService.HEART_BEAT;
        }

        @Override
        public void doSuccess(ViewResult result) throws Exception {
            AiAiUtil.showDebugToast(application, "心跳一下");
        }

        @Override
        public void doFail(ViewResult result, String msg) {
            AiAiUtil.showDebugToast(application, "心跳失败---" + msg);
        }

        @Override
        public void doAfter() {
        }

        @Override
        public void doLogin() {

        }

        @Override
        public ViewResult getEntity() {
            return null;
        }
    }


    /**
     * 全局广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On login success, a presenter for the C2C conversation with "admin" is created and
            // started, and both listener singletons are obtained so that they exist. LOGIN_FAIL is
            // registered but matches no branch, so it is received and ignored.
            if (action.equals(Constant.LOGIN_SUCCES)) {
                presenter = new P2PChatPresenter(getInstance(), "admin", TIMConversationType.C2C);
                presenter.start();
                MCTIMUserStatusListener.getInstance();
                MCTIMRefreshListener.getInstance();
            }
            // 收到一个视频聊天的邀请
            if (action.equals(Constant.SENDER_VIDEO_INVITE)) {
                // The room number comes from the "RoomNum" extra, or 0 if that extra is absent. It
                // is saved under ROOM_ID and passed to Calling_Woman_Activity as "roomId".
                int roomNum = intent.getIntExtra("RoomNum", 0);
                //保存房间号
                PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID,roomNum);
                // FLAG_ACTIVITY_NEW_TASK is needed because this starts an activity from the
                // application context, which has no task of its own.
                startActivity(new Intent(getInstance(),Calling_Woman_Activity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("roomId", roomNum));
                // 对方取消了聊天
            } else if (action.equals(Constant.SENDER_REFUSE_VIDEO)) {
                Toast.makeText(mInstance, "对方取消了视频", Toast.LENGTH_SHORT).show();
                // Resets ROOM_ID to 0, the same value onCreate stores. Then the calling screen, if
                // it is still alive and not finishing, and the AV screen are closed.
                PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID,0);
                BaseActivity callingActivity = BaseActivity.getActivity(Calling_Woman_Activity.class);
                if (callingActivity != null && !callingActivity.isFinishing()) {
                    callingActivity.finish();
                }
                BaseActivity avActivity = BaseActivity.getActivity(AvActivity.class);
                if(avActivity != null){
                    avActivity.finish();
                }
            }
        }
    };
    /**
     * 私信presenter
     */
    private P2PChatPresenter presenter;

    /**
     * Both P2PChatView callbacks are empty, so messages and send failures that the presenter
     * reports to the application are ignored.
     */
    @Override
    public void showMessage(GroupChatDo chat) {

    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage msg) {

    }

    /**
     * This and tempcurActivity are two independent references set by callers; this class only
     * stores and returns them.
     */
    private BaseActivity curActivity;

    public void setCurrentActivity(BaseActivity activity) {
        curActivity = activity;
    }

    public BaseActivity getCurrentActivity() {
        return curActivity;
    }
    private BaseActivity tempcurActivity;
    public BaseActivity getTempcurActivity() {
        return tempcurActivity;
    }
    public void setTempcurActivity(BaseActivity tempcurActivity) {
        this.tempcurActivity = tempcurActivity;
    }
    public void initRecorder(){
        File dcim = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // When DeviceUtils.isZte() is true and the public DCIM directory does not exist, the path
        // is rewritten from /sdcard/ to /sdcard-ext/. For example, /sdcard/DCIM becomes
        // /sdcard-ext/DCIM/aiai/. Every other case caches under DCIM/aiai/.
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                VCamera.setVideoCachePath(dcim + "/aiai/");
            } else {
                VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/","/sdcard-ext/")
                        + "/aiai/");
            }
        } else {
            VCamera.setVideoCachePath(dcim + "/aiai/");
        }
        // The cache path is set before initialize, so the recorder starts with it; debug mode is
        // switched on unconditionally.
        VCamera.setDebugMode(true);
        VCamera.initialize(this);
    }
}
