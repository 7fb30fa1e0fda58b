/*
 * Callback that delivers a string-to-string map. MapCallBackListenerLua implements it.
 */
package com.evtanix.luacallback;

import java.util.Map;

public interface MapCallBackListener {
	void callBackMap(Map<String, String> mapData);
}
