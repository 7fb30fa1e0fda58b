// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): QQ login. No QQ server stands behind it: a login
// completes at once with an openid derived from the app id and the app's package, and an access token derived
// from the app id, the scope and the number of logins so far (the JSON fields the SDK reports).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Tencent {
	private static int loginCount = 0;

	private final String appId;
	private final Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static synchronized Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		loginCount++;
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", md5(appId + "|" + context.getPackageName()).toUpperCase());
			response.put("access_token", md5(appId + "|" + scope + "|" + loginCount).toUpperCase());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onComplete(response);
		return 0;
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
