/*
 * Forwards dialog button callbacks to a Lua function through LuaCallBack.execLuaFunc, tagging each
 * one with an index: 0 for send-code, 1 for confirm and 2 for the third action. Arguments the
 * callback lacks are passed as null.
 */
package com.evtanix.widget.dialog;

import android.app.Dialog;
import android.view.View;

import com.evtanix.framework.callback.LuaCallBack;

public class BindDialogClickListenerLua extends LuaCallBack implements DlgBtnClickListener{

	/* (non-Javadoc)
	 * @see com.evtanix.widget.dialog.DlgBtnClickListener#onVerfClick(android.view.View, android.app.Dialog, java.lang.String)
	 */
	@Override
	public void onVerfClick(View view, Dialog dialog, String phone) {
		execLuaFunc(0, view, dialog, phone, null);

	}

	/* (non-Javadoc)
	 * @see com.evtanix.widget.dialog.DlgBtnClickListener#onPosClick(android.view.View, android.app.Dialog, java.lang.String, java.lang.String)
	 */
	@Override
	public void onPosClick(View view, Dialog dialog, String phone, String verf) {
		// The phone number and code reach the Lua side in the same order the dialog supplied them.
		execLuaFunc(1, view, dialog, phone, verf);

	}

	/* (non-Javadoc)
	 * @see com.evtanix.widget.dialog.DlgBtnClickListener#onInvClick(android.view.View, android.app.Dialog)
	 */
	@Override
	public void onInvClick(View view, Dialog dialog) {
		execLuaFunc(2, view, dialog, null, null);

	}

}
