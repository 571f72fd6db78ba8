/*
 * Receives the follow or unfollow outcome. The no-argument Handler constructor binds it to the
 * creating thread's Looper, so it must be built on such a thread. The dialog closes first; what 0
 * means success, and otherwise the key_result PPResultDo supplies the toast text.
 */
package com.zenlato.da.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenlato.da.activity.My_A_F_G_Activity;
import com.zenlato.da.service.PPResultDo;

/**
 * 关注或取消关注的结果
 */
public class ActionAttenHandler extends Handler {
	private final My_A_F_G_Activity activity;

	public ActionAttenHandler(My_A_F_G_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		if (msg.what == 0) {
			activity.ActionAttenSuccess();
		} else {
			Toast.makeText(activity, ((PPResultDo) msg.getData().getSerializable("key_result")).getErrorMsg(), Toast.LENGTH_SHORT).show();
		}
	}
}
