/*
 * Package-private value holder pairing one operation record string with its time and username.
 */
package com.evtanix.widget.burialpoint;

class UserOperation {

	String operationStr;
	/**
	 * saveOperation fills this with epoch milliseconds converted to text.
	 */
	String time;
	String username;

	public UserOperation(String operationStr, String time, String username) {
		this.operationStr = operationStr;
		this.time = time;
		this.username = username;
	}

}
