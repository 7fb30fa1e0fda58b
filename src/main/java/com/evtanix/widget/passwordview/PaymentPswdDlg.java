/*
 * Shows a bottom popup for entering a six-digit payment password, either to set one up or to enter
 * an existing one. The constructor stores the status and remaining-attempt count, and `showDialog`
 * builds the popup and its views on first use. `initView` picks the visible sections from the
 * remaining count and the status. The confirm button drives a two-entry setup for `NOT_PASSWD` and
 * passes the input to the listener for `OWN_PASSWD`. The caller checks that input and reports the
 * new remaining count through `setChanceNum`. `onClick`, `setChanceNum` and `showErrorView` use
 * views created by `initDialog`, so `showDialog` must have run first.
 */
package com.evtanix.widget.passwordview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.android.event.action.EQGotoFrameAction;
import com.evtanix.android.event.param.EQParam;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.customview.CustomButton;
import com.evtanix.widget.dialog.CustomDialog;
import com.evtanix.widget.toast.ToastManager;

import java.util.HashMap;

/**
 * 创建支付密码框界面
 */
public class PaymentPswdDlg implements View.OnClickListener, View.OnTouchListener {
	private Context context;
	private View parent = null;
	private PopupWindow dialog = null;
	private PaymentPswdView paymentPswdView;
	private OnPasswdClickListener onPasswdClickListener = null;
	private TextView text_forget;
    private TextView no_chance_forget_password;
	private ImageView img_help;
	private CustomDialog customDialog;
	private CustomButton button_sure;
	private PasswdEditView passwdEditView;
	/**
	 * In setup mode, null or empty means the first entry is still awaited. It is reset to null
	 * only on a mismatch, not when the popup is closed or rebuilt.
	 */
	private String firstInput;  // 用户输入1
	private String confirmInput;  // 用户输入2
    private LinearLayout ll_chance_num;
    private LinearLayout ll_no_chance;
    private LinearLayout ll_have_chance;
	/**
	 * Only `NOT_PASSWD` and `OWN_PASSWD` are handled. Any other value leaves the default texts and
	 * makes the confirm button do nothing beyond its length check, and a null status throws on the
	 * `equals` calls.
	 */
	private String status;
    private String wrongNum;
	private String remainNum;
    private TextView chance_num;
    private TextView text_payment_status;

	public PaymentPswdDlg(Context context, View parent , String status , String wrongNum , String remainNum) {
		this.context = context;
		this.parent = parent;
        this.status = status;
        this.wrongNum = wrongNum;
        this.remainNum = remainNum;
	}

	public void setPasswdClickListener(OnPasswdClickListener passwdClickListener) {
		onPasswdClickListener = passwdClickListener;
	}

    /**
     * 对话框是否正在显示
     */
	public boolean isShowing() {
		if(dialog != null)
			return dialog.isShowing();
		else
			return false;
	}

	public void showDialog() {
		// After `closeDialog` clears the reference, the next call inflates fresh views, so
		// previous input and visibility changes are lost.
		if(dialog == null)
			initDialog();

		if(!dialog.isShowing()) {
			dialog.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// The window behind is dimmed to half opacity each time the popup is shown.
			MiddlewareProxy.backgroundAlpha(0.5f);
		}
	}

	public void closeDialog() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Only this method clears the reference. `dismiss()` and the dismissals in `onClick`
			// keep the popup, so a later `showDialog` shows the same views again.
			dialog = null;
		}
	}

	private void initDialog() {

		paymentPswdView = (PaymentPswdView) LayoutInflater.from(context).inflate(R.layout.payment_passwd_view, null);

		dialog = new PopupWindow(paymentPswdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置好参数之后再show
		dialog.setFocusable(true);
		dialog.setOutsideTouchable(true);
		// A background drawable is set together with outside touchability so that touches outside
		// the popup can dismiss it.
		dialog.setBackgroundDrawable(new BitmapDrawable());
		dialog.setOnDismissListener(new popupWindowDismissListener());
		dialog.setTouchable(true);
		// Every touch passes through `onTouch`, which closes the soft keyboard and returns false
		// so the touch still reaches the views.
		dialog.setTouchInterceptor(this);

		paymentPswdView.setStatus(status);
        passwdEditView = (PasswdEditView)paymentPswdView.findViewById(R.id.passwd_editview);
        passwdEditView.initView();
        initView(status ,wrongNum ,remainNum);
        customDialog = new CustomDialog(context);
	}

    private void initView(String status ,String wrongNum  ,String remainNum) {

        text_forget = (TextView)paymentPswdView.findViewById(R.id.textview_forget_pwd);
        text_forget.setOnClickListener(this);

        img_help = (ImageView)paymentPswdView.findViewById(R.id.image_help);
        img_help.setOnClickListener(this);

        button_sure = (CustomButton)paymentPswdView.findViewById(R.id.button_sure);
        button_sure.setOnClickListener(this);

		text_payment_status = (TextView)paymentPswdView.findViewById(R.id.text_payment_status);

        no_chance_forget_password = (TextView) paymentPswdView.findViewById(R.id.no_chance_forget_password);
        no_chance_forget_password.setOnClickListener(this);

        ll_chance_num = (LinearLayout )paymentPswdView.findViewById(R.id.ll_chance_num);
        ll_no_chance = (LinearLayout) paymentPswdView.findViewById(R.id.ll_no_chance);

        ll_have_chance = (LinearLayout) paymentPswdView.findViewById(R.id.ll_have_chance);
        chance_num = (TextView) paymentPswdView.findViewById(R.id.chance_num);
		// `"3"` hides the no-chance and count rows, while `"0"` or a negative value hides the
		// input section. A non-numeric value throws `NumberFormatException` out of `showDialog`.
		int realRemainNum = Integer.parseInt(remainNum);
        if (realRemainNum > 0 )
        {
            ll_no_chance.setVisibility(View.GONE);
            ll_chance_num.setVisibility(View.GONE);

            // Setup mode hides the forgot-password link, and entry mode hides the help icon.
            if (status.equals("NOT_PASSWD")){
                text_payment_status.setText("尚未设置支付密码");
                text_forget.setVisibility(View.GONE);
                ll_chance_num.setVisibility(View.GONE);
            }else if (status.equals("OWN_PASSWD")){
                text_payment_status.setText("请输入支付密码");
                img_help.setVisibility(View.GONE);
            }
        }else {
            ll_have_chance.setVisibility(View.GONE);
        }

    }


	@Override
	public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textview_forget_pwd || id == R.id.no_chance_forget_password)// 进入找回密码界面
        {
			// The popup is dismissed first, then navigation goes to page 1044 with the parameter
			// `type` set to `"2"`.
			dialog.dismiss();
		    EQGotoFrameAction action = new EQGotoFrameAction(-1, 1044);
           //向找回密码页面传参
		    HashMap<String, String> param = new HashMap<String, String>();
			param.put("type", "2");
			EQParam eqParam = new EQParam(param);
			action.setParam(eqParam);
            PublicInterface.gotoPageWithPageId(action);
        }else if (id == R.id.image_help)//图片提示帮助信息
        {
            CustomDialog.Builder customDialogBuilder = new CustomDialog.Builder(context);
            customDialogBuilder.setMessage("交易密码可保证您的账户资金安全。在每次还款时，需要输入交易密码进行身份验证。");
            customDialogBuilder.setPosiButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            customDialogBuilder.create().show();
        }else if (id == R.id.button_sure)//确定按钮，根据支付状态和用户逻辑操作去判断。
        {
			// `remainNum` may have been updated by `setChanceNum` since the popup was built.
			int realRemainNum = Integer.parseInt(remainNum);
			if (realRemainNum > 0 ) {
				String inputPasswd = passwdEditView.getInputPasswd();
	            // Anything other than exactly six characters only shows a toast and keeps the
	            // current step.
	            if (null != inputPasswd && inputPasswd.length() == 6) {
					if (status.equals("NOT_PASSWD")){
					        // The first valid entry is stored and the field cleared, so the next
					        // press compares against it.
					        if (null == firstInput || firstInput.isEmpty()){

								firstInput = inputPasswd;
								((TextView) paymentPswdView.findViewById(R.id.text_payment_status)).setText("请再次输入支付密码");
                    			passwdEditView.clearInput();

					        }else {
					            confirmInput = passwdEditView.getInputPasswd();
					            if (confirmInput.equals(firstInput)) {
                                    // The popup closes only when a listener is set; a matching
                                    // pair with no listener leaves it open.
                                    if (onPasswdClickListener != null) {
                                        onPasswdClickListener.onPasswdClick(confirmInput);
										dialog.dismiss();
                                    }
					            }else {
									// A mismatch returns the setup to its first step, so the next
									// six-digit entry becomes the new first entry.
									firstInput = null;
									TextView text = (TextView) paymentPswdView.findViewById(R.id.text_payment_status);
									text.setText("两次密码输入不符，请重新设置");
									passwdEditView.clearInput();
									passwdEditView.drawError();

								}
					        }
					    }else if (status.equals("OWN_PASSWD")){
                            ((TextView) paymentPswdView.findViewById(R.id.textview_forget_pwd)).setVisibility(View.VISIBLE);
                        	//把密码回传给调用者，让调用者做校验。
                            if (onPasswdClickListener !=null){
                                // The popup stays open; the caller reports the outcome through
                                // `setChanceNum`, or closes the popup itself.
                                onPasswdClickListener.onPasswdClick(inputPasswd);

                            }
                        }
	            } else {
	            	ToastManager.showShortTip(context, "请输入6位支付密码");
	            }
			}else {
				//当剩余次数为0时点击确定按钮时可直接关闭当前对话框
				dialog.dismiss();
			}

        }
	}

    /**
     * 当用户输入支付密码错误时，调用该方法
     * @param remainNum 剩余输入次数
     */

   public void setChanceNum(String remainNum){
	   // Parsing happens before the assignment, so a non-numeric value throws and leaves the
	   // stored count unchanged.
	   int realRemainNum = Integer.parseInt(remainNum);
	   this.remainNum = remainNum;
	   // For `"0"` the no-chance view is shown, and the confirm button then only dismisses,
	   // because `onClick` sees a count of 0.
	   if (realRemainNum <=0){
		   showErrorView();
	   }else {
		   // For a positive count such as `"2"`, the count row is shown with `"2"`, and the entry
		   // is cleared and drawn in its error state.
		   ll_chance_num.setVisibility(View.VISIBLE);
		   chance_num.setText(remainNum);

		   passwdEditView.clearInput();
		   passwdEditView.drawError();
	   }
    }

    /**
     * 剩余输入次数仅为0次时调用该方法
     */
    public void showErrorView(){
        // This swaps the input section for the no-chance section but does not change `remainNum`.
        ll_have_chance.setVisibility(View.GONE);
        ll_no_chance.setVisibility(View.VISIBLE);
    }

	public void dismiss(){
		if(dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The keyboard is closed on every touch, including inside the popup.
		MiddlewareProxy.closeInput(v);
		return false;
	}

}
