/*
 * Shows the invite-reward screen: the user's id, the uids of the people they invited, and the
 * reward they can claim, with a coin tab (index 0) and a points tab (index 1). On create,
 * GetInvitedListRunnable loads the data in the background, with a GetInvitedListHandler on the
 * current looper. initData stores the loaded InviteWrapContainer and redraws the reward and
 * invitee text. The claim button sends GetInvitedRewardRunnable for the selected money type and
 * reloads wealth and the list after a success. The more button opens the history for the selected
 * tab.
 */
package com.zenlato.da.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.dao.UserDao;
import com.zenlato.da.dao.domain.InviteWrap;
import com.zenlato.da.dao.domain.InviteWrapContainer;
import com.zenlato.da.dao.domain.enums.Money;
import com.zenlato.da.dao.domain.user.UserDo;
import com.zenlato.da.handler.GetInvitedListHandler;
import com.zenlato.da.runnable.GetInvitedListRunnable;
import com.zenlato.da.runnable.GetInvitedRewardRunnable;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.ThreadUtil;

import java.util.List;

public class InviteListActivity extends SwipeBackActivity implements View.OnClickListener {

	private TextView text_can_get;
	private TextView text_intro;
	private TextView myid;
	private TextView title_name;
	private TextView tv_point;
	private TextView btn_get;
	private TextView tv_invite_content;
	private TextView more;
	private TextView tab_coin;
	private TextView tab_point;
	private long ctime = Long.MAX_VALUE;
	private UserDo user;
	/**
	 * Selected tab: 0 is coins and 1 is points. It starts on points and sets the tab styling,
	 * labels, reward text, history type and claim money type.
	 */
	private int index = 1;
	/**
	 * Null until the first load arrives. setUI, the history button and the claim button all check
	 * for that.
	 */
	private InviteWrapContainer container;
	private UserDao userDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_invited_list_activity);
		initView();
		queryInvitedListData();
	}

	@Override
	public void receiveMessage(Object arg0) {}

	private void initView() {
		userDao = UserDao.getInstance(this);
		user = userDao.getUser();
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.back).setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("邀请奖励");
		myid = (TextView) findViewById(R.id.tv_myid);
		myid.setText("我的id：" + F.user.getUid());
		tv_point = (TextView) findViewById(R.id.tv_point);
		btn_get = (TextView) findViewById(R.id.btn_get);
		btn_get.setOnClickListener(this);

		tv_invite_content = (TextView) findViewById(R.id.tv_invite_content);

		tab_coin = (TextView) findViewById(R.id.tab_coin);
		tab_point = (TextView) findViewById(R.id.tab_point);

		text_can_get = (TextView) findViewById(R.id.text_can_get);
		text_intro = (TextView) findViewById(R.id.text_intro);

		tab_coin.setOnClickListener(this);
		tab_point.setOnClickListener(this);
		more = (TextView) findViewById(R.id.more);
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);
		// Styles the starting tab before any data arrives.
		setTabColor(index);

	}

	/**
	 * The selected tab gets the pressed drawable and white text, and the other tab gets the normal
	 * drawable and the title colour. The history label and intro text follow the same index.
	 */
	public void setTabColor(int index) {
		tab_coin.setBackgroundResource(index == 0 ? R.drawable.left_tab_p : R.drawable.left_tab_n);
		tab_coin.setTextColor(index == 0 ? getResources().getColor(R.color.white) : getResources().getColor(
				R.color.title_bg_color));
		tab_point.setBackgroundResource(index == 1 ? R.drawable.right_tab_p : R.drawable.right_tab_n);
		tab_point.setTextColor(index == 1 ? getResources().getColor(R.color.white) : getResources().getColor(
				R.color.title_bg_color));
		more.setText(index == 0 ? "银币记录" : "积分记录");
		text_intro.setText(index == 0 ? "好友充值金额越多\n"
				+ "                        我能领取的银币越多" : "好友赚取积分越多\n"
				+ "                        我能领取的积分越多");
	}

	public void initData(InviteWrapContainer datas) {
		// A null container is ignored, so the screen keeps what it showed.
		if (datas != null) {
			container = datas;
			setUI();
			setFuid();
		}
	}

	/**
	 * Joins the invitee uids with "、" and ends with a space. For example, uids 12, 34 and 56 give
	 * "12、34、56 ". An empty or missing list shows the no-invitees message instead.
	 */
	private void setFuid() {
		List<InviteWrap> wraps = container.getWraps();
		String str = "暂无我邀请的人";
		if (wraps != null && wraps.size() != 0) {
			str = "";
			for (int i = 0; i < wraps.size(); i++) {
				int fuid = wraps.get(i).getInvite().getUid();
				String s = "";
				if (i != wraps.size() - 1) {
					s = fuid + "、";
				} else {
					s = fuid + " ";
				}
				str += s;
			}

		}

		tv_invite_content.setText(str);
	}

	public void setUI() {
		if (container == null) return;
		// With no reward object, the label shows zero points. Only the points tab writes a reward
		// value, so on the coin tab the label keeps its current text.
		if (container.getReward() == null) {
			tv_point.setText("0积分");
		} else {
			switch (index) {
			case 1:
				tv_point.setText(container.getReward().getPoint() + "积分");
				break;
			default:
				break;
			}

		}
	}

	private void queryInvitedListData() {
		// Called from onCreate and from the claim handler, both on the main thread. So the looper
		// is the main one and the results come back on the UI thread.
		ThreadUtil.execute(new GetInvitedListRunnable(new GetInvitedListHandler(Looper.myLooper(), this)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.tab_coin:
		case R.id.tab_point:
			// Both tabs share this branch. The clicked id picks 0 or 1, then styling and the
			// reward label are redrawn without a reload.
			index = v.getId() == R.id.tab_coin ? 0 : 1;
			setTabColor(index);
			setUI();
			break;
		case R.id.more:
			Intent go_Intent = new Intent(mBaseContext, RewardHistoryActivity.class);

			// The history screen gets a title and type that match the tab. The container is added
			// only once it has loaded.
			go_Intent.putExtra("title", index == 0 ? "银币记录" : "积分记录");
			go_Intent.putExtra("type", index == 0 ? RewardHistoryActivity.TYPE_COIN : RewardHistoryActivity.TYPE_POINT);
			if (container != null) {
				go_Intent.putExtra("container", container);
			}
			startActivity(go_Intent);
			break;
		case R.id.btn_get:
			// A claim needs loaded data that has a reward object. Otherwise only a toast is shown
			// and no request is sent.
			if (container == null || container.getReward() == null) {
				showShortToast("暂无积分可以领取");
				return;
			}
			showProgressDialog(mBaseContext);
			// This handler is created on the UI thread, so the result is handled there. The money
			// type follows the selected tab.
			ThreadUtil.execute(new GetInvitedRewardRunnable(index == 0 ? Money.SILVER.type : Money.POINT.type,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							dismissProgressDialog();
							PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");

							switch (msg.what) {
							case 0:
								// The button stays disabled after a success while wealth and
								// the invited list are reloaded.
								Toast.makeText(mBaseContext, "领取成功", Toast.LENGTH_SHORT).show();
								btn_get.setEnabled(false);
								// Reloads wealth first, then the invited list, so the reward and
								// invitee text can be redrawn from fresh data.
								InviteListActivity.this.getMyWealth(InviteListActivity.this);
								InviteListActivity.this.queryInvitedListData();
								break;
							case -1:
								// Uses the server's message when there is one, and otherwise a
								// generic retry message.
								String errMsg = aprd.getErrorMsg() != null ? aprd.getErrorMsg() : "请求失败，请重试";
								Toast.makeText(mBaseContext, errMsg, Toast.LENGTH_SHORT).show();
							default:
								break;
							}
						}
					}));
			break;
		default:
			break;
		}
	}

}
