/*
 * A TosGallery that draws the wheel_val drawable over its rows as a selection band one stride
 * tall, centred in the padded area where the selected row comes to rest.
 */
package com.evtanix.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.example.mytest.R;

/**
 * 滚轮：在TosGallery之上，正中选中的一项绘制选中框 wheel_val
 */
public class WheelView extends TosGallery {

    private Drawable mSelectorDrawable;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectorDrawable = getResources().getDrawable(R.drawable.wheel_val);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the band lies on top of the rows; e.g. a centre of 125 with
        // a stride of 50 gives bounds from 100 to 150.
        super.dispatchDraw(canvas);
        int stride = getItemStride();
        int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        mSelectorDrawable.setBounds(0, center - stride / 2, getWidth(), center + stride / 2);
        mSelectorDrawable.draw(canvas);
    }
}
