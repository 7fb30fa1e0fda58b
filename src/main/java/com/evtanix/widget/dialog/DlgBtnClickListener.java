/*
 * Callbacks a dialog uses to report a send-code request, a confirmation carrying the phone number
 * and code, and a third action.
 */
package com.evtanix.widget.dialog;

import android.app.Dialog;
import android.view.View;

public interface DlgBtnClickListener {
	public void onVerfClick(View view, Dialog dialog,String phone);
	public void onPosClick(View view, Dialog dialog,String phone,String verf);
	public void onInvClick(View view, Dialog dialog);
}
