package com.zenlato.da.activity;

import android.os.Bundle;

/**
 * 充值界面。支付是外部的计费服务，不在本项目中：这里只是一个不收款的占位界面
 */
public class RechargeActivity extends SwipeBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSimpleContent("充值", "暂不支持充值");
	}

	@Override
	public void receiveMessage(Object obj) {}
}
