/*
 * Receives the bound objects plus one parameter array per contributing subscription.
 */
package com.evtanix.luacallback.event;

import java.util.List;

public interface ifmEventCallback {
    public void callback(Object[] obj,List<Object[]> objList);
}
