/*
 * Callback that an acter's widget listener invokes with each event value.
 */
package com.evtanix.widget.ifmReactive;

public interface  ifmSubscriber {
    public void doNext(Object val);
}
