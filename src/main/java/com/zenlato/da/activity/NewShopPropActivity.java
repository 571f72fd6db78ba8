/*
 * Shows a prop shop with three tabs, each a pull-to-refresh grid over its own PropWrap list, plus
 * the user's gold and silver balance. getPropList starts a ShopPropTask for one tab, and initData
 * takes the fetched props back. On a refresh (request type 2) initData replaces the tab's list; on
 * a load-more (type 3) it appends, and in both cases it keeps the last item's seq for the next
 * page. The field index tracks the visible tab, and onRefresh, onLoad and the page listener all
 * use it to pick that tab's seq, kind and page index; in every call kind is the page index plus
 * one.
 */
package com.zenlato.da.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.activity.widget.ViewPaperAdapter;
import com.zenlato.da.adapter.NewShopPropListAdapter;
import com.zenlato.da.dao.UserDao;
import com.zenlato.da.dao.domain.prop.PropWrap;
import com.zenlato.da.net.task.ShopPropTask;
import com.zenlato.da.view.SwipeRefreshLayout;
import com.zenlato.da.view.ViewPagerIndicator;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewShopPropActivity extends SwipeBackActivity implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener  {
	TextView back,btn_recharge;
	TextView title_name;
	TextView text_gold,text_silver;
	TextView	more;

	GridView gridView1,gridView2,gridView3;
	private UserDao userDao;
	/**
	 * Tab titles in page order: title i names the page at position i in views and the list
	 * props_(i+1).
	 */
	private List<String> mDatas = Arrays.asList("特权道具", "广播道具", "聊天气泡");
	
	ViewPagerIndicator id_indicator;
	ViewPager prop_view_pager;
	
	/**
	 * The tabs' three refresh layouts, plus view, which getRefreshView points at the requesting
	 * tab before initData stops its spinner.
	 */
	public SwipeRefreshLayout  view , view1 , view2 , view3;
	private List<View> views =new ArrayList<View>();
	private ViewPaperAdapter viewPaperAdapter ;
	
	NewShopPropListAdapter adapter1,adapter2,adapter3;
	
	/**
	 * Each list is shared with its grid's adapter and with that grid's item click listener, so a
	 * grid position indexes the same list.
	 */
	List<PropWrap> props_1 = new ArrayList<PropWrap>();
	List<PropWrap> props_2 = new ArrayList<PropWrap>();
	List<PropWrap> props_3 = new ArrayList<PropWrap>();
	
	/**
	 * The seq of each tab's last prop, sent on a load-more; a refresh sends Integer.MAX_VALUE.
	 */
	int seq_1= Integer.MAX_VALUE;
	int seq_2 = Integer.MAX_VALUE;
	int seq_3 = Integer.MAX_VALUE;
	/**
	 * Position of the visible page, starting at 0 to match setViewPager(prop_view_pager, 0); set
	 * by onPageSelected and read by onRefresh, onLoad and getPropList.
	 */
	int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_qinqin_shop);
		initView();
		// Loads the first tab at start, because the page listener fetches only after a scroll
		// settles.
		getPropList(seq_1,1,2,0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the balance is read again from UserDao after returning from the
		// recharge or buy screens.
		setMoney();
	}
	
	public void setMoney(){
		userDao = UserDao.getInstance(this);
		text_gold.setText(userDao.getUser().getGold()+"");
		text_silver.setText(userDao.getUser().getSilver()+"");
	}
	
	@SuppressLint("ResourceAsColor")
	private void initView() {
		//顶部title
		findViewById(R.id.title_divider).setVisibility(View.GONE);
		back = (TextView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			}
		});

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("道具商店");
		//跳转到我的道具界面
		more=(TextView) findViewById(R.id.more);
		more.setText("我的");
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent go_Intent =new Intent(mBaseContext,NewMyPropActivity.class);
				startActivity(go_Intent);
			}
		});
		
		text_gold = (TextView) findViewById(R.id.text_gold);
		text_silver = (TextView) findViewById(R.id.text_silver);
		btn_recharge = (TextView) findViewById(R.id.btn_recharge);
		
		// All three tabs inflate the same item layout; each initLayout method then finds the grid
		// and refresh layout inside its own copy.
		LayoutInflater inflater=LayoutInflater.from(this);
		View view_1 = inflater.inflate(R.layout.new_pp_find_item, null);
		View view_2 = inflater.inflate(R.layout.new_pp_find_item, null);
		View view_3 = inflater.inflate(R.layout.new_pp_find_item, null);

		initLayout1(view_1);
		initLayout2(view_2);
		initLayout3(view_3);
		
		setOnItemClick(gridView1,props_1);
		setOnItemClick(gridView2,props_2);
		setOnItemClick(gridView3,props_3);
		
		//导航栏
		id_indicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
		id_indicator.setTabItemTitles(mDatas);

		prop_view_pager = (ViewPager) findViewById(R.id.prop_view_pager);
		
		// This order fixes page positions 0 to 2, which must line up with mDatas and with the case
		// numbers in the switches of this class.
		views.add(view_1);
		views.add(view_2);
		views.add(view_3);
		
		viewPaperAdapter = new ViewPaperAdapter(views);
		prop_view_pager.setAdapter(viewPaperAdapter);
		id_indicator.setViewPager(prop_view_pager, 0);
		
		id_indicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				index = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// Once paging settles, a tab is fetched only if its list is still empty, so going
				// back to a loaded tab sends no request.
				if(state==ViewPager.SCROLL_STATE_IDLE){
					switch (index) {
					case 0:
						if(props_1.size()==0){
							getPropList(seq_1,1,2,0);
						}
						break;
					case 1:
						if(props_2.size()==0){
							getPropList(seq_2,2,2,1);
						}
						break;
					case 2:
						if(props_3.size()==0){
							getPropList(seq_3,3,2,2);
						}
						break;
					}
				}
			}
		});
		
		btn_recharge.setOnClickListener(this);
		
	}

	private void initLayout1(View view_1){
		adapter1=new NewShopPropListAdapter(this, props_1);
		gridView1=(GridView) view_1.findViewById(R.id.gridView);
		view1=(SwipeRefreshLayout) view_1.findViewById(R.id.refresh_layout);
		setRefreshView(view1,gridView1,adapter1);
	}
	private void initLayout2(View view_2){
		adapter2=new NewShopPropListAdapter(this, props_2);
		gridView2=(GridView) view_2.findViewById(R.id.gridView);
		view2=(SwipeRefreshLayout) view_2.findViewById(R.id.refresh_layout);
		setRefreshView(view2,gridView2,adapter2);
	}
	private void initLayout3(View view_3){
		adapter3=new NewShopPropListAdapter(this, props_3);
		gridView3=(GridView) view_3.findViewById(R.id.gridView);
		view3=(SwipeRefreshLayout) view_3.findViewById(R.id.refresh_layout);
		setRefreshView(view3,gridView3,adapter3);
	}
	
	/**
	 * Mode BOTH turns on both pull-down refresh and pull-up load; the activity listens to all
	 * three tabs, so it tells them apart only through index.
	 */
	private void setRefreshView(SwipeRefreshLayout  view ,GridView gridView,NewShopPropListAdapter adapter){
		view.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		view.setMode(SwipeRefreshLayout.Mode.BOTH);
		view.setLoadNoFull(false);
		gridView.setAdapter(adapter);
		gridView.setHorizontalSpacing(10); 
		view.setOnRefreshListener(this);
		view.setOnLoadListener(this);
	}

	@Override
	public void receiveMessage(Object msg) {}
	
	private void setOnItemClick(GridView gridView, final List<PropWrap> props) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent goIntent = new Intent(mBaseContext, ShopPropBuyActivity.class);
				// Only the prop id is passed, under the key "Prop".
				goIntent.putExtra("Prop", props.get(position).getProp().getId());
				startActivity(goIntent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		Intent go_Intent;
		switch (v.getId()) {
		case R.id.btn_recharge:
			TCAgent.onEvent(mBaseContext,"进入充值界面", "道具商店", null);
			go_Intent =new Intent(mBaseContext,RechargeActivity.class);
			// Request code 104; onActivityResult only calls super, and the new balance appears
			// through onResume.
			startActivityForResult(go_Intent, 104);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoad() {
		 switch (index) {
			case 0:
				// Load-more sends request type 3 with the tab's stored seq, which is the seq of
				// the last prop already shown.
				getPropList(seq_1,1,3,0);
				break;
			case 1:
				getPropList(seq_2,2,3,1);
				break;
			case 2:
				getPropList(seq_3,3,3,2);
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh sends request type 2; getPropList then sends Integer.MAX_VALUE instead of the
		// stored seq.
		switch (index) {
			case 0:
				getPropList(seq_1,1,2,0);
				break;
			case 1:
				getPropList(seq_2,2,2,1);
				break;
			case 2:
				getPropList(seq_3,3,2,2);
				break;
		}
	}
	
	private void getPropList(int seq ,int kind ,int requestType,int pageIndex) {
		// The layout handed to the task is chosen from index, the visible tab, not from pageIndex.
		SwipeRefreshLayout view = index ==0 ? view1 : index ==1 ? view2 : view3;
		
		showProgressDialog(this);
		ShopPropTask shopPropTask = new ShopPropTask(this,view);
		// Example: a load on tab 1 whose last prop had seq 40 calls request(uid, 40, MAX_VALUE, 2,
		// 3, 1); a refresh on that tab sends MAX_VALUE in place of 40.
		shopPropTask.request(F.user.getUid(), 2 == requestType ? Integer.MAX_VALUE : seq,Integer.MAX_VALUE, kind,requestType,pageIndex);
	}

	/**
	 * Callback with the fetched props. null does nothing. An empty list shows a toast and stops
	 * the refresh or load indicator of its request type.
	 */
	public void initData(List<PropWrap> prop,int requestType,int pageIndex) {
		if(prop!=null){
			if(prop.size()==0){
				Toast.makeText(mBaseContext, "暂无相关信息", Toast.LENGTH_SHORT).show();
				getRefreshView(pageIndex);
				// Stops the spinner that matches the request type on the requesting tab's layout;
				// the list and its seq stay unchanged.
				resetList(view, requestType);
				return;
			}else{
				// Must run before setRefreshing/setLoading below. It points the view field at the
				// layout of the requesting tab, pageIndex.
				getRefreshView(pageIndex);
				// 2 为刷新，其余为加载更多
				if(2==requestType){
				switch (pageIndex) {
				case 0:
					props_1.clear();
					break;
				case 1:
					props_2.clear();
					break;
				case 2:
					props_3.clear();
					break;
				}
				view.setRefreshing(false);
				}else{
					view.setLoading(false);
				}
				
				// Taken after the list was cleared on a refresh, so a refresh also resets the
				// tab's seq to the new last item.
				int seq = prop.get(prop.size() - 1).getProp().getSeq();
				switch (pageIndex) {
					case 0:
						props_1.addAll(prop);
						seq_1 = seq;
						adapter1.notifyDataSetChanged();
						break;
					case 1:
						props_2.addAll(prop);
						seq_2 = seq;
						adapter2.notifyDataSetChanged();
						break;
					case 2:
						props_3.addAll(prop);
						seq_3 = seq;
						adapter3.notifyDataSetChanged();
						break;
				}
			}
		}
	}
	
	/**
	 * Sets the view field and returns nothing; a pageIndex outside 0 to 2 leaves view unchanged.
	 */
	private void getRefreshView(int pageIndex){
		switch (pageIndex) {
		case 0:
			view = view1;
			break;
		case 1:
			view = view2;
			break;
		case 2:
			view = view3;
			break;
		}
	}
	
	/**
	 * requestType 2 stops the refresh spinner and 3 stops the load-more one. Any other value does
	 * nothing.
	 */
	public void resetList(SwipeRefreshLayout view,int requestType){
		switch (requestType) {
		case 2:
			view.setRefreshing(false);
			break;
		case 3:
			view.setLoading(false);
			break;
		}
	}
}
