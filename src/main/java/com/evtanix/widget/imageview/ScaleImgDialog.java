/*
 * Shows an image full-screen in a black popup over the current page's root view, and a single tap
 * on the image closes it. The constructor inflates the layout and builds the popup, so showDialog
 * and closeDialog work at any time after construction. An image arrives either as a bitmap or as a
 * URL loaded through Universal Image Loader. Both routes post the bitmap through a Handler, so the
 * view is updated on the thread that created the dialog.
 */
package com.evtanix.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.example.mytest.R;
import com.evtanix.control.PublicInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ScaleImgDialog {

	private Context context;

	private PopupWindow dialog;

	private ScaleImageView imgview;

	/**
	 * Created during construction, so it binds to the looper of the constructing thread, which is
	 * where both setImg variants run their view updates.
	 */
	private Handler handler = new Handler();

	public ScaleImgDialog(Context context) {
		this.context = context;
			init();
	}
	private void init(){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.scale_imgview_layout, null);
		imgview = (ScaleImageView)view.findViewById(R.id.idea_scale_img);
		imgview.setSingleOnClickListener(new ScaleImageView.SingleOnClickListener() {

			@Override
			public void onSingleClick(MotionEvent event) {
				closeDialog();
			}
		});
		// Both dimensions are MATCH_PARENT, so the popup covers the whole window behind a black
		// background.
		dialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setFocusable(true);
		dialog.setOutsideTouchable(true);
		dialog.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
	}
	public void showDialog(){
		// The isShowing check turns a repeated show call into a no-op instead of showing the popup
		// a second time.
		if (dialog != null && !dialog.isShowing()) {
			dialog.showAtLocation(PublicInterface.getCurPageControl().GetRootView(), Gravity.CENTER, 0, 0);
		}
	}
	
	public void closeDialog(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void setImg(Bitmap bmp) {
		if (imgview != null && handler != null) {
			final Bitmap finalbmp = bmp;
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					imgview.setImageBitmap(finalbmp);
				}
			});
		}
	}
	/**
	 * The start, failure and cancel callbacks are empty, so a failed load leaves the previous
	 * image on screen.
	 */
	public void setImg(String imgUrl) {
		ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
				if (imgview != null && handler != null) {
					final Bitmap finalbmp = loadedImage;
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							imgview.setImageBitmap(finalbmp);
						}
					});
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
}
