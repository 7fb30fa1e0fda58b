/*
 * A button that switches between a clickable look and an unclickable look, each with its own
 * background, text colour and label, and can shrink its text to fit its width. startCountDown
 * disables it and starts a Timer that counts down once per second. Each tick updates the label
 * through a Handler, and when the count goes below zero the button is enabled again. In
 * single-click mode every touch release disables the button for 800 ms. The countdown and this 800
 * ms block share one mTimer, and isCounting keeps a running countdown from being cut short by a
 * state change.
 */
package com.evtanix.widget.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.example.mytest.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomButton extends Button {
	private Drawable mBackground_unclickable;// 不可点击状态下的背景
	private Drawable mBackgroundNormal;// 可点击状态下的背景
	private int mUnclickAbleTextColor = -1;
	private int mClickAbleTextColor = -1;

	private String mUnclickAbleStr;
	private String mNormalStr;
	private String mTimeCountStr = "s后重新获取";
	private int mTime;// s
	private boolean mIsClickable;// 可否点击

	private boolean mIsFirst = true;

	private boolean isCounting = false;// 是否处于计数状态

	private String[] keys;

	private boolean singleClick = false; // 默认非单击事件

	private static final int UPDATE_TEXT = 1;

	/**
	 * Shared by the countdown and the single-click block, so cancelling it for one also stops any
	 * task scheduled by the other.
	 */
	private Timer mTimer;

	/**
	 * 是否根据可用宽度自适应文本大小
	 */
	private boolean needSize;
	/**
	 * Timer tasks run on the Timer thread, so they post here and the label is changed on the
	 * thread that built this Handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TEXT:
				int time = (Integer) msg.obj;
				// With mTime = 3 the ticks carry 3, 2, 1, 0 and -1, so the label shows (3s) down
				// to (0s) and the fifth tick restores the button.
				if (time >= 0) {
					CustomButton.this.setText(CustomButton.this.mTimeCountStr
							+ "(" + time + "s)");
				} else {
					CustomButton.this.cancelCountDown();
				}
				break;
			}
		}
	};

	/**
	 * Re-enables the button through super.setClickable, so the clickable background, colour and
	 * text are not applied again.
	 */
	private Handler mDoubleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CustomButton.super.setClickable(true);
				break;
			}
		}
	};

	class doubleClickTimeTask extends TimerTask {
		private Button button;

		public doubleClickTimeTask(Button button) {
			this.button = button;
		}

		@Override
		public void run() {
			// While a countdown runs, the button is not re-enabled here; cancelCountDown restores
			// it later.
			if (isCounting) {
				return;
			}
			Message msg = new Message();
			msg.what = 0;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			mDoubleHandler.sendMessage(msg);
		}

	}

	class myTimerTask extends TimerTask {
		private int time;

		public myTimerTask(int time) {
			this.time = time;
		}

		@Override
		public void run() {
			Message msg = new Message();
			// The value is posted before it is decremented, so the first tick shows the full
			// mTime.
			msg.obj = time--;
			msg.what = UPDATE_TEXT;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Only the two-argument constructor reads XML attributes; here mTime stays 0 and the colours
	 * stay -1, which is opaque white as an ARGB int.
	 */
	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CustomButton);
		mBackground_unclickable = ta
				.getDrawable(R.styleable.CustomButton_background_unclickable);
		mBackgroundNormal = ta
				.getDrawable(R.styleable.CustomButton_background_clickable);
		mUnclickAbleTextColor = ta.getColor(
				R.styleable.CustomButton_text_color_unclickable, -1);
		mClickAbleTextColor = ta.getColor(
				R.styleable.CustomButton_text_color_clickable, -1);
		mUnclickAbleStr = ta
				.getString(R.styleable.CustomButton_text_unclickable);

		mNormalStr = ta.getString(R.styleable.CustomButton_text_clickable);
		// The tick count defaults to 120000, one label update per second.
		mTime = ta.getInt(R.styleable.CustomButton_time_count, 120000);
		mTimeCountStr = ta.getString(R.styleable.CustomButton_time_str) == null ? "s后重新获取"
				: ta.getString(R.styleable.CustomButton_time_str);
		needSize = ta.getBoolean(R.styleable.CustomButton_need_size, true);
		singleClick = ta.getBoolean(R.styleable.CustomButton_single_click,
				false); // 默认非单击事件

		String key = ta.getString(R.styleable.CustomButton_keys);
		if (key != null && key.length() > 0) {
			// A value such as "a,b" becomes {"a", "b"}; with no value, keys stays null.
			keys = key.split(",");
		}
		ta.recycle();

		// The button starts in the clickable look, with the label fitted to the width if needNeed
		// is set.
		setBackgroundDrawable(mBackgroundNormal);
		if (needSize) {
			setTextSize(mNormalStr);
		}

		setGravity(Gravity.CENTER);
		setText(mNormalStr);

	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTitle(String title) {
		setText(title);
	}

	/**
	 * 需要考虑自适应的 的情况
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each draw refits the text against mNormalStr, whatever label is showing.
		if (needSize) {
			setTextSize(mNormalStr);
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setNeedSize(boolean need) {
		this.needSize = need;
	}

	public boolean isSingleClick() {
		return singleClick;
	}

	public void setSingleClick(boolean singleClick) {
		this.singleClick = singleClick;
	}

	@Override
	public void setClickable(boolean clickable) {
		// 现在自身的可点击状态和要设置的一样，直接返回
		if (!mIsFirst && (clickable && isClickable() || !clickable && !isClickable())) {
			mIsFirst = false;
			return;
		}
		// 目前处于计数状态，不允许改变可点击状态
		if (isCounting) {
			return;
		}

		// super.setClickable runs only when the state actually flips; the restyling below assumes
		// that change has been made.
		if (!clickable && isClickable() || clickable && !isClickable()) {
			super.setClickable(clickable);
		} else {
			return;
		}

		if (!isClickable()) {
			if (mBackground_unclickable != null) {
				setBackgroundDrawable(mBackground_unclickable);
			} else {
				setBackgroundDrawable(getContext().getResources().getDrawable(
						R.drawable.custom_button_unclick));
			}
			// If no colour was given, this sets -1, which is opaque white.
			setTextColor(mUnclickAbleTextColor);
			if (mUnclickAbleStr != null) {
				if (needSize) {
					setTextSize(mUnclickAbleStr);
				}
				setText(mUnclickAbleStr);
			} else {
				setText("不可点击");
			}
		} else if (isClickable()) {
			if (mBackgroundNormal != null) {
				setBackgroundDrawable(mBackgroundNormal);
			} else {
				setBackgroundColor(Color.BLUE);
			}

			setTextColor(mClickAbleTextColor);
			if (mNormalStr != null) {
				if (needSize) {
					setTextSize(mNormalStr);
				}
				setText(mNormalStr);
			} else {
				setText("可点击");
			}
		}
	}

	/**
	 * 开始计数
	 * 
	 * @param maxTimeCountStr
	 */
	public void startCountDown(String maxTimeCountStr) {
		// This must run before isCounting is set, because the counting guard in setClickable would
		// otherwise block the switch to the unclickable look.
		setClickable(false);
		if (needSize) {
			setTextSize(maxTimeCountStr);
		}
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// The first tick comes after 10 ms and then one tick every 1000 ms.
		mTimer.schedule(new myTimerTask(mTime), 10, 1000);
		isCounting = true;
	}

	/**
	 * 取消计数
	 */
	public void cancelCountDown() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			// isCounting is reset only when a timer existed, and it is reset before
			// setClickable(true) so that the guard there lets the restore through.
			isCounting = false;
		}
		if (!isClickable()) {
			setClickable(true);
		}
	}

	/**
	 * 适配文本的大小，文本为maxLengthStr
	 * 
	 * @param maxLengthText
	 *            -最长的文本
	 */
	private void setTextSize(final String maxLengthText) {
		int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0, so fitting is put off until the first pre-draw, when the
		// measured width is known.
		if (availableWidth <= 0) { // 尺寸没花测量先，先监听测量完成事件
			ViewTreeObserver vto = getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					getMeasuredWidth();
					int width = getMeasuredWidth() - getPaddingLeft()
							- getPaddingRight();
					setTextSize(maxLengthText, width);
					// The listener removes itself, so the text is fitted once per call.
					getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});
		} else {
			setTextSize(maxLengthText, availableWidth);
		}
	}

	private void setTextSize(String maxLengthText, int availableWidth) {
		if (maxLengthText == null || availableWidth <= 0) {
			return;
		}
		Paint testPaint = new Paint();

		// The test paint is a copy, so the button's own paint only changes if the loop below
		// shrinks the text.
		testPaint.set(this.getPaint());

		boolean isChanged = false;
		int textWidths = (int) testPaint.measureText(maxLengthText);

		float cTextSize = getContext().getResources().getDimensionPixelSize(
				R.dimen.login_android_login_bn_text_size);
		// The first width comes from the current paint, so text that already fits is left alone.
		// Otherwise the size drops 1 px at a time from the dimension resource, for example from 40
		// px to 34 px, until the text is narrower than the space.
		while (textWidths >= availableWidth) {
			isChanged = true;
			--cTextSize;
			testPaint.setTextSize(cTextSize);
			textWidths = (int) testPaint.measureText(maxLengthText);
		}
		if (isChanged) {
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, cTextSize);
		}

	}

	/**
	 * Only stores the values; the backgrounds, colours and labels show up on the next state flip
	 * in setClickable.
	 */
	public void initAttr(Drawable mBackground_unclickable,
			Drawable mBackgroundNormal, int mUnclickAbleTextColor,
			int mclickAbleTextColor, String mUnclickAbleStr,
			String mNormalStr, int mTime, String mTimeCountStr) {

		this.mBackground_unclickable = mBackground_unclickable;
		this.mBackgroundNormal = mBackgroundNormal;
		this.mUnclickAbleTextColor = mUnclickAbleTextColor;
		this.mUnclickAbleStr = mUnclickAbleStr;
		this.mNormalStr = mNormalStr;
		this.mClickAbleTextColor = mclickAbleTextColor;
		this.mTime = mTime;
		this.mTimeCountStr = mTimeCountStr == null ? "s后重新获取" : mTimeCountStr;
	}

	public Drawable getBackground_unclickable() {
		return mBackground_unclickable;
	}

	public void setBackground_unclickable(Drawable mBackground_unclickable) {
		this.mBackground_unclickable = mBackground_unclickable;
	}

	public Drawable getBackgroundNormal() {
		return mBackgroundNormal;
	}

	public void setBackgroundNormal(Drawable mBackgroundNormal) {
		this.mBackgroundNormal = mBackgroundNormal;
	}

	public void setViewBackgroundNormal(Drawable mBackgroundNormal) {
		this.mBackgroundNormal = mBackgroundNormal;
		setBackgroundDrawable(mBackgroundNormal);
	}

	public int getUnclickAbleTextColor() {
		return mUnclickAbleTextColor;
	}

	public void setUnclickAbleTextColor(int mUnclickAbleTextColor) {
		this.mUnclickAbleTextColor = mUnclickAbleTextColor;
	}

	public String getUnclickAbleStr() {
		return mUnclickAbleStr;
	}

	public void setUnclickAbleStr(String mUnclickAbleStr) {
		this.mUnclickAbleStr = mUnclickAbleStr;
	}

	public String getNormalStr() {
		return mNormalStr;
	}

	public void setNormalStr(String mNormalStr) {
		this.mNormalStr = mNormalStr;
		// Both labels are set, so the unclickable state shows the same text.
		this.mUnclickAbleStr = mNormalStr;
	}

	public int getTime() {
		return mTime;
	}

	public void setTime(int mTime) {
		this.mTime = mTime;
	}

	public String getTimeCountStr() {
		return mTimeCountStr;
	}

	public void setTimeCountStr(String mTimeCountStr) {
		this.mTimeCountStr = mTimeCountStr;
	}

	public int getmClickAbleTextColor() {
		return mClickAbleTextColor;
	}

	public void setmClickAbleTextColor(int mClickAbleTextColor) {
		this.mClickAbleTextColor = mClickAbleTextColor;
	}

	/**
	 * After this, setClickable uses its fallback background for the unclickable state and
	 * Color.BLUE for the clickable one.
	 */
	public void releaseM() {
		mBackground_unclickable = null;
		mBackgroundNormal = null;
	}

	public String[] getKeys() {
		return keys;
	}

	public void setKeys(String[] keys) {
		this.keys = keys;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_UP:
			if (singleClick && isClickable()) {
				if (mTimer == null) {
					mTimer = new Timer();
				}
				// super is used so the button is blocked without changing its look, and
				// doubleClickTimeTask re-enables it 800 ms later.
				super.setClickable(false);
				mTimer.schedule(new doubleClickTimeTask(CustomButton.this), 800);
			}
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_CANCEL:
            break;
        default:
            break;
		}
		// Returns true whatever super returned, so the view claims every touch sequence.
		return true;
	}
}
