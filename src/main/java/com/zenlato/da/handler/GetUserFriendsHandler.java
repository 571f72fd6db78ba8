/*
 * Delivers a follow or follower list reply to My_A_F_G_Activity on the given Looper. Both outcomes
 * are tagged with the requestType given at construction, so the activity can tell which request
 * finished.
 */
package com.zenlato.da.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zenlato.da.activity.My_A_F_G_Activity;
import com.zenlato.da.dao.domain.RelationUserWrap;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.JsonUtil;

/**
 * 关注或粉丝列表的结果，交给界面
 */
public class GetUserFriendsHandler extends Handler {
	private final My_A_F_G_Activity activity;
	/**
	 * Passed back unchanged to both initFriendData and refreshFail.
	 */
	private final int requestType;

	/**
	 * @param index 列表的序号；这个界面只有一个列表，为 0
	 */
	public GetUserFriendsHandler(Looper looper, My_A_F_G_Activity activity, int requestType, int index) {
		super(looper);
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");
		if (msg.what == 0) {
			// The result is re-serialized and parsed as a list of RelationUserWrap rows.
			activity.initFriendData(JsonUtil.Json2List(aprd.getResult().toString(), RelationUserWrap.class), requestType);
		} else {
			Toast.makeText(activity, aprd.getErrorMsg(), Toast.LENGTH_SHORT).show();
			// The toast is shown first, then refreshFail lets the activity react for that request
			// type.
			activity.refreshFail(requestType);
		}
	}
}
