package com.zenlato.da.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlato.da.F;
import com.zenlato.da.dao.UserDao;
import com.zenlato.da.dao.UserPhotoDao;
import com.zenlato.da.dao.domain.user.UserPhotoDo;
import com.zenlato.da.model.user.UserModel;
import com.zenlato.da.runnable.UserInfoRunnable;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.JsonUtil;
import com.zenlato.da.util.ThreadUtil;

/**
 * 我的资料
 */
public class MyPersonalInfoActivity extends SwipeBackActivity {
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = setSimpleContent("我的资料", F.user.getNick());
		getMyInfo();
	}

	/**
	 * 从服务器重新读取自己的资料与相册，存入本地
	 */
	public void getMyInfo() {
		ThreadUtil.execute(new UserInfoRunnable(F.user.getUid(), F.user.getSkey(), F.user.getUid(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 0) return;
				PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");
				F.user = JsonUtil.Json2T(aprd.getResult().toString(), UserModel.class);
				UserDao.getInstance(mBaseContext).saveOrUpdateUser(F.user);
				UserPhotoDao.getInstance(mBaseContext).saveUserPhotos(F.user.getUid(), JsonUtil.Json2List(
						((JSONObject) aprd.getResult()).getString("photos"), UserPhotoDo.class));
				content.setText(F.user.getNick());
			}
		}));
	}

	@Override
	public void receiveMessage(Object obj) {}
}
