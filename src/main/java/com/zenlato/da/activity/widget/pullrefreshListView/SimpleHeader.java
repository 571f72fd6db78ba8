package com.zenlato.da.activity.widget.pullrefreshListView;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表顶部的刷新状态：一个圆点和一段文字，空闲时收起
 */
public class SimpleHeader extends LinearLayout {
    private final View circle;
    private final TextView text;

    public SimpleHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int dp = (int) getResources().getDisplayMetrics().density;
        circle = new View(context);
        addView(circle, new LayoutParams(12 * dp, 12 * dp));
        text = new TextView(context);
        text.setPadding(8 * dp, 12 * dp, 0, 12 * dp);
        addView(text);
        show(null);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setCircleColor(int color) {
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(color);
        circle.setBackground(dot);
    }

    /** 显示状态文字，null 时收起 */
    void show(String state) {
        int visibility = state == null ? GONE : VISIBLE;
        circle.setVisibility(visibility);
        text.setVisibility(visibility);
        text.setText(state);
    }
}
