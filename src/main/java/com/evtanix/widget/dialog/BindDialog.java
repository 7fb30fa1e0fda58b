/*
 * A dialog that collects a phone number and a verification code, then passes them to a
 * DlgBtnClickListener. Each edit in either field recomputes which buttons are clickable: send-code
 * needs a phone number, and confirm needs both fields filled. Clicking either of those buttons
 * also checks the phone format, and a bad number only shows a toast. The close button dismisses
 * the dialog without calling the listener. If no listener is set, valid clicks do nothing beyond
 * the countdown.
 */
package com.evtanix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.mytest.R;
import com.evtanix.common.HexinUtils;
import com.evtanix.widget.customview.CustomButton;
import com.evtanix.widget.customview.CustomEditText;
import com.evtanix.widget.toast.ToastManager;

public class BindDialog extends Dialog implements View.OnClickListener{
	private CustomEditText phoneEditText;
	private CustomEditText verfEditText;
	private CustomButton verfButton;
	private CustomButton sureButton;
	private ImageView closeButton;
	/**
	 * Set through setMyClickListener; it may stay null, so every use checks for null first.
	 */
	private DlgBtnClickListener myClickListener;
	public BindDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	public BindDialog(Context context, int defStyle) {
		super(context, defStyle);
	}

	protected BindDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bind);
		phoneEditText = (CustomEditText) findViewById(R.id.textview_phone);
		verfEditText = (CustomEditText) findViewById(R.id.customedit_verf);
		verfButton = (CustomButton) findViewById(R.id.button_vfcation);
		sureButton = (CustomButton) findViewById(R.id.button_sure);
		closeButton = (ImageView) findViewById(R.id.button_close);
		// Both watchers call the same method, so an edit in either field re-evaluates both
		// buttons.
		phoneEditText.setEditListener(new CustomEditText.CustomEditViewTextChangedListenerIMP() {
			@Override
			public void afterTextChanged(Editable s) {
				modifyButtonClickable();
			}
		});
		verfEditText.setEditListener(new CustomEditText.CustomEditViewTextChangedListenerIMP() {
			@Override
			public void afterTextChanged(Editable s) {
				modifyButtonClickable();
			}
		});
		verfButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// Both buttons start disabled because both fields are empty when the dialog is created;
		// only a text change can enable them.
		verfButton.setClickable(false);
		sureButton.setClickable(false);
		// The dialog closes only through the close button, dismiss() or the back key, not by
		// tapping outside it.
		setCanceledOnTouchOutside(false);
		final Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog spans the full screen width and is as tall as its content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_vfcation) {
			// The clickable state only ensures the field is non-empty, so the number's format is
			// checked here on each click.
			if(HexinUtils.checkMobilePhoneNumber(phoneEditText.getText())){
				// The countdown starts before the listener runs, and only for a number that passes
				// the check.
				verfButton.startCountDown("重发(30s)");
				if(myClickListener != null){
					myClickListener.onVerfClick(v,this,phoneEditText.getText());
				}
			}else{
				ToastManager.showShortTip(getContext(),getContext().getResources()
						.getString(R.string.register_toast_phone_error));
			}
		}else if(id == R.id.button_sure){
			// Only the phone number is validated; the code is passed on exactly as entered.
			if(HexinUtils.checkMobilePhoneNumber(phoneEditText.getText())){
				if(myClickListener != null){
					myClickListener.onPosClick(v,this,phoneEditText.getText(),verfEditText.getText());
				}
			}else{
				ToastManager.showShortTip(getContext(),getContext().getResources()
						.getString(R.string.register_toast_phone_error));
			}
			
		}else if(id ==R.id.button_close){
			// Closing does not notify the listener; this dialog never calls onInvClick.
			dismiss();
		}
	}
	
	private void modifyButtonClickable(){
		// For example, phone "138…" with an empty code enables send-code but keeps confirm
		// disabled.
		if(phoneEditText.isEmpty()){//手机号为空
			verfButton.setClickable(false);
		}else{
			verfButton.setClickable(true);
		}
		if(phoneEditText.isEmpty()||verfEditText.isEmpty()){//手机号或验证码为空
			sureButton.setClickable(false);
		}else{
			sureButton.setClickable(true);
		}
	}
	
	
	/**
	 * @param myClickListener the myClickListener to set
	 */
	public void setMyClickListener(DlgBtnClickListener myClickListener) {
		this.myClickListener = myClickListener;
	}
}
