package com.zenlato.da;

import android.app.Application;
import android.os.Environment;

import com.zenlato.da.model.user.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局变量
 */
public class F {
    /** 服务器地址，启动时由设置读入 */
    public static String PROXY_SERVER_URL;
    public static Application APPLICATION;
    /** 本地文件目录，以 / 结尾 */
    public static String USER_PIC_LOCAL = Environment.getExternalStorageDirectory().getPath() + "/aiai/";
    public static String PACKAGE_ID = BuildConfig.APPLICATION_ID;
    public static String CHANNEL_ID = BuildConfig.FLAVOR;

    /** 当前登录用户 */
    public static UserModel user;
    /** 视频中的主播与消费者 */
    public static UserModel user_serve;
    public static UserModel user_consumed;
    /** uid -> 是否已关注 */
    public static Map<Integer, Boolean> attenMap = new HashMap<Integer, Boolean>();

    public static String Agora_VendorKey;
    public static String Agora_RecordingKey;
}
