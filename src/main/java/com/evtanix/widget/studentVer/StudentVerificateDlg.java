/*
 * Shows a dialog with a message, an image loaded from a URI string through Universal Image Loader,
 * and an input field. The confirm button passes the typed text to a MapCallBackListener under the
 * key "verification". The Dialog and its views are created on the first showDialog and reused;
 * later calls only swap the callback and refresh the content.
 */
package com.evtanix.widget.studentVer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.luacallback.MapCallBackListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 学生认证对话框：显示提示信息和验证码图片，输入验证码后点确定回调
 */
public class StudentVerificateDlg implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private EditText etVerification;
    private TextView tvMessage;
    private ImageView imgVerification;
    private MapCallBackListener callback;

    public StudentVerificateDlg(Context context) {
        this.context = context;
    }

    /**
     * False before the first showDialog, since the dialog is only built there.
     */
    public boolean isShowDialog() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialog(MapCallBackListener callback, String message, String images) {
        this.callback = callback;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setContentView(R.layout.student_verification);
            etVerification = (EditText) dialog.findViewById(R.id.et_verification);
            tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
            imgVerification = (ImageView) dialog.findViewById(R.id.image);
            dialog.findViewById(R.id.btn_sure).setOnClickListener(this);
        }
        // refreshDlg relies on the views found above, so it may only be called after showDialog
        // has run once.
        refreshDlg(message, images);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 刷新提示信息和验证码图片，并清空输入
     */
    public void refreshDlg(String message, String images) {
        tvMessage.setText(message);
        etVerification.setText("");
        // The image view is handed to the loader for this URI, and the input is cleared so each
        // refresh starts with an empty field.
        ImageLoader.getInstance().displayImage(images, imgVerification);
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open after confirming; it closes only through closeDialog.
        if (v.getId() == R.id.btn_sure && callback != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("verification", etVerification.getText().toString());
            callback.callBackMap(map);
        }
    }
}
