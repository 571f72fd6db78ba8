package com.zenlato.da.activity;

import android.os.Bundle;

/**
 * 创建家族的条件
 */
public class FamilyCreateConditionsActivity extends SwipeBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSimpleContent("创建家族", "创建家族的条件");
	}

	@Override
	public void receiveMessage(Object obj) {}
}
