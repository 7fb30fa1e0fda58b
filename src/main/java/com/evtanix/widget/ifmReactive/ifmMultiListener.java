/*
 * Invocation handler that fans one proxy call out to many receivers. Plain objects get the method
 * invoked reflectively first, then the registered handlers are invoked in order.
 */
package com.evtanix.widget.ifmReactive;

import com.evtanix.luacallback.ProxyInvoker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ifmMultiListener implements InvocationHandler {

    public List<Object> mObjects = new ArrayList<Object>();
    public List<InvocationHandler> mProxys = new ArrayList<InvocationHandler>();
    public Object mProxyInstance;
    public void addObject(Object object){
        mObjects.add(object);
    }

    public void addProxy(Object object){
        mProxys.add((InvocationHandler) object);
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object retVal = null;
        for(Object object:mObjects){
            retVal = method.invoke(object,args);
        }
        for(InvocationHandler instance:mProxys){
            retVal = instance.invoke(proxy,method,args);
        }
        return retVal;
    }

    /**
     * Class.forName throws for an unknown name before any proxy is stored.
     */
    public  Object createProxy(String interfaceName) throws ClassNotFoundException {
        mProxyInstance = ProxyInvoker.getProxyInstance(Class.forName(interfaceName),this);
        return mProxyInstance;
    }

}
