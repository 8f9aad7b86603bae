// Stand-in for TXLog of Tencent's real-time video SDK (LiteAV, com.tencent.rtmp): writes to logcat.
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
