package com.zenlato.da;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlato.da.model.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Backend;
import host.Phone;

/** Starts the backend stand-in on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    protected AiAiApplication app;
    protected Backend backend;
    /** F.PROXY_SERVER_URL as the app's start left it. */
    protected String startUrl;

    @Before
    public void startBackend() throws Exception {
        app = (AiAiApplication) RuntimeEnvironment.getApplication();
        startUrl = F.PROXY_SERVER_URL;
        backend = new Backend(0);
        F.PROXY_SERVER_URL = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs in as seed user n (uid 1000n). */
    protected UserModel login(int n) {
        return Phone.login("1380000000" + n, "123456");
    }

    protected static void settle() {
        Phone.settle();
    }

    /** Starts the screen as the app would, and lets its loading finish. */
    protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup();
        settle();
        return controller;
    }

    /** The screen the activity started last, with its extras. */
    protected Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the view that shows the text, in the view or below it. */
    protected static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The last broadcast of the action, or null. */
    protected Intent sent(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) last = intent;
        }
        return last;
    }

    /** The number of requests the backend got on the path. */
    protected int got(String path) {
        int n = 0;
        for (String line : backend.got) {
            if (line.startsWith(path + " ")) n++;
        }
        return n;
    }
}
