// Stand-in for PullToRefreshBase of the modified Android-PullToRefresh (Chris Banes' library, repackaged as `library`,
// whose listeners also get onPulling()/onHeaderReturn()): a wrapper around the refreshable view that shows the header
// (or footer) when the user pulls past the view's start (or end) and, released far enough, reports the refresh to the
// listener until onRefreshComplete().
package library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.mytest.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    static final float FRICTION = 2.0f;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);

        void onPulling();

        void onHeaderReturn();
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);

        void onPulling();

        void onHeaderReturn();
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final boolean mVertical;
    private final int mLoadingSize;
    private final int mTouchSlop;
    private Mode mMode;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private boolean mIsBeingDragged = false;
    private float mInitialMotion;
    private float mLastMotion;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // The attribute constructor reads only the mode and always uses the ROTATE animation
        // style, whereas the library also reads the animation style from the ptrAnimationStyle
        // attribute.
        this(context, attrs, modeOf(context, attrs), AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode, animStyle);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, AnimationStyle animStyle) {
        super(context, attrs);
        mVertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setOrientation(mVertical ? VERTICAL : HORIZONTAL);
        mLoadingSize = Math.round(60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START, animStyle);
        mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END, animStyle);
        // header and footer sit in the negative padding, out of sight until a pull scrolls them in
        super.addView(mHeaderLayout, -1, loadingLayoutParams());
        super.addView(mRefreshableView, -1, mVertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
                : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        super.addView(mFooterLayout, -1, loadingLayoutParams());
        setMode(mode);
    }

    private static Mode modeOf(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        Mode mode = Mode.values()[a.getInteger(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal())];
        a.recycle();
        return mode;
    }

    private LayoutParams loadingLayoutParams() {
        return mVertical ? new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize)
                : new LayoutParams(mLoadingSize, LayoutParams.MATCH_PARENT);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
        if (includeStart) {
            layouts.add(mHeaderLayout);
        }
        if (includeEnd) {
            layouts.add(mFooterLayout);
        }
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (LoadingLayout layout : layouts) {
                    layout.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (LoadingLayout layout : layouts) {
                    layout.setRefreshingLabel(refreshingLabel);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (LoadingLayout layout : layouts) {
                    layout.setReleaseLabel(releaseLabel);
                }
            }
        };
    }

    public void setMode(Mode mode) {
        mMode = mode;
        mHeaderLayout.setVisibility(mode.showHeaderLoadingLayout() ? VISIBLE : GONE);
        mFooterLayout.setVisibility(mode.showFooterLoadingLayout() ? VISIBLE : GONE);
        int start = mode.showHeaderLoadingLayout() ? -mLoadingSize : 0;
        int end = mode.showFooterLoadingLayout() ? -mLoadingSize : 0;
        if (mVertical) {
            setPadding(0, start, 0, end);
        } else {
            setPadding(start, 0, end, 0);
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        if (mState == State.REFRESHING) {
            setState(State.RESET);
        }
    }

    // views added from outside go into the refreshable view
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialMotion = mLastMotion = motion(event);
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            if (mState == State.REFRESHING) {
                return true;
            }
            float diff = motion(event) - mLastMotion;
            // Only the movement along the pull axis is checked against the touch slop; the
            // library, by default, also needs it to be larger than the movement along the other
            // axis before a drag starts.
            if (Math.abs(diff) > mTouchSlop) {
                if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                    mCurrentMode = Mode.PULL_FROM_START;
                    mIsBeingDragged = true;
                } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                    mCurrentMode = Mode.PULL_FROM_END;
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    mInitialMotion = mLastMotion = motion(event);
                }
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if ((mMode.showHeaderLoadingLayout() && isReadyForPullStart())
                        || (mMode.showFooterLoadingLayout() && isReadyForPullEnd())) {
                    mInitialMotion = mLastMotion = motion(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotion = motion(event);
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    private float motion(MotionEvent event) {
        return mVertical ? event.getY() : event.getX();
    }

    private void pullEvent() {
        float distance = mInitialMotion - mLastMotion;
        int scroll = Math.round((mCurrentMode == Mode.PULL_FROM_START ? Math.min(distance, 0) : Math.max(distance, 0))
                / FRICTION);
        scrollLoading(scroll);
        if (scroll != 0 && mState != State.REFRESHING) {
            LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
            layout.onPull(Math.abs(scroll) / (float) mLoadingSize);
            if (mState != State.PULL_TO_REFRESH && Math.abs(scroll) < mLoadingSize) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && Math.abs(scroll) >= mLoadingSize) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    // moves the content so that |value| pixels of the header (value < 0) or footer (value > 0) show
    private void scrollLoading(int value) {
        // The content jumps to its new position at once with scrollTo, including the return to
        // rest and the move to the refreshing position; the library animates those moves with a
        // smooth scroll.
        int max = Math.round((mVertical ? getHeight() : getWidth()) / FRICTION);
        value = Math.max(-max, Math.min(max, value));
        if (mVertical) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    private void setState(State state) {
        mState = state;
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        switch (state) {
            case RESET:
                mHeaderLayout.reset();
                mFooterLayout.reset();
                scrollLoading(0);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onHeaderReturn();
                } else if (mOnRefreshListener2 != null) {
                    mOnRefreshListener2.onHeaderReturn();
                }
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onPulling();
                } else if (mOnRefreshListener2 != null) {
                    mOnRefreshListener2.onPulling();
                }
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                scrollLoading(mCurrentMode == Mode.PULL_FROM_START ? -mLoadingSize : mLoadingSize);
                // The refresh listener is called as soon as REFRESHING is set; the library, when
                // it scrolls to show the loading layout, calls it only after that smooth scroll
                // has finished.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(this);
                } else if (mCurrentMode == Mode.PULL_FROM_START) {
                    mOnRefreshListener2.onPullDownToRefresh(this);
                } else {
                    mOnRefreshListener2.onPullUpToRefresh(this);
                }
                break;
        }
    }
}
