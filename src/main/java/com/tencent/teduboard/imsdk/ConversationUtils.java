/*
 * Calls IM SDK conversation methods through reflection, so the SDK is needed only at run time;
 * each helper prints and swallows exceptions and returns null or does nothing on failure.
 */
package com.tencent.teduboard.imsdk;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ConversationUtils {
    public static String getPeer(Object conv) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMConversation", "getPeer", null);
            if (m != null) {
                return (String)m.invoke(conv, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps cb in a proxy of the SDK value callback interface so the SDK's result calls land in
     * the handler; if the interface or method cannot be found, nothing is sent and cb is never
     * called.
     */
    public static void sendMessage(Object conv, Object message, CallbackHandler cb) {
        try {
            Class<?> intfCls = Class.forName("com.tencent.imsdk.TIMValueCallBack");
            Object proxy = Proxy.newProxyInstance(ConversationUtils.class.getClassLoader(),
                    new Class<?>[]{intfCls},
                    cb);
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMConversation", "sendMessage", Class.forName("com.tencent.imsdk.TIMMessage"), intfCls);
            if (m != null) {
                m.invoke(conv, message, proxy);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the SDK's conversation type enum value, which callers compare with values looked up
     * by name.
     */
    public static Object getType(Object conv) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMConversation", "getType", null);
            if (m != null) {
                return m.invoke(conv, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
