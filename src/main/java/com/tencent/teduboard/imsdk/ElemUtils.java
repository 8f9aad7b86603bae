package com.tencent.teduboard.imsdk;

import java.lang.reflect.Method;

/**
 * Reflection wrapper for TIMElem.
 */
public class ElemUtils {
    /**
     * Returns the element's TIMElemType constant, or null when it cannot be read.
     */
    public static Object getElemType(Object elem) {
        try {
            // Looked up on every call. Without the IM SDK the method is null, and so is the
            // result.
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMElem", "getType", null);
            if (elem != null && m != null) {
                return m.invoke(elem, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
