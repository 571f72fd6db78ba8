package com.zenlato.da.activity;

import com.zenlato.da.BuildConfig;

/**
 * 登录界面不在本项目中，这里只有它的版本号
 */
public class LoginActivity {
    public static String version = BuildConfig.VERSION_NAME;
}
