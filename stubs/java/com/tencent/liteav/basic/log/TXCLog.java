// Stand-in for TXCLog, the internal logger of Tencent's LiteAV SDK, which
// com.tencent.teduboard.log.LogUtils finds by reflection: writes to logcat.
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
