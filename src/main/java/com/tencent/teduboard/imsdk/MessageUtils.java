/*
 * Builds and inspects IM SDK messages through reflection: creating a message, setting its priority
 * and offline push settings, adding elements, and reading its conversation, sender and elements.
 * Each helper catches and prints exceptions, and getters return null on failure, except
 * getElementCount, which returns 0 so a loop over the elements runs no times.
 */
package com.tencent.teduboard.imsdk;

import java.lang.reflect.Method;

public class MessageUtils {

    public static Object create() {
        return ReflectUtils.newInstance("com.tencent.imsdk.TIMMessage");
    }

    public static Object getOfflinePushSettings(Object msg) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMMessage", "getOfflinePushSettings", null);
            if (msg != null && m != null) {
                return m.invoke(msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Indexes run from 0 to the element count minus one, as in IMChannel's loop.
     */
    public static Object getElement(Object msg, int i) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMMessage", "getElement", int.class);
            if (msg != null && m != null) {
                return m.invoke(msg, i);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void setOfflinePushSettings(Object msg, Object settings) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMMessage", "setOfflinePushSettings", Class.forName("com.tencent.imsdk.TIMMessageOfflinePushSettings"));
            if (msg != null && m != null) {
                m.invoke(msg, settings);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * priority must name an SDK priority constant exactly, such as "High"; an unknown name throws
     * inside the try, and nothing is set.
     */
    public static void setPriority(Object msg, String priority) {
        try {
            Class cls = Class.forName("com.tencent.imsdk.TIMMessagePriority");
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMMessage", "setPriority", cls);
            if (msg != null && m != null) {
                m.invoke(msg, Enum.valueOf(cls, priority));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the other getters, this does not check message; a null receiver makes invoke throw,
     * which is caught and yields null.
     */
    public static Object getConversation(Object message) {
        Method conversationMethod = ReflectUtils.getMethod("com.tencent.imsdk.TIMMessage", "getConversation", null);
        if (conversationMethod != null) {
            try {
                return conversationMethod.invoke(message, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The parameter type is the SDK's base element class, so both custom and file elements are
     * accepted.
     */
    public static void addElement(Object message, Object customElem) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMMessage", "addElement", Class.forName("com.tencent.imsdk.TIMElem"));
            if (message != null && m != null) {
                m.invoke(message, customElem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Normalises the count to Long whether the SDK returns an int or a long; any other result or a
     * failure gives 0L. Example: an Integer 2 becomes 2L, so IMChannel reads elements 0 and 1.
     */
    public static Long getElementCount(Object message) {
        try {
            Method countMethod = ReflectUtils.getMethod("com.tencent.imsdk.TIMMessage", "getElementCount", null);
            if (countMethod != null) {
                Object result = countMethod.invoke(message, null);
                if (result instanceof Integer) {
                    return ((Integer)result).longValue();
                }
                if (result instanceof Long) {
                    return (Long)result;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0L;
    }

    /**
     * Returns null unless the SDK returns a String.
     */
    public static String getSender(Object message) {
        try {
            Method m = ReflectUtils.getMethod("com.tencent.imsdk.TIMMessage", "getSender", null);
            if (message != null && m != null) {
                Object result = m.invoke(message, null);
                if (result instanceof String) {
                    return (String)result;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

}
