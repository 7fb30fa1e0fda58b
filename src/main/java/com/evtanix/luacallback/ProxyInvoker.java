/*
 * Builds a dynamic proxy that implements only clazz, loaded by clazz's class loader, and routes
 * every call to handler. clazz must be an interface.
 */
package com.evtanix.luacallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ProxyInvoker {

    public static  Object getProxyInstance(Class<?> clazz, InvocationHandler handler){
        Object newProxyInstance = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
        return newProxyInstance;
    }
}
