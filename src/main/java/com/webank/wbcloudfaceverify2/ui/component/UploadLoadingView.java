/*
 * Draws a horizontal rounded progress bar: a full-width track in the unreached color, overlaid
 * from the left by a bar in the reached color whose length is currentCount / maxCount of the
 * width. animateTo moves the progress toward a target on a timer, and animateFinish cancels that
 * timer and runs a second one up to 1.0. It then notifies an OnFinishListener. Every progress
 * change goes through setCurrentCount, which clamps to maxCount and triggers a redraw. onMeasure
 * stores the measured size that onDraw uses.
 */
package com.webank.wbcloudfaceverify2.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.webank.normal.tools.WLogger;
import com.webank.wbcloudfaceverify2.R;
import com.webank.wbcloudfaceverify2.tools.CountdownTimer;

public class UploadLoadingView extends View {

    /* 颜色组，依次是 已到达的进度颜色，未到达的进度颜色 */
    private static final int[] colors = {0xff409eff, 0xff404040};

    /**
     * 最大进度
     */
    private float maxCount = 1.0f;

    /**
     * 当前进度
     */
    private float currentCount = 0f;

    /**
     * 未到达进度的区域颜色
     */
    private int unReachColor = colors[1];

    /**
     * 未达到进度区域的高度
     */
    private int unReachHeight = 10;

    /**
     * 已到达进度的区域颜色
     */
    private int reachColor = colors[0];

    /**
     * 已到达进度的区域高度
     */
    private int reachHeight = 10;

    /**
     * 测量宽高
     */
    private int measuredWidth;
    private int measuredHeight;

    /**
     * Kept so that animateFinish can cancel a running animateTo before starting its own timer.
     */
    private CountdownTimer animTimer;

    private CountdownTimer finishTimer;

    /**
     * 设置为0-1之间的百分比进度
     * @param progress 到达的进度[0,1]
     */
    private void setCurrentCount(float progress){
        // Values above maxCount are clamped; there is no lower clamp. invalidate schedules onDraw
        // so the new length is shown.
        this.currentCount = progress > maxCount ? maxCount : progress;
        invalidate();
    }

    /**
     * 加载动画 到达到progress m秒后完成
     * @param duration m秒
     * @param progress 到达的进度[0,1]
     */
    public void animateTo(int duration, final float progress) {
        this.animTimer = new CountdownTimer(duration, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress grows linearly with elapsed time. For example, duration 1000 and
                // progress 0.8 with 750 ms left gives 0.8 * 250 / 1000 = 0.2.
                setCurrentCount(progress * (duration - millisUntilFinished) / duration);
            }

            @Override
            public void onFinish() {
                // Sets the exact target at the end, so the bar lands on progress whatever value
                // the last tick produced.
                setCurrentCount(progress);
            }
        };
        this.animTimer.start();
    }

    /**
     * 加载动画 将进度一直到末尾（m秒后完成）
     * @param duration m秒
     * @param onFinishListener 完成时的回调
     */
    public void animateFinish(int duration, final OnFinishListener onFinishListener) {
        if (this.animTimer != null) {
            this.animTimer.cancel();
        }
        // Start and remaining distance are captured once, so each tick interpolates from a fixed
        // base rather than from the changing currentCount.
        final float rest = 1.0f - currentCount;
        final float current = currentCount;
        this.finishTimer = new CountdownTimer(duration ,10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, starting at 0.6, rest is 0.4; halfway through the duration this
                // gives 0.6 + 0.4 * 0.5 = 0.8.
                setCurrentCount(current + rest * (duration - millisUntilFinished) / duration);
            }

            @Override
            public void onFinish() {
                // The target is 1.0 regardless of maxCount, and setCurrentCount clamps it if
                // maxCount is smaller. The listener runs only after this final value is set.
                setCurrentCount(1.0f);
                if(onFinishListener != null){
                    WLogger.d("test", "already finished!");
                    onFinishListener.onFinish();
                }
            }
        };
        this.finishTimer.start();
    }

    public float getCurrentCount() {
        return currentCount;
    }

    public float getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 加载的dp转为px
     * @param dp dp值
     * @return px
     */
    private int dpToPx(int dp) {
        // Adds ±0.5 before truncating, so results round half away from zero. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) ((dp >= 0 ? 0.5f : -0.5f) + dp * getContext().getResources().getDisplayMetrics().density);
    }

    public UploadLoadingView(Context context) {
        this(context, null);
    }

    public UploadLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public UploadLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * 解析xml属性，优先级xml中设置 > style中设置 > 默认值
     * @param context 上下文
     * @param attrs 属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // With a null context no attributes are read, so the field defaults stay in effect.
        if(context == null){
            WLogger.e("UploadLoadingView", "传入context为空");
        }else{
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WbcfUploadLoadingView);
            //转dp为px，并且四舍五入
            int defaultHeight = dpToPx((int) ta.getDimension(R.styleable.WbcfUploadLoadingView_wbcfUnReachHeight, unReachHeight));
            unReachHeight = defaultHeight;
            unReachColor = ta.getColor(R.styleable.WbcfUploadLoadingView_wbcfUnReachColor, unReachColor);

            reachColor = ta.getColor(R.styleable.WbcfUploadLoadingView_wbcfReachColor, reachColor);
            defaultHeight = dpToPx((int) ta.getDimension(R.styleable.WbcfUploadLoadingView_wbcfReachHeight, reachHeight));
            reachHeight = defaultHeight;

            // The TypedArray must be recycled after its last read; no attribute may be read from
            // ta after this line.
            ta.recycle();

            // Gives the bar its attribute height before the first measure pass; onMeasure later
            // overwrites this value.
            measuredHeight = reachHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        float mWidth;
        paint.setAntiAlias(true);//消除锯齿

        // Half the height, using integer division, makes both ends fully rounded.
        int radius = measuredHeight/2;

        // 画出未到达区域
        paint.setColor(unReachColor);
        RectF rf1 = new RectF(0, 0, measuredWidth, measuredHeight);
        canvas.drawRoundRect(rf1, radius, radius, paint);
        // 画出已到达区域,起始坐标0，0
        paint.setColor(reachColor);
        // Scales progress to pixels. For example, currentCount 0.5, maxCount 1 and width 400 give
        // 200 px.
        mWidth = currentCount / maxCount * measuredWidth;
        RectF rf2 = new RectF(0, 0, mWidth, measuredHeight);
        canvas.drawRoundRect(rf2, radius, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度
        int measureWidth;
        int measureHeightMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int measureWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // 高度
        int measureHeight;
        int measureWidthMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int measureHeightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // The mode read from the width spec decides the width: the spec size under EXACTLY or
        // AT_MOST, otherwise 0.
        if (measureHeightMode == View.MeasureSpec.EXACTLY
                || measureHeightMode == View.MeasureSpec.AT_MOST) {
            measureWidth = measureWidthSize;
        } else {
            measureWidth = 0;
        }
        // The mode read from the height spec decides the height: a fixed 10 dp under AT_MOST or
        // UNSPECIFIED, otherwise the spec size.
        if (measureWidthMode == View.MeasureSpec.AT_MOST
                || measureWidthMode == View.MeasureSpec.UNSPECIFIED) {
            measureHeight = dpToPx(10);
        } else {
            measureHeight = measureHeightSize;
        }
        // Stored because onDraw sizes both rectangles and the corner radius from these fields.
        measuredWidth=measureWidth;
        measuredHeight=measureHeight;
        setMeasuredDimension(measureWidth, measureHeight);
    }

    public interface OnFinishListener{
        /**
         * 完成的回调
         */
        void onFinish();
    }
}
