/*
 * An ImageView that loads bitmaps from resources, assets, files or a URL, and can replace normal
 * touch handling with its own tap detection. When isCanClick is true, onTouchEvent consumes every
 * event and calls the stored click listener only for a press that stays within 20 pixels and ends
 * with ACTION_UP. recycleBitmap frees the shown bitmap, and onDraw catches the exception a later
 * draw of that bitmap would raise.
 */
package com.evtanix.widget.imageswtich;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.mytest.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class HexinImageView extends ImageView {

	private boolean isPressed;
	private View.OnClickListener clickListener;
	
	public HexinImageView(Context context) {
		this(context, null);
	}

	public HexinImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// isCanClick comes from the HexinImageView_isCanClick XML attribute and defaults to true;
		// the one-argument constructor passes null attrs, so it gets true too.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HexinImageView);
		isCanClick = ta.getBoolean(R.styleable.HexinImageView_isCanClick, true);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Exceptions from drawing, such as a recycled bitmap, are logged instead of crashing
			// the draw pass.
			super.onDraw(canvas);
		} catch (Exception e) {
			Log.e("HexinFundImageView", "onDraw Cavas :trying to use a recycled bitmap");
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundResource(int resid) {
		// Sampling targets the view's current size; if decoding returns null the background is
		// left as it was.
		Bitmap bm = BitMapConfig.decodeSampledBitmapFromResource(getResources(), resid, getWidth(), getHeight(), false);
		if (bm != null) {
			BitmapDrawable bmd = new BitmapDrawable(getResources(), bm);
			setBackgroundDrawable(bmd);
		}
	}

	public void decodeSampledBitmapFromResource(int w, int h, int resId) {
		Bitmap bm = BitMapConfig.decodeSampledBitmapFromResource(getResources(), resId, w, h, false);
		if (bm != null) {
			setImageBitmap(bm);
		}
	}
	
	public Bitmap getBitmapAutoSize(int resId, int outWidth, int outHeight, int scale) {   
	    Bitmap bitmap = null;    
        InputStream is = getResources().openRawResource(resId);    
        BufferedInputStream bis = null; 
        try {    
            bis = new BufferedInputStream(is);    
            BitmapFactory.Options opt = new BitmapFactory.Options();    
            opt.inJustDecodeBounds = false;    
            // RGB_565 stores two bytes per pixel with no alpha; an inSampleSize of 2 halves both
            // dimensions, so a 400x400 image decodes to 200x200. Returns null if decoding fails.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;     
            opt.inPurgeable = true;    
            opt.inInputShareable = true;    
            //scale
            opt.inSampleSize = scale;  
            bitmap = BitmapFactory.decodeStream(bis, null, opt);    
        } catch (Exception e) {    
            e.printStackTrace();    
        }finally{    
            try {    
                if (bis != null) {    
                    bis.close();    
                }    
                is.close();    
            } catch (Exception e) {    
                e.printStackTrace();    
            }    
        }    
        return bitmap;    
    } 
	
	/**
	 * 释放图片
	 */
	public void recycleBitmap() {
		// The cast requires the drawable to be a BitmapDrawable. Clearing the callback detaches it
		// from this view before its bitmap is recycled.
		BitmapDrawable bdDrawable = (BitmapDrawable) getDrawable();
		if (bdDrawable != null) {
			bdDrawable.setCallback(null);
			if (bdDrawable.getBitmap() != null && !bdDrawable.getBitmap().isRecycled()) {
				bdDrawable.getBitmap().recycle();
			}
		}
	}
	
	private String imageDownloadUrl;
	
	public String getImageDownloadUrl() {
		return imageDownloadUrl;
	}

	public void setImageDownloadUrl(String imageDownloadUrl) {
		// Compares references, not contents, so only the same String instance skips a new
		// ImageLoader request.
		if (this.imageDownloadUrl != imageDownloadUrl) {
			this.imageDownloadUrl = imageDownloadUrl;
			ImageLoader.getInstance().displayImage(imageDownloadUrl, this);
		}
	}
	
	/**
	 * 加载本地assets文件夹中的图片
	 * @param fileName
	 */
	public void setImageLocalFile(String fileName) {
		InputStream inputStream = null;
		try {
			inputStream = getContext().getAssets().open(fileName);
			// A failed decode yields null, which clears the image; an asset that cannot be opened
			// is logged and leaves the current image.
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 加载本地磁盘中某个文件夹下的图片
	 * @param filePath
	 */
	public void setImageAbsoluteFile(String filePath) {
		// Null or empty paths return early; a missing file is logged and leaves the current image.
		if (filePath == null || TextUtils.isEmpty(filePath)) {
			return;
		}
		
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 是否可以直接Touch事件触发OnClickLister
	 */
	private boolean isCanClick;
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// The listener is only stored, not passed to View, so it fires solely through the custom
		// tap logic when isCanClick is true.
		clickListener = l;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With clicks disabled, standard ImageView touch handling applies.
		if (!isCanClick) {
			return super.onTouchEvent(event);
		} else {
			int point_x = (int) event.getX();
			int point_y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				point_down_x = point_x;
				point_down_y = point_y;
				isPressed = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving more than 20 pixels on either axis cancels the tap; e.g. down at (10, 10)
				// then a move to (10, 35) cancels it.
				if (Math.abs(point_x - point_down_x) > 20
						|| Math.abs(point_y - point_down_y) > 20) {
					isPressed = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isPressed && clickListener != null) {
					clickListener.onClick(this);
				}
				isPressed = false;
				break;
			}
			// Returning true claims the whole gesture so MOVE and UP keep arriving here.
			return true;
		}
	}

	/**
	 * 按下时的触点坐标
	 */
	private int point_down_x, point_down_y;
	
	public boolean isCanClick() {
		return isCanClick;
	}

	public void setCanClick(boolean isCanClick) {
		this.isCanClick = isCanClick;
	}

}
