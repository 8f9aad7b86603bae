/*
 * Creates and accesses the IM SDK's file message element through reflection: naming it, pointing
 * it at a local path for sending, reading the sent name and downloading the content. Exceptions
 * are printed and swallowed, so failures show up as null results or skipped calls.
 */
package com.tencent.teduboard.imsdk;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FileElemUtils {
    public static Object create() {
        return ReflectUtils.newInstance("com.tencent.imsdk.TIMFileElem");
    }

    /**
     * Returns null unless the SDK returns a String; IMChannel reduces this to its last path
     * segment.
     */
    public static String getFileName(Object elem) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMFileElem", "getFileName", null);
            if (elem != null && m != null) {
                Object result = m.invoke(elem, null);
                if (result instanceof String) {
                    return (String)result;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static void setFileName(Object elem, String name) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMFileElem", "setFileName", String.class);
            if (elem != null && m != null) {
                m.invoke(elem, name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps the handler in a proxy of the SDK callback interface and asks the SDK to write the
     * content to filePath, with the outcome reported through handler.onSuccess or onError. When
     * the element, method or path is missing, no download starts and the handler is never called.
     * The return value is always null.
     */
    public static byte[] fetchToFile(Object elem, String filePath, CallbackHandler handler) {
        try {
            Class<?> cls = Class.forName("com.tencent.imsdk.TIMCallBack");
            Method getFileMethod = ReflectUtils.getMethod("com.tencent.imsdk.TIMFileElem", "getToFile", String.class, cls);
            if (elem != null && getFileMethod != null && filePath != null) {
                Object proxy = Proxy.newProxyInstance(FileElemUtils.class.getClassLoader(), new Class<?>[] { cls }, handler);
                getFileMethod.invoke(elem, filePath, proxy);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * IMChannel sets this to the same absolute cache path it uses as the file name.
     */
    public static void setPath(Object elem, String path) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMFileElem", "setPath", String.class);
            if (elem != null && m != null) {
                m.invoke(elem, path);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
