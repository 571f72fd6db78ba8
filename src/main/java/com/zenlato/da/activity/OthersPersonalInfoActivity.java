package com.zenlato.da.activity;

import android.os.Bundle;

/**
 * 他人的资料
 */
public class OthersPersonalInfoActivity extends SwipeBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSimpleContent("个人资料", "用户 " + getIntent().getIntExtra("Uid", 0));
	}

	@Override
	public void receiveMessage(Object obj) {}
}
