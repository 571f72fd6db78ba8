/*
 * Runs one POST request off the main thread through ThreadUtil and delivers its ViewResult on the
 * main Looper. Parameters accumulate in a map before request() is called. The result is routed to
 * doSuccess, doLogin or doFail, and doAfter follows.
 */
package com.zenlato.da.net.task;

import android.os.Handler;
import android.os.Looper;

import com.zenlato.da.service.BaseService;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.ViewResult;
import com.zenlato.da.util.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次请求：参数在后台 POST 到 getUrl()，结果回到主线程的 doSuccess / doFail / doLogin，最后 doAfter
 */
public abstract class AiaiBaseTask {
    /**
     * Fill this before request(), because the background thread reads it while posting.
     */
    private final Map<String, String> params = new HashMap<String, String>();
    /**
     * Bound to the main Looper, so callbacks run on the UI thread whichever thread built the task.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies every entry; a key already present is overwritten.
     */
    public void putParam(Map<String, String> map) {
        params.putAll(map);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * @param checkLogin 为 true 时，未登录的应答交给 doLogin 而不是 doFail
     */
    public void request(final boolean checkLogin) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; only the callbacks below move to the main thread.
                final ViewResult result = BaseService.post(getUrl(), params, ViewResult.class);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception here, including one thrown by doSuccess, lands in doFail
                        // with its message. Login errors reach doLogin only when checkLogin is
                        // true and the code equals NOT_LOGIN.
                        try {
                            if (result.isSuccess()) {
                                doSuccess(result);
                            } else if (checkLogin && result.getCode() == PPResultDo.NOT_LOGIN) {
                                doLogin();
                            } else {
                                doFail(result, result.getErrorMsg());
                            }
                        } catch (Exception e) {
                            doFail(result, e.getMessage());
                        }
                        // Outside the try, so it runs after every branch unless doFail in the
                        // catch throws.
                        doAfter();
                    }
                });
            }
        });
    }

    public abstract String getUrl();

    public abstract void doSuccess(ViewResult result) throws Exception;

    public abstract void doFail(ViewResult result, String msg);

    public abstract void doAfter();

    public abstract void doLogin();

    public abstract ViewResult getEntity();
}
