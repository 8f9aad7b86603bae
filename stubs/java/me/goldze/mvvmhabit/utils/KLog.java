// Stand-in for MVVMHabit's KLog (me.goldze.mvvmhabit), which no registry serves: error log lines.
package me.goldze.mvvmhabit.utils;

import android.util.Log;

public final class KLog {
    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
