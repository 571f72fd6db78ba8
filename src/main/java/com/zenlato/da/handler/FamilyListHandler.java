/*
 * Passes the family list reply to FamilyMainView after closing the dialog on the activity that
 * hosts the view. It uses the no-argument Handler constructor, so it must be built on a thread
 * with a Looper.
 */
package com.zenlato.da.handler;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.zenlato.da.activity.FamilyMainView;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.ui.activity.BaseActivity;

/**
 * 家族列表的结果：结束界面的进度框，交给 FamilyMainView
 */
public class FamilyListHandler extends Handler {
	private final FamilyMainView view;

	public FamilyListHandler(FamilyMainView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// The view's context must be a BaseActivity, or this cast throws.
		BaseActivity activity = (BaseActivity) view.getContext();
		activity.dismissProgressDialog();
		PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");
		if (msg.what == 0) {
			// On success the result must already be a fastjson JSONArray.
			view.initData((JSONArray) aprd.getResult());
		} else {
			activity.showShortToast(aprd.getErrorMsg());
		}
	}
}
