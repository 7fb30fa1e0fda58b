// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): an error a login reports.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
