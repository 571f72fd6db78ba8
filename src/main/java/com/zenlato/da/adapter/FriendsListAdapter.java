package com.zenlato.da.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.dao.domain.RelationUserWrap;
import com.zenlato.da.util.StringUtil;

import java.util.List;

/**
 * 关注或粉丝列表；在自己的列表中有备注的显示备注
 */
public class FriendsListAdapter extends SimpleListAdapter<RelationUserWrap> {
	private final int uid;

	public FriendsListAdapter(Context context, List<RelationUserWrap> wraps, int uid) {
		super(context, wraps);
		this.uid = uid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent, R.layout.pp_list_item);
		RelationUserWrap wrap = list.get(position);
		String remark = wrap.getRelation() == null ? null : wrap.getRelation().getRemark();
		((TextView) convertView.findViewById(R.id.nick)).setText(
				uid == F.user.getUid() && StringUtil.isNotBlank(remark) ? remark : wrap.getUser().getNick());
		return convertView;
	}
}
