package com.zalnora.xiaoketang;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app in its host, Robolectric, against the backend stand-in, and reports
 * the screen it reaches. Not a test (surefire does not pick it up by name); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Starting the backend first also sets ApiClient.baseUrl, before the app sends any
        // request.
        System.out.println("[start] backend stand-in at " + TestSupport.backend().url());
        Activity screen = TestSupport.launchAndFollow();
        // Only prints; nothing is asserted about which screen is reached.
        System.out.println("[start] launcher opened, app reached: " + screen.getClass().getSimpleName());
    }
}
