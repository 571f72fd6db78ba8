/*
 * Parses the owned-props reply into a list of PropWrap and hands it to NewMyPropActivity with the
 * constructor's requestType. On failure, the error text and requestType go to requestFail rather
 * than a toast here. The progress dialog closes before either branch.
 */
package com.zenlato.da.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlato.da.activity.NewMyPropActivity;
import com.zenlato.da.dao.domain.prop.PropWrap;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.JsonUtil;

/**
 * 我的道具的结果，交给界面
 */
public class MyPropHandler extends Handler {
	private final NewMyPropActivity activity;
	private final int requestType;

	public MyPropHandler(Looper looper, NewMyPropActivity activity, int requestType) {
		super(looper);
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");
		if (msg.what == 0) {
			activity.initData(JsonUtil.Json2List(aprd.getResult().toString(), PropWrap.class), requestType);
		} else {
			activity.requestFail(aprd.getErrorMsg(), requestType);
		}
	}
}
