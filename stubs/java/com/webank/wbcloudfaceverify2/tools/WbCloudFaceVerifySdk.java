// Stand-in for the WeBank cloud face-verify SDK's entry point (com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk).
// No WeBank login server stands behind it: init accepts the input data it is given and refuses a Bundle without
// it; startActivityForSecurity opens the SDK's FaceVerifyActivity, whose pages report through the listener.
// Besides "inputData", "showSuccessPage" and "showFailPage", the Bundle may carry "colorMode" ("white" or
// "black", default black), "srcPhotoType"/"srcPhotoString" (the photo to compare with, Base64) and
// "ytUfdmtccLoc"/"ytUfatLoc" (Youtu model files; default: the ones in assets).
package com.webank.wbcloudfaceverify2.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.webank.wbcloudfaceverify2.ui.FaceVerifyActivity;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    public static class InputData implements Serializable {
        public final String userName;
        public final String idType;
        public final String userId;
        public final String agreementNo;
        public final String clientIp;
        public final String gps;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final boolean isShowGuide;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String userName, String idType, String userId, String agreementNo, String clientIp,
                         String gps, String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign, boolean isShowGuide,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.userName = userName;
            this.idType = idType;
            this.userId = userId;
            this.agreementNo = agreementNo;
            this.clientIp = clientIp;
            this.gps = gps;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.isShowGuide = isShowGuide;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public interface FaceVerifyLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface FaceVerifyResultListener {
        void onFinish(int resultCode, boolean nextShowGuide, String faceCode, String faceMsg);
    }

    public interface FaceVerifyResultForSecureListener {
        void onFinish(int resultCode, boolean nextShowGuide, String faceCode, String faceMsg, String sign, Bundle extendData);
    }

    private static WbCloudFaceVerifySdk instance;

    private Activity activity;
    private InputData inputData;
    private Bundle data;
    private FaceVerifyResultListener faceVerifyResultListener;
    private FaceVerifyResultForSecureListener faceVerifyResultForSecureListener;
    private boolean finishedVerify;
    private String videoPath;
    private String picPath;
    private String activityTypes;

    public static synchronized WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            instance = new WbCloudFaceVerifySdk();
        }
        return instance;
    }

    public void init(Activity activity, Bundle data, FaceVerifyLoginListener listener) {
        InputData input = (InputData) data.getSerializable("inputData");
        if (input == null) {
            listener.onLoginFailed("-10000", "传入参数为空");
            return;
        }
        this.activity = activity;
        this.inputData = input;
        this.data = data;
        listener.onLoginSuccess();
    }

    public void startActivityForSecurity(FaceVerifyResultForSecureListener listener) {
        faceVerifyResultForSecureListener = listener;
        videoPath = null;
        picPath = null;
        activityTypes = null;
        activity.startActivity(new Intent(activity, FaceVerifyActivity.class));
    }

    public FaceVerifyResultListener getFaceVerifyResultListener() {
        return faceVerifyResultListener;
    }

    public FaceVerifyResultForSecureListener getFaceVerifyResultForSecureListener() {
        return faceVerifyResultForSecureListener;
    }

    public void setIsFinishedVerify(boolean finished) {
        finishedVerify = finished;
    }

    public boolean isFinishedVerify() {
        return finishedVerify;
    }

    public boolean isShowGuide() {
        return inputData.isShowGuide;
    }

    public boolean isShowSuccessPage() {
        return data.getBoolean("showSuccessPage", true);
    }

    public boolean isShowFailPage() {
        return data.getBoolean("showFailPage", true);
    }

    public String getColorMode() {
        return data.getString("colorMode", "black");
    }

    public FaceVerifyStatus.Mode getFaceMode() {
        return inputData.verifyMode;
    }

    public String getYoutuLicence() {
        return inputData.keyLicence;
    }

    public String getYtUfdmtccLoc() {
        return data.getString("ytUfdmtccLoc");
    }

    public String getYtUfatLoc() {
        return data.getString("ytUfatLoc");
    }

    public String getSrcPhotoType() {
        return data.getString("srcPhotoType");
    }

    public String getSrcPhotoString() {
        return data.getString("srcPhotoString");
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setActivityTypes(String activityTypes) {
        this.activityTypes = activityTypes;
    }

    public String getActivityTypes() {
        return activityTypes;
    }
}
