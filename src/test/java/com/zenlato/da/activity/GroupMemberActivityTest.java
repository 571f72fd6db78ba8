/*
 * Opens GroupMemberActivity for group 3001 as user 1 (uid 10001, who sees the invite button) or as
 * user 2. The tests check the member list loaded from the backend, reloading on resume, invite and
 * remove actions, profile navigation and a failed reload. open settles loading before each check.
 */
package com.zenlato.da.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.TestBase;
import com.zenlato.da.dao.domain.group.GroupDo;
import com.zenlato.da.dao.domain.group.GroupWrap;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class GroupMemberActivityTest extends TestBase {

    private ActivityController<GroupMemberActivity> openGroup(int user) {
        login(user);
        GroupDo group = new GroupDo();
        group.setId(3001);
        GroupWrap wrap = new GroupWrap();
        wrap.setGroup(group);
        // Only the group id is filled in, so the member rows must come from the /group/info
        // request.
        return open(GroupMemberActivity.class, new Intent().putExtra("Members", wrap));
    }

    private static ListView list(GroupMemberActivity a) {
        return (ListView) a.findViewById(R.id.list_creat_group);
    }

    @Test
    public void listsServerMembersAndReloadsOnResume() {
        ActivityController<GroupMemberActivity> c = openGroup(1);
        GroupMemberActivity a = c.get();
        assertEquals("讨论组成员", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        assertEquals(3, list(a).getAdapter().getCount());
        assertEquals("阿强", ((TextView) list(a).getChildAt(1).findViewById(R.id.nick)).getText().toString());
        // Pausing and resuming must send a second /group/info request.
        c.pause().resume();
        settle();
        assertEquals(2, got("/group/info"));
    }

    @Test
    public void onlyCreatorSeesInvite() {
        GroupMemberActivity a = openGroup(1).get();
        View more = a.findViewById(R.id.more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The invite screen is told From 2 and the group id 3001 as a long extra.
        Intent invite = next(a, GroupCreatActivity.class);
        assertEquals(2, invite.getIntExtra("From", 0));
        assertEquals(3001L, invite.getLongExtra("Gid", 0));

        // User 2 gets no invite button for the same group.
        assertEquals(View.GONE, openGroup(2).get().findViewById(R.id.more).getVisibility());
    }

    @Test
    public void creatorRemovesMember() {
        GroupMemberActivity a = openGroup(1).get();
        // Row 0 is uid 10001, the viewer, so its remove button is hidden.
        assertEquals(View.GONE, list(a).getChildAt(0).findViewById(R.id.remove).getVisibility());
        // Removing row 1 must shrink the members in the backend db and the list to 2, and move the
        // next member up to row 1.
        list(a).getChildAt(1).findViewById(R.id.remove).performClick();
        settle();
        assertEquals(2, backend.db.getJSONArray("groups").getJSONObject(0).getJSONArray("members").size());
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("小雪", ((TextView) list(a).getChildAt(1).findViewById(R.id.nick)).getText().toString());
    }

    @Test
    public void tappingMemberOpensProfile() {
        GroupMemberActivity a = openGroup(1).get();
        // Row 1 opens the other user's profile with Uid 10002 and From 106; row 0, the viewer,
        // opens the viewer's own profile.
        list(a).performItemClick(null, 1, 1);
        Intent other = next(a, OthersPersonalInfoActivity.class);
        assertEquals(10002, other.getIntExtra("Uid", 0));
        assertEquals(106, other.getIntExtra("From", 0));
        list(a).performItemClick(null, 0, 0);
        assertEquals(10001, next(a, MyPersonalInfoActivity.class).getIntExtra("Uid", 0));
    }

    @Test
    public void failedLoadKeepsListAndBackCloses() {
        GroupMemberActivity a = openGroup(1).get();
        // Port 1 on localhost is unreachable, so the reload fails and the three rows already shown
        // must stay.
        F.PROXY_SERVER_URL = "http://127.0.0.1:1";
        a.getMemberList();
        settle();
        assertEquals(3, list(a).getAdapter().getCount());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
