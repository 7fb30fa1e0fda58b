// Stand-in for the WeBank OCR SDK's camera mask (com.webank.mbank.ocr.ui.component.PreviewMaskView): darkens
// the preview around the card frame and shows the current tip under it.
package com.webank.mbank.ocr.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.tools.ScreenUtils;

public class PreviewMaskView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile String tipInfo = "";

    public PreviewMaskView(Context context) {
        super(context);
        maskPaint.setColor(Color.argb(153, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTipInfo(String tip) {
        tipInfo = tip;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Point screen = new Point(getWidth(), getHeight());
        Rect frame = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide.equals(WbCloudOcrSDK.getInstance().getModeType())
                ? ScreenUtils.getBankCardFramingRect(getContext(), screen)
                : ScreenUtils.getIdCardFramingRect(getContext(), screen);
        canvas.drawRect(0, 0, screen.x, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, screen.x, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, screen.x, screen.y, maskPaint);
        canvas.drawRect(frame, framePaint);
        canvas.drawText(tipInfo, screen.x / 2f, frame.bottom + textPaint.getTextSize() * 2, textPaint);
    }
}
