/*
 * Shows the signed-in user's props in a grid with pull-down refresh and pull-up load, along with
 * gold and silver balances. The balances are read from the locally stored user. Each query runs
 * MyPropRunnable on a background thread with a MyPropHandler built on the main looper. The handler
 * carries the request type (2 for refresh, 3 for load), which initData and requestFail use to
 * clear the matching indicator. The balances are read again on every onResume, and returning from
 * any started activity triggers a refresh.
 */
package com.zenlato.da.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlato.da.R;
import com.zenlato.da.adapter.MyPropAdapter;
import com.zenlato.da.dao.UserDao;
import com.zenlato.da.dao.domain.prop.PropWrap;
import com.zenlato.da.handler.MyPropHandler;
import com.zenlato.da.runnable.MyPropRunnable;
import com.zenlato.da.util.ThreadUtil;
import com.zenlato.da.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewMyPropActivity extends SwipeBackActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private MyPropAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;

    private List<PropWrap> props = new ArrayList<PropWrap>();
    private GridView gridView;
    private UserDao userDao;
    TextView text_gold;
    TextView text_silver;
    TextView btn_recharge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_pp_my_prop);
        initView();

        showProgressDialog(mBaseContext);

        // The first load uses type 3, so initData appends into the still-empty list.
        queryMyPropData(3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMoney();
    }

    public void setMoney() {
        // Balances come from UserDao, not the network, so they show whatever values were last
        // stored locally.
        userDao = UserDao.getInstance(this);
        text_gold.setText(userDao.getUser().getGold() + "");
        text_silver.setText(userDao.getUser().getSilver() + "");
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_name)).setText("我的道具");
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        gridView = (GridView) findViewById(R.id.gridView);
        refreshLayout.setColor(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // BOTH turns on both pull-down refresh, which calls onRefresh, and pull-up load, which
        // calls onLoad.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadNoFull(false);
        mAdapter = new MyPropAdapter(NewMyPropActivity.this, props);
        gridView.setHorizontalSpacing(10);
        gridView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        text_gold = (TextView) findViewById(R.id.text_gold);
        text_silver = (TextView) findViewById(R.id.text_silver);
        btn_recharge = (TextView) findViewById(R.id.btn_recharge);
    }

    /**
     * 初始化数据
     */
    public void initData(List<PropWrap> datas, int requestType) {
        if (datas != null) {
            // The refresh or load indicator is cleared for every page, empty or not.
            resetList(requestType);
            if (datas.size() == 0) {
                Toast.makeText(mBaseContext, "暂无相关信息", Toast.LENGTH_SHORT).show();
                if (2 == requestType) {
                    props.clear();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                switch (requestType) {
                    case 2:
                        props.clear();
                        break;
                    case 3:
                        // The list is unpaged: after the first load, a load-more brings nothing new.
                        if (!props.isEmpty()) return;
                }

                props.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void queryMyPropData(int requestType) {
        ThreadUtil.execute(new MyPropRunnable(
                new MyPropHandler(Looper.myLooper(), NewMyPropActivity.this, requestType)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity triggers a refresh, whatever its request or result code.
        queryMyPropData(2);
    }

    @Override
    public void receiveMessage(Object obj) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onLoad() {
        queryMyPropData(3);
    }

    @Override
    public void onRefresh() {
        queryMyPropData(2);
    }


    /**
     * Type 2 stops the refresh spinner and type 3 stops the load spinner. Other values change
     * nothing.
     */
    public void resetList(int requestType) {
        switch (requestType) {
            case 2:
                refreshLayout.setRefreshing(false);
                break;
            case 3:
                refreshLayout.setLoading(false);
                break;
        }
    }

    /**
     * Shows the error text, then clears the indicator that belongs to the failed request type.
     */
    public void requestFail(String errmsg, int type) {
        Toast.makeText(this, errmsg, Toast.LENGTH_SHORT).show();
        resetList(type);
    }
}
