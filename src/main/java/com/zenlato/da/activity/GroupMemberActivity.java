/*
 * Shows the members of the group passed in under the "Members" extra, and lets the viewer open a
 * member's profile or, as creator, invite more people. Each onResume reloads the members on a
 * background GroupInfoRunnable. Its result reaches groupInfoHandler on the main thread, which
 * parses the JSON into a GroupWrap and passes its members to initData. initData refills the list
 * the adapter was built on and decides creator mode and whether the invite button shows.
 */
package com.zenlato.da.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.adapter.GroupMemberAdapter;
import com.zenlato.da.dao.UserDao;
import com.zenlato.da.dao.domain.group.GroupMemberType;
import com.zenlato.da.dao.domain.group.GroupUserWrap;
import com.zenlato.da.dao.domain.group.GroupWrap;
import com.zenlato.da.dao.domain.user.UserDo;
import com.zenlato.da.runnable.GroupInfoRunnable;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.JsonUtil;
import com.zenlato.da.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends SwipeBackActivity implements View.OnClickListener {
	private TextView back;
	private TextView more;

	private GroupMemberAdapter groupMemberAdapter;
	/**
	 * Set once in onCreate from the intent extra, which is required because it is cast and used
	 * without a null check. Its group id drives the reload, the adapter and the invite screen.
	 */
	private GroupWrap groupWrap;

	@Override
	public void receiveMessage(Object msg) {}

	/**
	 * Shared with groupMemberAdapter by reference. initData clears and refills this same list, so
	 * reassigning the field would leave the adapter on the old list.
	 */
	private ArrayList<GroupUserWrap> userWraps = new ArrayList<GroupUserWrap>();
	private ListView list_creat_group;

	long ctime = Long.MAX_VALUE;
	UserDo user = null;
	int num = 10;
	private List<Integer> tuids = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_group_member);
		groupWrap = (GroupWrap) getIntent().getExtras().getSerializable("Members");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the invite screen reloads the member list.
		user = UserDao.getInstance(this).getUser();
		getMemberList();
	}

	public void getMemberList() {
		// The dialog is closed by groupInfoHandler as the first step of handling any message it
		// gets.
		showProgressDialog(mBaseContext);
		ThreadUtil.execute(new GroupInfoRunnable(groupWrap.getGroup().getId(), true, groupInfoHandler));
	}

	public void refreshChatActivity() {
		// Does nothing when no ChatGroupActivity is found, that is when getActivity returns null.
		if (getActivity(ChatGroupActivity.class) != null) {
			getActivity(ChatGroupActivity.class).getMemberData();
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("讨论组成员");
		list_creat_group = (ListView) findViewById(R.id.list_creat_group);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		more = (TextView) findViewById(R.id.more);
		more.setText("邀请");
		more.setOnClickListener(this);
		groupMemberAdapter = new GroupMemberAdapter(this, userWraps, groupWrap.getGroup().getId());
		list_creat_group.setAdapter(groupMemberAdapter);

		list_creat_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The position maps straight onto userWraps because the adapter is backed by that
				// list.
				GroupUserWrap groupUserWrap = userWraps.get(position);
				// The user's own entry, matched against F.user, opens MyPersonalInfoActivity. Any
				// other uid opens OthersPersonalInfoActivity. Both receive the uid and a From code
				// of 106.
				Intent go_Intent = new Intent(mBaseContext,
						groupUserWrap.getMember().getUid() != F.user.getUid() ? OthersPersonalInfoActivity.class
								: MyPersonalInfoActivity.class);
				go_Intent.putExtra("Uid", groupUserWrap.getMember().getUid());
				go_Intent.putExtra("From", 106);
				startActivity(go_Intent);

			}
		});
	}

	// Receives the group info loaded in the background and shows its members
	private Handler groupInfoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			// Only the success case, where what is 0, reads the result. Any other code only closes
			// the dialog.
			PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");

			switch (msg.what) {
			case 0:
				// The result is JSON for a whole GroupWrap, and only its member list is kept.
				initData(JsonUtil.Json2T(aprd.getResult().toString(), GroupWrap.class).getMembers());
				break;
			default:
				break;
			}
		}
	};

	public void initData(List<GroupUserWrap> userWraps) {
		// A null list leaves the screen as it was.
		if (userWraps != null) {
			this.userWraps.clear();
			this.userWraps.addAll(userWraps);

			// Only the current user's entry sets creator mode. Permission CREATOR shows the invite
			// button, and any other permission hides it. If the user is not in the list, the
			// adapter's creator flag and the button keep their previous state.
			for(int i = 0; i< userWraps.size();i++){
				if(userWraps.get(i).getMember().getUid() == F.user.getUid()){
					if(userWraps.get(i).getMember().getPermiss() == GroupMemberType.CREATOR.type){
						groupMemberAdapter.setCreator(true);
						more.setVisibility(View.VISIBLE);
					}else{
						groupMemberAdapter.setCreator(false);
						more.setVisibility(View.GONE);
					}					
				}
			}
			
			// Needed because the backing list was changed in place.
			groupMemberAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.more:
			// Opens the invite screen with From 2 and the group id under "Gid".
			Intent go_Intent = new Intent(mBaseContext, GroupCreatActivity.class);
			go_Intent.putExtra("From", 2);
			go_Intent.putExtra("Gid", groupWrap.getGroup().getId());
			startActivity(go_Intent);
			break;
		default:
			break;
		}
	}
}
