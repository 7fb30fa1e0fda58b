/*
 * Mutable record of one subscription's key, target, proxy, callback and send state.
 */
package com.evtanix.luacallback.event;

public class ifmSubcribe {
    public String id;
    public ifmEventCallback callback;
    public Object obj;
    public Object objProxy;
    public boolean isSend;
    public Object[] objLastParams;
}
