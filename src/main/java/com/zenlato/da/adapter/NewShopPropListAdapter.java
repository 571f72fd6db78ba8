package com.zenlato.da.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlato.da.R;
import com.zenlato.da.dao.domain.prop.PropDo;
import com.zenlato.da.dao.domain.prop.PropWrap;

import java.util.List;

/**
 * 商店中的道具：名称与价格
 */
public class NewShopPropListAdapter extends SimpleListAdapter<PropWrap> {
	public NewShopPropListAdapter(Context context, List<PropWrap> props) {
		super(context, props);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent, R.layout.pp_prop_item);
		PropDo prop = list.get(position).getProp();
		((TextView) convertView.findViewById(R.id.prop_name)).setText(prop.getName());
		((TextView) convertView.findViewById(R.id.prop_detail)).setText(detail(prop));
		return convertView;
	}

	protected String detail(PropDo prop) {
		return prop.getPrice() + "金币";
	}
}
