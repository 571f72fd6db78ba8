package com.zenlato.da.activity;

import android.os.Bundle;

/**
 * 购买道具，道具 id 在 "Prop"
 */
public class ShopPropBuyActivity extends SwipeBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSimpleContent("购买道具", "道具 " + getIntent().getIntExtra("Prop", 0));
	}

	@Override
	public void receiveMessage(Object obj) {}
}
