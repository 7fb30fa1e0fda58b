/*
 * Routes every method call on a dynamically created proxy for a named interface to a
 * subscription's callback, passing the subscription's object and the call's arguments. Until a
 * subscription with a callback is set, calls only return the value luaProxy.defaultValue gives for
 * the method's return type.
 */
package com.evtanix.luacallback.event;

import com.evtanix.luacallback.ProxyInvoker;
import com.evtanix.luacallback.luaProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ifmProxy implements InvocationHandler{

    private ifmSubcribe subcribe;

    public HashMap<String, String> methodToLuaFunction = new HashMap<String, String>();

    public void setSubcribe(ifmSubcribe subcribe) {
        this.subcribe = subcribe;
    }

    public Object createProxy(String interfaceName) throws ClassNotFoundException {
        return ProxyInvoker.getProxyInstance(Class.forName(interfaceName), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
         if(subcribe!=null && subcribe.callback!=null)
         {
             Object[] objs = {subcribe.obj};
             List<Object[]> list = new ArrayList<Object[]>();
             list.add(args);

             // The latest argument array is stored on the subscription before the callback runs,
             // and the send flag is raised after the first forwarded call.
             subcribe.objLastParams = args;
             subcribe.callback.callback(objs,list);
             if(!subcribe.isSend)
             {
                 subcribe.isSend = true;
             }
         }
        return luaProxy.defaultValue(method.getReturnType());
    }

}
