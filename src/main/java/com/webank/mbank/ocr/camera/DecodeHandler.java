/*
 * Handles messages on the Looper of the thread that builds it, taking one camera preview frame per
 * decode message. Each NV21 frame goes to a native detector that checks whether a bank card or one
 * ID-card side lies sharp and in place inside the on-screen framing rectangle. Only a frame that
 * passes is written as JPEG to a fixed file and uploaded. The upload callbacks call back into
 * handleIdCardResult or handleBankCardResult, which copy fields into result objects taken from the
 * WbCloudOcrSDK singleton and post decode-succeeded to the CaptureActivity handler. Rejected
 * frames and failed requests post decode-failed instead, and per-cause counters decide when the
 * mask view shows a tip.
 */
package com.webank.mbank.ocr.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.fujikoli.recdetectdemo.Jni.ScanRecNative;
import com.webank.mbank.ocr.R;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.net.EXBankCardResult;
import com.webank.mbank.ocr.net.EXIDCardResult;
import com.webank.mbank.ocr.net.GetBankCardResult;
import com.webank.mbank.ocr.net.GetIDCardResultFirst;
import com.webank.mbank.ocr.net.GetIDCardResultSecond;
import com.webank.mbank.ocr.net.Param;
import com.webank.mbank.ocr.net.Result;
import com.webank.mbank.ocr.net.ResultOfBank;
import com.webank.mbank.ocr.tools.BitmapUtils;
import com.webank.mbank.ocr.ui.CaptureActivity;
import com.webank.mbank.ocr.ui.IDCardEditActivity;
import com.webank.mbank.ocr.ui.component.PreviewMaskView;
import com.webank.normal.net.BaseResponse;
import com.webank.normal.tools.WLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class to decode bank card, id card image data collected by the camera.
 *
 */
final class DecodeHandler extends Handler{
    /**
     * Shared with the upload callbacks, which write the error code and message here before calling
     * notifyFailure.
     */
    WbCloudOcrSDK sdk;
    static final String tag = DecodeHandler.class.getSimpleName();
    private Rect framingRect; //实际识别图片区域
    /**
     * Written just before each upload; BankCardCallback reads it and sets responseTime to log the
     * round trip, and nothing else here reads responseTime.
     */
    long netStartTime; // 联网请求起始时间
    long responseTime; // 联网请求结束时间
    /**
     * Assigned only in the constructor, so it stays fixed for this handler's life; it selects the
     * framing rect, the native detector, the tilt check and the upload endpoint.
     */
    private boolean bankCardMode; // true：银行卡模式；false：身份证模式
    private final CaptureActivity activity;
    private CameraManager cameraManager;
    /**
     * Resource ids used as Message.what values: decodeMessageId and quitMessageId are matched in
     * handleMessage, while the succeeded and failed ids are sent to the activity's handler.
     */
    private final int decodeMessageId;
    private final int decodeSucceededMessageId;
    private final int decodeFailedMessageId;
    private final int quitMessageId;
    PreviewMaskView previewMaskView;
    /**
     * Both thresholds are read once in the constructor and passed unchanged to the native detector
     * for the current mode.
     */
    private int idCardThreshold; //身份证清晰度阈值
    private int bankCardThreshold; //银行卡清晰度阈值

    /**
     * Reference obtained from sdk.getResultReturn(); front and back scans write different fields
     * of this one object, so after both sides it carries both.
     */
    private final EXIDCardResult idCardResult;
    private EXBankCardResult bankCardResult;
    /**
     * Set from activity.isFrontSide() just before each ID-card save and handed to
     * Param.setCardType in uploadIdCard.
     */
    private String sideType;
    /**
     * Time the ID-card JPEG finished saving; the result handlers log their end time against it.
     */
    private long saveTime;


    private Point screenResolution;

    /**
     * Each counter grows on frames rejected for its cause and is reset to zero by a rejection for
     * any other cause; accepted frames leave all four unchanged. A tip appears once a counter
     * reaches 2.
     */
    private int outOfRoiCount; // 离开roi的次数
    private int blurCount; // 图片模糊的次数
    private int tiltCount; // 角度倾斜的次数
    private int zeroPointCount; // points[0]==0的次数

    /**
     * Only bankcardNo is used: it holds the last number that was empty or not 16 or 19 characters
     * long, so a repeat of it in the next such response can be accepted.
     */
    private EXBankCardResult lastBankCardResult; // for last sdk bankcardno



    /**
     * bankCardMode must be set before the file and framing-rect setup below, because it decides
     * whether backFile is created and which rectangle is used. The ocr folder under the app files
     * directory and its JPEG files are created up front so saveFrameToJpeg can open them; creation
     * errors are only printed.
     */
    DecodeHandler(CaptureActivity activity) {
        WLogger.d(tag,"decodeHandler captureActivity");
        zeroPointCount = 0;
        this.activity = activity;
        cameraManager = activity.getCameraManager();
        previewMaskView = activity.getPreviewMaskView();
        decodeMessageId = R.id.decode;
        decodeSucceededMessageId = R.id.decode_succeeded;
        decodeFailedMessageId = R.id.decode_failed;
        quitMessageId = R.id.quit;
        sdk = WbCloudOcrSDK.getInstance();
        bankCardMode = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide.equals(sdk.getModeType());
        //需要返回结果
        idCardResult = sdk.getResultReturn();
        bankCardResult = sdk.getBankCardResult();
        saveSuccess = false;

        // 检查文件夹
        String dirPath = this.activity.getFilesDir().getAbsolutePath() + "/ocr/";
        File directory = new File(dirPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        //初始化图片地址
        frontFile = new File(dirPath + "1.jpg");
        if (!frontFile.exists()) {
            try {
                frontFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Screen size in pixels; processFrame divides it by the preview size to map framingRect
        // from screen coordinates to frame coordinates.
        screenResolution = com.webank.mbank.ocr.tools.ScreenUtils.getScreenResolution(activity);


        //身份证模式
        if (!bankCardMode){
            backFile = new File(dirPath + "2.jpg");
            if (!backFile.exists()){
                try {
                    backFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // backFile stays null in bank mode; only the ID-card paths read it.
            framingRect = com.webank.mbank.ocr.tools.ScreenUtils.getIdCardFramingRect(activity, screenResolution);
        }
        //银行卡模式
        else {
            framingRect = com.webank.mbank.ocr.tools.ScreenUtils.getBankCardFramingRect(activity, screenResolution);
        }

        idCardThreshold = WbCloudOcrSDK.getInstance().getIdCardThredHold();
        bankCardThreshold = WbCloudOcrSDK.getInstance().getBankCardThredHold();
    }


    /**
     * 根据屏幕宽高计算等比缩放，同时交换横纵坐标
     */
    private Rect scaleRect(Rect rect, float w, float h) {
        Rect rectNew = new Rect();
        rectNew.left = (int) (rect.top / w);
        rectNew.top = (int) (rect.left / h);
        rectNew.right = (int) (rect.bottom / w);
        rectNew.bottom = (int) (rect.right / h);
        return rectNew;
    }

    /**
     * 处理身份证返回结果
     */
    void handleIdCardResult(BaseResponse baseResponse, final Result result){
        if(!TextUtils.isEmpty(baseResponse.code)) {
            if("0".equals(baseResponse.code) && null != result){
                sdk.setErrorCode(baseResponse.code);
                sdk.setErrorMsg(baseResponse.msg);
                // Storing ocrId makes uploadIdCard pick GetIDCardResultSecond for the next side.
                Param.setOcrId(result.ocrId);
                // 正面
                if(activity.isFrontSide()){
                    // Front fills the identity fields and frontFullImageSrc; back fills office,
                    // validDate and backFullImageSrc, leaving the other side's fields as they
                    // were.
                    idCardResult.frontFullImageSrc = frontFile.getAbsolutePath();
                    idCardResult.name = result.name;
                    idCardResult.sex = result.sex;
                    idCardResult.nation = result.nation;
                    idCardResult.birth = result.birth;
                    idCardResult.address = result.address;
                    idCardResult.cardNum = result.idcard;

                    WLogger.d(tag, "result is" + idCardResult.toString());

                }
                // 反面
                else{
                    idCardResult.backFullImageSrc = backFile.getAbsolutePath();
                    idCardResult.office = result.authority;
                    idCardResult.validDate = result.validDate;

                    WLogger.d(tag, "result is" + idCardResult.toString());
                }
                // These shared fields are overwritten by each side's response, so after both scans
                // they hold the later one.
                idCardResult.sign = result.sign;
                idCardResult.orderNo = result.orderNo;
                idCardResult.ocrId = result.ocrId;
                idCardResult.warning = result.warning;
                // Send result back to CaptureActivity
                if (null != activity.getHandler()) {
                    Message message = Message.obtain(activity.getHandler(), decodeSucceededMessageId, null);
                    message.sendToTarget();
                }
                long endTime = System.currentTimeMillis();
                WLogger.d(tag,"net time is "+(endTime-saveTime));
            }else{
                sdk.setErrorCode(baseResponse.code);
                sdk.setErrorMsg(baseResponse.msg);
                notifyFailure();
            }
        }
        else {
            sdk.setErrorCode("-30000");
            sdk.setErrorMsg("baseResponse code is null");
            notifyFailure();
        }
    }

    /**
     * 处理银行卡返回结果
     */
    void handleBankCardResult(BaseResponse baseResponse, ResultOfBank bankCard){
        if(!TextUtils.isEmpty(baseResponse.code)) {
            if("0".equals(baseResponse.code) && null != bankCard){
                WLogger.d(tag,"cardNo received");
                String bankCardNo = bankCard.bankcardNo;
                // Only the length is checked, so a 3- or 18-character number takes the
                // confirmation path.
                if(TextUtils.isEmpty(bankCardNo) || (!(bankCardNo.length() == 16)  && !(bankCardNo.length() == 19))){
                    if (lastBankCardResult == null) {
                        lastBankCardResult = new EXBankCardResult();
                        lastBankCardResult.bankcardNo = bankCard.bankcardNo;
                        // notifyDecodeFailed lets scanning continue with the next frame rather
                        // than ending the flow.
                        notifyDecodeFailed();
                    } else if (TextUtils.equals(lastBankCardResult.bankcardNo, bankCard.bankcardNo)) {
                        sdk.setErrorCode(baseResponse.code);
                        sdk.setErrorMsg(baseResponse.msg);
                        bankCardResult.ocrId = bankCard.ocrId;
                        bankCardResult.bankcardNo = bankCard.bankcardNo;
                        bankCardResult.orderNo  = bankCard.orderNo;
                        bankCardResult.bankcardValidDate = bankCard.bankcardValidDate;
                        bankCardResult.warningCode = bankCard.warningCode;
                        bankCardResult.warningMsg = bankCard.warningMsg;
                        // Decodes the Base64 bankcardNoPhoto into a Bitmap;
                        // BitmapFactory.decodeByteArray gives null when the bytes are not an
                        // image.
                        byte[] decode=Base64.decode(bankCard.bankcardNoPhoto, Base64.DEFAULT);
                        bankCardResult.bankcardNoPhoto = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        WLogger.d(tag, "bankCardResult is " + bankCardResult.toString());
                        // 默认走API OCR的bankcardNo
                        if (null != activity.getHandler()) {
                            Message message = Message.obtain(activity.getHandler(), decodeSucceededMessageId, null);
                            message.sendToTarget();
                            // The return skips the timing log below, which then runs after the
                            // failing confirmation branches or when no activity handler exists.
                            return;
                        }
                    } else {
                        previewMaskView.post(new GlareTipTask(DecodeHandler.this));
                        lastBankCardResult.bankcardNo = bankCard.bankcardNo;
                        notifyDecodeFailed();
                    }
                }else {
                    sdk.setErrorCode(baseResponse.code);
                    sdk.setErrorMsg(baseResponse.msg);
                    bankCardResult.ocrId = bankCard.ocrId;
                    bankCardResult.bankcardNo = bankCard.bankcardNo;
                    bankCardResult.orderNo  = bankCard.orderNo;
                    bankCardResult.bankcardValidDate = bankCard.bankcardValidDate;
                    bankCardResult.warningCode = bankCard.warningCode;
                    bankCardResult.warningMsg = bankCard.warningMsg;
                    byte[] decode=Base64.decode(bankCard.bankcardNoPhoto, Base64.DEFAULT);
                    bankCardResult.bankcardNoPhoto = BitmapFactory.decodeByteArray(decode, 0, decode.length);

                    WLogger.d(tag, "bankCardResult is " + bankCardResult.toString());
                    // 默认走API OCR的bankcardNo
                    if (null!= activity.getHandler()) {
                        Message message = Message.obtain(activity.getHandler(), decodeSucceededMessageId, null);
                        message.sendToTarget();
                        return;
                    }
                }
                long endTime = System.currentTimeMillis();
                Log.d(tag,"net time is "+(endTime-saveTime));
            }else {
                // Code "0" with a null body also lands here. Codes -9012, -9013 and -9014 each
                // post their own tip task to the mask view's UI thread before the shared failure
                // handling; other codes post no tip.
                if("-9012".equals(baseResponse.code)) {
                    previewMaskView.post(new BlurTipTask(DecodeHandler.this));
                }else if("-9013".equals(baseResponse.code)) {
                    previewMaskView.post(new CardNotFoundTipTask(DecodeHandler.this));
                }else if("-9014".equals(baseResponse.code)) {
                    previewMaskView.post(new OcclusionTipTask(DecodeHandler.this));
                }
                sdk.setErrorCode(baseResponse.code);
                sdk.setErrorMsg(baseResponse.msg);
                notifyFailure();
            }
        }
        else {
            sdk.setErrorCode("-30000");
            sdk.setErrorMsg("baseResponse code is null");
            notifyFailure();
        }
    }

    /**
     * Sets the card type before the request. An ocrId left in Param by an earlier success selects
     * GetIDCardResultSecond, otherwise GetIDCardResultFirst, both to the same path with a callback
     * bound to this handler.
     */
    private void uploadIdCard(File bitmap){
        Param.setCardType(sideType);
        if(!TextUtils.isEmpty(Param.getOcrId())){
            WLogger.d(tag,"不是第一次,要传OcrId");
            GetIDCardResultSecond.requestExec("api/ocrapp/upload", bitmap, new IdCardSecondCallback(DecodeHandler.this));
        }else{
            WLogger.d(tag,"是第一次,不要传OcrId");
            GetIDCardResultFirst.requestExec("api/ocrapp/upload", bitmap, new IdCardFirstCallback(DecodeHandler.this));

        }
    }

    //处理一帧NV21预览数据
    private void decodeFrame(byte[] data, int width, int height) {
        processFrame(data, width, height);
    }

    //是否把NV21存为文件
    private boolean saveSuccess;
    /**
     * Fixed target files reused for every accepted frame, so each save overwrites the previous
     * JPEG; in bank mode frontFile also receives the rotated image.
     */
    private File frontFile;
    private File backFile;
    /**
     * Reads format and size from the live camera parameters rather than the message width and
     * height, so it needs an open camera. Returns false for null or empty data or when the stream
     * cannot be opened or closed.
     */
    private boolean saveFrameToJpeg(byte[] data, CameraManager cameraManager, File file) {
        long startTime = System.currentTimeMillis(); // 开始时间

        boolean flag = false;
        //将NV21压缩为JPEG写入文件
        if (data != null && data.length != 0) {
            Camera.Parameters parameters = cameraManager.getCamera().getParameters();
            int imageFormat = parameters.getPreviewFormat();
            int w = parameters.getPreviewSize().width;
            int h = parameters.getPreviewSize().height;

            // The whole frame is compressed at quality 40; the framing rect is not used to crop
            // it.
            Rect rect = new Rect(0, 0, w, h);

            YuvImage yuvImg = new YuvImage(data, imageFormat, w, h, null);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            yuvImg.compressToJpeg(rect, 40, outputStream);
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            long getBitMapTime2 = System.currentTimeMillis() - startTime;
            WLogger.d(tag, "getBitMap time2=" + getBitMapTime2);
            flag = true;
        }
        return flag;
    }

    // 发送解码失败
    private void notifyDecodeFailed(){
        activity.setCardDetected(false);
        //预识别失败原因
        Message message = Message.obtain(activity.getHandler(), decodeFailedMessageId);
        message.obj = "native_fail";
        message.sendToTarget();
    }

    /**
     * Resets netStartTime right before the request, so the time BankCardCallback logs covers the
     * network call only.
     */
    private void uploadBankCard(File bitmap){
        WLogger.d(tag,"网络请求传输开始啦。。。");
        netStartTime = System.currentTimeMillis();
        GetBankCardResult.requestExec("api/bankcardocrapp/upload", bitmap, new BankCardCallback(DecodeHandler.this));
    }

    /**
     * NV21调用Native进行识别
     */
    private void processFrame(byte[] originalData, int originalImgWidth, int originalImgHeight) {
        try {
            long start = System.currentTimeMillis();
            //计时，可去除
            long initTime = System.currentTimeMillis() - IDCardEditActivity.initStartTime;
            Log.d(tag, "init() start time is " + initTime);
            start = System.currentTimeMillis();
            // RecNative Bank Card  param
            int w = originalImgWidth;
            int h = originalImgHeight;

            int[] points = new int[8];
            int[] params = new int[3];

            if (bankCardMode) {
                // 银行卡 等比例缩放
                float w_ = (float) screenResolution.x / originalImgHeight;
                float h_ = (float) screenResolution.y / originalImgWidth;
                // Rect: zoomTop, zoomLeft, zoomBottom, zoomRight;
                Rect r = scaleRect(framingRect, w_, h_);
                // The ROI passed to the detector is widened by 3 pixels on each side in bank mode.
                ScanRecNative.nativeBankCardDetect(originalData, w, h, r.left - 3, r.top -3, r.right + 3, r.bottom + 3, bankCardThreshold, params, points, 1.0, 3.0);
            } else {
                WLogger.d(tag,"ENTER  IDCARD");
                // 身份证 等比例缩放
                float w_ = (float) screenResolution.x / w;
                float h_ = (float) screenResolution.y / h;
                ScanRecNative.nativeIDCardDetect(originalData, w, h, (int) (framingRect.left / w_) - 5,
                        (int) (framingRect.top / h_) - 5,
                        (int) (framingRect.right / w_) + 5,
                        (int) (framingRect.bottom / h_) + 5,
                        idCardThreshold, params, points, 1.0, 3.0);
            }

            WLogger.d(tag, "长边倾斜角度：" + params[0]
                    + "检测出的图像大小：" + params[1]
                    + "检测出的图像状态：" + params[2]);
            // 不在ROI内
            if ((params[2] & 2) != 0) {
                outOfRoiCount += 1;
                blurCount = 0;
                tiltCount = 0;
                zeroPointCount = 0;
                WLogger.d(tag, "不在ROI区域内");
                // Counters change whether or not tips are allowed; a tip needs the count at 2 or
                // more, so one stray frame does not change the text.
                if (activity.shouldShowTip()) {
                    activity.setCardDetected(false);
                    if(outOfRoiCount >= 2) {
                        if (bankCardMode) {
                            previewMaskView.setTipInfo("请将银行卡正面对齐框边缘");
                        } else if(activity.isFrontSide()){
                            previewMaskView.setTipInfo("请将人像面对齐边框，避免反光");
                        } else {
                            previewMaskView.setTipInfo("请将国徽面对齐边框，避免反光");
                        }
                    }
                }
                notifyDecodeFailed();
            }

            // 图片模糊
            else if ((params[2] & 1) != 0) {
                WLogger.d(tag, "图片模糊");
                outOfRoiCount = 0;
                blurCount += 1;
                tiltCount = 0;
                zeroPointCount = 0;
                if (activity.shouldShowTip()) {
                    activity.setCardDetected(false);
                    if(blurCount >= 2) {
                        if (bankCardMode) {
                            previewMaskView.setTipInfo("请将银行卡正面对齐框边缘");
                        } else if(activity.isFrontSide()){
                            previewMaskView.setTipInfo("请将人像面对齐边框，避免反光");
                        } else {
                            previewMaskView.setTipInfo("请将国徽面对齐边框，避免反光");
                        }
                    }
                }
                notifyDecodeFailed();
            }
            else {
                long postTime = System.currentTimeMillis();
                long timeLong = postTime - IDCardEditActivity.initStartTime;
                WLogger.d(tag, "nativeRecDetect time is " + timeLong + "points[0] is " + points[0] + "  count is  " + zeroPointCount);
                // 认为该帧不存在银行卡或者获得的角点不在屏幕内
                if (points[0] != 0) {
                    // The default bank tip is set first and is replaced by the tilt tip once
                    // tiltCount reaches 2.
                    if (bankCardMode && activity.shouldShowTip()) {
                        previewMaskView.setTipInfo("请将银行卡正面对齐框边缘");
                    }
                    // Tilt is checked only in bank mode, so ID frames upload at any angle.
                    // Example: params[0] of 25 or -21 rejects the frame, 20 or -20 lets it
                    // through.
                    if (bankCardMode && (params[0] > 20 || params[0] < -20)) {
                        WLogger.d(tag, "银行卡图片倾斜角绝对值对于30");
                        outOfRoiCount = 0;
                        blurCount = 0;
                        tiltCount += 1;
                        zeroPointCount = 0;
                        if (activity.shouldShowTip()) {
                            activity.setCardDetected(false);
                            if(tiltCount >= 2) {
                                previewMaskView.setTipInfo("请将手机水平对准银行卡");
                            }
                        }
                        notifyDecodeFailed();
                    } else {
                        // Accepted frames mark the card as detected but leave the rejection
                        // counters as they were.
                        if (activity.shouldShowTip()) {
                            activity.setCardDetected(true);
                        }
                        WLogger.d(tag, "此时上送图片到后台");
                        // 身份证模式：调用OCR正反面识别API
                        if (!bankCardMode) {
                            // 0：身份证人像面 1：身份证国徽面
                            sideType = activity.isFrontSide() ? "0" : "1";
                            // Save and upload use the same side file; saveTime is logged against
                            // postTime to time the JPEG step.
                            if (activity.isFrontSide()) {
                                saveSuccess = saveFrameToJpeg(originalData, cameraManager, frontFile);
                            } else {
                                saveSuccess = saveFrameToJpeg(originalData, cameraManager, backFile);
                            }
                            saveTime = System.currentTimeMillis();
                            if (saveSuccess) {
                                WLogger.d(tag, "bitmap is not null flag is true getBitMapFile time is " + (saveTime - postTime));
                                netStartTime = System.currentTimeMillis();
                                if (activity.isFrontSide()){
                                    uploadIdCard(frontFile);
                                }else{
                                    uploadIdCard(backFile);
                                }
                            } else {
                                WLogger.w(tag, "bitmap is  null flag is false");
                                notifyDecodeFailed();
                            }
                        } else {
                            // Bank frames always use frontFile: the saved JPEG is read back,
                            // rotated 90 degrees and written over the same file at quality 100
                            // before upload. An exception during rotation is printed and the
                            // upload still goes ahead.
                            saveSuccess = saveFrameToJpeg(originalData, cameraManager, frontFile);
                            if(saveSuccess) {

                                FileOutputStream rotateFile = null;
                                try{
                                    Bitmap originBitMap = BitmapFactory.decodeStream(new FileInputStream(frontFile));
                                    Bitmap rotateMap = BitmapUtils.rotate(originBitMap, 90.0F);
                                    rotateFile = new FileOutputStream(frontFile);
                                    rotateMap.compress(Bitmap.CompressFormat.JPEG, 100, rotateFile);
                                } catch (Exception e){
                                    e.printStackTrace();
                                } finally {
                                    try{
                                        if (rotateFile != null) {
                                            rotateFile.flush();
                                            rotateFile.close();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                netStartTime = System.currentTimeMillis();
                                uploadBankCard(frontFile);
                            }else{
                                WLogger.w(tag, "bank ocr bitmap is  null flag is false");
                                notifyDecodeFailed();
                            }
                        }
                    }
                } else {
                    // Zero in points[0] resets the other counters and, from the second such frame
                    // on, shows the same alignment tip as the out-of-ROI and blur cases.
                    WLogger.d(tag, "此时points[0]==0");
                    outOfRoiCount = 0;
                    blurCount = 0;
                    tiltCount = 0;
                    zeroPointCount += 1;
                    if (activity.shouldShowTip()) {
                        activity.setCardDetected(false);
                        if(zeroPointCount >= 2) {
                            if (bankCardMode) {
                                previewMaskView.setTipInfo("请将银行卡正面对齐框边缘");
                            } else if(activity.isFrontSide()){
                                previewMaskView.setTipInfo("请将人像面对齐边框，避免反光");
                            } else {
                                previewMaskView.setTipInfo("请将国徽面对齐边框，避免反光");
                            }
                        }
                    }
                    WLogger.d(tag, "points[0] is zero" + points[0]);
                    notifyDecodeFailed();
                }
            }
        } finally {
        }
    }

    // 发送解码失败
    void notifyFailure(){
        activity.setCardDetected(false);
        if (null != activity.getHandler()) {
            //预识别失败原因
            Message message = Message.obtain(activity.getHandler(), decodeFailedMessageId);
            message.obj = sdk.getErrorCode();
            message.sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == decodeMessageId) {
            try {
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (message.what == quitMessageId) {
            try {
                if (null != Looper.myLooper()) {
                    Looper.myLooper().quit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
