/*
 * Receives WeChat SDK callbacks. onCreate builds the API object with the app id from WeiXinShare
 * and passes the launching intent to handleIntent, which reports back through onReq or onResp on
 * this activity. onResp branches on the error code and then on the response type. A successful
 * login response stores its token as the login code and may open the third-party login page. Other
 * successes and failures show a toast, and a cancel hides the keyboard of the current page. The
 * activity finishes after every response.
 */
package com.example.guangxin.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.component.weixinshare.WeiXinShare;
import com.evtanix.control.PublicInterface;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity_THSAPP";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "enter onCreate");

        String strAppId = WeiXinShare.getWeixinAppId(getApplicationContext());
        api = WXAPIFactory.createWXAPI(this, strAppId, false);

        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "enter onReq, baseReq.getType() = "+baseReq.getType());
        // The switch has only a default branch, so requests are logged and nothing else happens.
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "enter onResp, baseResp.errCode = "+baseResp.errCode);
        Log.i(TAG, "baseResp.getType() = "+baseResp.getType());
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:    //成功提示框，微信回调
                // type 1: SendAuth (login) response
                if(baseResp.getType() == 1)
                {
                    // The cast relies on the type 1 check above, and the token field is stored as
                    // the WeChat login code.
                    String code = ((SendAuth.Resp) baseResp).token;
                    Log.i(TAG, "onResp:code received");
                    MiddlewareProxy.setWeixinLoginCode(code);
                    // A page id of 0 skips navigation, so the code is stored without opening any
                    // page.
                    if(MiddlewareProxy.getThirdLoginPageId()!=0)
                    {
                        Log.i(TAG, "pageid = " + MiddlewareProxy.getThirdLoginPageId());
                        PublicInterface.gotoPageWithPageId(MiddlewareProxy.getThirdLoginPageId());
                    }

                }
                else
                {
                    String strContent = " 分享成功 ";
                    Toast.makeText(this, strContent, Toast.LENGTH_SHORT).show();
                    Log.i(TAG, strContent);
                }

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:   //用户取消，微信回调
                // The current page's root view supplies both the context and the view needed to
                // hide the keyboard.
                View rootView = PublicInterface.getCurPageControl().GetRootView();
                MiddlewareProxy.hideKeyBoard(rootView.getContext(), rootView);
                break;
            default:   //分享失败，微信回调
                // A failed login only logs its error code, while a failed share also shows a toast
                // to the user.
                if(baseResp.getType() == 1)
                {
                    Log.i(TAG, "onResp:errCode = " + baseResp.errCode);
                }
                else
                {
                    String strContent = "分享失败";
                    Toast.makeText(this, strContent, Toast.LENGTH_SHORT).show();
                    Log.i(TAG, strContent);
                }
                break;
        }
        // Reached from every branch, so the activity closes once each response is handled.
        finish();
    }
}
