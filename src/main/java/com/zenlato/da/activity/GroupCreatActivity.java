package com.zenlato.da.activity;

import android.os.Bundle;

/**
 * 建立讨论组，或（From 2）邀请好友加入讨论组 Gid
 */
public class GroupCreatActivity extends SwipeBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSimpleContent("邀请好友", "讨论组 " + getIntent().getLongExtra("Gid", 0));
	}

	@Override
	public void receiveMessage(Object obj) {}
}
