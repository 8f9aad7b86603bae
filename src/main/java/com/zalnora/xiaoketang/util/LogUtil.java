/*
 * Writes a debug-level message to the Android log under the given tag.
 */
package com.zalnora.xiaoketang.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
