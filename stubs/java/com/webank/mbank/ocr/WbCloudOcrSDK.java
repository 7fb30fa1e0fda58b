// Stand-in for the WeBank cloud OCR SDK's entry point (com.webank.mbank.ocr.WbCloudOcrSDK). No WeBank login
// server stands behind it: init accepts the input data it is given and refuses a Bundle without it;
// startActivityForOcr opens the scanning page (CaptureActivity), which reports back through the listener.
package com.webank.mbank.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.webank.mbank.ocr.net.EXBankCardResult;
import com.webank.mbank.ocr.net.EXIDCardResult;
import com.webank.mbank.ocr.net.Param;
import com.webank.mbank.ocr.ui.CaptureActivity;
import com.webank.mbank.ocr.ui.IDCardEditActivity;

import java.io.Serializable;

public class WbCloudOcrSDK {
    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeFrontSide,
        WBOCRSDKTypeBankSide
    }

    public static class InputData implements Serializable {
        public final String orderNo;
        public final String appId;
        public final String openApiAppVersion;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final String ip;
        public final String gps;

        public InputData(String orderNo, String appId, String openApiAppVersion, String nonce, String userId,
                         String sign, String ip, String gps) {
            this.orderNo = orderNo;
            this.appId = appId;
            this.openApiAppVersion = openApiAppVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.ip = ip;
            this.gps = gps;
        }
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg);
    }

    private static WbCloudOcrSDK instance;

    private InputData inputData;
    private WBOCRTYPEMODE modeType;
    private IDCardScanResultListener scanResultListener;
    private EXIDCardResult resultReturn = new EXIDCardResult();
    private EXBankCardResult bankCardResult = new EXBankCardResult();
    private String errorCode;
    private String errorMsg;
    // least sharpness (mean neighbour difference x10) ScanRecNative accepts for a card picture
    private int idCardThredHold = 40;
    private int bankCardThredHold = 40;

    public static synchronized WbCloudOcrSDK getInstance() {
        if (instance == null) {
            instance = new WbCloudOcrSDK();
        }
        return instance;
    }

    /**
     * The InputData fields, sign included, are not checked here, and the listener is called before
     * init returns; the real SDK sends them to WeBank's server and reports the login result only
     * after that call finishes.
     */
    public void init(Activity activity, Bundle data, OcrLoginListener listener) {
        InputData input = (InputData) data.getSerializable("inputData");
        if (input == null) {
            listener.onLoginFailed("-10000", "传入参数为空");
            return;
        }
        inputData = input;
        listener.onLoginSuccess();
    }

    public void startActivityForOcr(Activity activity, IDCardScanResultListener listener, WBOCRTYPEMODE mode) {
        modeType = mode;
        scanResultListener = listener;
        resultReturn = new EXIDCardResult();
        bankCardResult = new EXBankCardResult();
        errorCode = null;
        errorMsg = null;
        Param.setOcrId(null);
        IDCardEditActivity.initStartTime = System.currentTimeMillis();
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    public InputData getInputData() {
        return inputData;
    }

    public IDCardScanResultListener getIDCardScanResultListener() {
        return scanResultListener;
    }

    public WBOCRTYPEMODE getModeType() {
        return modeType;
    }

    public EXIDCardResult getResultReturn() {
        return resultReturn;
    }

    public EXBankCardResult getBankCardResult() {
        return bankCardResult;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getIdCardThredHold() {
        return idCardThredHold;
    }

    public int getBankCardThredHold() {
        return bankCardThredHold;
    }
}
