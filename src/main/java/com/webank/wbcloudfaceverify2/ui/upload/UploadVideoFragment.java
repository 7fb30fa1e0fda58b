/*
 * Shows an upload screen with a looping scan-line animation and a progress bar, and sends the
 * video and picture paths held by the shared WbCloudFaceVerifySdk instance to a face-compare
 * request when the SDK is in MIDDLE mode. onCreate reads the paths and the null-video flag, and
 * initContent builds the view, starts the animation and then the upload. The request callbacks
 * wait for the progress bar's finish animation before routing through goToResultPage. That method
 * either reports straight to the SDK listeners and closes the activity, or passes the outcome to a
 * result fragment in a Bundle. The title-bar back button and the hardware back key both open a
 * confirm dialog that can cancel verification with code 23000.
 */
package com.webank.wbcloudfaceverify2.ui.upload;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;
import com.webank.wbcloudfaceverify2.R;
import com.webank.wbcloudfaceverify2.Request.GetFaceCompareResultMidMode;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyActivity;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyStatus;
import com.webank.wbcloudfaceverify2.ui.component.TipDialog;
import com.webank.wbcloudfaceverify2.ui.component.TitleBar;
import com.webank.wbcloudfaceverify2.ui.component.UploadLoadingView;

import java.io.IOException;

public class UploadVideoFragment extends VerifyBaseFragment {
    private final String TAG = "UploadVideoFragment";

    private WbCloudFaceVerifySdk sdk;
    private String videoPath;
    private String picPath;
    /**
     * Read from the "isUploadNullVideo" argument in onCreate and passed unchanged to the request;
     * stays false when there are no arguments.
     */
    private boolean uploadNullVideo;
    private UploadLoadingView uploadLoadingView;
    private ObjectAnimator uploadLineAnimator;
    /**
     * Non-null only while a dialog is open. Both back handlers check it so a second dialog is not
     * stacked, and each close path sets it back to null.
     */
    private TipDialog confirmDialog;
    /**
     * faceCode, faceMsg and sign are filled by the upload callbacks before goToResultPage hands
     * them to the listeners or the bundle.
     */
    private String faceCode;
    private String faceMsg;
    /**
     * Stays "1" until a response carries a non-null retry value, and is passed to the result page.
     */
    private String isRetry = "1";
    private String sign = null;
    /**
     * Kept as a field so the entries written by the failure callback and by goToResultPage end up
     * in one bundle; a later put with the same key replaces the earlier value.
     */
    private Bundle resultBundle = new Bundle();

    private void startAnimation(){
        //设置上传图片动画
        ImageView uploadLine = (ImageView)findViewInContent(R.id.uploadLine);
        // The line slides 0 to 160 pixels down over 1000 ms and restarts forever, until onStop
        // cancels it.
        uploadLineAnimator = ObjectAnimator.ofFloat(uploadLine, "translationY",
                0, 160);
        uploadLineAnimator.setDuration(1000);
        uploadLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        uploadLineAnimator.setRepeatMode(ValueAnimator.RESTART);
        uploadLineAnimator.start();
        uploadLoadingView = (UploadLoadingView)findViewInContent(R.id.uploadPb);
        // The bar moves to 0.85 of its range here; the request callbacks run animateFinish to
        // complete it.
        uploadLoadingView.animateTo(1000,0.85f);
    }

    /**
     * 显示结果页（成功or失败）
     * @param faceVerifySuccess
     */
    private void goToResultPage(final int resultCode, final boolean faceVerifySuccess) {
        // Callbacks can arrive after the fragment is detached or the activity is closing, so
        // routing stops there. Otherwise, the success flag decides whether the SDK's
        // show-success-page or show-fail-page setting applies.
        if(getActivity() == null){
            WLogger.d(TAG, "Activity is null");
            return;
        }
        if(getActivity().isFinishing()){
            WLogger.d(TAG, "Activity is finishing!");
            return;
        }
        WLogger.d(TAG, "goToResultPage");
        if(faceVerifySuccess){
            // With the matching page turned off, the verification is marked finished and both
            // listeners get the code, guide flag, faceCode and faceMsg. The secure listener also
            // gets sign. Any open dialog is dismissed and the activity closes without a result
            // page.
            if (!sdk.isShowSuccessPage()) {//跳过成功页
                sdk.setIsFinishedVerify(true);
                if (sdk.getFaceVerifyResultListener() != null) {
                    sdk.getFaceVerifyResultListener().onFinish(resultCode,  sdk.isShowGuide(), faceCode, faceMsg);
                }
                if (sdk.getFaceVerifyResultForSecureListener() != null) {
                    sdk.getFaceVerifyResultForSecureListener().onFinish(resultCode,  sdk.isShowGuide(), faceCode, faceMsg, sign, null);
                }
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                if (getActivity() != null){
                    getActivity().finish();
                }
                return;
            }
        }else{
            // Same reporting as the success branch, used when the fail page is turned off.
            if (!sdk.isShowFailPage()) {//跳过失败页
                sdk.setIsFinishedVerify(true);
                if (sdk.getFaceVerifyResultListener() != null) {
                    sdk.getFaceVerifyResultListener().onFinish(resultCode,  sdk.isShowGuide(), faceCode, faceMsg);
                }
                if (sdk.getFaceVerifyResultForSecureListener() != null) {
                    sdk.getFaceVerifyResultForSecureListener().onFinish(resultCode,  sdk.isShowGuide(), faceCode, faceMsg, sign, null);
                }
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                if (getActivity() != null){
                    getActivity().finish();
                }
                return;
            }
        }

        // When the page is shown, the outcome is written into resultBundle under fixed keys. The
        // host, cast to FaceVerifyActivity, then swaps in FaceResultFragment with that bundle.
        resultBundle.putInt("errorCode",resultCode);
        resultBundle.putString("faceCode",faceCode);
        resultBundle.putString("faceMsg",faceMsg);
        resultBundle.putString("sign",sign);
        resultBundle.putString("isRetry",isRetry);
        resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", faceVerifySuccess);
        ((FaceVerifyActivity)getActivity()).replaceFragment(FaceVerifyActivity.FaceVerifyPage.FaceResultFragment, resultBundle);

    }

    /**
     * 上传文件到中台
     */
    private void uploadFiles(String videoPath, String picPath, boolean uploadNullVideo){
        // A null or empty path becomes "", so the contains check below and the request always
        // receive a non-null string.
        if(TextUtils.isEmpty(videoPath)){
            WLogger.i("videoPath is empty");
            videoPath = "";
        }
        if(TextUtils.isEmpty(picPath)){
            WLogger.i("picPath is empty");
            picPath = "";
        }
        // imageItem is filled only in MIDDLE mode. Only that mode sends a request, so in any other
        // mode the method ends with no callback and no result page.
        String imageItem = "";

        //中台验证
        if(sdk.getFaceMode().equals(FaceVerifyStatus.Mode.MIDDLE)){//业务方走自己的中台
            String activityTypes = sdk.getActivityTypes();
            // The flag depends only on whether picPath contains "LIVE". A path with it gives
            // ";liveImage=1;". Any other path, including an empty one, gives ";liveImage=0;".
            if(picPath.contains("LIVE")){//活体
                imageItem = ";liveImage=1;";
            }else{
                imageItem = ";liveImage=0;";
            }
            // Sends the endpoint path, the source photo type and string from the SDK, the
            // null-video flag, both paths, activityTypes and imageItem; the anonymous callback
            // routes both outcomes.
            GetFaceCompareResultMidMode.requestExec(
                    "api/middle/facecompare",
                    sdk.getSrcPhotoType(),
                    sdk.getSrcPhotoString(),
                    uploadNullVideo,
                    videoPath,
                    picPath,
                    activityTypes,
                    imageItem,
                    new WeReq.WeCallback<GetFaceCompareResultMidMode.GetResultMidModeResponse>() {
                        @Override
                        public void onSuccess(WeReq request, final GetFaceCompareResultMidMode.GetResultMidModeResponse response) {
                            // Success is forwarded to onResponse, which holds all the result
                            // handling.
                            onResponse(request, response);
                        }

                        public void onResponse(WeReq req, final GetFaceCompareResultMidMode.GetResultMidModeResponse response) {
                            // Routing happens only after the 1000 ms finish animation ends, so the
                            // bar completes before the screen changes.
                            uploadLoadingView.animateFinish(1000, new UploadLoadingView.OnFinishListener() {
                                @Override
                                public void onFinish() {
                                    GetFaceCompareResultMidMode.Result result;
                                    if(response != null){
                                        result = response.result;
                                        // Code and message are stored before result is checked, so
                                        // they reach the listeners on the null-result path too.
                                        faceCode = response.code;
                                        faceMsg = response.msg;
                                        if(result != null) {
                                            WLogger.i(TAG, "Mid Mode upload  faceCode=" +faceCode + "; faceMsg=" + faceMsg +
                                                    "; sign=" + result.sign + "; retry=" + result.retry);
                                            sign = result.sign;
                                            // A null retry keeps the earlier value, which starts
                                            // as "1".
                                            if (result.retry != null) {
                                                isRetry = result.retry;
                                            }
                                            // Trace: faceCode "0" calls goToResultPage(0, true).
                                            // Any other non-null code, such as "5", calls it with
                                            // 10000 and false. A null code falls to 34000 and
                                            // false.
                                            if (faceCode != null) {
                                                if (faceCode.equals("0")) {
                                                    WLogger.i(TAG, "Mid Mode verify success");
                                                    goToResultPage(0,true);
                                                } else {
                                                    WLogger.i(TAG, "mid Mode verify failed!");
                                                    goToResultPage(10000,false);
                                                }
                                            } else {
                                                WLogger.e(TAG, "Mid Mode upload failed! faceCode is null!");
                                                goToResultPage(34000,false); // 无法确定faceCode，按照中台请求失败处理
                                            }
                                        }else{
                                            WLogger.e(TAG, "Mid Mode upload failed! result is null! baseResponse.code:" +response.code + "; baseResponse.msg:" + response.msg);
                                            // sign is cleared so this failure report carries no
                                            // signature.
                                            sign = null;
                                            goToResultPage(34000,false);
                                        }
                                    }else{
                                        WLogger.i(TAG, "mid Mode upload failed! baseResponse is null！");
                                        // faceCode keeps whatever it held before, while faceMsg
                                        // gets a fixed text.
                                        faceMsg = "返回baseResponse为空";
                                        goToResultPage(34000,false);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onStart(WeReq request) {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailed(WeReq req, int code, int errorType, final String errorMsg, IOException exception) {
                            // A failed request also waits for the finish animation before routing.
                            uploadLoadingView.animateFinish(1000, new UploadLoadingView.OnFinishListener() {
                                @Override
                                public void onFinish() {
                                    WLogger.w(TAG, "upload failed！" + errorMsg);
                                    // Sets faceCode to "-200" and faceMsg to the library's error
                                    // text, then routes as a failure with 34000; goToResultPage
                                    // writes these values into the bundle again.
                                    faceCode = "-200";
                                    faceMsg = errorMsg;
                                    resultBundle.putString("faceCode",faceCode);
                                    resultBundle.putString("faceMsg",faceMsg);
                                    resultBundle.putString("isRetry",isRetry);
                                    goToResultPage(34000,false);
                                }
                            });

                        }
                    });
        }
    }

    @Override
    public void initContent() {
        // Order matters: the layout goes in first because startAnimation looks up views in it, and
        // the upload starts last because its callbacks use uploadLoadingView set by
        // startAnimation.
        addContentLayout(R.layout.wbcf_video_upload_layout);
        setTitle("人脸验证");
        setTitleClickListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                // A dialog is built only when none is open and the fragment is still attached.
                if (confirmDialog == null && getActivity() != null) {
                    confirmDialog = new TipDialog(getActivity())
                            .setTitle(getActivity().getString(R.string.wbcf_giveup_verify))
                            .setMessage(getActivity().getString(R.string.wbcf_giveup_verify_tips))
                            .setPositiveText(getActivity().getString(R.string.wbcf_sure))
                            .setNegativeText(getActivity().getString(R.string.wbcf_cancle));
                    confirmDialog.setListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming marks the verification finished and reports 23000 with a
                            // null faceCode and a fixed cancel message to both listeners. The
                            // secure listener also gets a null sign. The dialog and the activity
                            // are then closed.
                            sdk.setIsFinishedVerify(true);
                            if (sdk.getFaceVerifyResultListener() != null) {
                                sdk.getFaceVerifyResultListener().onFinish(23000,sdk.isShowGuide(), null,"用户上传时取消");
                            }
                            if (sdk.getFaceVerifyResultForSecureListener() != null) {
                                sdk.getFaceVerifyResultForSecureListener().onFinish(23000,sdk.isShowGuide(), null,"用户上传时取消",null,null);
                            }
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                                confirmDialog = null;
                            }
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Dismissing and clearing the field lets the next back press build a
                            // fresh dialog.
                            confirmDialog.dismiss();
                            confirmDialog = null;
                        }
                    });
                    // The dialog is not shown while the activity is finishing; the field still
                    // holds it in that case.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        confirmDialog.show();
                    }
                }
            }

            @Override
            public void onRightClick() {

            }
        });

        //开启动画
        startAnimation();
        //上传文件
        uploadFiles(videoPath, picPath, uploadNullVideo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paths come from the SDK singleton, set there by earlier steps of the flow.
        sdk = WbCloudFaceVerifySdk.getInstance();
        videoPath = sdk.getVideoPath();
        picPath = sdk.getPicPath();
        if(getArguments() != null){
            // Bundle.getBoolean gives false when the key is missing.
            uploadNullVideo = getArguments().getBoolean("isUploadNullVideo");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 注册系统级别的监听
     */
    private void registerKeyListener(){
        // The view must be focusable in touch mode and hold focus, or its OnKeyListener never
        // receives key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int action = event.getAction();
                // Only the release of the back key is handled and consumed. It returns true even
                // when a dialog is already open, so a repeated press does nothing. The back key's
                // ACTION_DOWN and all other keys return false and pass on.
                if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    //返回键事件
                    if (confirmDialog == null && getActivity() != null) {
                        // Builds the same give-up dialog as the title-bar back button, with the
                        // same confirm and cancel behaviour.
                        confirmDialog = new TipDialog(getActivity())
                                .setTitle(getActivity().getString(R.string.wbcf_giveup_verify))
                                .setMessage(getActivity().getString(R.string.wbcf_giveup_verify_tips))
                                .setPositiveText(getActivity().getString(R.string.wbcf_sure))
                                .setNegativeText(getActivity().getString(R.string.wbcf_cancle));
                        confirmDialog.setListener(new TipDialog.TipDialogListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming reports 23000 with a null faceCode to both listeners
                                // and closes the activity.
                                sdk.setIsFinishedVerify(true);
                                if (sdk.getFaceVerifyResultListener() != null) {
                                    sdk.getFaceVerifyResultListener().onFinish(23000,sdk.isShowGuide(), null,"用户上传时取消");
                                }
                                if (sdk.getFaceVerifyResultForSecureListener() != null) {
                                    sdk.getFaceVerifyResultForSecureListener().onFinish(23000,sdk.isShowGuide(), null,"用户上传时取消",null, null);
                                }
                                if (confirmDialog != null) {
                                    confirmDialog.dismiss();
                                    confirmDialog = null;
                                }
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onCancel() {
                                confirmDialog.dismiss();
                                confirmDialog = null;
                            }
                        });
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            confirmDialog.show();
                        }
                    }
                    return true;
                }

                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        //注册监听
        registerKeyListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the endlessly repeating scan-line animation once the fragment is no longer
        // visible.
        uploadLineAnimator.cancel();
    }


}
