/*
 * Sends form-encoded POST requests to the proxy server and parses the JSON answer into PPResultDo
 * or a subclass. The service singletons build a parameter map, usually starting from commonParam,
 * and pass it with a path to execute, which forwards to post. Any failure, whether connection,
 * HTTP error status, read or JSON that won't parse, ends in a new instance with code -1 and a
 * network-error message.
 */
package com.zenlato.da.service;

import com.zenlato.da.activity.LoginActivity;
import com.zenlato.da.F;
import com.zenlato.da.util.JsonUtil;
import com.zenlato.da.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务基类：以表单 POST 到 F.PROXY_SERVER_URL + path，应答为 JSON
 */
public class BaseService {
    public static final String HEART_BEAT = "/user/heartbeat";

    public PPResultDo execute(String path, Map<String, String> params) {
        return post(path, params, PPResultDo.class);
    }

    /** 唯一的通信入口，BaseService 与 AiaiBaseTask 共用；失败时返回带 msg 的应答 */
    public static <T extends PPResultDo> T post(String path, Map<String, String> params, Class<T> type) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A key mapped to null is left out of the form entirely.
                if (e.getValue() == null) continue;
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            // Connect timeout is 10 s and read timeout 20 s; on an HTTP error status
            // getInputStream throws, and control falls to the failure result below.
            HttpURLConnection conn = (HttpURLConnection) new URL(F.PROXY_SERVER_URL + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            T result = JsonUtil.Json2T(body.toString("UTF-8"), type);
            // A body that Json2T cannot parse gives null, which also falls through to the failure
            // result.
            if (result != null) return result;
        } catch (Exception e) {
            LogUtil.d(path + " 请求失败: " + e);
        }
        try {
            // type needs a public no-argument constructor; otherwise newInstance fails and an
            // IllegalStateException is thrown instead of a result.
            T fail = type.newInstance();
            fail.setCode(-1);
            fail.setMsg("网络异常，请稍后重试");
            return fail;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 登录用户的公共参数 */
    public static Map<String, String> commonParam() {
        // A new map is built on each call, so callers can add their own keys without affecting
        // other requests.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", String.valueOf(F.user.getUid()));
        map.put("skey", F.user.getSkey());
        map.put("version", LoginActivity.version);
        map.put("bundleCode", "1");
        return map;
    }
}
