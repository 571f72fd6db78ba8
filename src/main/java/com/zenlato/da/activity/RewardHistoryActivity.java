package com.zenlato.da.activity;

import android.os.Bundle;

import com.zenlato.da.dao.domain.InviteWrapContainer;

/**
 * 奖励记录，标题在 "title"，种类在 "type"，邀请记录在 "container"
 */
public class RewardHistoryActivity extends SwipeBackActivity {
	public static final int TYPE_COIN = 0;
	public static final int TYPE_POINT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InviteWrapContainer container = (InviteWrapContainer) getIntent().getSerializableExtra("container");
		int invited = container == null || container.getWraps() == null ? 0 : container.getWraps().size();
		setSimpleContent(getIntent().getStringExtra("title"), "已邀请 " + invited + " 位好友");
	}

	@Override
	public void receiveMessage(Object obj) {}
}
