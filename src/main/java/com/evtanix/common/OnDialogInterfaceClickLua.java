/*
 * Forwards each dialog button click to the inherited execLuaFunc, passing the dialog and the which
 * value unchanged.
 */
package com.evtanix.common;

import android.content.DialogInterface;

import com.evtanix.framework.callback.LuaCallBack;

public class OnDialogInterfaceClickLua extends LuaCallBack implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		execLuaFunc(dialog, which);
	}

}
