/*
 * Lays out a list row as two stacked children: an action menu pinned to the right edge and a
 * full-width content view drawn over it. A horizontal drag, recognised in onInterceptTouchEvent
 * and followed in onTouchEvent, slides the content left by up to the menu's width. On release the
 * row settles fully open or fully closed. The row number is set when views are bound and updated
 * through setRow on reuse, and the click listeners installed by setMenuViews and setItemViews read
 * it at click time.
 */
package com.evtanix.widget.ifmGrid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 可侧滑的条目：第0个子View为右侧的操作菜单，第1个子View为条目内容，左滑内容露出菜单
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * The click listeners read this field when they fire rather than capturing it, so a later
     * setRow changes what listeners installed earlier report.
     */
    private int row;
    private float downX, downY;
    /**
     * Holds how far the content was already slid when the touch began, so a drag on an open row
     * continues from the open position rather than from zero.
     */
    private float startOffset;
    private boolean isDragging = false;
    /**
     * Movements shorter than this device-scaled distance never count as a swipe.
     */
    private int touchSlop;
    private ifmGridSwipeClickListener swipeClickListener;
    private ifmGridSwipeItemClickListener swipeItemClickListener;

    public SwipeItemLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置侧滑菜单的各个按钮，点击时回调 swipeClick(行, 按钮序号)
     */
    public void setMenuViews(ArrayList<View> menuViews, int row) {
        this.row = row;
        for (int i = 0; i < menuViews.size(); i++) {
            // Copied into a final local so that each listener reports its own button index.
            final int index = i;
            menuViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing before the callback means the row is already sliding shut when the
                    // listener runs.
                    close();
                    if (swipeClickListener != null) {
                        swipeClickListener.swipeClick(SwipeItemLayout.this.row, index);
                    }
                }
            });
        }
    }

    /**
     * 设置条目内容，点击时菜单打开则关闭菜单，否则回调 itemClick
     */
    public void setItemViews(View itemView, int row) {
        this.row = row;
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive offset means the content is slid at least partly left, so a tap on an
                // open row only closes it; the item callback always receives 0 as its second
                // argument.
                if (getOffset() > 0) {
                    close();
                } else if (swipeItemClickListener != null) {
                    swipeItemClickListener.itemClick(SwipeItemLayout.this.row, 0);
                }
            }
        });
    }

    /**
     * 复用到另一行时更新行号
     */
    public void setRow(int row) {
        this.row = row;
    }

    public void setSwipeClickListener(ifmGridSwipeClickListener swipeClickListener) {
        this.swipeClickListener = swipeClickListener;
    }

    public void setSwipeItemClickListener(ifmGridSwipeItemClickListener swipeItemClickListener) {
        this.swipeItemClickListener = swipeItemClickListener;
    }

    private View getMenuView() {
        return getChildAt(0);
    }

    private View getItemView() {
        return getChildAt(1);
    }

    private float getOffset() {
        // The content moves left with negative translationX, so negating it gives a non-negative
        // offset: a translationX of -120 is an offset of 120.
        return -getItemView().getTranslationX();
    }

    private void close() {
        getItemView().animate().translationX(0).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View item = getItemView();
        // The content's size decides the row's size. The content is then measured again with
        // EXACTLY specs so it fills the row, and the menu may be narrower than the row but always
        // takes its full height.
        measureChild(item, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(item.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(item.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        getMenuView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View menu = getMenuView();
        // Right-aligning the menu puts it exactly where the content uncovers it when translated by
        // minus the menu width.
        menu.layout(width - menu.getMeasuredWidth(), 0, width, height);
        getItemView().layout(0, 0, width, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Recorded here because once interception starts, onTouchEvent receives MOVE
                // events without ever having seen the DOWN.
                startOffset = getOffset();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Only a move past the slop that is more horizontal than vertical becomes a swipe,
                // so vertical scrolls stay with the parent; after that the parent is told not to
                // intercept this gesture.
                if (dx > touchSlop && dx > dy) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int menuWidth = getMenuView().getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = getOffset();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Clamped to 0..menuWidth. With a 200 px menu, a row starting closed with the
                // finger down at x 300 and moved to x 180 gets an offset of 120, so the content
                // sits at translationX -120.
                float offset = Math.max(0, Math.min(menuWidth, startOffset + downX - ev.getX()));
                getItemView().setTranslationX(-offset);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // 滑过菜单一半宽度则打开，否则关闭
                float target = getOffset() > menuWidth / 2f ? menuWidth : 0;
                getItemView().animate().translationX(-target).start();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
