/*
 * A ViewPager that takes every touch itself and, once a drag is clearly horizontal, stops the
 * nearest ScrollView ancestor from intercepting it until the finger lifts or the gesture is
 * cancelled.
 */
package com.evtanix.widget.imageswtich;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CycleScrollViewPager extends ViewPager {
    private boolean isParentScrollAble = true;

    public CycleScrollViewPager(Context context) {
        super(context);
    }

    public CycleScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int point_down_x, point_down_y;

    /**
     * Intercepting everything means child views never receive touches directly; all handling
     * happens in onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截全部事件，统一在onTouchEvent里面进行相应的处理。
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pager's own paging runs first; the code below only adjusts the return value and the
        // ancestor's intercept state.
        boolean retult = super.onTouchEvent(event);
        int point_x = (int) event.getX();
        int point_y = (int) event.getY();
        float isX = 0,isY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                point_down_x = point_x;
                point_down_y = point_y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                isX = Math.abs(point_x - point_down_x);
                isY = Math.abs(point_y - point_down_y);
                // Example: down at (100, 100), move to (125, 110) gives isX 25 and isY 10, so the
                // drag counts as horizontal and the ScrollView is blocked.
                if (isX > 20) {
                    if (isX > isY) {
                        if(isParentScrollAble) {
                            isParentScrollAble = false;
                            setParentScrollAble(this, isParentScrollAble);
                        }
                        retult = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Restores the ScrollView's interception after up or cancel, only if it had been
                // disabled.
                if(!isParentScrollAble) {
                    isParentScrollAble = true;
                    setParentScrollAble(this, isParentScrollAble);
                }
                retult = true;
                break;
            }
        }
        return retult;
    }

    /**
     * Walks up the parent chain to the first ScrollView; it stops quietly when a parent is not a
     * View, such as the window root.
     */
    private void setParentScrollAble(View view, boolean flag) {
        if (view.getParent() instanceof  ScrollView) {
            view.getParent().requestDisallowInterceptTouchEvent(!flag);
        } else if (view.getParent() instanceof View) {
            setParentScrollAble((View) view.getParent(), flag);
        }
    }
}
