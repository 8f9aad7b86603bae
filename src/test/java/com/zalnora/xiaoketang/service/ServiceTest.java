package com.zalnora.xiaoketang.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.ui.home.MainActivity;
import com.zalnora.xiaoketang.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import me.goldze.mvvmhabit.utils.SPUtils;

/** The service layer as the home screen meets it: an expired token. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /** An expired token: error 101 brings the login screen back; the screen's handler shows the server's message. */
    @Test
    public void expiredTokenBringsLoginBack() throws Exception {
        // ApiClient keeps the first Application it saw (the app has one); Robolectric makes one per test,
        // so give it this test's, where the redirect to the login screen is recorded.
        Field appContext = ApiClient.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, RuntimeEnvironment.getApplication());
        new ApiClient(TestSupport.backend().url(), null);
        SPUtils sp = SPUtils.getInstance();
        sp.put("com.zalnora.xiaoketang.key", TestSupport.backend().publicKey(1));
        sp.put("com.zalnora.xiaoketang.token", "expired");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        TestSupport.idleUntil(home::isFinishing);
        TestSupport.idleUntil(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
    }
}
