/*
 * Hosts a FamilyMainView stretched to fill the family_root layout, under a title bar whose back
 * button closes the screen and whose "创建" button opens FamilyCreateConditionsActivity. onCreate
 * builds the views first and then shows a progress dialog.
 */
package com.zenlato.da.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.da.R;

public class NewUserFamilyActivity extends SwipeBackActivity implements View.OnClickListener {
	TextView back, title, more;
	LinearLayout root;
	public FamilyMainView familyMainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_user_family);
		initView();
		showProgressDialog(this);
	}

	private void initView() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		more = (TextView) findViewById(R.id.more);
		root = (LinearLayout) findViewById(R.id.family_root);
		familyMainView = new FamilyMainView(this);
		familyMainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(familyMainView);
		title.setText("家族");
		more.setText("创建");
		more.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	@Override
	public void receiveMessage(Object msg) {}

	@Override
	public void onClick(View v) {
		Intent go_Intent;
		// Both title buttons share this handler and are told apart by view id; any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.more:
			go_Intent = new Intent(mBaseContext, FamilyCreateConditionsActivity.class);
			startActivity(go_Intent);
			break;
		}
	}
}
