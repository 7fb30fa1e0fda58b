/*
 * Contact input field that inflates its own child layout: a title above a single-line edit box, a
 * delete icon and a contact-picker icon. The two-argument constructor reads the XML attributes
 * into fields, and onFinishInflate then calls init, which applies those fields once. Text and
 * focus watchers toggle the title and delete-icon visibility and forward every event to optional
 * external listeners. The contact icon opens a contacts window and parks a one-shot result
 * listener in MiddlewareProxy's static field, which hands the result to ContactsInfo together with
 * the edit box and the related text view.
 */
package com.evtanix.widget.customview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.contacts.ContactsInfo;
import com.evtanix.widget.photo.ActivityResultListener;

/**
 * 自定义联系人输入框，右边有删除键和联系人选择键，上部显示标题
 * 
 */
public class ifmContactCtrl extends LinearLayout {
	private EditText mEditText;
	private ImageView imgDelete, imgContact;
	private TextView textShowTopTitle;
	private LinearLayout linearEdit;
	private TextView relateTextview;
	
	private String title;
	private String mHint;
	private String layoutName;
	private int textsize;
	private int textColor;
	private String customGravity;
	private int maxLength; // 输入框最大长度

	private CustomEditText.CustomEditViewTextChangedListener mEditListener;
	private CustomEditText.CustomEditViewFocusChangeListener mEditFocusListener;

	/**
	 * No attributes are read here, so if init runs later it sees null strings and zero ints: the
	 * default layout, left gravity, a 0 px text size and no length filter.
	 */
	public ifmContactCtrl(Context context) {
		super(context);
	}

	public ifmContactCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.ifmContactCtrl);
		layoutName = ta.getString(R.styleable.ifmContactCtrl_contact_layout);
		mHint = ta.getString(R.styleable.ifmContactCtrl_contact_hint);
		title = ta.getString(R.styleable.ifmContactCtrl_contact_title);
		// Read as an int but used later as a pixel size; the fallback is the pixel offset of
		// global_15.
		textsize = ta
				.getInt(R.styleable.ifmContactCtrl_contact_textsize, getContext().getResources()
						.getDimensionPixelOffset(R.dimen.global_15));
		textColor = ta.getColor(R.styleable.ifmContactCtrl_contact_textcolor, getResources()
				.getColor(R.color.login_input_text));
		customGravity = ta.getString(R.styleable.ifmContactCtrl_contact_gravity);
		// -1 marks "no limit", so init adds no length filter.
		maxLength = ta.getInt(R.styleable.ifmContactCtrl_contact_max_length, -1);
		ta.recycle();
	}

	/**
	 * Only stores the value; init copies the title into the view once, so calling this after
	 * inflation does not change what is shown.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Runs after XML inflation, which is the only place init is triggered; init is public, so it
	 * can also be called directly.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	public void init() {
		// getIdentifier returns 0 when no layout with that name exists in the global activity's
		// package.
		int layoutID = getResources().getIdentifier(
				"custom_edittext_lxr",
				"layout",
				PublicInterface.GetGloablActivity()
						.getPackageName());
		if (layoutName != null && !layoutName.isEmpty()) {
			layoutID = getResources().getIdentifier(
					layoutName,
					"layout",
					PublicInterface.GetGloablActivity()
							.getPackageName());
		}

		// With a non-null root, inflate attaches the layout to this view and returns that root, so
		// the cast yields this control itself; the chosen layout must contain text_top,
		// custom_edittext, img_delete and img_contact.
		linearEdit = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				layoutID, this);
		textShowTopTitle = (TextView) linearEdit.findViewById(R.id.text_top);
		mEditText = (EditText) linearEdit.findViewById(R.id.custom_edittext);
		imgDelete = (ImageView) linearEdit.findViewById(R.id.img_delete);
		imgContact = (ImageView)linearEdit.findViewById(R.id.img_contact);
		
		textShowTopTitle.setText(title);
		// INVISIBLE keeps the icon's space reserved, so the edit box does not shift when the icon
		// appears.
		imgDelete.setVisibility(View.INVISIBLE);

		mEditText.setFocusableInTouchMode(true);
		mEditText.setFocusable(true);

		// "left" gives left plus vertical centring, "center" gives full centring, any other
		// non-null value such as "right" gives right alignment, and null falls back to left.
		if (customGravity != null) {
			if (customGravity.equals("left")) {
				mEditText.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
				textShowTopTitle
						.setGravity(Gravity.LEFT
								| Gravity.CENTER_VERTICAL);
			}
			else if (customGravity.equals("center")) {
				mEditText.setGravity(Gravity.CENTER);
				textShowTopTitle.setGravity(Gravity.CENTER);
			}
			else {
				mEditText.setGravity(Gravity.RIGHT
						| Gravity.CENTER_VERTICAL);
				textShowTopTitle.setGravity(Gravity.RIGHT
						| Gravity.CENTER_VERTICAL);
			}
		}
		else {
			mEditText.setGravity(Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
			textShowTopTitle.setGravity(Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
		}

		mEditText.setHint(mHint);

		mEditText.setHintTextColor(getContext().getResources().getColor(
				R.color.login_input_hint));
		mEditText.setTextColor(textColor);
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);

		mEditText.setBackgroundColor(Color.TRANSPARENT);
		mEditText.setSingleLine();

		// The listener fields are read at event time, so setEditListener and setEditFocusListener
		// still take effect after init.
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mEditListener != null) {
					mEditListener.onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (mEditListener != null) {
					mEditListener.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete icon is shown only when the text is non-empty and the box is focused;
				// text set while unfocused leaves it hidden. The title is made visible on any
				// change, including clearing.
				if (!s.toString().equals("")) {
					if (mEditText.isFocused()) {
						imgDelete.setVisibility(View.VISIBLE);
					}
				} else {
					imgDelete.setVisibility(View.INVISIBLE);
				}
				if (textShowTopTitle.getVisibility() != View.VISIBLE) {
					textShowTopTitle.setVisibility(View.VISIBLE);
				}
				if (mEditListener != null) {
					mEditListener.afterTextChanged(s);
				}
			}
		});

		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (v == mEditText) {

					String content = mEditText.getText().toString();
					// Gaining focus clears the hint and shows the title, whereas losing focus with
					// empty text hides the title and restores the hint; the delete icon is hidden
					// on every blur.
					if (hasFocus) {
						mEditText.setHint("");
						if (textShowTopTitle.getVisibility() != View.VISIBLE) {
							textShowTopTitle.setVisibility(View.VISIBLE);
						}
						if (!TextUtils.isEmpty(content)) {
							imgDelete.setVisibility(View.VISIBLE);
						}

					} else {
						if (content.isEmpty()) {
							textShowTopTitle.setVisibility(View.INVISIBLE);
							mEditText.setHint(mHint);
						}
						imgDelete.setVisibility(View.INVISIBLE);
					}
				}
				if (mEditFocusListener != null) {
					mEditFocusListener.onFocusChange(v, hasFocus);
				}

			}
		});
		imgDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged with empty text, which hides the delete icon;
				// requesting focus keeps the cursor in the box.
				mEditText.setText("");
				mEditText.requestFocus();
			}
		});
		
		imgContact.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				ContactsInfo.showContactsWindow();
				ActivityResultListener resultListener = new ActivityResultListener(){

					@Override
					public void onActivityResult(int requestCode, int resultCode,
							Intent data) {
						// The static field is cleared before delegating, so the listener handles
						// only one result, and a later click replaces any listener still pending.
						MiddlewareProxy.activityResultListener = null;
						// relateTextview is null here unless setRelateTextview was called before
						// the result arrives.
						ContactsInfo.onActivityResult(requestCode, resultCode, data,mEditText.getContext(),mEditText,relateTextview);
					}
				};
				MiddlewareProxy.activityResultListener = resultListener;
			}
			
		});
		
		// Both 0 and the -1 default skip the filter; setFilters replaces any filters the layout
		// already set.
		if (maxLength > 0) {
			mEditText.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(maxLength)
			});
		}
	}

	/**
	 * Only stores the value, so it affects the view only when called before init.
	 */
	public void setTextsize(int textsize) {
		this.textsize = textsize;
	}

	public void setEditListener(CustomEditText.CustomEditViewTextChangedListener pEditListener) {
		this.mEditListener = pEditListener;
	}

	public void setEditFocusListener(
			CustomEditText.CustomEditViewFocusChangeListener pEditFocusListener) {
		this.mEditFocusListener = pEditFocusListener;
	}

	public void setRelateTextview(TextView relateTextview) {
		this.relateTextview = relateTextview;
	}

}
