package com.zenlato.da.activity.widget.pullrefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 下拉刷新、滚到底部加载更多的列表。点击位置为数据的位置，不含顶部与底部的状态行
 */
public class ZrcListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ZrcListView parent, View view, int position, long id);
    }

    private OnStartListener onRefreshStart, onLoadMoreStart;
    private SimpleHeader header;
    private SimpleFooter footer;
    private boolean loadMoreOn, loading, refreshing;
    /** 在顶部按下时的位置，不在顶部时为 -1 */
    private float downY = -1;

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        onRefreshStart = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        onLoadMoreStart = listener;
    }

    public void setHeadable(SimpleHeader header) {
        this.header = header;
        addHeaderView(header, null, false);
    }

    public void setFootable(SimpleFooter footer) {
        this.footer = footer;
        addFooterView(footer, null, false);
    }

    /** 打开加载更多 */
    public void startLoadMore() {
        loadMoreOn = true;
    }

    /** 关闭加载更多，直到再次 startLoadMore */
    public void stopLoadMore() {
        loadMoreOn = false;
        setLoadMoreSuccess();
    }

    public void setLoadMoreSuccess() {
        loading = false;
        if (footer != null) footer.show(null);
    }

    public void setRefreshSuccess(String msg) {
        endRefresh(msg);
    }

    public void setRefreshFail(String msg) {
        endRefresh(msg);
    }

    private void endRefresh(String msg) {
        refreshing = false;
        if (header == null) return;
        header.show(msg);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) header.show(null);
            }
        }, 1000);
    }

    /** 第一行数据在顶部（空闲时顶部状态行没有高度） */
    private boolean atTop() {
        return getFirstVisiblePosition() <= getHeaderViewsCount() && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = ev.getY() - downY;
        boolean enough = pulled > 60 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing && header != null && pulled > 0) header.show(enough ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0 && !refreshing) {
                    if (enough) {
                        refreshing = true;
                        if (header != null) header.show("正在刷新...");
                        if (onRefreshStart != null) onRefreshStart.onStart();
                    } else if (header != null) {
                        header.show(null);
                    }
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreOn && !loading && !refreshing && onLoadMoreStart != null && firstVisibleItem > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            if (footer != null) footer.show("加载中...");
            onLoadMoreStart.onStart();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private int dataPosition(int position) {
        int index = position - getHeaderViewsCount();
        return index < getCount() - getHeaderViewsCount() - getFooterViewsCount() ? index : -1;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataPosition(position) >= 0) listener.onItemClick(ZrcListView.this, view, dataPosition(position), id);
            }
        });
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return dataPosition(position) >= 0 && listener.onItemLongClick(ZrcListView.this, view, dataPosition(position), id);
            }
        });
    }
}
