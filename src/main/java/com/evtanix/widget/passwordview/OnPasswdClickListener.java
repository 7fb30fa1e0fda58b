/*
 * Callback that receives an entered password as a string.
 */
package com.evtanix.widget.passwordview;

public interface OnPasswdClickListener {

	public void onPasswdClick(String passwdStr);
}
