package com.zalnora.xiaoketang.schedule;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.database.AppDatabase;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import me.goldze.mvvmhabit.utils.SPUtils;

/** The timetable tests' shared steps: a signed-in user with empty preferences and Room, and a finger on a view. */
public final class SignIn {
    private SignIn() {
    }

    /** Signs the seeded user in as login does, over emptied preferences. */
    public static BackendServer user() throws Exception {
        SPUtils.getInstance().clear();
        BackendServer backend = TestSupport.signIn("13800000001");
        Thread clear = new Thread(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        clear.join();
        return backend;
    }

    /** Presses at (x, y), moves to (toX, toY) and lifts, through the view's own touch handling. */
    public static void drag(View view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
