package com.zenlato.da.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.zenlato.da.AiAiApplication;
import com.zenlato.da.activity.IBroadCast;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类：记录存活的界面，提供进度框
 */
public abstract class BaseActivity extends Activity implements IBroadCast {
    private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();

    protected Context mBaseContext;
    private ProgressDialog progressDialog;

    /** 最近打开且仍存活的该类界面，没有时为 null */
    @SuppressWarnings("unchecked")
    public static <T extends BaseActivity> T getActivity(Class<T> clazz) {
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
        dismissProgressDialog();
        super.onDestroy();
    }

    public void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中...");
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
