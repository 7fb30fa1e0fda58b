/*
 * Custom view that outlines a quadrilateral over the camera preview as a green stroked path.
 * setPoints rebuilds the path from exactly four points, or clears it on null, and then requests a
 * redraw from whichever thread called it. onDraw strokes the path only when it is non-empty.
 */
package com.webank.mbank.ocr.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draw rectangle in canvas to show card in camera preview.
 */
public class RectView extends View {

    private Paint paint;

    private Path path;

    public RectView(Context context) {
        super(context);
        initPaint();
    }

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        path = new Path();
    }

    // for child thread refresh.
    private void refreshView() {
        // Comparing loopers tells whether this is the UI thread. invalidate may only be called
        // there, while postInvalidate queues the redraw from any other thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        }
        else {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!path.isEmpty()) {
            // Style, colour and a 6-pixel stroke width are set again on every draw.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(6);
            canvas.drawPath(path, paint);
        }
    }

    public void setPoints(Point[] points) {
        if (null == points) {
            path.reset();
        }
        else if (4 == points.length) {
            path.reset();
            path.moveTo(points[0].x, points[0].y);
            path.lineTo(points[1].x, points[1].y);
            path.lineTo(points[2].x, points[2].y);
            path.lineTo(points[3].x, points[3].y);
            // close adds the edge from the fourth point back to the first, completing the outline.
            path.close();
        }
        refreshView();
    }
}
