/*
 * Receives the callback when the user returns from WeChat after an authorization login or a share.
 * onCreate builds an IWXAPI from the app id that WeiXinShare supplies and passes the launching
 * intent to handleIntent, which calls back onReq or onResp on this activity. onResp handles the
 * result and then finishes, so the activity closes after each response.
 */
package com.example.mytest.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.component.weixinshare.WeiXinShare;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权登录或分享完成后，回到这个页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "enter onCreate");
		String appId = WeiXinShare.getWeixinAppId(getApplicationContext());
		api = WXAPIFactory.createWXAPI(this, appId, false);
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		
		Log.i(TAG, "enter onReq, baseReq.getType() = " + req.getType());
		switch (req.getType()) {
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		
		Log.i(TAG, "enter onResp, baseResp.errCode = " + resp.errCode);
		Log.i(TAG, "baseResp.getType() = " + resp.getType());
		String result = "";

		switch (resp.errCode) {
			// 成功
			case 0:
				// 1 为授权登录的返回
				if (resp.getType() == 1){
					String code = ((SendAuth.Resp) resp).token; 
					Log.i(TAG, "onResp:code received");
					MiddlewareProxy.setWeixinLoginCode(code);
					MiddlewareProxy.gotoLoginActivity();
				}else {
					result = " \u5206\u4eab\u6210\u529f ";
					// 分享成功后会回调这个方法
					Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
					Log.i(TAG, result);
				}
				break;
			default:
				// A failed authorization is only logged, while a failed share also shows a short
				// toast.
				if (resp.getType() == 1){
					Log.i(TAG, "onResp:errCode = " + resp.errCode);
				}else{
					result = "\u5206\u4eab\u5931\u8d25";
					Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
					Log.i(TAG, result);
				}
				break;
		}
		// Runs for every response, success or failure, so this activity does not stay on screen.
		finish();
	}
	
	
}
