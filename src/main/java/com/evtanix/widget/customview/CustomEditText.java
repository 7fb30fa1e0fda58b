/*
 * Builds a horizontal input row from an inflated EditText followed by a clear button, a
 * popup-trigger button and any added inner buttons, and configures the field from XML attributes
 * or setters. The type code given to initType decides the input type, length filters, a password
 * visibility toggle, or a click that opens either a drop-down list popup or a selection window
 * from PopWindowManager. One TextWatcher and one focus listener on the inner field enforce an
 * optional two-decimal limit and maximum value and update button visibility, then forward each
 * event to the listeners from setEditListener and setEditFocusListener. Rows tapped in the
 * drop-down adapter call back onItemClicked, which writes the text and closes the popup. Attribute
 * fields must be set before init runs, because init reads most of them only once.
 */
package com.evtanix.widget.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mytest.R;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Type codes accepted by initType; its switch matches the literal values 0 to 8, and any other
 * value, including -1 from the attributes, falls to plain text.
 */
public class CustomEditText extends LinearLayout implements IItemClickedListener {
	public final static int MOBILE_PHONE = 0;
	public final static int VERIFICATION = 1;
	public final static int PASSWORD = 2;
	public final static int INVITE = 3;
	public final static int BANK_CARD = 4;
	public final static int POPWINDOW = 5;
	public final static int NUMBER = 6;
	public final static int NUMBERPASSWORD = 7;
	public final static int NUMBERDECIMAL = 8;
	/**
	 * Decoded only for types 2 and 7; releaseM recycles both and sets them to null.
	 */
	protected Bitmap mPwdShowImg, mPwdInvisibleImg;

	public EditText mEditText;
	protected TextView relateTextview;// 关联添加一个textview，便于在点击时赋值

	protected Context mContext;
	protected ImageView mClearBn, mPopBn;
	protected WrapListView mListView;
	protected PopupWindow mPop;
	protected DropDownAdapter mAdapter;
	/**
	 * Shared by the clear button, the pop button and every view passed to addInnerButton, so all
	 * of them get the same square size and side margins.
	 */
	protected LayoutParams mInnerBnParams;
	/**
	 * Holds the field's listener between setKeyListenerNull and setKeyListenerable.
	 */
	protected KeyListener keyListener;
	/**
	 * -1 when the attribute is absent; init applies it only when above zero.
	 */
	protected int maxLength;

	protected Handler mHandler = new Handler();

	protected String mHint;
	protected Drawable mEditBackground, mClearBnImg;

	protected boolean mShowInnerBn, mShowClearBn, mShowDropList;
	protected boolean isInputShow;
	protected boolean isShowPopBn;
	protected String key;
	protected String mSelectStr;

	/**
	 * -1 keeps the adapter's default item layout, since DropDownAdapter.setItemLayout ignores -1.
	 */
	protected int mListItemLayoutId = -1;
	protected int type;
	protected int textColor;
	protected List<View> mInnerBnList;
	protected List<View.OnClickListener> mInnerBnListenerList;

	protected String parentKey;// 父级key值
	protected String mosaicBelowStr;// 拼接时的字符串
	protected String mosaicAboveStr;// 拼接时的字符串
	protected String customGravity;// 文本对齐方式
	protected int minLength;// 文本最小长度
	protected CustomEditViewTextChangedListener mEditListener;
	protected CustomEditViewFocusChangeListener mEditFocusListener;
	protected int mPopType = -1;// 自定义选择窗口的类型

	protected String tipContent;// 提示默认内容
	protected boolean isSaveTwoDecimal = false;// 是否保存两位小数
	protected double maxValue = -1;// 最大允许输入值，如果不大于0，不做校验。

	/**
	 * Receives every TextWatcher event of the inner field, after this view's own checks in
	 * onTextChanged and its visibility updates in afterTextChanged have run.
	 */
	public interface CustomEditViewTextChangedListener {
		void beforeTextChanged(CharSequence s, int start, int count, int after);

		void onTextChanged(CharSequence s, int start, int before, int count);

		void afterTextChanged(Editable s);
	}
	
	/**
	 * Empty implementation so a caller can override only the callbacks it needs.
	 */
	public static class CustomEditViewTextChangedListenerIMP implements CustomEditViewTextChangedListener {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
		
		
	}

	public interface CustomEditViewFocusChangeListener {
		void onFocusChange(View v, boolean hasFocus);
	}

	public void setShowInnerBn(boolean isShow) {
		mShowInnerBn = isShow;
	}

	public void setmShowInnerBn(boolean isShow) {
		mShowInnerBn = isShow;
	}

	public void setmShowClearBn(boolean isShow) {
		mShowClearBn = isShow;
	}

	/**
	 * Stored only; init or setAndShowHint applies it to the field.
	 */
	public void setmHint(String hint) {
		mHint = hint;
	}

	/**
	 * Only stores the color; init applies it, so a call after init does not recolor the field.
	 */
	public void setTextColor() {
		textColor = this.getResources().getColor(R.color.login_input_text);
	}

	public void setShowPopBn(boolean isShow) {
		isShowPopBn = isShow;
	}

	public void setCustomGravity(String cus) {
		customGravity = cus;
	}

	/**
	 * Leaves all attribute fields at their defaults and does not call init; only onFinishInflate
	 * calls it, so a view built in code must call init before any method that touches mEditText.
	 */
	public CustomEditText(Context context) {
		super(context);
		mContext = context;
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
		mShowInnerBn = ta.getBoolean(R.styleable.CustomEditText_show_inner_bn, false);
		mShowClearBn = ta.getBoolean(R.styleable.CustomEditText_show_clear_bn, false);
		// The clear button is one of the inner buttons, so turning inner buttons off also turns it
		// off whatever its own attribute says.
		if (!mShowInnerBn)
			mShowClearBn = false;
		mShowDropList = ta.getBoolean(R.styleable.CustomEditText_show_drop_list, false);
		mHint = ta.getString(R.styleable.CustomEditText_my_hint);
		mListItemLayoutId = ta.getResourceId(R.styleable.CustomEditText_list_item_layout, -1);
		mClearBnImg = ta.getDrawable(R.styleable.CustomEditText_clear_bn_img);
		mEditBackground = ta.getDrawable(R.styleable.CustomEditText_edit_background);
		textColor = ta.getColor(R.styleable.CustomEditText_textColor, getResources()
				.getColor(R.color.login_input_text));
		isInputShow = ta.getBoolean(R.styleable.CustomEditText_show_text, true);
		customGravity = ta.getString(R.styleable.CustomEditText_custom_gravity);
		type = ta.getInt(R.styleable.CustomEditText_type, -1);
		maxLength = ta.getInt(R.styleable.CustomEditText_max_text_length, -1);
		key = ta.getString(R.styleable.CustomEditText_key);
		parentKey = ta.getString(R.styleable.CustomEditText_parentKey);
		mosaicAboveStr = ta.getString(R.styleable.CustomEditText_mosaicAboveStr);
		mosaicBelowStr = ta.getString(R.styleable.CustomEditText_mosaicBelowStr);
		isShowPopBn = ta.getBoolean(R.styleable.CustomEditText_show_pop_btn, true);
		ta.recycle();
	}

	/**
	 * Children are created here rather than in the constructor, after the attribute fields are
	 * filled.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public void init() {
		if (getOrientation() != HORIZONTAL)
			setOrientation(HORIZONTAL);
		mInnerBnList = new ArrayList<View>();
		mInnerBnListenerList = new ArrayList<View.OnClickListener>();
		mEditText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.item_edittext, null);
		// Weight 10 lets the field take the width left over after the fixed-size buttons.
		LayoutParams mEditParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10);
		mEditParams.gravity = Gravity.CENTER_VERTICAL;
		mEditText.setLayoutParams(mEditParams);
		mEditText.setFocusableInTouchMode(true);
		mEditText.setFocusable(true);

		// Any value other than "left" or "center", and a null value, right-aligns the text.
		if (customGravity != null) {
			if (customGravity.equals("left")) {
				mEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else if (customGravity.equals("center")) {
				mEditText.setGravity(Gravity.CENTER);
			} else {
				mEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
		} else {
			mEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		addView(mEditText);

		int bnSize = (int) this.getContext().getResources().getDimension(R.dimen.global_15);
		int margin = getResources().getDimensionPixelOffset(R.dimen.global_margin_5);
		mInnerBnParams = new LayoutParams(bnSize, bnSize);
		mInnerBnParams.setMargins(margin, 0, margin, 0);
		mInnerBnParams.gravity = Gravity.CENTER_VERTICAL;
		mClearBn = new ImageView(mContext);
		mClearBn.setImageResource(R.drawable.login_img_delete);
		mClearBn.setLayoutParams(mInnerBnParams);
		addView(mClearBn, mInnerBnParams);

		// Always added but hidden; only initType case 5 may show it.
		mPopBn = new ImageView(mContext);
		mPopBn.setImageResource(R.drawable.mypage_detail_img);
		mPopBn.setLayoutParams(mInnerBnParams);
		addView(mPopBn, mInnerBnParams);
		mPopBn.setVisibility(View.GONE);

		mEditText.setHint(mHint);
		mEditText.setHintTextColor(this.getContext().getResources().getColor(R.color.login_input_hint));
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getContext().getResources()
				.getDimensionPixelSize(R.dimen.login_text_size));
		mEditText.setTextColor(textColor);
		mEditText.setBackgroundColor(Color.TRANSPARENT);
		mEditText.setSingleLine();

		mEditText.addTextChangedListener(new TextWatcher() {
			// Text before the current edit, captured in beforeTextChanged, used to undo an edit
			// that breaks a limit.
			String oldValue;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts digits after the first dot: for "12.345" the length is 6 and the dot is
				// at 2, so 6 - 1 - 2 = 3 > 2 and the text returns to "12.34" if the edit started
				// there. The restore goes through this class's setText, which also moves the
				// cursor to the end and updates mSelectStr.
				if (isSaveTwoDecimal && !s.toString().isEmpty()) {
					if (s.toString().contains(".")) {
						if (s.length() - 1 - s.toString().indexOf(".") > 2) {
							setText(oldValue);
						}
					}
				}
				// With maxValue 100, typing "1000" parses to 1000 > 100, so the field returns to
				// "100"; a maxValue of zero or less skips the check.
				if (maxValue > 0) {
					if (!s.toString().isEmpty()) {
						try {
							Double d = Double.parseDouble(s.toString());
							if (d > maxValue) {
								setText(oldValue);
							}
						} catch (NumberFormatException e) {
							// 尚不是完整数字（如只输入了"."）时不做校验
						}
					}
				}

				if (mEditListener != null) {
					mEditListener.onTextChanged(s, start, before, count);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				oldValue = s.toString();
				if (mEditListener != null) {
					mEditListener.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Nonempty text shows the clear button if enabled; empty text hides it with
				// INVISIBLE so the row keeps its width. Both branches show only inner buttons
				// whose tag is true.
				if (mShowInnerBn) {
					if (!s.toString().equals("")) {
						if (mShowClearBn) {
							mClearBn.setVisibility(View.VISIBLE);
						}
						hideAndShowInnerBn(View.VISIBLE);
					} else {
						mClearBn.setVisibility(View.INVISIBLE);
						hideAndShowInnerBn(View.VISIBLE);
					}
				}
				if (mEditListener != null) {
					mEditListener.afterTextChanged(s);
				}
			}
		});

		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Formats on focus loss only: "3.1" becomes "3.10" and "7" becomes "7.00"; the
				// caller's focus listener runs after this rewrite.
				if (isSaveTwoDecimal && !hasFocus) {
					String s = mEditText.getText().toString();
					if (!s.isEmpty()) {
						try {
							Double d = Double.parseDouble(s);
							DecimalFormat df = new DecimalFormat("#0.00");
							String str = df.format(d);
							setText(str);
						} catch (NumberFormatException e) {
							// 非数字内容保持原样
						}
					}
				}
				if (mEditFocusListener != null) {
					mEditFocusListener.onFocusChange(v, hasFocus);
				}
			}
		});

		mClearBn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEditText.setText("");
			}
		});

		// GONE removes the disabled button from the row; INVISIBLE keeps its space while the field
		// is empty until afterTextChanged shows it.
		if (!mShowClearBn) {
			mClearBn.setVisibility(View.GONE);
		} else {
			mClearBn.setVisibility(View.INVISIBLE);
		}

		// The adapter starts empty and reports row taps to onItemClicked through
		// IItemClickedListener.
		mListView = new WrapListView(mContext);
		mListView.setDivider(null);
		mAdapter = new DropDownAdapter(mContext, null);
		mAdapter.setItemLayout(mListItemLayoutId);
		mAdapter.setItemClickedListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setFocusable(true);
		mPop = new PopupWindow(mListView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPop.setBackgroundDrawable(this.getContext().getResources()
				.getDrawable(R.drawable.login_drop_down_list_background));
		// A non-focusable popup leaves focus and the keyboard with the field; case 5 of initType
		// makes it focusable right before showing it.
		mPop.setFocusable(false);

		// Runs after the listeners, buttons and popup exist, since cases 2, 5 and 7 use
		// addInnerButton, mPopBn and mPop.
		initType(type);

		// setMaxLength replaces the whole filter array, so a max_text_length attribute drops the
		// length and character filters that initType set just above.
		if (maxLength > 0) {
			setMaxLength(maxLength);
		}

	}

	/**
	 * For VISIBLE, each view is shown only when its Boolean tag is true; any other value is
	 * applied to all of them. Every listed view gets its tag in addInnerButton, and
	 * setInnerBnVisibility only changes that tag, so a new value takes effect on the next
	 * afterTextChanged.
	 */
	protected void hideAndShowInnerBn(int hideshow) {
		for (View v : this.mInnerBnList) {
			if (hideshow == View.VISIBLE) {
				boolean visible = (Boolean) v.getTag();
				if (visible)
					v.setVisibility(hideshow);
			} else {
				v.setVisibility(hideshow);
			}
		}
	}

	public void setCleanBnClickable(boolean clickable) {
		if (mClearBn != null) {
			this.mClearBn.setClickable(clickable);
		}
	}

	public void setCleanBnVisible(boolean visible) {
		if (mClearBn != null) {
			if (visible) {
				mClearBn.setVisibility(VISIBLE);
			} else {
				mClearBn.setVisibility(INVISIBLE);
			}
		}
	}

	public void setTypeface(Typeface mFace) {
		mEditText.setTypeface(mFace);
	}

	/**
	 * Does nothing when the view or the listener is null. The view is added at the end of the row,
	 * after the clear and pop buttons, and is visible at once; a null isShow is stored as true.
	 */
	public void addInnerButton(final View innerBn, final OnClickListener listener, Boolean isShow) {
		if (innerBn != null && listener != null) {
			this.mInnerBnList.add(innerBn);
			this.mInnerBnListenerList.add(listener);
			innerBn.setOnClickListener(listener);
			innerBn.setLayoutParams(mInnerBnParams);
			innerBn.setVisibility(View.VISIBLE);
			innerBn.setTag((isShow == null) ? true : isShow);
			addView(innerBn);
		}
	}

	/**
	 * modle must not be null, since its size is read. Widths come from the field's current width,
	 * which is 0 before the first layout. An empty list closes the popup; nothing happens while
	 * the drop-down list is off.
	 */
	public void setDataModle(List<String> modle) {

		if (mShowDropList) {
			if (modle.size() > 0) {
				mAdapter.setModle(modle);
				mListView.setListWidth(mEditText.getWidth());
				mAdapter.setWidth(mEditText.getWidth());
			} else {
				mPop.dismiss();
			}
		}
	}

	public String getText() {
		String temp = mEditText.getText().toString();
		if (temp == null) {
			temp = "";
		}
		return temp;
	}

	/**
	 * Returns false and changes nothing for a view that was not added through addInnerButton.
	 */
	public boolean setInnerBnVisibility(View view, boolean show) {
		boolean result = false;
		if (this.mInnerBnList.contains(view)) {
			result = true;
			view.setTag(show);
		}
		return result;
	}

	/**
	 * The toggle button from initType case 2 calls this on each tap to decide which state to
	 * switch to.
	 */
	public boolean isInputShown() {
		return mEditText.getInputType() == 144;
	}

	/**
	 * 判断数字输入框中是否显示明文
	 */
	public boolean isNumInputShow() {
		// The toggle button from initType case 7 calls this on each tap to decide which state to
		// switch to.
		return mEditText.getInputType() == 2;
	}

	public void setInputShown(boolean show) {
		if (show) {
			mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		} else {
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		mEditText.setSelection(mEditText.getText().toString().length());
	}

	/**
	 * 设置数字输入框中是否显示输入的内容
	 */
	public void setInputNumberShown(boolean show) {
		if (show) {
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}
		mEditText.setSelection(mEditText.getText().toString().length());
	}

	public boolean isEmpty() {
		return TextUtils.isEmpty(mEditText.getText()) ? true : false;
	}

	public void popDismiss() {
		if (mPop != null) {
			mPop.dismiss();
		}
	}

	public void clearEdit() {
		mEditText.setText("");
	}

	public EditText getInnerEditText() {
		return mEditText;
	}

	public boolean isShowInnerBn() {
		return mShowInnerBn;
	}

	public boolean isShowClearBn() {
		return mShowClearBn;
	}

	public void setShowClearBn(boolean mShowClearBn) {
		this.mShowClearBn = mShowClearBn;
	}

	public boolean isShowDropList() {
		return mShowDropList;
	}

	public void setShowDropList(boolean mShowDropList) {
		this.mShowDropList = mShowDropList;
	}

	public String getHint() {
		return mHint;
	}

	/**
	 * Stores the hint without changing the field; setAndShowHint does both.
	 */
	public void setHint(String mHint) {
		this.mHint = mHint;
	}

	public void setEditListener(CustomEditViewTextChangedListener mEditListener) {
		this.mEditListener = mEditListener;
	}

	public void setEditFocusListener(CustomEditViewFocusChangeListener mEditFocusListener) {
		this.mEditFocusListener = mEditFocusListener;
	}

	public String getSelectStr() {
		return mSelectStr;
	}

	/**
	 * text must not be null. Because this goes through the field, the TextWatcher runs too, so the
	 * two-decimal and maximum-value checks and the listener from setEditListener see the new text.
	 */
	public void setText(CharSequence text) {
		mEditText.setText(text);
		mEditText.setSelection(mEditText.getText().toString().length());
		mSelectStr = text.toString();
	}

	public void setCursorVisible(boolean enable) {
		if (mEditText != null) {
			mEditText.setCursorVisible(enable);
		}
	}

	@Override
	public void setFocusable(boolean enable) {
		if (mEditText != null) {
			mEditText.setFocusable(enable);
		}
	}

	/**
	 * Saves the current listener before removing it so setKeyListenerable can restore it;
	 * meanwhile the field ignores typing and, being unfocusable, cannot take focus.
	 */
	public void setKeyListenerNull() {
		if (mEditText != null) {
			keyListener = mEditText.getKeyListener();
			mEditText.setKeyListener(null);
			mEditText.setFocusable(false);
		}
	}

	/**
	 * Does nothing until setKeyListenerNull has saved a listener.
	 */
	public void setKeyListenerable() {
		if (mEditText != null && keyListener != null) {
			mEditText.setKeyListener(keyListener);
			mEditText.setFocusable(true);
		}
	}

	/**
	 * The password toggle buttons keep showing these bitmaps, so this belongs after the view is no
	 * longer drawn.
	 */
	public void releaseM() {
		if (null != mClearBn) {
			this.mClearBn.setImageDrawable(null);
		}
		if (mInnerBnList.size() > 0) {
			for (View v : this.mInnerBnList) {
				v.setBackgroundDrawable(null);
				v.setBackgroundResource(0);
			}
		}
		mClearBnImg = null;
		mEditBackground = null;
		if (null != mPwdShowImg) {
			mPwdShowImg.recycle();
			mPwdShowImg = null;
		}

		if (null != mPwdInvisibleImg) {
			mPwdInvisibleImg.recycle();
			mPwdInvisibleImg = null;
		}
	}

	/**
	 * Copies each list it receives into its own list, so later changes to the caller's list do not
	 * show until setModle is called again.
	 */
	class DropDownAdapter extends BaseAdapter {
		private List<String> dataModle = new ArrayList<String>();
		private IItemClickedListener listener;
		private int itemLayoutId = R.layout.custom_editview_list_item;
		private int width = -1;
		private Context mContext;

		public DropDownAdapter(final Context context, final List<String> data) {
			mContext = context;
			if (data != null)
				for (String str : data) {
					dataModle.add(str);
				}
		}

		public void setItemClickedListener(IItemClickedListener listener) {
			this.listener = listener;
		}

		/**
		 * A null list leaves the current items untouched.
		 */
		public void setModle(List<String> data) {
			if (data != null) {
				dataModle.clear();
				for (String str : data) {
					dataModle.add(str);
				}
				notifyDataSetChanged();
			}
		}

		public void setItemLayout(final int layoutId) {
			if (layoutId != -1) {
				itemLayoutId = layoutId;
			}
		}

		public int getCount() {
			return dataModle == null ? 0 : dataModle.size();
		}

		public String getItem(int position) {
			return dataModle == null ? null : dataModle.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A row's click listener and width are set only when the row is first inflated, so a
		 * recycled row keeps the width it was created with even after setWidth changes it. The
		 * item layout must contain both ids, since the holder uses both views without checks.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView != null) {
				vh = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(mContext, itemLayoutId, null);
				vh = new ViewHolder();
				vh.tv = (TextView) convertView.findViewById(R.id.custom_editview_item_tv);
				vh.img = (ImageView) convertView.findViewById(R.id.image);
				vh.tv.setWidth(width);
				convertView.setTag(vh);
				vh.tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onItemClicked(((TextView) v).getText().toString());
						}
					}
				});
			}

			// The image view is hidden on the last row and shown on every other row.
			if (position == this.getCount() - 1) {
				vh.img.setVisibility(View.GONE);
			} else {
				vh.img.setVisibility(View.VISIBLE);
			}
			// Highlights the part of the item that matches the field's current text.
			vh.tv.setText(getWrapString(mEditText.getText().toString(), dataModle.get(position)));
			return convertView;
		}

		private void setWidth(int width) {
			this.width = width;
		}

		class ViewHolder {
			TextView tv;
			ImageView img;
		}

	}

	/**
	 * Setting the text through the field fires the TextWatcher, so listeners see the chosen item
	 * as a normal edit.
	 */
	@Override
	public void onItemClicked(String text) {
		mSelectStr = text;
		mEditText.setText(text);
		mEditText.setSelection(mEditText.getText().toString().length());
		mPop.dismiss();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public String getMosaicBelowStr() {
		return mosaicBelowStr;
	}

	public void setMosaicBelowStr(String mosaicBelowStr) {
		this.mosaicBelowStr = mosaicBelowStr;
	}

	public String getMosaicAboveStr() {
		return mosaicAboveStr;
	}

	public void setMosaicAboveStr(String mosaicAboveStr) {
		this.mosaicAboveStr = mosaicAboveStr;
	}

	public int getMaxLength() {
		return this.maxLength;
	}

	public int getMinLength() {
		return this.minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	/**
	 * Only the first occurrence is styled. For search "13" and item "91378", start is 1 and end is
	 * 3, so characters 1 to 2 get the drop-item style; an empty search or no match returns the
	 * item unchanged.
	 */
	private CharSequence getWrapString(String searchText, final String result) {
		CharSequence sequence = result;
		if (!searchText.equals("")) {
			final int start = result.indexOf(searchText);
			final int end = start + searchText.length();
			if (start >= 0 && end > start && result.length() >= end) {
				SpannableStringBuilder builder = new SpannableStringBuilder(result);
				sequence = builder;
				builder.setSpan(
						new TextAppearanceSpan(this.getContext(), R.style.custom_edit_view_drop_item_text_style),
						start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return sequence;
	}

	// 判断字符串中是否含有非ASCII字符（如中文）
	public boolean isCN(String str) {
		// Compares the UTF-8 byte count with the char count: "ab" gives 2 bytes for 2 chars and
		// returns false, while "a中" gives 4 bytes for 2 chars and returns true. Any char that
		// takes more than one byte makes it true.
		boolean bflag = false;
		try {
			byte[] bytes = str.getBytes("UTF-8");
			if (bytes.length == str.length()) {
				bflag = false;
			} else {
				bflag = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bflag;
	}

	/**
	 * init calls this once with the stored type; setType only stores a value, so a later change
	 * needs an explicit call here. Each case that sets filters replaces the whole filter array.
	 */
	public void initType(int type) {
		switch (type) {
		case 0: {
			// 手机号码
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEditText.setFilters(new InputFilter[] { new LengthFilter(11) });
			break;
		}
		case 1: {
			// 验证码
			mEditText.setFilters(new InputFilter[] { new LengthFilter(6) });
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);// 验证码输入只能是数字
			break;
		}
		// setInputShown(false) starts the field masked, matching the hidden-state bitmap the
		// toggle shows first.
		case 2: {
			// 密码
			setInputShown(false);

			InputFilter filter = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					// Returning "" drops the inserted chunk and null keeps it as typed. A chunk is
					// dropped if any of its chars takes more than one UTF-8 byte, or if it is
					// exactly one space.
					if (isCN(source.toString())) {
						return "";
					}
					if (source.equals(" ")) {
						return "";
					}
					return null;
				}
			};

			mEditText.setFilters(new InputFilter[] { new LengthFilter(20), filter });

			mPwdShowImg = BitmapFactory.decodeResource(getResources(), R.drawable.login_psw_visible);
			mPwdInvisibleImg = BitmapFactory.decodeResource(getResources(), R.drawable.login_psw_invisible);
			final ImageView pwdShowBn = new ImageView(this.getContext());
			pwdShowBn.setImageBitmap(mPwdInvisibleImg);

			// Each tap checks the current input type, switches to the other state and swaps the
			// bitmap to match.
			this.addInnerButton(pwdShowBn, new View.OnClickListener() {
				public void onClick(View v) {
					if (isInputShown()) {
						setInputShown(false);
						((ImageView) v).setImageBitmap(mPwdInvisibleImg);

					} else {
						setInputShown(true);
						((ImageView) v).setImageBitmap(mPwdShowImg);

					}
				}
			}, true);

			break;
		}
		case 3: {
			// 邀请码
			mEditText.setFilters(new InputFilter[] { new LengthFilter(6) });
			// Typing passes only the chars from getAcceptedChars, while the keyboard is asked for
			// a text layout.
			mEditText.setKeyListener(new NumberKeyListener() {

				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_TEXT;
				}

				@Override
				protected char[] getAcceptedChars() {
					String str = "0123456789";
					// Appends the chars for codes 97 to 122, then 65 to 90, after the ten digits,
					// giving 62 accepted chars; the string is rebuilt on each call.
					for (int i = 97; i < 123; i++) {
						str += (char) i;
					}
					for (int i = 65; i < 91; i++) {
						str += (char) i;
					}
					return str.toCharArray();

				}
			});
			break;
		}
		case 4: {
			// 银行卡号
			mEditText.setFilters(new InputFilter[] { new LengthFilter(20) });
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		}
		// The pop button appears only when isShowPopBn is true, but unless mPopType is 11 the
		// field's own click opens the same window.
		case 5: {
			// 初始化Popwindows
			if (isShowPopBn)
				mPopBn.setVisibility(View.VISIBLE);
			mEditText.setClickable(true);
			OnClickListener l = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads mShowDropList and mPopType at tap time, so later setters change which
					// window opens. The list popup is anchored below this whole row.
					if (mShowDropList) {
						mPop.setFocusable(true);
						// 白色背景
						ColorDrawable dw = new ColorDrawable(-1);
						mPop.setBackgroundDrawable(dw);
						mPop.setOutsideTouchable(true);
						mPop.showAsDropDown(CustomEditText.this);
					} else {
						PopWindowManager.showSelPopWindow(mEditText, mPopType, relateTextview);
					}
				}
			};
			mPopBn.setOnClickListener(l);
			// Checked once when initType runs, so pop type 11 must be set before init; in that
			// case the field stays editable and only the pop button opens a window.
			if (mPopType == 11) {
				mPopBn.setImageResource(R.drawable.mail_list);
				mEditText.setFocusable(true);
			} else {
				mEditText.setFocusable(false);
				mEditText.setOnClickListener(l);
			}
			break;
		}
		case 6: {
			// 数字
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		}
		case 7: {
			// 数字密码
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Replaces the plain number type just set with the hidden variation, so the field
			// starts masked like the toggle's first bitmap.
			setInputNumberShown(false);
			mPwdShowImg = BitmapFactory.decodeResource(getResources(), R.drawable.login_psw_visible);
			mPwdInvisibleImg = BitmapFactory.decodeResource(getResources(), R.drawable.login_psw_invisible);
			final ImageView numPwdShowBn = new ImageView(this.getContext());
			numPwdShowBn.setImageBitmap(mPwdInvisibleImg);

			this.addInnerButton(numPwdShowBn, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isNumInputShow()) {
						setInputNumberShown(false);
						((ImageView) v).setImageBitmap(mPwdInvisibleImg);
					} else {
						setInputNumberShown(true);
						((ImageView) v).setImageBitmap(mPwdShowImg);
					}
				}
			}, true);
			break;
		}
		case 8: {
			// 数字 带小数点
			mEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
			break;
		}
		// Also reached by -1, the value when no type attribute is given.
		default:
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Replaces every filter, including the password character filter from initType case 2.
	 */
	public void setMaxLength(int length) {
		maxLength = length;
		mEditText.setFilters(new InputFilter[] { new LengthFilter(length) });
	}

	// 设置自定义弹窗类型
	public void setmPopType(int type) {
		mPopType = type;
	}

	public int getmPopType() {
		return mPopType;
	}

	public void setTipContent(String content) {
		tipContent = content;
	}

	public String getTipContent() {
		return tipContent;
	}

	public void setRelateTextview(TextView view) {
		this.relateTextview = view;
	}

	public void setAndShowHint(String hint) {
		setHint(hint);
		mEditText.setHint(mHint);
	}

	/**
	 * 是否保存两位小数
	 */
	public void setSaveTwoDecimal(boolean isSaveTwoDecimal) {
		this.isSaveTwoDecimal = isSaveTwoDecimal;
	}

	/**
	 * Zero or a negative value turns the check off.
	 */
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * A ListView whose width follows its widest visible child instead of the size it was given; it
	 * is the popup's content.
	 */
	class WrapListView extends ListView {

		public WrapListView(Context context) {
			super(context);
		}

		public WrapListView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public WrapListView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		/**
		 * Only grows in onMeasure; setListWidth is the only way to make it smaller.
		 */
		private int mWidth = 0;

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int hight = getMeasuredHeight();
			for (int i = 0; i < this.getChildCount(); ++i) {
				int childWidth = this.getChildAt(i).getMeasuredWidth();
				mWidth = Math.max(mWidth, childWidth);
			}
			// With mWidth 300 and visible children 250 and 320 wide, the list becomes 320 wide and
			// keeps that width afterwards.
			setMeasuredDimension(mWidth, hight);
		}

		/**
		 * requestLayout makes the new width apply on the next measure.
		 */
		protected void setListWidth(int width) {
			mWidth = width;
			requestLayout();
		}

	}
}
