/*
 * Reaches the IM SDK's manager singleton through reflection to register and remove the message
 * listener and to look up conversations. addMessageListener returns the proxy it registered, and
 * removeMessageListener expects that object.
 */
package com.tencent.teduboard.imsdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ManagerUtils {
    /**
     * getInstance is static, hence the null receiver; the result is null if the SDK class or
     * method is missing.
     */
    public static Object getInstance() {
        try {
            Method getInsMethod = ReflectUtils.getMethod("com.tencent.imsdk.TIMManager", "getInstance", null);
            return getInsMethod.invoke(null, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps the handler in a proxy of the SDK listener interface and returns the proxy only after
     * registration succeeds; it returns null when the SDK instance or method is missing or when
     * one of the listed reflection exceptions occurs.
     */
    public static Object addMessageListener(CallbackHandler handler) {
        try {
            Object instance = getInstance();
            Class<?> intfCls = Class.forName("com.tencent.imsdk.TIMMessageListener");
            Object proxy = Proxy.newProxyInstance(ManagerUtils.class.getClassLoader(), new Class<?>[] { intfCls }, handler);
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMManager", "addMessageListener", intfCls);
            if (intfCls != null && instance != null && m != null && proxy != null) {
                m.invoke(instance, proxy);
                return proxy;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * convType must be the exact name of an SDK conversation type constant, such as "Group"; an
     * unknown name makes Enum.valueOf throw, which is caught and gives null.
     */
    public static Object getConversation(Object instance, String convType, String id) {
        try {
            Method convMethod = ReflectUtils.getMethod("com.tencent.imsdk.TIMManager", "getConversation", Class.forName("com.tencent.imsdk.TIMConversationType"), String.class);
            if (instance != null && convMethod != null) {
                Object type = Enum.valueOf((Class) Class.forName("com.tencent.imsdk.TIMConversationType"), convType);
                return convMethod.invoke(instance, type, id);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Does nothing for a null listener, which is what a failed init leaves behind.
     */
    public static void removeMessageListener(Object listener) {
        try {
            Object instance = getInstance();
            Class<?> intfCls = Class.forName("com.tencent.imsdk.TIMMessageListener");
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMManager", "removeMessageListener", intfCls);
            if (intfCls != null && instance != null && m != null && listener != null) {
                m.invoke(instance, listener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
