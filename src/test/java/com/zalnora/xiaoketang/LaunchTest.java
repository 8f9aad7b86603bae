package com.zalnora.xiaoketang;

import static org.junit.Assert.assertEquals;

import com.zalnora.xiaoketang.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherReachesLoginWithoutStoredToken() throws Exception {
        TestSupport.backend();
        assertEquals(LoginActivity.class, TestSupport.launchAndFollow().getClass());
    }
}
