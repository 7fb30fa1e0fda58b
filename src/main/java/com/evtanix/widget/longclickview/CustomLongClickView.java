/*
 * A view that calls a listener once a finger has stayed down for a set delay without moving far.
 * Each press posts one shared runnable on the view's handler; moving past the slop, lifting or
 * cancelling removes it, so the listener runs only if the press outlasts the delay.
 */
package com.evtanix.widget.longclickview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CustomLongClickView extends View{
	
	private CustomLongClickListener customLongClickListener = null;
	private static final String TAG = "CustomLongClickView" ;
	
	/**
	 * Pixels in either axis, so a move from x=100 to x=121 cancels the press but x=120 does not.
	 */
	private static final int TOUCH_SLOP = 20;
	private Runnable mLongPressRunnable;
	private int mLastMotionX;
	private int mLastMotionY;
	private boolean isMoved; 
	
	private int durationTime = 3000;

	public CustomLongClickView(Context context) {
		super(context);
		customLongClick(context);
	}
	public CustomLongClickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		customLongClick(context);
	}
	public CustomLongClickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		customLongClick(context);
	}
	
	/**
	 * The new delay applies from the next press; a runnable already posted keeps its old delay.
	 */
	public void setCustomLongClickListener(CustomLongClickListener customLongClickListener, int durationTime){
		this.customLongClickListener = customLongClickListener;
		this.durationTime = durationTime;
	}
	
	private void customLongClick(Context context) {
		mLongPressRunnable = new Runnable() {
			public void run() {
				Log.i(TAG, "mLongPressRunnable excuted");
				if(customLongClickListener != null){
					customLongClickListener.customLongClick(CustomLongClickView.this);
				}
			}
		};
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int)ev.getX();  
	    int y = (int)ev.getY();  
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// Resetting per press lets the move check cancel only once.
			isMoved = false;
			postDelayed(mLongPressRunnable, durationTime);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isMoved && (Math.abs(mLastMotionX - x) > TOUCH_SLOP ||
					Math.abs(mLastMotionY - y) > TOUCH_SLOP)) {
				isMoved = true;
				removeCallbacks(mLongPressRunnable);  
			}
			break;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPressRunnable);
			break;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPressRunnable);
			break;
		}
		// Returning true without calling super claims every event, so later events keep arriving
		// here and the view's normal touch handling never runs.
		return true;
	}

}
