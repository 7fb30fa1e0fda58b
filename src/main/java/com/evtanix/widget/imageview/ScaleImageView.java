/*
 * Shows an image that starts fitted and centered. Pinch zoom is limited between the fit scale and
 * four times that, and dragging keeps the image within the view. One Matrix holds the state and is
 * changed only by postScale and postTranslate. fixTranslate runs after each change and before the
 * matrix is applied. A new drawable or a size change resets everything through fitCenter.
 */
package com.evtanix.widget.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的ImageView，单击时回调SingleOnClickListener
 */
public class ScaleImageView extends ImageView {

	/**
	 * This is a multiple of the fit scale, not an absolute scale.
	 */
	private static final float MAX_SCALE = 4.0f;

	private Matrix matrix = new Matrix();
	/**
	 * Both scales are set by fitCenter. curScale tracks the total zoom so each pinch step can be
	 * clamped.
	 */
	private float minScale = 1.0f;
	private float curScale = 1.0f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private SingleOnClickListener singleOnClickListener;

	public ScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// Example: with minScale 0.5, curScale 1 and a step factor of 3, the target
				// becomes min(3, 2) = 2.
				float target = Math.max(minScale, Math.min(curScale * factor, minScale * MAX_SCALE));
				// The factor is recomputed from the clamped target, so the matrix grows only by
				// the allowed amount. In the example above that is 2.
				factor = target / curScale;
				curScale = target;
				// Scaling around the pinch focus keeps the point between the fingers in place.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslate();
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleOnClickListener != null) {
					singleOnClickListener.onSingleClick(e);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are the previous position minus the current one, so they are
				// negated to move the image with the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				fixTranslate();
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setSingleOnClickListener(SingleOnClickListener singleOnClickListener) {
		this.singleOnClickListener = singleOnClickListener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Each new drawable resets zoom and position to the fitted view.
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	/** 图片居中并适应控件大小 */
	private void fitCenter() {
		Drawable d = getDrawable();
		// Skipped until the view has a size and the drawable reports a positive intrinsic size.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// Example: a 1080x1920 view with a 540x540 image gives min(2.0, 3.56) = 2.0. The image is
		// drawn 1080x1080 and shifted down 420 to center it.
		minScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		curScale = minScale;
		matrix.reset();
		matrix.postScale(minScale, minScale);
		matrix.postTranslate((getWidth() - dw * minScale) / 2, (getHeight() - dh * minScale) / 2);
		setImageMatrix(matrix);
	}

	/** 拖动不超出图片边界，图片小于控件时居中 */
	private void fixTranslate() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		float[] v = new float[9];
		matrix.getValues(v);
		// Reading only the scale entries is enough, because this class never rotates or skews the
		// matrix.
		float w = d.getIntrinsicWidth() * v[Matrix.MSCALE_X];
		float h = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
		float dx = 0, dy = 0;
		float x = v[Matrix.MTRANS_X];
		float y = v[Matrix.MTRANS_Y];
		// An axis that fits in the view is centered. An axis larger than the view is pushed back
		// so no gap shows at either edge.
		if (w <= getWidth()) {
			dx = (getWidth() - w) / 2 - x;
		} else if (x > 0) {
			dx = -x;
		} else if (x + w < getWidth()) {
			dx = getWidth() - (x + w);
		}
		if (h <= getHeight()) {
			dy = (getHeight() - h) / 2 - y;
		} else if (y > 0) {
			dy = -y;
		} else if (y + h < getHeight()) {
			dy = getHeight() - (y + h);
		}
		matrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event, but the gesture detector is skipped during a pinch,
		// so a pinch does not also pan or count as a tap.
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Every event is consumed, so the view keeps getting the whole gesture.
		return true;
	}

	public interface SingleOnClickListener {
		void onSingleClick(MotionEvent event);
	}
}
