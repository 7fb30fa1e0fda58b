/*
 * A dialog with one password field, a confirm button and a close button. The confirm button is
 * clickable only while the field has text. On click, the password format is checked with
 * HexinUtils.checkPassWord and a toast is shown if it fails. A valid password is sent to the
 * listener through onVerfClick. Closing only dismisses the dialog.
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

public class PasswordDialog extends Dialog implements View.OnClickListener{
	private CustomEditText passwortEditText;
	private CustomButton sureButton;
	private ImageView closeButton;
	private DlgBtnClickListener myClickListener;
	public PasswordDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	public PasswordDialog(Context context, int defStyle) {
		super(context, defStyle);
	}

	protected PasswordDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_password);
		passwortEditText = (CustomEditText) findViewById(R.id.textview_psw);
		sureButton = (CustomButton) findViewById(R.id.button_sure);
		closeButton = (ImageView) findViewById(R.id.button_close);
		
		passwortEditText.setEditListener(new CustomEditText.CustomEditViewTextChangedListenerIMP() {
			@Override
			public void afterTextChanged(Editable s) {
				modifyButtonClickable();
			}
		});
		sureButton.setOnClickListener(this);
		// Confirm starts disabled because the field is empty when the dialog is created.
		sureButton.setClickable(false);
		closeButton.setOnClickListener(this);
		// Only the close button, dismiss() or the back key can close the dialog; tapping outside
		// does not.
		setCanceledOnTouchOutside(false);
		final Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.button_sure){
			// The clickable state only ensures the field is non-empty, so the password's format is
			// checked here on each click.
			if(HexinUtils.checkPassWord(passwortEditText.getText())){
				if(myClickListener != null){
					// The password travels in onVerfClick's phone argument, so a
					// BindDialogClickListenerLua receives it under index 0.
					myClickListener.onVerfClick(v,this,passwortEditText.getText());
				}
			}else{
				ToastManager.showShortTip(getContext(), getContext().getString(R.string.register_toast_pwd_error));
			}
			
		}else if(id ==R.id.button_close){
			// Closing does not notify the listener.
			dismiss();
		}
	}
	
	private void modifyButtonClickable(){
		// Any text at all enables confirm; clearing the field disables it again.
		if(passwortEditText.isEmpty()){//密码为空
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
