/*
 * Tests My_A_F_G_Activity with extras Type 0 for followed users, 1 for fans and 2 for groups,
 * viewed as uid 10001. The helpers add users to the backend db, count data rows without header and
 * footer views, and drive the ZrcListView through scrolls, pulls and long presses. The tests check
 * 20-row paging with a ctime cursor, refresh, row taps and long-press actions.
 */
package com.zenlato.da.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.TestBase;
import com.zenlato.da.activity.widget.pullrefreshListView.ZrcListView;
import com.zenlato.da.dao.domain.group.GroupDo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class My_A_F_G_ActivityTest extends TestBase {

    private My_A_F_G_Activity openList(int type, int uid, int isDestroy) {
        login(1);
        return open(My_A_F_G_Activity.class, new Intent().putExtra("Type", type).putExtra("Uid", uid)
                .putExtra("Title", "列表").putExtra("IsDestroy", isDestroy)).get();
    }

    /** n more users, followed by 10001 (follow) or following 10001, each newer than the seed's. */
    private void addUsers(int n, boolean follow) {
        for (int i = 0; i < n; i++) {
            int uid = 20000 + i;
            // fastjson parses the unquoted keys and single-quoted values in these literals.
            backend.db.getJSONArray("users").add(JSON.parseObject("{uid:" + uid + ",nick:'u" + uid + "'}"));
            // ctime grows by one per added user, so the newest-first order puts the highest uid
            // first.
            backend.db.getJSONArray("follows").add(JSON.parseObject("{uid:" + (follow ? 10001 : uid) + ",tuid:"
                    + (follow ? uid : 10001) + ",ctime:" + (1766000000000L + i) + "}"));
        }
    }

    private static ZrcListView list(My_A_F_G_Activity a) {
        return (ZrcListView) a.findViewById(R.id.list_friends_gv);
    }

    private static int rows(ZrcListView l) {
        // Header and footer views are counted by the adapter, so they are taken out to get data
        // rows only.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private static String nick(ZrcListView l, int row) {
        // The row view is built through the adapter, so rows that are not laid out on screen can
        // be read too.
        return ((TextView) l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l).findViewById(R.id.nick)).getText().toString();
    }

    private static void scrollToEnd(ZrcListView l) {
        // Selecting the last data row brings the end of the list into view, which is what asks for
        // the next page.
        l.setSelection(l.getAdapter().getCount() - 1 - l.getFooterViewsCount());
        settle();
    }

    private static void pull(ZrcListView l) {
        l.setSelection(0);
        settle();
        // Presses at y 10 and releases at y 400, a 390-px downward drag that starts at the top.
        l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 400, 0));
        settle();
    }

    private static void longPress(ZrcListView l, int row) {
        // Calls the long-click listener directly, with the header offset added to the position.
        l.getOnItemLongClickListener().onItemLongClick(l, null, row + l.getHeaderViewsCount(), row);
    }

    @Test
    public void followingPagesLoadsMoreAndRefreshes() {
        // Seed data has two users followed by 10001, so 22 added plus 2 gives one page of 20 and a
        // second page of 4.
        addUsers(22, true);
        ZrcListView l = list(openList(0, 10001, 0));
        assertEquals(20, rows(l));
        assertEquals("u20021", nick(l, 0));
        scrollToEnd(l);
        assertEquals(24, rows(l));
        assertEquals("阿强", nick(l, 23));
        scrollToEnd(l);
        // A fourth request finds nothing and toasts; after that, further scrolls send no
        // /relation/list request.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        int requests = got("/relation/list");
        scrollToEnd(l);
        assertEquals(requests, got("/relation/list"));
        // A pull goes back to the first page, which the request marks with ctime equal to
        // Long.MAX_VALUE.
        pull(l);
        assertEquals(20, rows(l));
        assertTrue(backend.got.get(backend.got.size() - 1).contains("ctime=" + Long.MAX_VALUE));
    }

    @Test
    public void fansPageByFedutime() {
        // 21 added fans plus three seed fans give 24 rows. Page one holds u20020 down to u20001,
        // so the next page is requested with u20001's ctime, the base plus 1.
        addUsers(21, false);
        ZrcListView l = list(openList(1, 10001, 0));
        assertEquals(20, rows(l));
        scrollToEnd(l);
        assertEquals(24, rows(l));
        assertEquals("u20000", nick(l, 20));
        assertEquals("大伟", nick(l, 21));
        assertTrue(backend.got.get(backend.got.size() - 1).contains("ctime=1766000000001"));
    }

    @Test
    public void myGroupsShowReversedAndOpenChat() {
        My_A_F_G_Activity a = openList(2, 10001, 0);
        ZrcListView l = list(a);
        // Group 3002 is listed before 3001, and both a tap and a long press open the group chat
        // with a GroupDo extra.
        assertEquals("电影小组", nick(l, 0));
        assertEquals("周末爬山", nick(l, 1));
        l.performItemClick(null, l.getHeaderViewsCount(), 0);
        assertEquals(3002L, ((GroupDo) next(a, ChatGroupActivity.class).getSerializableExtra("kg")).getId());
        longPress(l, 1);
        assertEquals(3001L, ((GroupDo) next(a, ChatGroupActivity.class).getSerializableExtra("kg")).getId());

        // a failed refresh ends, so the next pull is sent
        F.PROXY_SERVER_URL = "http://127.0.0.1:1";
        // The failed pull sends nothing to the backend, so a count of 2 means the load at open
        // plus the second pull.
        pull(l);
        F.PROXY_SERVER_URL = backend.url();
        pull(l);
        assertEquals(2, got("/group/mine"));
    }

    @Test
    public void tappingRowOpensProfileOrToastsSelf() {
        // IsDestroy 1000 must pass through to the profile, and the list screen must finish after
        // the tap.
        My_A_F_G_Activity a = openList(1, 10001, 1000);
        list(a).performItemClick(null, 1, 0);
        Intent profile = next(a, OthersPersonalInfoActivity.class);
        assertEquals(10004, profile.getIntExtra("Uid", 0));
        assertEquals(10004, profile.getIntExtra("Fuid", 0));
        assertEquals(106, profile.getIntExtra("From", 0));
        assertEquals(1000, profile.getIntExtra("IsDestroy", 0));
        assertTrue(a.isFinishing());

        // The first fan of 10002 is the viewer, so the tap only toasts and the screen stays open.
        My_A_F_G_Activity other = openList(1, 10002, 0);
        list(other).performItemClick(null, 1, 0);
        assertEquals("这是你自己哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());
    }

    @Test
    public void longPressActionsRemarkFollowAndProfile() {
        My_A_F_G_Activity a = openList(0, 10001, 0);
        ZrcListView l = list(a);
        // Long press shows an action dialog. Its remark entry opens a dialog that is prefilled
        // with the current nick and rejects an empty name.
        longPress(l, 0);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "备注"));
        Dialog remark = ShadowDialog.getLatestDialog();
        EditText edit = (EditText) remark.findViewById(R.id.edit_usernick);
        assertEquals("小雪", edit.getText().toString());
        edit.setText("");
        remark.findViewById(R.id.btn_nick_pos).performClick();
        assertEquals("昵称不能空！", ShadowToast.getTextOfLatestToast());
        edit.setText(" 雪儿 ");
        // Surrounding spaces are trimmed, and the remark is stored under the target uid 10003 and
        // shown in the row.
        remark.findViewById(R.id.btn_nick_pos).performClick();
        settle();
        assertEquals("雪儿", backend.db.getJSONArray("users").getJSONObject(0).getJSONObject("remarks").getString("10003"));
        assertEquals("雪儿", nick(l, 0));

        longPress(l, 0);
        // Unfollowing removes the row and the follow record with tuid 10003, leaving uid 10002 in
        // row 0.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消关注"));
        settle();
        assertEquals(1, rows(l));
        assertEquals(0, backend.db.getJSONArray("follows").stream().filter(f -> f.toString().contains("\"tuid\":10003")).count());

        longPress(l, 0);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看资料"));
        assertEquals(10002, next(a, OthersPersonalInfoActivity.class).getIntExtra("Uid", 0));
    }

    @Test
    public void otherUsersListHasNoActions() {
        // On another user's list no long-press listener is set, so no actions can be offered.
        assertNull(list(openList(0, 10002, 0)).getOnItemLongClickListener());
    }
}
