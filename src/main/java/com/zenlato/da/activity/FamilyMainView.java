package com.zenlato.da.activity;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zenlato.da.handler.FamilyListHandler;
import com.zenlato.da.runnable.FamilyListRunnable;
import com.zenlato.da.util.ThreadUtil;

/**
 * 家族界面的内容：从服务器读取家族，一行一个名称
 */
public class FamilyMainView extends LinearLayout {
	public FamilyMainView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		ThreadUtil.execute(new FamilyListRunnable(new FamilyListHandler(this)));
	}

	public void initData(JSONArray families) {
		removeAllViews();
		for (int i = 0; i < families.size(); i++) {
			TextView name = new TextView(getContext());
			name.setPadding(32, 24, 32, 24);
			name.setTextSize(16);
			name.setText(families.getJSONObject(i).getString("name"));
			addView(name);
		}
	}
}
