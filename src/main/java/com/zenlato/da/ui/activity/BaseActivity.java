/*
 * Base for the app's screens. It keeps a static list of live instances in creation order,
 * registers the resumed screen with the application, and owns one lazily created progress dialog.
 * getMyWealth runs a wealth request in the background and, on success, copies gold, silver and
 * point into F.user and saves the user.
 */
package com.zenlato.da.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import com.zenlato.da.AiAiApplication;
import com.zenlato.da.F;
import com.zenlato.da.activity.IBroadCast;
import com.zenlato.da.dao.UserDao;
import com.zenlato.da.runnable.ServiceRunnable;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.UserService;
import com.zenlato.da.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类：记录存活的界面，提供进度框
 */
public abstract class BaseActivity extends Activity implements IBroadCast {
    /**
     * Entries are added in onCreate and removed in onDestroy, so the list holds only screens that
     * have not been destroyed.
     */
    private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();

    protected Context mBaseContext;
    private ProgressDialog progressDialog;

    /** 最近打开且仍存活的该类界面，没有时为 null */
    @SuppressWarnings("unchecked")
    public static <T extends BaseActivity> T getActivity(Class<T> clazz) {
        // The scan runs from the end so that the newest match wins; getClass is compared exactly,
        // so subclasses of clazz do not match.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == clazz) {
                return (T) activities.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseContext = this;
        activities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AiAiApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        // Closes a dialog that is still showing before the screen goes away.
        dismissProgressDialog();
        super.onDestroy();
    }

    public void showProgressDialog(Context context) {
        // The dialog is built once, with the first context passed; later calls reuse it whatever
        // context they pass.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中...");
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showCustomToast(String text) {
        showShortToast(text);
    }

    /**
     * 从服务器重新读取登录用户的财富，存入 F.user 与本地
     */
    public void getMyWealth(final Activity activity) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread, where handleMessage then runs.
        ThreadUtil.execute(new ServiceRunnable(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A failed request changes nothing, and F.user keeps its old values.
                if (msg.what != 0) return;
                JSONObject wealth = (JSONObject) ((PPResultDo) msg.getData().getSerializable("key_result")).getResult();
                F.user.setGold(wealth.getLongValue("gold"));
                F.user.setSilver(wealth.getLongValue("silver"));
                F.user.setPoint(wealth.getLongValue("point"));
                UserDao.getInstance(activity).saveOrUpdateUser(F.user);
            }
        }) {
            @Override
            protected PPResultDo call() {
                return UserService.getInstance().wealth(F.user.getUid(), F.user.getSkey());
            }
        });
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
