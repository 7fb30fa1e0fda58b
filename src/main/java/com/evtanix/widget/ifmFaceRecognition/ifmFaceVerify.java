/*
 * Runs a two-step face verification through the WbCloudFaceVerifySdk and reports one result to a
 * listener. The caller first stores the user details with initFirst, then calls init, which packs
 * them with the API credentials into the SDK input. init posts the SDK login to the calling
 * thread's looper. On login success it starts the liveness check, and both the check result and a
 * login failure reach the same verifyResult callback.
 */
package com.evtanix.widget.ifmFaceRecognition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evtanix.control.PublicInterface;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyStatus;

public class ifmFaceVerify {
    private String userName;
    private String idType;
    private String userId;
    private String agreementNo;
    private String clientIp;
    private String gps;
    /**
     * Built by init from the fields set in initFirst, so initFirst must run first or the SDK
     * receives nulls.
     */
    private WbCloudFaceVerifySdk.InputData inputData = null;
    /**
     * Bundle handed to the SDK login. It is replaced on every init call.
     */
    private Bundle data = null;
    private boolean isShowGuide = true;
    /**
     * Read only when a callback fires, so it may be set before or after init, as long as that is
     * before the SDK answers.
     */
    private ifmFaceVerifyListener listener;

    public void initFirst(String name, String type, String id, String ag, String client, String g) {
        Log.d("TAG_FACE", "init_first_start");
        userName = name;
        idType = type;
        userId = id;
        agreementNo = ag;
        clientIp = client;
        gps = g;
        Log.d("TAG_FACE", "init_first_end");
    }

    /**
     * showGuide must be non-null, since equals is called on it. Only the exact string "0" turns
     * the guide off.
     */
    public void init (String openApiAppId, String openApiAppVersion, String openApiNonce, String openApiUserId,
      String openApiSign, final String showGuide, String keyLicence) {
        Log.d("TAG_FACE", "init_start");
        data = new Bundle();
        if (showGuide.equals("0")) {
            isShowGuide = false;
        } else {
            isShowGuide = true;
        }
        Log.d("TAG_FACE", "init_start_1");
        inputData = new WbCloudFaceVerifySdk.InputData(
                userName,
                idType,
                userId,
                agreementNo,
                clientIp,
                gps,
                openApiAppId,
                openApiAppVersion,
                openApiNonce,
                openApiUserId,
                openApiSign,
                false,
                FaceVerifyStatus.Mode.MIDDLE,
                keyLicence //sdk的licence
        );
        Log.d("TAG_FACE", "init_start_2");
        // The SDK reads the input under the "inputData" key and the two page flags below.
        data.putSerializable("inputData", inputData); // 用于验证过程中的参数
        data.putBoolean("showSuccessPage", false); // 不显示结果页面
        data.putBoolean("showFailPage", false); // 不显示结果页面
        Log.d("TAG_FACE", "init_start_3");
        System.out.print("init_start_4");
        // Ties the handler to the calling thread's looper. The posted login runs on that thread
        // after init returns, so "init_start_end" is logged before "init_start_5".
        Handler handler = new Handler(Looper.myLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("TAG_FACE", "init_start_5");
                //第一步：登录
                WbCloudFaceVerifySdk.getInstance().init(PublicInterface.GetGloablActivity(),data, new WbCloudFaceVerifySdk.FaceVerifyLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        Log.d("TAG_FACE", "onLoginSuccess");
                        System.out.print("onLoginSuccess");
                        //第二步：登录成功后调用活体检测
                        WbCloudFaceVerifySdk.getInstance().startActivityForSecurity(new WbCloudFaceVerifySdk.FaceVerifyResultForSecureListener() {
                            @Override
                            public void onFinish(int code, boolean isSuccess, String errMsg, String orderNo, String sign, Bundle data) {
                                Log.d("TAG_FACE", "onFinish");
                                int isSuccessInt;
                                if (isSuccess) {
                                    isSuccessInt = 1;
                                } else {
                                    isSuccessInt = 0;
                                }
                                Log.d("TAG_FACE", String.valueOf(isSuccessInt));

                                //第三步：回调结果
                                if (listener != null) {
                                    Log.d("TAG_FACE", "listener != null");
                                    // The SDK signature is forwarded only when code is 0. For any
                                    // other code the listener gets an empty sign.
                                    if (code == 0) {
                                        listener.verifyResult(code, isSuccessInt, errMsg, orderNo, sign);
                                    } else {
                                        listener.verifyResult(code, isSuccessInt, errMsg, orderNo, "");
                                    }

                                }
                            }
                        });
                    }

                    @Override
                    public void onLoginFailed(String errMsg, String reason) {
                        //登录失败的回调
                        Log.d("TAG_FACE", "onLoginFailed");
                        System.out.print("onLoginFail");
                        Log.d("TAG_FACE", errMsg);
                        Log.d("TAG_FACE", reason);
                        if (listener != null) {
                            // A login failure is reported as code -1 and success flag 0. The
                            // failure reason goes in the orderNo position, because no order exists
                            // yet.
                            listener.verifyResult(-1, 0, errMsg, reason, "");
                        }
                    }
                });
            }
        });
        Log.d("TAG_FACE", "init_start_end");
    }

    /**
     * Overwrites any earlier listener. Passing null silences the result callbacks.
     */
    public void setFaceVerifyListener(ifmFaceVerifyListener listener) {
        this.listener = listener;
    }
}
