/*
 * Reports the outcome of setting a remark on user tuid. It keeps tuid and remark from the request,
 * so success reads nothing from the reply and passes them straight to remarkSuccess. No progress
 * dialog is closed here.
 */
package com.zenlato.da.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zenlato.da.activity.My_A_F_G_Activity;
import com.zenlato.da.service.PPResultDo;

/**
 * 备注的结果：成功后改列表中的那一行
 */
public class RemarkFriendsHandler extends Handler {
	private final int tuid;
	private final String remark;
	private final My_A_F_G_Activity activity;

	public RemarkFriendsHandler(int tuid, String remark, Looper looper, My_A_F_G_Activity activity) {
		super(looper);
		this.tuid = tuid;
		this.remark = remark;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.remarkSuccess(tuid, remark);
		} else {
			// The PPResultDo is read only on failure, for its error text.
			Toast.makeText(activity, ((PPResultDo) msg.getData().getSerializable("key_result")).getErrorMsg(), Toast.LENGTH_SHORT).show();
		}
	}
}
