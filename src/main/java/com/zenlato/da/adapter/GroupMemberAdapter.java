package com.zenlato.da.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.activity.GroupMemberActivity;
import com.zenlato.da.dao.domain.group.GroupUserWrap;
import com.zenlato.da.runnable.GroupMemberDelRunnable;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.ThreadUtil;

import java.util.List;

/**
 * 讨论组成员，群主可以移除其他成员
 */
public class GroupMemberAdapter extends BaseAdapter {
	private final GroupMemberActivity activity;
	private final List<GroupUserWrap> members;
	private final long gid;
	private boolean creator;

	public GroupMemberAdapter(GroupMemberActivity activity, List<GroupUserWrap> members, long gid) {
		this.activity = activity;
		this.members = members;
		this.gid = gid;
	}

	public void setCreator(boolean creator) {
		this.creator = creator;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.pp_group_member_item, parent, false);
		}
		final GroupUserWrap wrap = members.get(position);
		final int uid = wrap.getMember().getUid();
		((TextView) convertView.findViewById(R.id.nick)).setText(wrap.getUser() == null ? String.valueOf(uid) : wrap.getUser().getNick());
		View remove = convertView.findViewById(R.id.remove);
		remove.setVisibility(creator && uid != F.user.getUid() ? View.VISIBLE : View.GONE);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showProgressDialog(activity);
				ThreadUtil.execute(new GroupMemberDelRunnable(gid, uid, removeHandler));
			}
		});
		return convertView;
	}

	private final Handler removeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			activity.dismissProgressDialog();
			PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");
			if (msg.what == 0) {
				activity.getMemberList();
				activity.refreshChatActivity();
			} else {
				Toast.makeText(activity, aprd.getErrorMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
