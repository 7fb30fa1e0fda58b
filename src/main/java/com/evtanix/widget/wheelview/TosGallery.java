/*
 * A vertical wheel-style ViewGroup that lays out adapter rows around its centre from a fractional
 * scroll position and rebuilds its children from a recycler on each layout. Dragging changes
 * mScrollPos directly. On release a Scroller either flings or smooth-scrolls, and computeScroll
 * feeds its pixel offset back into mScrollPos. When motion stops the position snaps to the nearest
 * row, is stored as the selection and is reported to OnEndFlingListener. Row height is sampled
 * once from the first adapter view and, with spacing, gives the stride that converts between
 * pixels and rows.
 */
package com.evtanix.widget.wheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Scroller;

import com.example.mytest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直方向滚动的Gallery：条目由Adapter提供，选中项停在中间，滚动停止后回调OnEndFlingListener
 * 属性：AbsSpinner{entries}，Gallery{gravity, animationDuration, spacing, unselectedAlpha}
 */
public class TosGallery extends ViewGroup {

    private Adapter mAdapter;
    /**
     * The committed selection, changed only by endFling, setSelection, setAdapter and the
     * data-change clamp; mScrollPos may differ from it while the wheel is moving.
     */
    private int mSelectedPosition = 0;
    /** 当前滚动位置（以条目为单位，0表示第0项在正中） */
    private float mScrollPos = 0;
    private int mGravity = Gravity.CENTER_HORIZONTAL;
    private int mAnimationDuration = 400;
    private int mSpacing = 0;
    private float mUnselectedAlpha = 1.0f;
    /**
     * Measured once in onMeasure while still zero; every row is placed using this one height.
     */
    private int mItemHeight = 0;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private float mLastY;
    private float mDownY;
    private boolean mIsDragging = false;
    /**
     * True while a snap toward a row is running, so computeScroll finishes it with endFling
     * instead of starting another settle.
     */
    private boolean mIsSettling = false;
    /**
     * The last Scroller y already applied; Integer.MIN_VALUE means no Scroller motion is waiting
     * for its end handling.
     */
    private int mLastScrollerY = Integer.MIN_VALUE;

    /**
     * Detached child views kept for reuse as convertView. The list is cleared whenever the adapter
     * or its data changes, since old views may not fit the new rows.
     */
    private final List<View> mRecycler = new ArrayList<View>();
    private OnEndFlingListener mOnEndFlingListener;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // If the data shrinks below the selection, the selection and scroll position move to
            // the last row, or to 0 when the data is empty.
            int count = getCount();
            if (mSelectedPosition >= count) {
                mSelectedPosition = Math.max(count - 1, 0);
                mScrollPos = mSelectedPosition;
            }
            mRecycler.clear();
            requestLayout();
            invalidate();
        }
    };

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the Gallery and AbsSpinner styleable attributes; any attribute that is missing
        // keeps the field's default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Gallery);
        mGravity = a.getInt(R.styleable.Gallery_gravity, mGravity);
        mAnimationDuration = a.getInt(R.styleable.Gallery_animationDuration, mAnimationDuration);
        mSpacing = a.getDimensionPixelOffset(R.styleable.Gallery_spacing, mSpacing);
        mUnselectedAlpha = a.getFloat(R.styleable.Gallery_unselectedAlpha, mUnselectedAlpha);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.AbsSpinner);
        // An entries array given in XML is wrapped in an ArrayAdapter of simple_list_item_1 rows.
        CharSequence[] entries = a.getTextArray(R.styleable.AbsSpinner_entries);
        a.recycle();

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mScroller = new Scroller(context);
        setWillNotDraw(false);
        if (entries != null) {
            setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, entries));
        }
    }

    public void setAdapter(Adapter adapter) {
        // Unregisters from the old adapter so its later changes no longer reach this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mRecycler.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // A new adapter always starts at row 0.
        mSelectedPosition = 0;
        mScrollPos = 0;
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Jumps without animation and without calling the end listener, after stopping any running
     * fling or snap.
     */
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        mIsSettling = false;
        mSelectedPosition = position;
        mScrollPos = position;
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public void setOnEndFlingListener(OnEndFlingListener listener) {
        mOnEndFlingListener = listener;
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /** 条目之间的距离 */
    protected int getItemStride() {
        // Pixels per row. It stays zero until the first measure with data, and the layout and
        // touch code treat that as nothing to show.
        return mItemHeight + mSpacing;
    }

    private View obtainView(int position) {
        // Takes the last recycled view as convertView so the adapter can rebind it for this
        // position.
        View convert = mRecycler.isEmpty() ? null : mRecycler.remove(mRecycler.size() - 1);
        View child = mAdapter.getView(position, convert, this);
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        // Width is the inner width inside the padding, EXACTLY unless the row asks for
        // wrap_content. Height is exact only for a positive pixel height; otherwise the row
        // measures itself.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                lp.width == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
        int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        addViewInLayout(child, -1, lp, true);
        child.measure(widthSpec, heightSpec);
        return child;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        // The first row is measured only to sample the row height, then goes to the recycler for
        // layoutItems to reuse.
        if (getCount() > 0 && mItemHeight == 0) {
            View first = obtainView(0);
            mItemHeight = first.getMeasuredHeight();
            removeViewInLayout(first);
            mRecycler.add(first);
        }
        // 未指定高度时显示5项
        int height = resolveSize(getItemStride() * 5 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    /** 按当前滚动位置摆放可见的条目 */
    private void layoutItems() {
        // Every child goes back to the recycler and is removed, so the visible range is rebuilt
        // from scratch on each call.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            mRecycler.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = getCount();
        int stride = getItemStride();
        if (count == 0 || stride <= 0) {
            return;
        }
        int width = getWidth();
        // Vertical middle of the padded area, where the row at mScrollPos is centred.
        int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // Rows to build on each side, plus two spare; e.g. a centre of 125 with a stride of 50
        // gives 4, so rows current-4 to current+4, kept within 0..count-1.
        int half = center / stride + 2;
        int current = Math.round(mScrollPos);
        for (int pos = Math.max(0, current - half); pos <= Math.min(count - 1, current + half); pos++) {
            View child = obtainView(pos);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            // Offsets the row from the centre by its fractional distance in rows; e.g. centre 125,
            // stride 50, mScrollPos 2.3, pos 3 and a 40px row give 125+0.7*50-20 = 140.
            int top = (int) (center + (pos - mScrollPos) * stride - childHeight / 2f);
            int left;
            // Only the horizontal part of the gravity is used, and any value other than LEFT or
            // RIGHT centres the row.
            switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    left = getPaddingLeft();
                    break;
                case Gravity.RIGHT:
                    left = width - getPaddingRight() - childWidth;
                    break;
                default:
                    left = (width - childWidth) / 2;
                    break;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            // Only the row nearest the scroll position is fully opaque; every other row uses
            // unselectedAlpha.
            child.setAlpha(pos == current ? 1.0f : mUnselectedAlpha);
        }
        invalidate();
    }

    private void scrollToPos(float pos) {
        // Clamps to 0..count-1, so dragging or flinging cannot move past the first or last row.
        mScrollPos = Math.max(0, Math.min(getCount() - 1, pos));
        layoutItems();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // A touch that lands while the Scroller is still moving counts as a drag at once,
                // so this view takes the gesture from its children.
                mIsDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mIsDragging = true;
                }
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getCount() == 0 || getItemStride() <= 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int stride = getItemStride();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap in progress.
                mScroller.forceFinished(true);
                mIsSettling = false;
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                if (!mIsDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mIsDragging = true;
                }
                if (mIsDragging) {
                    // Once dragging starts, the parent is told not to intercept, so an enclosing
                    // scrolling container cannot take over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Finger movement converts to rows; e.g. moving down 25px with a 50px stride
                    // lowers mScrollPos by 0.5.
                    scrollToPos(mScrollPos - (y - mLastY) / stride);
                    mLastY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mIsDragging) {
                    // Velocity is in pixels per second. Its sign is flipped for the Scroller
                    // because moving the finger down scrolls toward lower rows.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        int start = (int) (mScrollPos * stride);
                        mLastScrollerY = start;
                        // The fling runs in pixels, bounded to 0..(count-1)*stride; computeScroll
                        // turns each offset back into rows.
                        mScroller.fling(0, start, 0, -velocity, 0, 0, 0, (getCount() - 1) * stride);
                        invalidate();
                    } else {
                        settle();
                    }
                } else {
                    // 点击某一项时滚动到该项
                    int center = getHeight() / 2;
                    // A tap without a drag scrolls to the row under the finger; e.g. a tap at
                    // y=200 in a 250px view with stride 50 and mScrollPos 3 gives round(3+1.5) =
                    // 5.
                    int pos = Math.round(mScrollPos + (ev.getY() - center) / stride);
                    smoothScrollTo(Math.max(0, Math.min(getCount() - 1, pos)));
                }
                mIsDragging = false;
                // The tracker is recycled at the end of each gesture and obtained again on the
                // next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A cancelled gesture snaps to the nearest row.
                settle();
                break;
        }
        return true;
    }

    /** 滚动到最近的一项 */
    private void settle() {
        smoothScrollTo(Math.round(mScrollPos));
    }

    private void smoothScrollTo(int position) {
        int stride = getItemStride();
        // Works in pixels; e.g. mScrollPos 2.3, stride 50 and target 2 give start 115 and dy -15.
        int start = Math.round(mScrollPos * stride);
        int dy = position * stride - start;
        mIsSettling = true;
        // When the position is already exactly on the row, it finishes at once so the selection
        // and listener still update.
        if (dy == 0) {
            endFling();
            return;
        }
        mLastScrollerY = start;
        mScroller.startScroll(0, start, 0, dy, mAnimationDuration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each animation step moves mScrollPos to the Scroller's y divided by the stride and asks
        // for another frame.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            if (y != mLastScrollerY) {
                mLastScrollerY = y;
                scrollToPos((float) y / getItemStride());
            }
            invalidate();
        } else if (mLastScrollerY != Integer.MIN_VALUE && !mIsDragging) {
            mLastScrollerY = Integer.MIN_VALUE;
            if (mIsSettling) {
                endFling();
            } else {
                settle();
            }
        }
    }

    private void endFling() {
        mIsSettling = false;
        // Rounds and clamps the final position and lays the rows out exactly on it. It plays a
        // click only if the row changed, then calls the listener even when the row is unchanged.
        int position = Math.max(0, Math.min(getCount() - 1, Math.round(mScrollPos)));
        mScrollPos = position;
        layoutItems();
        if (position != mSelectedPosition) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        mSelectedPosition = position;
        if (mOnEndFlingListener != null) {
            mOnEndFlingListener.onEndFling(this);
        }
    }

    public interface OnEndFlingListener {
        void onEndFling(TosGallery v);
    }
}
