package com.zenlato.da.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.zenlato.da.dao.domain.group.GroupDo;
import com.zenlato.da.dao.domain.group.GroupWrap;
import com.zenlato.da.runnable.GroupInfoRunnable;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.JsonUtil;
import com.zenlato.da.util.ThreadUtil;

/**
 * 讨论组聊天，讨论组在 "kg"
 */
public class ChatGroupActivity extends SwipeBackActivity {
	private GroupDo group;
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = (GroupDo) getIntent().getSerializableExtra("kg");
		content = setSimpleContent(group.getGnick(), "");
		getMemberData();
	}

	/**
	 * 重新读取讨论组的成员
	 */
	public void getMemberData() {
		ThreadUtil.execute(new GroupInfoRunnable(group.getId(), true, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 0) return;
				PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");
				content.setText(JsonUtil.Json2T(aprd.getResult().toString(), GroupWrap.class).getMembers().size() + " 位成员");
			}
		}));
	}

	@Override
	public void receiveMessage(Object obj) {}
}
