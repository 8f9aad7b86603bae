/*
 * Creates the IM SDK's custom message element through reflection and sets or reads its data and
 * ext bytes. Every helper catches and prints exceptions, so a setter with a null element or a
 * missing method has no effect and a getter returns null.
 */
package com.tencent.teduboard.imsdk;

import java.lang.reflect.Method;

public class CustomElemUtils {
    public static Object create() {
        return ReflectUtils.newInstance("com.tencent.imsdk.TIMCustomElem");
    }

    public static void setData(Object elem, byte[] data) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMCustomElem", "setData", byte[].class);
            if (elem != null && m != null) {
                m.invoke(elem, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null unless the call yields a byte array.
     */
    public static byte[] getData(Object elem) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMCustomElem", "getData", null);
            if (elem != null && m != null) {
                Object result = m.invoke(elem, null);
                if (result instanceof byte[]) {
                    return (byte[])result;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Decodes the ext bytes with the platform default charset; null comes back when the ext is
     * absent or not bytes, or when the call fails, for example when msgElem is not a custom
     * element.
     */
    public static String getExt(Object msgElem) {
        try {
            Method getExtMethod = ReflectUtils.getMethod("com.tencent.imsdk.TIMCustomElem", "getExt", null);
            Object ext = getExtMethod.invoke(msgElem, null);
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
     * IMChannel calls this with the marker bytes before adding the element to a message.
     */
    public static void  setExt(Object elem, byte[] ext) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMCustomElem", "setExt", byte[].class);
            if (elem != null && m != null) {
                m.invoke(elem, ext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
