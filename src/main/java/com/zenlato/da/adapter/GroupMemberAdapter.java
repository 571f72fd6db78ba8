package com.zenlato.da.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
public class GroupMemberAdapter extends SimpleListAdapter<GroupUserWrap> {
	private final GroupMemberActivity activity;
	private final long gid;
	private boolean creator;

	public GroupMemberAdapter(GroupMemberActivity activity, List<GroupUserWrap> members, long gid) {
		super(activity, members);
		this.activity = activity;
		this.gid = gid;
	}

	public void setCreator(boolean creator) {
		this.creator = creator;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent, R.layout.pp_list_item);
		final GroupUserWrap wrap = list.get(position);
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
