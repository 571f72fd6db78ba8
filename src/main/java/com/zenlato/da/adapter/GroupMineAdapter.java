package com.zenlato.da.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlato.da.R;
import com.zenlato.da.dao.domain.group.GroupWrap;

import java.util.List;

/**
 * 我的讨论组
 */
public class GroupMineAdapter extends SimpleListAdapter<GroupWrap> {
	public GroupMineAdapter(Context context, List<GroupWrap> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent, R.layout.pp_list_item);
		((TextView) convertView.findViewById(R.id.nick)).setText(list.get(position).getMe().getGnick());
		return convertView;
	}
}
