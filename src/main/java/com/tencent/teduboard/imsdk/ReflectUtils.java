package com.tencent.teduboard.imsdk;

import java.lang.reflect.Method;

/**
 * Looks IM SDK members up by name, so the board compiles and runs without the SDK; a missing class
 * or member gives null instead of an exception.
 */
public class ReflectUtils {
    public static Method getMethod(String className, String methodName, Class<?>... paramTypes) {
        try {
            // Finds public methods only, inherited ones included. Any failure to find the class or
            // method gives null.
            return Class.forName(className).getMethod(methodName, paramTypes);
        } catch (Exception ex) {
            return null;
        }
    }

    public static Object newInstance(String className) {
        try {
            // Needs an accessible no-argument constructor; otherwise the result is null.
            return Class.forName(className).newInstance();
        } catch (Exception ex) {
            return null;
        }
    }
}
