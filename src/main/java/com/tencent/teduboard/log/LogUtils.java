/*
 * Forwards log lines to the TXCLog.i method found by reflection when the class loads, and drops
 * them when that class is absent.
 */
package com.tencent.teduboard.log;

import com.tencent.teduboard.imsdk.ReflectUtils;

import java.lang.reflect.Method;

public class LogUtils {
    // Every level is forwarded to TXCLog.i when it is available.
    static void write(int level, String tag, String msg) {
        dispatch(tag, msg);
    }

    public static void info(String tag, String msg) {
        write(1, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(2, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(4, tag, msg);
    }

    /**
     * Resolved once when LogUtils is loaded; it stays null if the logging class is absent, and
     * every call is then a no-op.
     */
    static Method infoMethod = ReflectUtils.getMethod("com.tencent.liteav.basic.log.TXCLog", "i", String.class, String.class);

    private static void dispatch(String tag, String msg) {
        try {
            if (infoMethod != null) {
                // The method is static, so the receiver is null; failures are printed to stderr,
                // not thrown.
                infoMethod.invoke(null, tag, msg);
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
