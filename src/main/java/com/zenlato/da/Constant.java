/*
 * Defines shared keys for broadcast actions and intent extras, each built by appending a suffix to
 * the package name, plus one int code. A sender and its receiver must use the same constant.
 * AiAiApplication, for instance, registers SENDER_VIDEO_INVITE, SENDER_REFUSE_VIDEO, LOGIN_SUCCES
 * and LOGIN_FAIL and compares incoming actions against these fields.
 */
package com.zenlato.da;

/**
 * 一些常用字段定义
 */
public class Constant {

    /**
     * Prefix for every string constant below; for example, FORCEOFFLINE resolves to
     * "com.zenlato.da.FORCEOFFLINE". Changing it renames every action at once, and senders and
     * receivers stay in step only because both read these fields.
     */
    public static final String PACKAGE = "com.zenlato.da";
    /**
     * 强制下线广播
     */
    public static final String FORCEOFFLINE = PACKAGE + ".FORCEOFFLINE";
    public static final String REFRESH_MESSAGE = PACKAGE + ".REFRESH_MESSAGE";

    /**
     * 设置了自己的介绍 后适用
     */
    public static final String NEED_UPDATE_USER_INFO = PACKAGE + ".NEED_UPDATE_USER_INFO";

    public static final String CHANGE_MAIN = PACKAGE + ".CHANGE_MAIN";

    public static final String CHANGE_MAIN_AUTH_BTN = PACKAGE + ".CHANGE_MAIN_AUTH_BTN";
    /**
     * 当点击了礼物按钮
     */
    public static final String AV_CHAT_GIFT_GET = PACKAGE + ".AV_CHAT_GIFT_GET";
    /**
     * 当女用户给礼物时 更新界面用
     */
    public static final String REFRESH_MAIN_GIRL = PACKAGE + ".REFRESH_MAIN_GIRL";

    public static final String REFRESH_USERINFO = PACKAGE + ".REFRESH_USERINFO";

    /**
     * 视频聊天邀请
     */
    public static final String SENDER_VIDEO_INVITE = PACKAGE + ".SENDER_VIDEO_INVITE";
    /**
     * 发起视频聊天需要金币
     */
    public static final String COIN_UNENOUGH = PACKAGE + ".COIN_UNENOUGH";


    public static final String AV_CHAT_GET = PACKAGE + ".AV_CHAT_GET";
    /**
     * 账号被封
     */
    public static final String FREEZE = PACKAGE + ".FREEZE";
    /**
     * 视频对话建立成功
     */
    public static final String AV_CHAT_SUCCESS = PACKAGE + ".AV_CHAT_SUCCESS";

    /**
     * 登陆返回广播
     */
    public static final String LOGIN_SUCCES = PACKAGE + ".LOGIN_SUCCES";

    /**
     * Paired with LOGIN_SUCCES. AiAiApplication registers it in its filter but has no branch for
     * it.
     */
    public static final String LOGIN_FAIL = PACKAGE + ".LOGIN_FAIL";

    /**
     * 发送方取消视频聊天
     */
    public static final String SENDER_REFUSE_VIDEO = PACKAGE + ".SENDER_REFUSE_VIDEO";
    /**
     * 接受方拒绝视频聊天
     */
    public static final String RECEIVER_REFUSE_VIDEO = PACKAGE + ".RECEIVER_REFUSE_VIDEO";
    /**
     * 接受方同意视频聊天
     */
    public static final String RECEIVER_AGREE_VIDEO = PACKAGE + ".RECEIVER_AGREE_VIDEO";

    /**
     * 结束视频会话
     */
    public static final String QUIT_VIDEO = PACKAGE + ".QUIT_VIDEO";

    /**
     * 发起猜拳请求
     */
    public static final String CREATE_MORRA = PACKAGE + ".CREATE_MORRA";
    /**
     * 猜拳结果
     */
    public static final String MORRA_RESULT = PACKAGE + ".MORRA_RESULT";

    /**
     * 猜拳游戏结束
     */
    public static final String FINISH_GAME = PACKAGE + ".FINISH_GAME";

    public static final String NOTIFICATION = PACKAGE + ".NOTIFICATION";

    /**
     * token过期了
     */
    public static final String USERSIGEXPIRED = PACKAGE + ".USERSIGEXPIRED";

    /**
     * Used as an intent extra key: createAndEnterRoom puts the room number under it when it starts
     * AvActivity.
     */
    public static final String ROOM_ID = PACKAGE + ".ROOM_ID";

    public static final String EXTRA_BUNDLE = PACKAGE + ".EXTRA_BUNDLE";

    /**
     * 有新聊天消息
     */
    public static final String NEW_MESSAGE = PACKAGE + ".NEW_MESSAGE";
    /**
     * 聊天后评价
     */
    public static final String NEED_EVALUATE = PACKAGE + ".NEED_EVALUATE";


    /**
     * A plain int rather than an action string, so it has no package prefix; nothing in this class
     * gives it a meaning.
     */
    public static final int VIDEO_CLOSE = 1000;

    // 接收未读群消息并刷新界面
    public static final String RECEIVE_GROUP_MESSAGE = PACKAGE + ".RECEIVE_GROUP_MESSAGE";
    // 接收未读群消息并刷新界面（被踢之后）
    public static final String RECEIVE_GROUP_MESSAGE_KICK = PACKAGE + ".RECEIVE_GROUP_MESSAGE_KICK";
    /**
     * 充值成功后广播
     */
    public static final String RECHARGE_SUCCESS = PACKAGE + ".RECHARGE_SUCCESS";


    /**
     * 财富值刷新
     */
    public static final String WEALTH_REFRESH = PACKAGE + ".WEALTH_REFRESH";

}
