// Stand-in for the old WeChat SDK (libammsdk): the API object, playing the WeChat app of the phone.
// The phone's WeChat is described by setWXApp (default: a phone without WeChat). What the app registers and
// sends is kept; a request is answered as WeChat would, by starting the app's <package>.wxapi.WXEntryActivity
// with the response in the Intent's extras, which handleIntent reads back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class WXApiImplV10 implements IWXAPI {
	public static final int SDK_INT = 0x21020001;

	private static boolean wxAppInstalled = false;
	private static int wxAppSupportAPI = 0;
	private static String registeredAppId;
	private static final List<BaseReq> sentReqs = new ArrayList<BaseReq>();

	private final Context context;
	private final String appId;

	/**
	 * checkSignature is ignored here. In the WeChat SDK, a true value makes it check the installed
	 * WeChat app's signature before using it.
	 */
	WXApiImplV10(Context context, String appId, boolean checkSignature) {
		this.context = context;
		this.appId = appId;
	}

	public static void setWXApp(boolean installed, int supportAPI) {
		wxAppInstalled = installed;
		wxAppSupportAPI = supportAPI;
	}

	public static String getRegisteredAppId() {
		return registeredAppId;
	}

	public static List<BaseReq> getSentReqs() {
		return sentReqs;
	}

	@Override
	public boolean registerApp(String appId) {
		if (!wxAppInstalled) {
			return false;
		}
		registeredAppId = appId;
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return wxAppInstalled;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return getWXAppSupportAPI() >= SDK_INT;
	}

	@Override
	public int getWXAppSupportAPI() {
		return wxAppInstalled ? wxAppSupportAPI : 0;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!wxAppInstalled) {
			return false;
		}
		sentReqs.add(req);
		BaseResp resp;
		if (req instanceof SendAuth.Req) {
			SendAuth.Req auth = (SendAuth.Req) req;
			SendAuth.Resp authResp = new SendAuth.Resp();
			authResp.token = md5(appId + "|" + auth.scope + "|" + auth.state + "|" + sentReqs.size());
			authResp.state = auth.state;
			resp = authResp;
		} else {
			resp = new SendMessageToWX.Resp();
		}
		// Every request is answered at once with ERR_OK. The real WeChat app answers only after
		// the user acts, and can report codes such as ERR_USER_CANCEL or ERR_AUTH_DENIED.
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.transaction = req.transaction;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String pkg = context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(extras);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null) {
			return false;
		}
		switch (extras.getInt("_wxapi_command_type", 0)) {
			case SendAuth.TYPE:
				handler.onResp(new SendAuth.Resp(extras));
				return true;
			case SendMessageToWX.TYPE:
				handler.onResp(new SendMessageToWX.Resp(extras));
				return true;
			default:
				return false;
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
