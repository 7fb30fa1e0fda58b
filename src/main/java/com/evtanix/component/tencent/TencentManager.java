/*
 * Runs a login through the Tencent SDK and keeps the resulting openid and access token in one
 * shared instance. login builds a Tencent client from the configured app id and the activity's
 * application context, then starts the login with a new LoginUiListener. On success the listener
 * stores the openid and token and, when a third-party login page id is configured, navigates to
 * that page. Errors are only logged, and a cancel hides the keyboard of the current page. The
 * getters return empty strings until a login has succeeded or a setter has run.
 */
package com.evtanix.component.tencent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class TencentManager {

    private static final String TAG = "TencentManager";
    private static TencentManager tencentManager = null;
    /**
     * Passed to Tencent.createInstance on every login, so setTecentAppId must be called before
     * login for a new id to take effect.
     */
    private String tecentAppId = "YOUR_TENCENT_APP_ID";
    private Tencent myTencent;
    private Context appContent;
    private LoginUiListener loginUiListener = null;
    private String tecentLoginOpenid = "";
    private String tecentLoginToken = "";

    public static TencentManager getInstance() {
        if (tencentManager == null) {
            synchronized (TencentManager.class) {
                if (tencentManager == null) {
                    tencentManager = new TencentManager();
                }
            }
        }
        return tencentManager;
    }

    public void setTecentAppId(String tecentAppId) {
        this.tecentAppId = tecentAppId;
    }

    /**
     * Each call replaces myTencent and loginUiListener, so getLoginUiListener returns the listener
     * from the latest login, or null before any login.
     */
    public void login(Activity mActivity) {
        appContent = mActivity.getApplicationContext();
        loginUiListener = new LoginUiListener();
        myTencent = Tencent.createInstance(this.tecentAppId, appContent);
        myTencent.login(mActivity, "all", loginUiListener);
    }

    public LoginUiListener getLoginUiListener() {
        return loginUiListener;
    }


    public class LoginUiListener implements IUiListener {

        LoginUiListener() {
        }

        @Override
        public void onComplete(Object response) {
            Log.i(TAG, "enter onComplete");
            if (response == null) {
                Log.i(TAG, "response==null");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse != null && jsonResponse.length() != 0) {
                try {
                    // getString throws if either key is missing. Control then goes to the catch
                    // below, which leaves the earlier openid and token in place.
                    String ret = jsonResponse.getString("access_token");
                    String openId = jsonResponse.getString("openid");
                    // Both values must be non-empty; otherwise nothing is stored and no navigation
                    // happens.
                    if (!TextUtils.isEmpty(ret) && !TextUtils.isEmpty(openId)) {
                        tecentLoginOpenid = openId;
                        tecentLoginToken = ret;

                        // A page id of 0 means no target page is configured, so the values are
                        // stored without navigating.
                        if (MiddlewareProxy.getThirdLoginPageId() != 0) {
                            Log.i(TAG, "pageid = " + MiddlewareProxy.getThirdLoginPageId());
                            PublicInterface.gotoPageWithPageId(MiddlewareProxy.getThirdLoginPageId());
                        }
                    }

                } catch (Exception e) {
                    Log.i(TAG, "Exception e = " + e.getMessage());
                    return;
                }
            } else {
                Log.i(TAG, "jsonResponse==null or length==0");
                return;
            }
        }

        @Override
        public void onError(UiError uiError) {
            Log.i(
                TAG,
                "onError, errorCode=" + uiError.errorCode + ",errorMessage="
                        + uiError.errorMessage + ",errorDetail="
                        + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "enter onCancel");
            // Needs a current page control with a root view, whose context is used to hide the
            // keyboard.
            View v = PublicInterface.getCurPageControl().GetRootView();
            MiddlewareProxy.hideKeyBoard(v.getContext(), v);
        }

    }

    public String getTecentLoginOpenid() {
        return tecentLoginOpenid;
    }

    public void setTecentLoginOpenid(String tecentLoginOpenid) {
        this.tecentLoginOpenid = tecentLoginOpenid;
    }

    public String getTecentLoginToken() {
        return tecentLoginToken;
    }

    public void setTecentLoginToken(String tecentLoginToken) {
        this.tecentLoginToken = tecentLoginToken;
    }
}
