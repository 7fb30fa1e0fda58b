package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

public class luaProxy extends LuaCallBack implements InvocationHandler {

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
        execLuaFuncEx(methodToLuaFunction.get(methodName), args);
        return null;
    }
}
