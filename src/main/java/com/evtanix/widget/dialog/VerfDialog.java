/*
 * Dialog that collects a mobile phone number and a verification code and forwards button presses
 * to an optional MyClickListener. Both action buttons start unclickable. Text changes in either
 * field re-run modifyButtonClickable, which enables the code button once the phone field is
 * non-empty and the confirm button once both fields are non-empty. On a press,
 * HexinUtils.checkMobilePhoneNumber checks the phone number before the listener is called, and a
 * short toast is shown if the check fails. None of the buttons dismisses the dialog; the listener
 * receives the dialog so it can.
 */
package com.evtanix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.example.mytest.R;
import com.evtanix.common.HexinUtils;
import com.evtanix.widget.customview.CustomButton;
import com.evtanix.widget.customview.CustomEditText;
import com.evtanix.widget.toast.ToastManager;

public class VerfDialog extends Dialog implements View.OnClickListener {

    public VerfDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public VerfDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VerfDialog(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private CustomButton verfButton, sureButton, closeButton;
    private CustomEditText phoneEditText, verfEditText;
    /**
     * Optional receiver of all three button events; when it is null, a valid press only starts the
     * countdown.
     */
    private VerfDialog.MyClickListener myClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_e_protocol);
        phoneEditText = (CustomEditText) findViewById(R.id.textview_phone);
        verfEditText = (CustomEditText) findViewById(R.id.customedit_verf);
        verfButton = (CustomButton) findViewById(R.id.button_vfcation);
        sureButton = (CustomButton) findViewById(R.id.button_sure);
        closeButton = (CustomButton) findViewById(R.id.button_close);

        phoneEditText
                .setEditListener(new CustomEditText.CustomEditViewTextChangedListenerIMP() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        modifyButtonClickable();
                    }

                });
        verfEditText
                .setEditListener(new CustomEditText.CustomEditViewTextChangedListenerIMP() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        modifyButtonClickable();
                    }

                });
        verfButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Starting state for an empty form; after this, only modifyButtonClickable changes it, on
        // each text change.
        verfButton.setClickable(false);
        sureButton.setClickable(false);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_vfcation) {
            if (HexinUtils.checkMobilePhoneNumber(phoneEditText.getText())) {
                // The countdown starts before the listener runs, so it begins even if sending the
                // code fails in the listener.
                verfButton.startCountDown("重发(30s)");
                if (myClickListener != null)
                    myClickListener.onVerfClick(v, this,
                            phoneEditText.getText());
            } else
                ToastManager
                        .showShortTip(
                                getContext(),
                                getContext().getResources().getString(
                                        R.string.register_toast_phone_error));
        } else if (id == R.id.button_sure) {
            // Only the phone number is validated here; the code is passed as entered, and only the
            // confirm button's clickable state guards against it being empty.
            if (HexinUtils.checkMobilePhoneNumber(phoneEditText.getText())) {
                if (myClickListener != null)
                    myClickListener.onPosClick(v, this,
                            phoneEditText.getText(), verfEditText.getText());
            } else
                ToastManager
                        .showShortTip(
                                getContext(),
                                getContext().getResources().getString(
                                        R.string.register_toast_phone_error));
        } else if (id == R.id.button_close) {
            // Closing is left to the listener, which gets this dialog to dismiss; with no listener
            // the close button does nothing.
            if (myClickListener != null)
                myClickListener.onInvClick(v, this);
        }
    }

    private void modifyButtonClickable() {
        if (phoneEditText.isEmpty())
            verfButton.setClickable(false);
        else
            verfButton.setClickable(true);
        if (phoneEditText.isEmpty() || verfEditText.isEmpty())
            sureButton.setClickable(false);
        else
            sureButton.setClickable(true);
    }

    public interface MyClickListener {
        public void onVerfClick(View v, Dialog dialog, String phoneStr);

        public void onPosClick(View v, Dialog dialog, String phoneStr,
                               String verfStr);

        public void onInvClick(View v, Dialog dialog);
    }

    /**
     * Events are delivered only after this is set, and it can be replaced at any time.
     */
    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }
}
