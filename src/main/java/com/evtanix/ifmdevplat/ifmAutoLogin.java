/*
 * View model that logs the user back in from data saved by an earlier login. execute checks that
 * nobody is logged in and reads two saved values: a token from the saved cookie string, found by
 * the name in the "tokenName" ext setting, and the saved login name. If both exist, it posts a
 * login request on the main thread. The HTTP callback tells replies apart by the index each
 * request returned. A successful login stores session data and user info in MiddlewareProxy, then
 * asks for customer info. That reply stores card and certification flags and brings the current
 * Lua page to the foreground.
 */
package com.evtanix.ifmdevplat;

import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.android.util.EQConstants;
import com.evtanix.common.HexinUtils;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.common.SPConfig;
import com.evtanix.common.UserInfo;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.model.HxViewModel;
import com.evtanix.framework.page.BasePage;
import com.evtanix.framework.page.LuaPage;
import com.evtanix.http.EQHttpManager;
import com.evtanix.model.PageControl;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ifmAutoLogin extends HxViewModel implements EQHttpManager.IHttpNofity {
	public final static String TAG = "ifmAutoLogin";
	/**
	 * These hold the indexes returned by EQHttpManager.requestAsync, and stay -1 until a request
	 * is sent. NotifyHttpFinish compares against them to route each reply.
	 */
	private int httpLoginIndex = -1;
	private int httpUserInfoIndex = -1;
	private int httpBankInfoIndex = -1;
	/**
	 * Name of the cookie entry that holds the token, taken from the "tokenName" ext entry.
	 */
	private String tokenName;

	/**
	 * isNeedAutoLogin fills userName and token, and the login request built in startLogin reads
	 * them later.
	 */
	private String userName;
	private String token;

	public ifmAutoLogin() {
	}

	@Override
	public void initVM(BasePage parent, ViewGroup parentGroup) {
		super.initVM(parent, parentGroup);
		// parseConfig reads the inherited ext map only after the base class has initialised the
		// view model.
		parseConfig(ext);
	}

	public void parseConfig(LinkedTreeMap<String, Object> config) {
		if (config.containsKey("tokenName")) {
			tokenName = (String) config.get("tokenName");
		}
	}

	/**
	 * A login starts only when no user is logged in and isNeedAutoLogin finds both a token and a
	 * saved login name.
	 */
	public void execute() {
		Log.i(TAG, "execute");
		if (!MiddlewareProxy.isLogin()) {
			if (isNeedAutoLogin()) {
				startLogin();
			}
		}
	}

	@Override
	public void load() {
		super.load();
	}

	// 判断是否需要自动登录
	private boolean isNeedAutoLogin() {
		// Needs a non-empty token and saved login data shaped like
		// {"body":[{"customLoginName":"..."}]}. The first body element's name is kept in userName,
		// and any JSON error leaves the result false.
		boolean bNeed = false;
		token = getToken();
		if (!token.isEmpty()) {
			String loginInfo = SPConfig.getStringSPValue(
					PublicInterface.GetContext(),
					"sp_user_login_name", "sp_user_login_key");
			if (!loginInfo.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(loginInfo);
					if (jsonObject.has("body")) {
						JSONArray bodyArr = jsonObject.optJSONArray("body");
						if (bodyArr.length() >= 1) {
							JSONObject data = bodyArr.optJSONObject(0);
							userName = data.optString("customLoginName", "");
							if(!userName.isEmpty()) {
								bNeed = true;
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return bNeed;
	}

	// 获取手机本地的cookie，从cookie获取token
	private String getToken() {
		String token = "";
		String cookie = SPConfig.getStringSPValue(
				PublicInterface.GetContext(),
				"sp_user_token_name", "sp_user_token_key"); 
		// Example: with tokenName "t" and cookie "a=1; t=abc", splitting on ";" gives " t=abc",
		// which splits on "=" into two parts, so the token is "abc". Matching is by substring, so
		// the first entry containing the name is tried. Entries without exactly one "=" are
		// skipped, and an empty string comes back when none fits.
		if (cookie.contains(tokenName)) {
			String[] arr = cookie.split(";");
			int len = arr.length;
			for (int i = 0; i < len; i++) {
				String data = arr[i];
				if (data.contains(tokenName)) {
					String[] keyvalue = data.split("=");
					if (keyvalue.length == 2) {
						token = keyvalue[1];
						break;
					}
				}
			}
		}
		return token;
	}

	private void startLogin() {
		Log.i(TAG, "startLogin");
		// The work is posted to the main looper, so the request is issued from the main thread
		// whatever thread calls this.
		Handler handler = new Handler(PublicInterface.GetContext()
				.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				String urlString = MiddlewareProxyInFramework
						.getHTTPUrl("/interface-web/custom/customLoginForApp");
				try {
					StringBuilder sb = new StringBuilder();
					String orgId = EQConstants.ORG_ID;
					String deviceId = HexinUtils
							.getPhoneImei(PublicInterface
									.GetContext());
					// orgId is appended as a bare JSON value; the login name, device id and token
					// are appended as quoted strings.
					sb.append("{").append("\"orgId\":").append(orgId)
							.append(",")
							.append("\"customLoginName\":").append("\"")
							.append(userName).append("\",")
							.append("\"customLoginDev\":").append("\"")
							.append(deviceId).append("\",")
							.append("\"token\":").append("\"")
							.append(token).append("\"")
							.append("}");
					String json = sb.toString();
					// 参数中含有token，不写入日志
					Log.i(TAG, "customLoginForApp request");
					StringEntity entity = new StringEntity(json, "utf-8");
					// The index returned here identifies this login's reply in NotifyHttpFinish.
					httpLoginIndex = EQHttpManager.requestAsync(urlString, null,
							entity, "8000", null, ifmAutoLogin.this);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void requestUserInfo() {
		Handler handler = new Handler(PublicInterface.GetContext()
				.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				String urlString = MiddlewareProxyInFramework
						.getHTTPUrl("/interface-web/custom/customInfoQueryForApp");
				try {
					StringBuilder sb = new StringBuilder();
					String orgId = EQConstants.ORG_ID;
					// custId is the user id stored by the login reply handler. Unlike the login
					// request, this request carries the session cookie from MiddlewareProxy.
					String custId = MiddlewareProxy.getUserInfo()
							.getUserid();
					sb.append("{").append("\"orgId\":").append(orgId)
							.append(",").append("\"custId\":").append("\"")
							.append(custId).append("\"")
							.append("}");
					String json = sb.toString();
					Log.i(TAG, "customInfoQueryForApp params = " + json);
					StringEntity entity = new StringEntity(json, "utf-8");
					httpUserInfoIndex = EQHttpManager.requestAsync(urlString,
							null, entity, "8000", MiddlewareProxy.getCookie(),
							ifmAutoLogin.this);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void requestBankInfo() {

	}

	@Override
	public void NotifyHttpFinish(int nIndex, Object ret, int nStatusCode) {
		// A null result is only logged, so no user state is stored and no page is brought to the
		// foreground.
		if (ret == null) {
			Log.i(TAG, "ret==null, httpIndex=" + nIndex);
			return;
		} else {
			if (nIndex == httpLoginIndex) {
				String json = (String) ret;
				JSONObject resultObj = null;
				try {
					resultObj = new JSONObject(json);
					String errorId = resultObj.optString("error");
					String message = resultObj.optString("message");
					// An "error" value of "1" marks success. Otherwise the server message, if any,
					// is logged and nothing is stored.
					if (errorId.equals("1")) {
						JSONObject jsonObject = resultObj
								.getJSONObject("datas");
						String savedatas = jsonObject.toString();
						// The whole "datas" object is saved under the same preference keys that
						// isNeedAutoLogin reads, so a later session can log in again from it.
						SPConfig.saveStringSPValue(
								PublicInterface.GetContext(),
								"sp_user_login_name", "sp_user_login_key", savedatas);
						if (jsonObject.has("body")) {
							JSONArray bodyArr = jsonObject.optJSONArray("body");
							if (bodyArr.length() >= 1) {
								JSONObject data = bodyArr.optJSONObject(0);
								String userName = data.optString(
										"customLoginName", "");
								String userId = data.optString("custId", "");
								String redDot = data.optString("redDot", "");
								UserInfo userinfo = new UserInfo();
								userinfo.setUserPhone(userName);
								userinfo.setUserid(userId);
								MiddlewareProxy.setUserInfo(userinfo);
								MiddlewareProxy.setIsShowVerification(false);
								MiddlewareProxy.setLoginPhones(userName);
								// redDot "1" clears the read-point flag; any other value sets it
								// and also requests a refresh.
								if (redDot.equals("1")) {
									MiddlewareProxy.setIsHasReadPoint(false);
								} else {
									MiddlewareProxy.setIsHasReadPoint(true);
									MiddlewareProxy.setIsNeedRefresh(true);
								}
								// The info request is sent only after the user info is stored,
								// because it reads the user id back from MiddlewareProxy.
								requestUserInfo();
							}
						}
					} else {
						if (message != null && !message.isEmpty()) {
							Log.i(TAG, "httpIndex = " + nIndex + ", message = " + message);
						}
					}  
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (nIndex == httpUserInfoIndex) {
				try {
					String json = (String) ret;
					JSONObject resultObj = new JSONObject(json);
					String errorId = resultObj.optString("error");
					if (errorId.equals("1")) {
						JSONObject jsonObject = resultObj
								.getJSONObject("datas");
						String savedatas = jsonObject.toString();
						SPConfig.saveStringSPValue(
								PublicInterface.GetContext(),
								"sp_user_info_name", "sp_user_info_key", savedatas);
						if (jsonObject.has("body")) {
							JSONArray bodyArr = jsonObject.optJSONArray("body");
							if (bodyArr.length() >= 1) {
								JSONObject data = bodyArr.optJSONObject(0);
								MiddlewareProxy.saveUserInfo(data.toString());
								// A non-empty customBankCardNo marks a bound card, and only
								// isCertification "1" marks the user as certified.
								if (!data.optString("customBankCardNo").equals(
										"")) {
									MiddlewareProxy.setIsBindCard(true);
								} else {
									MiddlewareProxy.setIsBindCard(false);
								}
								if (data.optString("isCertification").equals(
										"1")) {
									MiddlewareProxy.setIsCertification(true);
								} else {
									MiddlewareProxy.setIsCertification(false);
								}
							}
						}
					}
					// The current Lua page is brought to the foreground after any customer-info
					// reply that parses as JSON, whether or not "error" was "1".
					PageControl curControl = PublicInterface
							.getCurPageControl();
					if (curControl != null && curControl instanceof LuaPage) {
						((LuaPage) curControl)
								.onComponentContainerForeground();
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
