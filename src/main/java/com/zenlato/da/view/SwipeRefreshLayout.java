/*
 * Puts hidden status labels above and below the list that is inflated as its child.
 * dispatchTouchEvent starts a refresh when a press made at the list top is released more than 60dp
 * lower. onScroll starts a load once the last item is visible. Each start sets a flag that blocks
 * repeats until the owner calls setRefreshing(false) or setLoading(false).
 */
package com.zenlato.da.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个列表（如 GridView）：在顶部下拉时刷新，滚到底部时加载更多，状态显示在列表上下
 */
public class SwipeRefreshLayout extends LinearLayout implements AbsListView.OnScrollListener {
    /** 下拉刷新与加载更多都打开 */
    public enum Mode {
        BOTH
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private final TextView top, bottom;
    private AbsListView list;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    /** 列表没有占满时是否也加载更多 */
    private boolean loadNoFull = true;
    private boolean refreshing, loading;
    /** 在顶部按下时的位置，否则为 -1 */
    private float downY = -1;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        top = status("正在刷新...");
        bottom = status("加载中...");
    }

    private TextView status(String text) {
        TextView status = new TextView(getContext());
        status.setGravity(Gravity.CENTER);
        status.setPadding(0, 20, 0, 20);
        status.setText(text);
        status.setVisibility(GONE);
        return status;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list must be the first child in the XML. It is read before the labels are added,
        // because inserting top at index 0 moves it to index 1.
        list = (AbsListView) getChildAt(0);
        list.setOnScrollListener(this);
        addView(top, 0);
        addView(bottom);
    }

    /** 状态文字的颜色（颜色资源），刷新用第一个，加载用最后一个 */
    public void setColor(int... colorRes) {
        // With a single color both labels get it; an empty array throws
        // ArrayIndexOutOfBoundsException.
        top.setTextColor(getResources().getColor(colorRes[0]));
        bottom.setTextColor(getResources().getColor(colorRes[colorRes.length - 1]));
    }

    public void setMode(Mode mode) {
    }

    public void setLoadNoFull(boolean loadNoFull) {
        this.loadNoFull = loadNoFull;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        top.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        bottom.setVisibility(loading ? VISIBLE : GONE);
    }

    private boolean atTop() {
        // True for an empty list, or when the first item is shown and its top is not above the
        // list's top padding.
        return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only a press at the top while no refresh is running arms the gesture; -1 disarms it
            // until the next press.
            downY = !refreshing && atTop() ? ev.getY() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Only the press and release positions count, not the path between them. With density
            // 2.0 the release must be more than 120 px below the press.
            if (downY >= 0 && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density && onRefreshListener != null) {
                setRefreshing(true);
                onRefreshListener.onRefresh();
            }
            downY = -1;
        }
        // The event still reaches the list, so it scrolls normally whether or not a refresh
        // started.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // full means the content overflows: the list is already scrolled, or its last visible
        // child ends below the list's bottom, e.g. bottom 820 in an 800-px-high list.
        boolean full = firstVisibleItem > 0
                || visibleItemCount > 0 && view.getChildAt(visibleItemCount - 1).getBottom() > view.getHeight();
        // A load needs at least one item, the last item visible and no refresh or load running.
        // With loadNoFull false it also needs full, so a short list that fits on screen never
        // loads more.
        if (onLoadListener != null && !loading && !refreshing && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && (loadNoFull || full)) {
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
