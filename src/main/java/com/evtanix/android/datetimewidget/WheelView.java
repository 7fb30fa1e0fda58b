package com.evtanix.android.datetimewidget;

/**
 * The wheel that this package's listener interfaces name (OnWheelChangedListener, OnWheelClickedListener,
 * OnWheelScrollListener); nothing in the app constructs one.
 */
public class WheelView {
}
