package com.zenlato.da;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlato.da.model.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
