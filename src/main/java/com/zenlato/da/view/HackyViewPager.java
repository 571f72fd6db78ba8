/*
 * Delegates touch interception to ViewPager. If that call throws IllegalArgumentException, the
 * event is reported as not intercepted rather than crashing the screen.
 */
package com.zenlato.da.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图的 ViewPager：多点触摸时 ViewPager 可能抛出 IllegalArgumentException，这里吞掉它
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take the gesture, so it carries on to the
            // child view.
            return false;
        }
    }
}
