/*
 * Keeps one shared registry of keyed subscriptions and passes values to their callbacks. A key
 * must first be registered with startServiceWithKey. Then sign attaches a target object, an
 * ifmProxy-built proxy and a callback. After that, sendInfoTokey calls that callback with the
 * object and the sent array. combineSubScribers wraps the callbacks of several subscriptions so
 * that a new result subscription fires once all of them, or each prefix in order, has reported.
 * The wrappers coordinate through the isSend and objLastParams fields of the input subscriptions
 * themselves.
 */
package com.evtanix.luacallback.event;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ifmEventFactory {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static ifmEventFactory eventFactory = null;
    /**
     * Subscriptions by key; startServiceWithKey adds entries, and nothing here removes them.
     */
    private Map<String,ifmSubcribe> mapSubcribe = new LinkedTreeMap<String, ifmSubcribe>();

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from creating two factories.
     */
    public static ifmEventFactory getInstance()
    {

        if(eventFactory ==null)
        {
            synchronized (ifmEventFactory.class)
            {
                if(eventFactory==null) {
                    eventFactory = new ifmEventFactory();
                }
            }
        }

        return eventFactory;
    }

    /**
     * Returns null for a key never registered; otherwise it updates the existing subscription in
     * place, so signing the same key again replaces the earlier object, proxy and callback.
     */
    public ifmSubcribe sign(String key,Object obj,String className,ifmEventCallback callback)
    {
        ifmSubcribe subcribe = null;
        if(mapSubcribe.containsKey(key))
        {
            subcribe = mapSubcribe.get(key);
            ifmProxy proxy = new ifmProxy();
            try {
                proxy.setSubcribe(subcribe);
                // If className cannot be resolved, the exception is only printed and objProxy
                // keeps its previous value, but obj and callback below are still assigned.
                subcribe.objProxy = proxy.createProxy(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            subcribe.obj = obj;
            subcribe.callback = callback;
        }
        return subcribe;
    }

    /**
     * Registering an existing key does nothing, so the earlier subscription and its signed
     * callback survive.
     */
    public void startServiceWithKey(String key)
    {
        if(!mapSubcribe.containsKey(key))
        {
            ifmSubcribe subcribe = new ifmSubcribe();
            subcribe.id = key;
            mapSubcribe.put(key, subcribe);
        }

    }

    /**
     * Does nothing for unknown keys or unsigned subscriptions; otherwise the callback gets a
     * one-element array holding the signed object and a one-element list holding objValue. isSend
     * and objLastParams are left untouched.
     */
    public void sendInfoTokey(String key,Object[] objValue)
    {
        if(mapSubcribe.containsKey(key))
        {
            ifmSubcribe subcribe = mapSubcribe.get(key);
            if(subcribe!=null && subcribe.callback!=null)
            {
                List<Object[]> list = new ArrayList<Object[]>();
                list.add(objValue);
                subcribe.callback.callback(new Object[]{subcribe.obj},list);
            }
        }
    }

    /**
     * A null rule returns null. The result subscription is not put in the registry, so
     * sendInfoTokey cannot reach it; it fires only through the wrapped input callbacks.
     */
    public ifmSubcribe combineSubScribers(final ifmSubcribe[] subScribes,ifmCombineRule rule,ifmEventCallback callback)
    {
        ifmSubcribe resSub = null;
        if(rule == ifmCombineRule.ifmCombineRuleCombine)
        {
            resSub = combineSubScribers(subScribes);
            resSub.callback = callback;
        }
        else if(rule == ifmCombineRule.ifmCombineRuleConcat)
        {
            resSub = concatSubScribers(subScribes);
            resSub.callback = callback;
        }
        return resSub;
    }

    /**
     * Each input callback becomes a wrapper that marks the input sent and runs the original
     * callback. Once every input is marked, it fires resSub with all objects and their
     * objLastParams in array order. isSend is never reset here. Example with A, B: A fires, so
     * nothing happens; B fires, so resSub gets [A.obj, B.obj]; A fires again, so resSub fires
     * again.
     */
    private ifmSubcribe combineSubScribers(final ifmSubcribe[] subScribes)
    {
        ifmSubcribe resSub = new ifmSubcribe();
        for(int i=0;i<subScribes.length;i++)
        {
            final ifmSubcribe subScribe = subScribes[i];
            final ifmEventCallback originCallback = subScribe.callback;
            subScribe.callback = new ifmEventCallback() {
                @Override
                public void callback(Object[] obj, List<Object[]> listParam) {
                    subScribe.isSend = true;
                    originCallback.callback(obj,listParam);
                    boolean isSend = true;
                    int length = subScribes.length;
                    for(int i=0;i<length;i++)
                    {
                        ifmSubcribe subS = subScribes[i];
                        if(!subS.isSend)
                        {
                            isSend = false;
                            break;
                        }
                    }
                    if(isSend)
                    {
                        Object[] objs = new Object[length];
                        List<Object[]> list = new ArrayList<Object[]>();
                        for(int j=0;j<length;j++)
                        {
                            objs[j] = subScribes[j].obj;
                            // Inserting at index j is an append, since j counts up from zero.
                            list.add(j,subScribes[j].objLastParams);
                        }
                        resSub.callback.callback(objs,list);
                    }
                }
            };

        }
        return resSub;
    }

    /**
     * Input i forwards only if inputs 0..i-1 are already marked sent; input 0 always forwards.
     * Example with A, B, C: B first forwards nothing; A then gives [A]; B then gives [A, B].
     */
    private ifmSubcribe concatSubScribers(final ifmSubcribe[] subScribes)
    {
        ifmSubcribe resSub = new ifmSubcribe();
        for(int i=0;i<subScribes.length;i++)
        {
            final ifmSubcribe subScribe = subScribes[i];
            final ifmEventCallback originCallback = subScribe.callback;
            final int index = i;
            subScribe.callback = new ifmEventCallback() {
                @Override
                public void callback(Object[] obj, List<Object[]> listParam) {

                     originCallback.callback(obj,listParam);
                    boolean isSend = true;
                    for(int i=0;i<index;i++)
                    {
                        ifmSubcribe preSubS = subScribes[i];
                        if(!preSubS.isSend)
                        {
                            isSend = false;
                            break;
                        }
                    }
                    if(isSend)
                    {
                        Object[] objs = new Object[index+1];
                        List<Object[]> list = new ArrayList<Object[]>();
                        for(int j=0;j<index+1;j++)
                        {
                            objs[j] = subScribes[j].obj;
                            list.add(j,subScribes[j].objLastParams);
                        }
                        resSub.callback.callback(objs,list);
                        // Marked only after forwarding, so an out-of-order event leaves the input
                        // unsent and it must fire again later.
                        subScribe.isSend = true;
                    }
                }
            };

        }
        return resSub;
    }
}
