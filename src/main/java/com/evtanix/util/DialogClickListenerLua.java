/*
 * Forwards a dialog button click to the inherited execLuaFunc, passing the dialog and the clicked
 * button index.
 */
package com.evtanix.util;

import android.content.DialogInterface;

import com.evtanix.framework.callback.LuaCallBack;

public class DialogClickListenerLua extends LuaCallBack implements DialogInterface.OnClickListener{

	@Override
	public void onClick(DialogInterface dialog, int which) {
		execLuaFunc(dialog,which);
	}

}
