/*
 * Turns the invite list reply into an InviteWrapContainer and hands it to the activity. On failure
 * only a short toast is shown, and no progress dialog is touched.
 */
package com.zenlato.da.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlato.da.activity.InviteListActivity;
import com.zenlato.da.dao.domain.InviteWrapContainer;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.JsonUtil;

/**
 * 邀请记录的结果，交给界面
 */
public class GetInvitedListHandler extends Handler {
	private final InviteListActivity activity;

	public GetInvitedListHandler(Looper looper, InviteListActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");
		if (msg.what == 0) {
			// toString followed by Json2T re-parses whatever object the result holds into the
			// typed container.
			activity.initData(JsonUtil.Json2T(aprd.getResult().toString(), InviteWrapContainer.class));
		} else {
			activity.showShortToast(aprd.getErrorMsg());
		}
	}
}
