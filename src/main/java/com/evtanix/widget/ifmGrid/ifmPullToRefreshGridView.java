/*
 * Declares a vertical PullToRefreshBase whose refreshable view type is ifmGridView, with one
 * constructor that also stores a weakly held delegate and a column count.
 */
package com.evtanix.widget.ifmGrid;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

import library.PullToRefreshBase;

public class ifmPullToRefreshGridView extends PullToRefreshBase<ifmGridView> {
    private WeakReference<ifmGridViewDelegate> delegate;
    public ifmGridView ifmGridView;
    private int column;
    private int mCurrentPosition = 0;

    public ifmPullToRefreshGridView(Context context) {
        super(context);
    }

    public ifmPullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the column count and the caller's weak delegate reference as given; the base class is
     * built with the context only.
     */
    public ifmPullToRefreshGridView(Context context, WeakReference<ifmGridViewDelegate> delegate, int column) {
        super(context);
        this.column = column;
        this.delegate = delegate;
    }

    public ifmPullToRefreshGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public ifmPullToRefreshGridView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    /**
     * Tells the pull-to-refresh base to track vertical pulls.
     */
    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ifmGridView createRefreshableView(Context context, AttributeSet attributeSet) {
        return null;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }
}
