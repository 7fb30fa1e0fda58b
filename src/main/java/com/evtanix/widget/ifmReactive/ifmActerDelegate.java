/*
 * Callbacks an ifmActer makes after each operation, letting the receiver read or change the shared
 * result.
 */
package com.evtanix.widget.ifmReactive;

/**
 * 反向传递
 */
public interface ifmActerDelegate {
    void write(ifmActer actor, ifmActerResult result, Object val);
    void read(ifmActer actor, ifmActerResult result);
    void check(ifmActer actor, ifmActerResult result);
    void listen(ifmActer actor, ifmActerResult result);
}
