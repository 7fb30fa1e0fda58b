/*
 * Sizes itself so its inner area keeps a long-side to short-side ratio (4:3 unless setAspectRatio
 * changes it), whichever of width or height is longer, then measures its children at exactly that
 * size. Changing the ratio requests a new layout pass, which runs onMeasure again with the new
 * value.
 */
package com.webank.wbcloudfaceverify2.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class PreviewFrameLayout extends RelativeLayout {

    /**
     * Applied as long side divided by short side, not width over height, so portrait and landscape
     * spaces get the same proportion.
     */
    private double aspectRatio = (double) 4 / 3;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public double getmAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int previewWidth = View.MeasureSpec.getSize(widthSpec);
        int previewHeight = View.MeasureSpec.getSize(heightSpec);

        // Get the padding of the border background.
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        // Padding is taken off before the ratio is applied and added back afterwards, so only the
        // inner area follows the ratio.
        previewWidth -= hPadding;
        previewHeight -= vPadding;

        boolean widthLonger = previewWidth > previewHeight;
        int longSide = (widthLonger ? previewWidth : previewHeight);
        int shortSide = (widthLonger ? previewHeight : previewWidth);
        // One side is grown to match the other. For an inner area of 1000x600 at 4/3, 1000 is not
        // below 800, so the short side becomes 750 and the result is 1000x750, taller than the
        // height offered.
        if (longSide < shortSide * aspectRatio) {
            longSide = (int) (shortSide * aspectRatio);
        } else {
            shortSide = (int) (longSide / aspectRatio);
        }
        if (widthLonger) {
            previewWidth = longSide;
            previewHeight = shortSide;
        } else {
            previewWidth = shortSide;
            previewHeight = longSide;
        }
        // Add the padding of the border.
        previewWidth += hPadding;
        previewHeight += vPadding;

        // Ask children to follow the new preview dimension.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(previewWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(previewHeight, View.MeasureSpec.EXACTLY));
    }
    /**
     * Sets the aspect ratio.
     *
     * @param ratio The width / height ratio.
     */
    public void setAspectRatio(double ratio) {
        if (ratio <= 0.0)
            throw new IllegalArgumentException();

        // An unchanged ratio skips requestLayout, avoiding a needless layout pass.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }
}
