/*
 * Runs one identity-card front or bank-card OCR scan through WbCloudOcrSDK and hands the
 * recognised fields to a listener as a string map. Callers get the lazily created singleton, set a
 * listener, then call init, which picks the scan mode, packs the request into a Bundle and posts
 * SDK login on the calling thread's Looper. A successful login opens the scan activity; a result
 * code of "0" reads the result for the chosen mode and passes it on, and login or scan failures
 * are only logged. The scan mode and listener are shared instance state, read when the result
 * arrives.
 */
package com.evtanix.widget.ifmOCR;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evtanix.control.PublicInterface;
import com.evtanix.luacallback.MapCallBackListener;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.net.EXBankCardResult;
import com.webank.mbank.ocr.net.EXIDCardResult;

import java.util.HashMap;

public class ifmOCR {
    private static ifmOCR instance = null;

    private WbCloudOcrSDK.WBOCRTYPEMODE ocrType;
    private MapCallBackListener ocrListener;

    private final String Type_BankCard = "BankCard";
    private final String Type_IDCard = "IdCard";

    /**
     * Creates the single instance on the first call and returns it on later calls.
     */
    public static ifmOCR getInstance() {
        if (instance == null) {
            instance = new ifmOCR();
        }
        return instance;
    }

    public void init(String orderNo, String appId, String openApiAppVersion, String nonce, String userId,
                     String sign, String type) {
        Log.d("TAG_OCR", "1");
        // Only "IdCard" and "BankCard" set a mode; any other value keeps the previous ocrType,
        // which is null before the first valid call, and a null type throws NullPointerException.
        if (type.equals(Type_IDCard)) {
            ocrType = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide;
        } else if (type.equals(Type_BankCard)) {
            ocrType = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide;
        }
        final Bundle data = new Bundle();
        WbCloudOcrSDK.InputData inputData = new WbCloudOcrSDK.InputData(orderNo, appId,
                openApiAppVersion, nonce, userId, sign, "ip=000.000.000",
                "lgt=000.000;lat=000.000");
        Log.d("TAG_OCR", "2");
        data.putSerializable("inputData", inputData);

        // Needs a Looper on the calling thread; posting delays SDK login until after init returns
        // and runs it on that thread.
        android.os.Handler handler = new android.os.Handler(Looper.myLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("TAG_OCR", "3");
                WbCloudOcrSDK.getInstance().init(PublicInterface.GetGloablActivity(), data, new WbCloudOcrSDK.OcrLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        Log.d("TAG_OCR", "onLoginSuccess");
                        WbCloudOcrSDK.getInstance().startActivityForOcr(PublicInterface.GetGloablActivity(), new WbCloudOcrSDK.IDCardScanResultListener() {
                            @Override
                            public void onFinish(String resultCode, String resultMsg) {
                                // Only code "0" builds a result map; any other code is logged and
                                // the listener is not called.
                                if (resultCode.equals("0")) {
                                    Log.d("TAG_OCR", "ocr success");
                                    // ocrType is read when the scan ends, so an init call made in
                                    // the meantime changes which result branch runs.
                                    if (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide)) {
                                        Log.d("TAG_OCR", "ocr bank success");
                                        EXBankCardResult exBankCardResult = WbCloudOcrSDK.getInstance().getBankCardResult();

                                        HashMap<String,String> callBackMap = new HashMap<>();
                                        // Bank results carry type, ocrId, bankcardNo and orderNo;
                                        // identity-card results below carry type, name, id, ocrId
                                        // and orderNo.
                                        callBackMap.put("type", Type_BankCard);
                                        callBackMap.put("ocrId", exBankCardResult.ocrId);
                                        callBackMap.put("bankcardNo", exBankCardResult.bankcardNo);
                                        callBackMap.put("orderNo", exBankCardResult.orderNo);
                                        ocrListener.callBackMap(callBackMap);
                                    } else if (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide)) {
                                        Log.d("TAG_OCR", "ocr id card success");
                                        EXIDCardResult exidCardResult = WbCloudOcrSDK.getInstance().getResultReturn();

                                        HashMap<String,String> callBackMap = new HashMap<>();
                                        callBackMap.put("type", Type_IDCard);
                                        callBackMap.put("name", exidCardResult.name);
                                        callBackMap.put("id", exidCardResult.cardNum);
                                        callBackMap.put("ocrId", exidCardResult.ocrId);
                                        callBackMap.put("orderNo", exidCardResult.orderNo);
                                        ocrListener.callBackMap(callBackMap);
                                    }
                                } else {
                                    Log.d("TAG_OCR", "ocr fail");
                                    Log.d("TAG_OCR", resultCode);
                                    Log.d("TAG_OCR", resultMsg);
                                }
                            }
                        }, ocrType);
                    }

                    @Override
                    public void onLoginFailed(String errorCode, String errorMsg) {
                        Log.d("TAG_OCR", "onLoginFail");
                        Log.d("TAG_OCR_login_fail", errorCode);
                        Log.d("TAG_OCR_login_fail", errorMsg);
                    }
                });
            }
        });
    }

    /**
     * A null argument is ignored and the earlier listener is kept.
     */
    public void setOcrListener(MapCallBackListener ocrListener) {
        if (ocrListener != null) {
            this.ocrListener = ocrListener;
        }
    }
}
