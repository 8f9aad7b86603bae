package com.zalnora.xiaoketang.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.ui.home.MainActivity;
import com.zalnora.xiaoketang.ui.loading.LoadingActivity;
import com.zalnora.xiaoketang.ui.login.LoginActivity;
import com.zalnora.xiaoketang.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import me.goldze.mvvmhabit.utils.SPUtils;

/** The splash: it keeps the screen size, checks the public key, then opens login or home. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    /**
     * Preference keys for the public key and for the time it was stored, in seconds.
     */
    private static final String KEY = "com.zalnora.xiaoketang.key", TIME = "com.zalnora.xiaoketang.key.time";
    private BackendServer backend;
    private SPUtils sp;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        sp = SPUtils.getInstance();
        // Every test starts with no stored key, key time, token or screen size.
        sp.clear();
    }

    /** Launches the splash and returns the screen it starts; the splash must have finished itself. */
    private Class<?> next() throws Exception {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // A one-element array lets the lambda hand out the intent it saw.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        return Class.forName(next[0].getComponent().getClassName());
    }

    /** From the manifest's launcher with no key: fetches it, stores key and time, no token opens the login screen. */
    @Test
    public void launcherWithNoKeyFetchesAndStoresItThenOpensLogin() throws Exception {
        assertEquals(LoginActivity.class, TestSupport.launchAndFollow().getClass());
        assertEquals(backend.publicKey(1), sp.getString(KEY));
        assertTrue(Math.abs(DateUtil.getCurrentTimeSeconds() - sp.getInt(TIME)) < 60);
    }

    /** A stored screen width wins, a missing height is stored; a cached unexpired key makes no request; a stored token opens home. */
    @Test
    public void cachedKeyAndTokenOpenHomeWithoutRequest() throws Exception {
        sp.put(KEY, "cached");
        // 43100 s is 100 s short of 12 hours (43200 s), so the cached key has not expired yet.
        sp.put(TIME, DateUtil.getCurrentTimeSeconds() - 43100);
        sp.put("com.zalnora.xiaoketang.token", "tok");
        sp.put("width", 480f);
        assertEquals(MainActivity.class, next());
        assertEquals("cached", sp.getString(KEY));
        assertEquals(480f, AppConfig.getInstance().screenWidth, 0);
        assertTrue(AppConfig.getInstance().screenHeight > 0);
        assertEquals(AppConfig.getInstance().screenHeight, sp.getFloat("height"), 0);
    }

    /** A key saved exactly 12 hours ago has expired and is fetched again. */
    @Test
    public void keyOfTwelveHoursIsFetchedAgain() throws Exception {
        sp.put(KEY, "old");
        // 43200 s is 12 × 3600, so expiry includes the exact 12-hour boundary.
        sp.put(TIME, DateUtil.getCurrentTimeSeconds() - 43200);
        assertEquals(LoginActivity.class, next());
        assertEquals(backend.publicKey(1), sp.getString(KEY));
    }

    /** With the backend down the splash shows the error and still goes on, storing no key. */
    @Test
    public void backendDownShowsErrorAndGoesOn() throws Exception {
        // Port 0 picks a free port. Stopping at once leaves a URL where nothing listens, so every
        // request fails to connect.
        BackendServer down = BackendServer.start(0);
        down.stop();
        ApiClient.getInstance(); // the singleton's first build would otherwise replace the client below
        new ApiClient(down.url(), null);
        try {
            assertEquals(LoginActivity.class, next());
            assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
            assertEquals("", sp.getString(KEY));
        } finally {
            // Points the client back at the shared backend so later tests do not inherit the dead
            // URL.
            new ApiClient(backend.url(), null);
        }
    }
}
