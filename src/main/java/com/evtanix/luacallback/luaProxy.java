/*
 * Forwards calls on a proxy, built by ProxyInvoker for a class loaded by name, to Lua functions
 * registered per method name, and returns each call's default return value.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

public class luaProxy extends LuaCallBack implements InvocationHandler {

    /**
     * Keyed by method name alone, so all overloads of a name run the same Lua function.
     */
    public HashMap<String, String> methodToLuaFunction = new HashMap<String, String>();
    public void addCallBack(String method, String lua){
        methodToLuaFunction.put(method, lua);
    }

    public Object createProxy(String className) throws ClassNotFoundException {
        return ProxyInvoker.getProxyInstance(Class.forName(className), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        // Object methods are answered by identity here and never reach Lua.
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(methodName)) return proxy == args[0];
            if ("hashCode".equals(methodName)) return System.identityHashCode(proxy);
            return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
        }
        String luaFunction = methodToLuaFunction.get(methodName);
        if (luaFunction != null) {
            execLuaFuncEx(luaFunction, args);
        }
        // Any Lua result is discarded.
        return defaultValue(method.getReturnType());
    }

    public static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) return null;
        // A new one-element primitive array starts zeroed, so int yields 0 and boolean yields
        // false.
        return Array.get(Array.newInstance(type, 1), 0);
    }
}
