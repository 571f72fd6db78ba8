/*
 * Robolectric tests of the prop shop (NewShopPropActivity) and of the user's own props
 * (NewMyPropActivity). They cover first loads, pull-to-refresh, load-more at the list end, empty
 * and failing replies, and the buttons that open the buy, mine and recharge screens. Helpers add
 * rows to the backend's tables, drive the SwipeRefreshLayout with raw touch events and switch the
 * shop's tabs. The tests count backend requests to check that each action sends just the loads
 * expected.
 */
package com.zenlato.da.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.TestBase;
import com.zenlato.da.view.SwipeRefreshLayout;

import org.junit.Test;
import java.time.Duration;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PropActivitiesTest extends TestBase {

    private NewShopPropActivity openShop() {
        login(1);
        return open(NewShopPropActivity.class, new Intent()).get();
    }

    /**
     * Adds n props of kind 1, with ids from 600 and seq values from 10 upward. When the table is
     * userProps, each prop is also given to uid 10001 with count 1. Any other table name only adds
     * the props.
     */
    private void addProps(String table, int n) {
        for (int i = 0; i < n; i++) {
            backend.db.getJSONArray("props").add(JSON.parseObject("{id:" + (600 + i) + ",kind:1,seq:" + (10 + i) + ",name:'p" + i + "',price:1}"));
            if (table.equals("userProps")) backend.db.getJSONArray(table).add(JSON.parseObject("{uid:10001,pid:" + (600 + i) + ",count:1}"));
        }
    }

    private static int shown(SwipeRefreshLayout layout) {
        return ((GridView) layout.findViewById(R.id.gridView)).getAdapter().getCount();
    }

    private static void pull(View layout) {
        // A down at y 10, a move to y 400 and an up: a drag long enough to start a refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 400, 0));
        settle();
    }

    private static void scrollToEnd(SwipeRefreshLayout layout) {
        GridView grid = (GridView) layout.findViewById(R.id.gridView);
        // Selecting the last item scrolls the grid to its end, which sends the load-more request.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        settle();
    }

    /**
     * Clicks indicator i, then runs the looper and draws frames so that the pager rests on the new
     * page before the caller reads it.
     */
    private static void tab(NewShopPropActivity a, int i) {
        ((ViewGroup) a.findViewById(R.id.id_indicator)).getChildAt(i).performClick();
        // the pager settles in computeScroll, which a drawn frame calls; Robolectric draws none itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = a.getWindow().getDecorView();
        for (int frame = 0; frame < 2; frame++) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void shopLoadsEachTabOnce() {
        NewShopPropActivity a = openShop();
        // Tab 0 shows three props, and the wallet shows 120 gold and 300 silver from the backend
        // user.
        assertEquals(3, shown(a.view1));
        assertEquals("120", text(a, R.id.text_gold));
        assertEquals("300", text(a, R.id.text_silver));
        tab(a, 1);
        assertEquals(2, shown(a.view2));
        // The latest request asks for kind 2, so tab 1 loads its own kind the first time it is
        // shown.
        assertTrue(backend.got.get(backend.got.size() - 1).contains("kind=2"));
        tab(a, 0);
        // Going back to tab 0 sends nothing new: two /prop/shop loads in all, one per tab.
        assertEquals(2, got("/prop/shop"));
    }

    @Test
    public void shopRefreshesLoadsMoreAndToastsEmpty() {
        addProps("props", 30);
        NewShopPropActivity a = openShop();
        // The 30 added props plus the 3 shown before give 33 on the first load.
        assertEquals(33, shown(a.view1));
        pull(a.view1);
        // A pull sends a second request and replaces the list instead of appending to it, so the
        // count stays 33. Scrolling to the end then finds nothing older to add.
        assertEquals(2, got("/prop/shop"));
        assertEquals(33, shown(a.view1));
        scrollToEnd(a.view1);
        assertEquals(33, shown(a.view1));

        // empty pages stop the indicator of their request, so the next pull is sent
        backend.db.getJSONArray("props").clear();
        scrollToEnd(a.view1);
        // With the table emptied, load-more gets an empty page, and child 2 of the layout, the
        // load-more indicator, must be hidden.
        assertEquals(View.GONE, a.view1.getChildAt(2).getVisibility());
        tab(a, 1);
        // Tab 1's first load is empty as well, so it raises the no-data toast.
        assertEquals("暂无相关信息", ShadowToast.getTextOfLatestToast());
        pull(a.view2);
        pull(a.view2);
        // Seven requests in all: the tab 0 load, a pull, two load-mores, the tab 1 load and two
        // pulls. The second pull being sent shows that the first empty reply ended the refresh.
        assertEquals(7, got("/prop/shop"));
        // Child 0, the refresh indicator, ends hidden.
        assertEquals(View.GONE, a.view2.getChildAt(0).getVisibility());
    }

    @Test
    public void shopOpensBuyMineAndRecharge() {
        NewShopPropActivity a = openShop();
        ((GridView) a.view1.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        // Clicking the first shop item passes its prop id, 503, as the Prop extra of the buy
        // screen.
        assertEquals(503, next(a, ShopPropBuyActivity.class).getIntExtra("Prop", 0));
        a.findViewById(R.id.more).performClick();
        next(a, NewMyPropActivity.class);
        a.findViewById(R.id.btn_recharge).performClick();
        next(a, RechargeActivity.class);
        // Opening recharge from the shop logs a TCAgent event with this label, which ShadowLog
        // captures.
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(l -> l.msg.startsWith("进入充值界面/道具商店")));
    }

    @Test
    public void myPropsLoadRefreshFailAndReload() {
        // The 40 added user props plus the 2 the user held before give 42, all in one load.
        addProps("userProps", 40);
        login(1);
        NewMyPropActivity a = open(NewMyPropActivity.class, new Intent()).get();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) a.findViewById(R.id.refresh_layout);
        assertEquals(42, shown(layout));
        assertEquals("120", text(a, R.id.text_gold));
        pull(layout);
        // The backend's /prop/mine returns every row regardless of paging, so neither the refresh
        // nor the scroll to the end changes the 42.
        assertEquals(2, got("/prop/mine"));
        assertEquals(42, shown(layout));
        scrollToEnd(layout);
        assertEquals(42, shown(layout));

        // The client is pointed at port 1 so the next pull fails. The grid is scrolled back to the
        // top first, where a pull can start.
        F.PROXY_SERVER_URL = "http://127.0.0.1:1";
        ((GridView) layout.findViewById(R.id.gridView)).setSelection(0);
        settle();
        pull(layout);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A failure toasts the network error and still hides the refresh indicator.
        assertEquals(View.GONE, layout.getChildAt(0).getVisibility());
        F.PROXY_SERVER_URL = backend.url();
        // Request code 104 with RESULT_OK reloads the list, now that the URL points at the backend
        // again.
        shadowOf(a).callOnActivityResult(104, Activity.RESULT_OK, null);
        settle();
        assertEquals(42, shown(layout));

        backend.db.getJSONArray("userProps").clear();
        scrollToEnd(layout);
        // An empty load-more hides the footer indicator.
        assertEquals(View.GONE, layout.getChildAt(2).getVisibility());
        ((GridView) layout.findViewById(R.id.gridView)).setSelection(0);
        settle();
        pull(layout);
        pull(layout);
        // Seven /prop/mine requests: the first load, a pull, a scroll, the reload, another scroll
        // and two pulls. The failed pull never reached the backend, so it is not counted.
        assertEquals(7, got("/prop/mine"));
        assertEquals(View.GONE, layout.getChildAt(0).getVisibility());
    }
}
