/*
 * Implements press-back-twice-to-exit: the first back press shows a hint toast and opens a
 * two-second window, and a second press inside it calls AppManager's AppExit. exitRunnable, posted
 * on the main looper, closes the window by resetting exitPending and hiding the toast.
 */
package com.zalnora.xiaoketang.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zalnora.xiaoketang.R;

public class DoubleClickExitHelper {
    private final Activity activity;
    private boolean exitPending;
    private Toast toast;
    private Handler handler;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                //两秒里二次点击退出
                handler.removeCallbacks(exitRunnable);
                if (toast != null) {
                    toast.cancel();
                }
                me.goldze.mvvmhabit.base.AppManager.getAppManager().AppExit();
                // Both branches return true so the caller treats the back key as consumed; any
                // other key returns false.
                return true;
            } else {
                exitPending = true;
                // The toast is made once and reused on later presses.
                if (this.toast == null) {
                    this.toast = Toast.makeText(activity, R.string.tip_double_click_exit, Toast.LENGTH_LONG);
                }
                this.toast.show();
                handler.postDelayed(exitRunnable, 2000);
                return true;
            }
        }
        return false;
    }

    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
            if (toast != null) {
                toast.cancel();
            }
        }
    };
}
