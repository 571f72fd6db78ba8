/*
 * Robolectric tests of NewUserFamilyActivity against the test backend. The family list fills from
 * the backend's families, and the progress dialog ends closed whether the load succeeds or fails.
 * The more button leads to FamilyCreateConditionsActivity, and back finishes the screen.
 */
package com.zenlato.da.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.TestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NewUserFamilyActivityTest extends TestBase {

    @Test
    public void listsFamiliesAndEndsProgress() {
        login(1);
        NewUserFamilyActivity a = open(NewUserFamilyActivity.class, new Intent()).get();
        assertEquals("家族", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        ViewGroup families = a.familyMainView;
        // The backend's /family/list returns its families table whole, so two rows means the
        // seeded table holds two; each row is a TextView showing the family name.
        assertEquals(2, families.getChildCount());
        assertEquals("星光家族", ((TextView) families.getChildAt(0)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Nothing is expected to listen on port 1 of loopback, so this second open takes the
        // failure path, and its dialog must still be dismissed.
        F.PROXY_SERVER_URL = "http://127.0.0.1:1";
        open(NewUserFamilyActivity.class, new Intent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void createOpensConditionsAndBackCloses() {
        login(1);
        NewUserFamilyActivity a = open(NewUserFamilyActivity.class, new Intent()).get();
        a.findViewById(R.id.more).performClick();
        next(a, FamilyCreateConditionsActivity.class);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
