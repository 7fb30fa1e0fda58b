/*
 * Clips the whole view, background included, to a circle centered in its bounds. The clip path is
 * rebuilt on each size change and applied around the full draw.
 */
package com.evtanix.widget.imageswtich;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * 圆形显示的ImageView（图片和背景都裁剪为圆形）
 */
public class HexinCircleImageView extends ImageView {

	private Path clipPath = new Path();

	public HexinCircleImageView(Context context) {
		super(context);
		// Center-crop scaling fills the circle with no empty bands.
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clipPath.reset();
		// The radius is half the smaller side, so a 100x60 view gets a circle of radius 30 at (50,
		// 30).
		clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		// Save and restore keep the clip from affecting anything drawn after this view.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
