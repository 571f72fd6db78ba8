package com.zenlato.da.adapter;

import android.content.Context;

import com.zenlato.da.dao.domain.prop.PropDo;
import com.zenlato.da.dao.domain.prop.PropWrap;

import java.util.List;

/**
 * 我的道具：名称与数量
 */
public class MyPropAdapter extends NewShopPropListAdapter {
	public MyPropAdapter(Context context, List<PropWrap> props) {
		super(context, props);
	}

	@Override
	protected String detail(PropDo prop) {
		return "x" + prop.getCount();
	}
}
