package com.zalnora.xiaoketang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.zalnora.xiaoketang.service.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;
import me.goldze.mvvmhabit.utils.SPUtils;

/** Shared by the tests and the README's start: the backend stand-in, a seed user's sign-in, and waiting on the main looper. */
public final class TestSupport {
    /**
     * Static, so shared by every test in this class loader.
     */
    private static BackendServer backend;

    private TestSupport() {
    }

    /** Starts the backend stand-in once for this class loader and points the app's base URL at it. */
    public static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        // Set on every call, so a test that changed baseUrl gets it back.
        ApiClient.baseUrl = backend.url();
        return backend;
    }

    /** Signs a seed user in as the login leaves it: key, token, phone and name in the preferences. */
    public static BackendServer signIn(String phone) throws Exception {
        BackendServer backend = backend();
        // Written straight to the preferences, so the login screen and its requests are skipped.
        SPUtils sp = SPUtils.getInstance();
        sp.put("com.zalnora.xiaoketang.key", backend.publicKey(1));
        sp.put("com.zalnora.xiaoketang.token", backend.tokenFor(phone));
        sp.put("com.zalnora.xiaoketang.phone", phone);
        sp.put("com.zalnora.xiaoketang.user_name", backend.userName(phone));
        return backend;
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before the deadline, so it gets one last try after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs main-looper tasks queued so far, such as results posted back from request
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }

    /** Launches the activity that the manifest names as launcher and returns the screen it opens next. */
    public static Activity launchAndFollow() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        final Activity splash = Robolectric.buildActivity(first).setup().get();
        final Intent[] next = new Intent[1];
        // An array slot, since the lambda captures only effectively final locals;
        // getNextStartedActivity takes the intent off the queue, so it must be kept when seen.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        // Built with the same intent, so its extras reach the next screen.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }
}
