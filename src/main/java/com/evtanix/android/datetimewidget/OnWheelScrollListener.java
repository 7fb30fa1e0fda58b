package com.evtanix.android.datetimewidget;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method called when user touched wheel to begin scrolling
 * <p>The onScrollingFinished() method called when wheel completed scrolling
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
