/*
 * Decides whether the scrolling parent of a view may take its touch events. A down event bars the
 * parent and records the start point. A mostly horizontal move frees the parent again, and
 * CompactWebView's over-scroll hook can also change this. Subclasses supply processTouchEvent.
 */
package com.evtanix.widget.browser;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;

/**
 * touch事件处理逻辑
 *
 */
public abstract class TouchProcess {
    protected static final int MIN_VELOCITY = 300;//最小速度
    protected VelocityTracker mVelocityTracker;
    protected boolean isParentScrollAble;
    protected ViewGroup mViewGroup;
    protected float mLastMotionX, mLastMotionY;

    public TouchProcess(ViewGroup viewGroup) {
        // Fails at construction, so later checks only need to guard against a missing parent.
        if (viewGroup == null) throw new NullPointerException("viewGroup is null");
        mViewGroup = viewGroup;
    }

    /**
     * 处理onInterceptTouchEvent事件，禁用父元素对touch事件拦截,
     * @param ev 触摸事件参数
     */
    public void onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with the parent barred, measured from this point.
            setParentScrollAble(false);
            mLastMotionX = ev.getX();
            mLastMotionY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            final float x = ev.getX();
            final float y = ev.getY();
            // Move events never update the last position, so offsets count from the down point.
            // For example, dx 30 and dy 15 give 30 − 22.5 > 0 and free the parent, while dy 20
            // gives 0 and keeps it barred.
            final double xDiff = Math.abs(x - mLastMotionX);
            //y轴的偏移量乘以系数
            final double yDiff = 1.5 * Math.abs(y - mLastMotionY);
            //水平偏移明显大于垂直偏移时，允许父元素拦截touch事件
            if (xDiff - yDiff > 0) {
                setParentScrollAble(true);
            }
        }
    }

    /**
     * 设置父元素是否可以拦截touch事件
     *
     * @param clampedY 为true时允许父元素拦截
     */
    public void setParentScrollAble(boolean clampedY) {
        // With no parent attached, the call does nothing and the flag keeps its old value.
        if (mViewGroup != null && mViewGroup.getParent() != null) {
            isParentScrollAble = clampedY;
            // The request takes the inverse, so true here lets the parent intercept.
            mViewGroup.getParent().requestDisallowInterceptTouchEvent(!isParentScrollAble);
        }
    }

    /**
     * 处理onTouchEvent事件
     * @param event 触摸事件参数
     * @return 是否已处理该事件
     */
    public abstract boolean processTouchEvent(MotionEvent event);
}
