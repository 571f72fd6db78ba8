/*
 * Opens InviteListActivity as user 1, who has two invitees and 20 points, or as user 4, who has
 * none. The tests check the header texts, claiming points, the local and server refusals, and the
 * history button. open settles the page's loading before each check.
 */
package com.zenlato.da.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.TestBase;
import com.zenlato.da.dao.UserDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InviteListActivityTest extends TestBase {

    private InviteListActivity openAs(int user) {
        login(user);
        return open(InviteListActivity.class, new Intent()).get();
    }

    private static String text(InviteListActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsIdInvitedAndPoints() {
        InviteListActivity a = openAs(1);
        assertEquals("我的id：10001", text(a, R.id.tv_myid));
        // Invitee ids are joined with 、 and followed by a trailing space.
        assertEquals("10003、10002 ", text(a, R.id.tv_invite_content));
        assertEquals("20积分", text(a, R.id.tv_point));

        InviteListActivity none = openAs(4);
        assertEquals("暂无我邀请的人", text(none, R.id.tv_invite_content));
        assertEquals("0积分", text(none, R.id.tv_point));
    }

    @Test
    public void claimMovesPointsIntoWealth() {
        InviteListActivity a = openAs(1);
        // A successful claim must toast, disable the button, and store 20 points in the backend
        // db, F.user and UserDao. It must also fetch the invite record a second time, which now
        // shows 0 points.
        a.findViewById(R.id.btn_get).performClick();
        settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.btn_get).isEnabled());
        assertEquals(20, backend.db.getJSONArray("users").getJSONObject(0).getIntValue("point"));
        assertEquals(20, F.user.getPoint());
        assertEquals(20, UserDao.getInstance(a).getUser().getPoint());
        assertEquals(2, got("/user/invite/record"));
        assertEquals("0积分", text(a, R.id.tv_point));
    }

    @Test
    public void claimWithoutRewardOrRefused() {
        // User 4 has 0 points, and the toast is checked without settle.
        openAs(4).findViewById(R.id.btn_get).performClick();
        assertEquals("暂无积分可以领取", ShadowToast.getTextOfLatestToast());

        InviteListActivity a = openAs(1);
        // The reward is zeroed after the page has loaded, so the page still offers points but the
        // server-side claim is refused.
        backend.db.getJSONArray("users").getJSONObject(0).getJSONObject("reward").put("point", 0);
        a.findViewById(R.id.btn_get).performClick();
        settle();
        assertEquals("暂无可领取的奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordButtonOpensHistory() {
        InviteListActivity a = openAs(1);
        // The more button's text follows the selected tab: point history, then coin history after
        // tab_coin is pressed.
        assertEquals("积分记录", text(a, R.id.more));
        a.findViewById(R.id.more).performClick();
        Intent history = next(a, RewardHistoryActivity.class);
        assertEquals("积分记录", history.getStringExtra("title"));
        assertEquals(RewardHistoryActivity.TYPE_POINT, history.getIntExtra("type", -1));
        // The history screen also receives a serializable container extra.
        assertNotNull(history.getSerializableExtra("container"));
        a.findViewById(R.id.tab_coin).performClick();
        assertEquals("银币记录", text(a, R.id.more));
    }
}
