package com.zenlato.da.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.zenlato.da.F;
import com.zenlato.da.dao.domain.RelationUserWrap;
import com.zenlato.da.runnable.GetUserFriendsRunnable;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.JsonUtil;
import com.zenlato.da.util.ThreadUtil;

/**
 * 我的关系：我关注的人与我的粉丝
 */
public class MyRelationShipActivity extends SwipeBackActivity {
	private TextView content;
	private String follows = "", fans = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = setSimpleContent("我的关系", "");
		getFriendData();
		getFriendList(2);
	}

	/**
	 * 重新读取我的粉丝
	 */
	public void getFriendData() {
		load(false);
	}

	/**
	 * 重新读取我关注的人；requestType 2 为刷新，从最新的一页读起
	 */
	public void getFriendList(int requestType) {
		load(true);
	}

	private void load(final boolean follow) {
		ThreadUtil.execute(new GetUserFriendsRunnable(F.user.getUid(), F.user.getSkey(), F.user.getUid(), 20, Long.MAX_VALUE, follow,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what != 0) return;
						StringBuilder nicks = new StringBuilder();
						for (RelationUserWrap wrap : JsonUtil.Json2List(((PPResultDo) msg.getData().getSerializable("key_result"))
								.getResult().toString(), RelationUserWrap.class)) {
							nicks.append(nicks.length() == 0 ? "" : "、").append(wrap.getUser().getNick());
						}
						if (follow) follows = nicks.toString();
						else fans = nicks.toString();
						content.setText("关注：" + follows + "\n粉丝：" + fans);
					}
				}));
	}

	@Override
	public void receiveMessage(Object obj) {}
}
