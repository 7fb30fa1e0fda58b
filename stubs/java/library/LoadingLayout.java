// Stand-in for LoadingLayout of the modified Android-PullToRefresh (Chris Banes' library, repackaged as `library`):
// the header or footer a pull shows: an arrow (turning with the pull for ROTATE, flipping on release for FLIP),
// a progress wheel while refreshing, and the label of the current state.
package library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout implements ILoadingLayout {
    private final PullToRefreshBase.AnimationStyle mAnimationStyle;
    private final TextView mArrow;
    private final ProgressBar mProgress;
    private final TextView mText;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context);
        mAnimationStyle = style;
        boolean start = mode == PullToRefreshBase.Mode.PULL_FROM_START;
        setGravity(Gravity.CENTER);
        mArrow = new TextView(context);
        mArrow.setText(start ? "↓" : "↑");
        mProgress = new ProgressBar(context);
        mText = new TextView(context);
        mText.setPadding(20, 0, 0, 0);
        addView(mArrow);
        addView(mProgress);
        addView(mText);
        mPullLabel = start ? "下拉刷新" : "上拉加载更多";
        mRefreshingLabel = start ? "正在刷新" : "正在加载";
        mReleaseLabel = start ? "松开刷新" : "松开加载";
        reset();
    }

    public void setTextColor(ColorStateList color) {
        mArrow.setTextColor(color);
        mText.setTextColor(color);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    // scale: how far the pull has come, 1 at the distance that refreshes on release
    final void onPull(float scale) {
        if (mAnimationStyle == PullToRefreshBase.AnimationStyle.ROTATE) {
            mArrow.setRotation(Math.min(scale, 1f) * 180f);
        }
    }

    final void pullToRefresh() {
        mText.setText(mPullLabel);
        if (mAnimationStyle == PullToRefreshBase.AnimationStyle.FLIP) {
            mArrow.setRotation(0f);
        }
    }

    final void releaseToRefresh() {
        mText.setText(mReleaseLabel);
        if (mAnimationStyle == PullToRefreshBase.AnimationStyle.FLIP) {
            mArrow.setRotation(180f);
        }
    }

    final void refreshing() {
        mText.setText(mRefreshingLabel);
        mArrow.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
    }

    final void reset() {
        mText.setText(mPullLabel);
        mArrow.setRotation(0f);
        mArrow.setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
    }
}
