/*
 * Creates the IM SDK's offline push settings object and reads or writes its ext bytes through
 * reflection, printing and swallowing exceptions.
 */
package com.tencent.teduboard.imsdk;

import java.lang.reflect.Method;

public class OfflinePushUtils {
    public static Object create() {
        return ReflectUtils.newInstance("com.tencent.imsdk.TIMMessageOfflinePushSettings");
    }

    /**
     * Decodes the ext with the platform default charset; returns null when it is unset, not bytes,
     * or when the call fails.
     */
    public static String getExt(Object msgSettings) {
        try {
            Method getExtMethod = ReflectUtils.getMethod("com.tencent.imsdk.TIMMessageOfflinePushSettings", "getExt", null);
            Object ext = getExtMethod.invoke(msgSettings, null);
            if (null == ext) {
                return null;
            }
            if (ext instanceof byte[]) {
                return new String((byte[])ext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the bytes of "TXWhiteBoardExt", the marker that IMChannel.processMessage compares
     * against, into the settings.
     */
    public static void setExt(Object settings, byte[] ext) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMMessageOfflinePushSettings", "setExt", byte[].class);
            if (m != null) {
                m.invoke(settings, "TXWhiteBoardExt".getBytes());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
