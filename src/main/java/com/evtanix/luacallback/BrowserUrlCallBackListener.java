/*
 * Callback that receives one URL string. BrowserUrlCallBackLua implements it.
 */
package com.evtanix.luacallback;

public interface BrowserUrlCallBackListener {
	void urlCallBack(String url);
}
