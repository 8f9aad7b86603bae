/*
 * Serves as the InvocationHandler behind the dynamic proxies that stand in for SDK callback and
 * listener interfaces, routing onNewMessages, onSuccess and onError by method name to overridable
 * no-op methods.
 */
package com.tencent.teduboard.imsdk;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

public class CallbackHandler implements InvocationHandler {
    public void onSuccess(){}
    public void onError(int code, String message){}
    public void onNewMessages(List<Object> msgs){}

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("onNewMessages")) {
            if (args.length > 0 && args[0] instanceof java.util.List) {
                onNewMessages((List<Object>) args[0]);
            }
            // The listener method returns a primitive boolean, so a value is required.
            return false;
        } else if (method.getName().equals("onSuccess")) {
            onSuccess();
        } else if (method.getName().equals("onError")) {
            if (args.length >= 2 && args[0] instanceof Integer && args[1] instanceof String) {
                onError((Integer)args[0], (String)args[1]);
            }
        } else {
            // Other methods get a default, so that a proxied primitive return does not fail on
            // null: "" for String, 0 for int or Integer, false for boolean, and null otherwise.
            Class<?> rc = method.getReturnType();
            if (String.class == rc) {
                return "";
            } else if (Integer.class == method.getReturnType()) {
                return new Integer(0);
            } else if (int.class == method.getReturnType()) {
                return 0;
            } else if (boolean.class == method.getReturnType()) {
                return new Boolean(false);
            }
        }
        return null;
    }
}
