/*
 * Lays out one equal-width text tab per title and ties the tabs to a ViewPager. A tab click moves
 * the pager to the tab's index. The listener installed by setViewPager recolors the tabs on each
 * page selection, then passes all three page events to the optional PageChangeListener. Tab index
 * and page index must match. Call setTabItemTitles before setViewPager, because the first
 * highlight only colors tabs that already exist.
 */
package com.zenlato.da.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.da.R;

import java.util.List;

/**
 * ViewPager 上方的一排标签：突出当前页，点标签翻到该页，并把翻页事件交给 PageChangeListener
 */
public class ViewPagerIndicator extends LinearLayout {
    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private ViewPager pager;
    private PageChangeListener listener;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // A final copy of the index is needed so the click listener can capture it.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setText(titles.get(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pager stays null until setViewPager runs, so a tap before then throws
                    // NullPointerException.
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager viewPager, int first) {
        pager = viewPager;
        // Replaces any listener set on the pager earlier; other code should subscribe through
        // setOnPageChangeListener instead.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
        pager.setCurrentItem(first);
        // highlight is also called directly, so the first tab is colored even if setCurrentItem
        // raises no selection event.
        highlight(first);
    }

    /**
     * Colors the tab at position with title_bg_color and every other tab gray; a position with no
     * tab leaves all tabs gray.
     */
    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? getResources().getColor(R.color.title_bg_color) : Color.GRAY);
        }
    }
}
