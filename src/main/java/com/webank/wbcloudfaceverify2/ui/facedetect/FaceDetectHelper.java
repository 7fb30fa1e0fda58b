/*
 * Drives the face-verification screen frame by frame. detectAsync runs the YoutuLiveCheck detector
 * on a worker thread, and updateFaceStatus then applies the result to the bound views and to the
 * shared FaceVerifyStatus on the UI thread. That status moves the flow from finding a face, to
 * marking the eye, to liveness actions, to the error or timeout modes. Best-face JPEGs are saved
 * under the app's files dir, and getBestPhotoPath picks one at the end. Callers must call
 * bindViews and setStatus before the first detectAsync, because the UI step dereferences those
 * fields without null checks.
 */
package com.webank.wbcloudfaceverify2.ui.facedetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;
import com.webank.wbcloudfaceverify2.R;
import com.webank.wbcloudfaceverify2.tools.CountdownTimer;
import com.webank.wbcloudfaceverify2.tools.DisplayUtils;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 视频帧人脸检测 & 染色 等工具类
 */

public class FaceDetectHelper {

    private YoutuLiveCheck liveCheck = YoutuLiveCheck.getInstance();
    /**
     * Latest detector output, written on the worker thread by detectFace and read on the UI thread
     * by updateFaceStatus. When a frame is skipped it keeps its previous value.
     */
    private YoutuLiveCheck.FaceStatus faceResult;
    private byte[] frameData = null;
    private FaceVerifyStatus faceStatus; // 人脸识别状态类
    private WbCloudFaceVerifySdk sdk; // Sdk 主控类,用来获取值

    private Context context;
    /**
     * Guards detectFace against overlapping runs: a frame that arrives while another is in the
     * detector gets a null return, and the frame data is not used.
     */
    private volatile boolean processing; // findface 同步标志

    private Drawable iconDrawable;
    private ImageView iconView, eyeRect, statusIcon;
    private TextView tipText;
    private TextView titleText;
    /**
     * Set only by savePhoto. If the photo was null or the file could not be opened, the path stays
     * at its previous value, null at first.
     */
    private String findFacePath;
    private String liveCheckPath;
    /**
     * Nothing in this class resets these two flags, so each warning sound plays at most once per
     * helper instance.
     */
    private boolean keepLightPlayed;
    private boolean nearSoundPlayed;

    private SoundPool soundPool;
    /**
     * Keys 0, 1 and 2 map to the keep-light, move-nearer and good sound ids that loadSounds fills
     * in.
     */
    private HashMap<Integer, Integer> soundIds = new HashMap<>();
    /**
     * True from a passed liveness action until the 500 ms timer in onLivenessPassed finishes, so
     * frames processed in that gap cannot pass the same action twice.
     */
    private boolean livenessDone;

    /**
     * The licence string is set before the detector's init, and the models are loaded right after.
     * Sounds load last, and their ids are what updateFaceStatus and onLivenessPassed play.
     */
    public FaceDetectHelper(Context context) {
        this.context = context;
        sdk = WbCloudFaceVerifySdk.getInstance();
        YoutuLiveCheck.initLicenceStr(context, sdk.getYoutuLicence());
        liveCheck.init(context, "", 1, true);
        initModel();
        loadSounds();
    }

    /**
     * showErrorState blanks the tip text, so the message must be set after it or it would be
     * cleared.
     */
    private void showTip(int resourceId) {
        showErrorState();
        tipText.setText(resourceId);
    }

    /**
     * Acts on the shared faceResult field, not on the callback's value, so a skipped frame
     * re-applies the previous result. Every branch that checks isTimedOut can switch the mode to
     * OUTOFTIME as a side effect, which is why the checks come before any UI change.
     */
    private void updateFaceStatus(int height, int width) {
        FaceVerifyStatus.Mode proc = faceStatus.getCurrentMode();
        if (!livenessDone) { // 进行活体检测期间,主线程不走下面流程
            // No face in the frame. In FINDEYE or ACTIVEDETECT this drops to ERROR mode, while
            // FINDFACE only shows the red error state and keeps waiting.
            if (faceResult == null) {
                if (!isTimedOut()) {
                    WLogger.i("FaceDetect", "faceStatus null");
                    showErrorState();
                    if (proc.equals(FaceVerifyStatus.Mode.FINDEYE)) {
                        WLogger.e("FaceDetect", "find eye red!");
                        // Shrinks the eye marker back to 45 dp at the origin and hides it, so a
                        // later FINDEYE frame starts from a clean layout.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 45.0F), DisplayUtils.dpToPx(context, 45.0F));
                        params.leftMargin = 0;
                        params.topMargin = 0;
                        eyeRect.setId(0);
                        eyeRect.setLayoutParams(params);
                        eyeRect.setVisibility(View.GONE);
                        faceStatus.setCurrentMode(FaceVerifyStatus.Mode.ERROR);

                    } else if (proc.equals(FaceVerifyStatus.Mode.ACTIVEDETECT)) {
                        WLogger.e("FaceDetect", "active detect red!");
                        faceStatus.setCurrentMode(FaceVerifyStatus.Mode.ERROR);
                    }
                }
            } else {
                // The checks run in a fixed order: lighting, then face inside the frame, then face
                // size, then the detector's save flag. Only the first failing check gives its tip,
                // and a face passes only when none fail.
                if (proc.equals(FaceVerifyStatus.Mode.FINDFACE)) {
                    if (!isTimedOut()) {
                        // An illumination score below 30 means too dark or uneven. For example, a
                        // score of 25 shows the keep-bright tip even if position and size are
                        // fine.
                        if (faceResult.illumination_score < 30) {
                            WLogger.i("FaceDetect", "太暗或不均匀:" + String.valueOf(faceResult.illumination_score));
                            tintIconRed();
                            statusIcon.setVisibility(View.VISIBLE);
                            tipText.setVisibility(View.VISIBLE);
                            tipText.setText(R.string.wbcf_keep_bright);
                            if (!keepLightPlayed) {
                                soundPool.play(soundIds.get(0), 1, 1, 1, 0, 1);
                                keepLightPlayed = true;
                            }
                        } else if (faceResult.x < 0 || faceResult.y < 0 || faceResult.x + faceResult.w > height || faceResult.y + faceResult.h > width) {
                            // The face box's x extent is compared against the frame height and its
                            // y extent against the frame width. For example, with height 720 a box
                            // at x 650 and w 100 reaches 750 and is rejected.
                            WLogger.i("FaceDetect", "人脸框x|y|w|h==" + String.valueOf(faceResult.x) + "|" + String.valueOf(faceResult.y) + "|" + String.valueOf(faceResult.w) + "|" + String.valueOf(faceResult.h) + " 超出屏幕");
                            showTip(R.string.wbcf_faraway);
                        } else if (faceResult.w < 96 || faceResult.h < 96) {
                            // Either side under 96 px counts as too small. A 120 by 90 box fails
                            // on h and asks the user to come nearer.
                            WLogger.i("FaceDetect", "人脸框w|h=" + String.valueOf(faceResult.w) + "|" + String.valueOf(faceResult.h) + " 人脸太小");
                            showTip(R.string.wbcf_near);
                            if (!nearSoundPlayed) {
                                soundPool.play(soundIds.get(1), 1, 1, 1, 0, 1);
                                nearSoundPlayed = true;
                            }
                        } else if (faceResult.save_photo == 1) {
                            // The detector's save flag marks a frame good enough to keep. Its
                            // bitmap is saved as the find-face photo, and the flow advances to
                            // FINDEYE.
                            WLogger.i("FaceDetect", String.valueOf(faceResult.illumination_score) + " 角度p|y|r="
                                    + String.valueOf(faceResult.pitch) + "|" + String.valueOf(faceResult.yaw)
                                    + "|" + String.valueOf(faceResult.roll) + " 模糊度=" + String.valueOf(faceResult.blur_score)
                                    + " 保存照片 :D");
                            Bitmap findFace = liveCheck.GetResultImage();
                            if (findFace == null) {
                                WLogger.e("FaceDetect", "find face GetResultImage null");
                            }
                            WLogger.e("FaceDetect", "find face GetResultImage success");
                            savePhoto(findFace, false);
                            applyThemeColor();
                            statusIcon.setVisibility(View.GONE);
                            tipText.setVisibility(View.VISIBLE);
                            faceStatus.setCurrentMode(FaceVerifyStatus.Mode.FINDEYE);
                        } else {
                            WLogger.i("FaceDetect", " 模糊度=" + String.valueOf(faceResult.blur_score)
                                    + "; 角度p|y|r=" + String.valueOf(faceResult.pitch) + "|" + String.valueOf(faceResult.yaw)
                                    + "|" + String.valueOf(faceResult.roll) + " 姿态不端正");
                            showErrorState();
                        }
                    }
                } else if (proc.equals(FaceVerifyStatus.Mode.FINDEYE)) {
                    if (!isTimedOut()) {
                        WLogger.i("FaceDetect", "EYEPOS:" + String.valueOf(faceResult.lefteye.x) + "  ,  "
                                + String.valueOf(faceResult.lefteye.y) + " "
                                + String.valueOf(faceResult.righteye.x) + "," + String.valueOf(faceResult.righteye.y));
                        // The eye position comes in frame coordinates and is scaled to screen
                        // pixels. Screen width is divided by frame height and screen height by
                        // frame width, matching the swapped bounds check above.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 45.0F), DisplayUtils.dpToPx(context, 45.0F));
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        WLogger.d("FaceDetect", "heightPixels=" + metrics.heightPixels + "  ; widthPixels="
                                + metrics.widthPixels + "  ; width=" + width + "  ; height=" + height);
                        // 以下根据屏幕分辨率做变换
                        float widthTrans = (float) (metrics.widthPixels) / height; // x向变换
                        float heightTrans = (float) (metrics.heightPixels) / width; // y向变换
                        WLogger.d("FaceDetect", "widthTrans=" + widthTrans + "  ; heightTrans=" + heightTrans);
                        // For example, with a 1080x1920 screen, height 720 and width 1280, both
                        // factors are 1.5, so a left eye at (200, 300) maps to (300, 450) on
                        // screen.
                        float x = widthTrans * faceResult.lefteye.x; // 左眼坐标
                        float y = heightTrans * faceResult.lefteye.y;
                        float z = DisplayUtils.dpToPx(context, 48.0f); // 头顶tipbar高 dp
                        WLogger.d("FaceDetect", "x=" + x + "  ; y=" + y + "  ; z=" + z + "  ; X-50="
                                + (x - 50) + "  ; y-z-50=" + (y - z - 50));
                        WLogger.d("FaceDetect", "eyeRect.getWidth=" + (eyeRect.getWidth() / 2) + "  ; eyeRect.getWidth/2="
                                + (eyeRect.getWidth() / 2) + "  ; x - eyeRect.getWidth()/2=" + (x - eyeRect.getWidth() / 2)
                                + "  ; y -z- eyeRect.getheight()/2=" + (y - z - eyeRect.getHeight() / 2));
                        // 调整眼睛圈出现位置,可再调
                        params.leftMargin = (int) (x - eyeRect.getWidth() / 2 - 5);
                        // Both margins centre the marker on the eye, using the marker's current
                        // laid-out size with integer halving. The top margin also subtracts the 48
                        // dp top bar, since it is measured below that bar; the -5 and +10 are
                        // fixed nudges.
                        params.topMargin = (int) (y - z - eyeRect.getHeight() / 2 + 10);
                        WLogger.d("FaceDetect", "after transform:" + params.leftMargin + "  ,  " + params.topMargin);
                        eyeRect.setId(0);
                        eyeRect.setLayoutParams(params);
                        eyeRect.setVisibility(View.VISIBLE);
                    }
                } else if (proc.equals(FaceVerifyStatus.Mode.ACTIVEDETECT)) {
                    // The theme colour is restored before the timeout check, so a late frame still
                    // clears any red tint from earlier errors.
                    WLogger.i("FaceDetect", String.valueOf(faceResult.illumination_score)
                            + " 角度p|y|r=" + String.valueOf(faceResult.pitch) + "|" + String.valueOf(faceResult.yaw)
                            + "|" + String.valueOf(faceResult.roll));
                    applyThemeColor();
                    if (!isTimedOut()) {
                        FaceVerifyStatus.LiveType action = faceStatus.getLiveType();
                        if (action.equals(FaceVerifyStatus.LiveType.BLINKING)) {
                            // Each action's start time is shared with the 15 s timeout. The
                            // detector's liveness flag is ignored until more than 1000 ms have
                            // passed, so a pass in the first second is not counted.
                            if (System.currentTimeMillis() - faceStatus.getStartTime() > 1000) { // 1s后返回
                                if (faceResult.liveness_eye == 1) {
                                    WLogger.i("FaceDetect", "liveness_eye wbcf_blinking pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i("FaceDetect", "liveness_eye wbcf_blinking fail");
                                }
                            }
                        } else if (action.equals(FaceVerifyStatus.LiveType.OPENMOUTH)) {
                            if (System.currentTimeMillis() - faceStatus.getStartTime() > 1000) { // 1s后返回
                                if (faceResult.liveness_mouth == 1) {
                                    WLogger.i("FaceDetect", "liveness_mouth open pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i("FaceDetect", "liveness_mouth open fail");
                                }
                            }
                        } else if (action.equals(FaceVerifyStatus.LiveType.SHAKEHEAD)) {
                            if (System.currentTimeMillis() - faceStatus.getStartTime() > 1000) {
                                if (faceResult.liveness_head == 1) {
                                    WLogger.i("FaceDetect", "liveness_head shaking pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i("FaceDetect", "liveness_head shaking fail");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the bitmap as JPEG and records its path in one of two slots, chosen by the flag. A
     * null bitmap writes nothing and leaves both paths unchanged.
     */
    private void savePhoto(Bitmap photo, boolean isFromLiveCheck) {
        if (photo != null) {
            File fileRoot;
            fileRoot = new File(context.getFilesDir().getPath() + File.separator + "WebankImage");
            if (!fileRoot.exists()) {
                if (!fileRoot.mkdirs()) {
                    WLogger.i("FaceDetect", "failed to createAdapter media dir!");
                }
            }

            // The millisecond timestamp makes names like IMG_1700000000000.jpg, or LIVE_IMG_...
            // for liveness photos. Two saves in the same millisecond with the same flag would
            // share a file name.
            String tmpFile = "" + System.currentTimeMillis();
            String imageName = "IMG_" + tmpFile + ".jpg";
            if (isFromLiveCheck) {
                imageName = "LIVE_" + imageName;
            }
            File mediaFile = new File(fileRoot, imageName);

            FileOutputStream outputStream = null;
            try {
                // If the directory could not be created, opening the stream fails here and the
                // method returns without setting any path.
                outputStream = new FileOutputStream(mediaFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            // The compress quality of 90 is on Bitmap.compress's 0 to 100 scale.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            try {
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isFromLiveCheck) { // liveCheck最佳照片
                WLogger.d("FaceDetect", "liveCheck已拉到最佳照片");
                liveCheckPath = fileRoot.getPath() + File.separator + imageName;
            } else { // findFace最佳照片
                WLogger.d("FaceDetect", "findFace已拉到最佳照片");
                findFacePath = fileRoot.getPath() + File.separator + imageName;
            }
        }
    }

    /**
     * Returns the detector result, or null when the frame is skipped or empty. In both cases the
     * flag is cleared again, so the next frame can be processed.
     */
    private YoutuLiveCheck.FaceStatus detectFace(final byte[] rawData, final int width, final int height) {
        YoutuLiveCheck.FaceStatus faceStatus = null;
        if (!processing) {
            processing = true;
            frameData = rawData;
            if (frameData == null) {
                WLogger.i("FrameData is null!");
                processing = false;
            } else {
                faceResult = liveCheck.DoDetectionProcess(frameData, width, height);
                processing = false;
                faceStatus = faceResult;
            }
        }
        return faceStatus;
    }

    /**
     * Tints the shared icon drawable in place, so the red stays until applyThemeColor re-tints it.
     */
    private void tintIconRed() {
        DrawableCompat.setTint(iconDrawable, Color.parseColor("#e94b2c"));
        iconView.setImageDrawable(iconDrawable);
    }

    /**
     * A colour mode of exactly white picks the white-theme blue. Any other value, including an
     * empty string, picks the default blue.
     */
    private void applyThemeColor() {
        if (sdk.getColorMode().equals("white")) {
            titleText.setTextColor(context.getResources().getColor(R.color.wbcf_sdk_base_blue_white));
            DrawableCompat.setTint(iconDrawable, Color.parseColor("#007eff"));
        } else {
            titleText.setTextColor(context.getResources().getColor(R.color.wbcf_sdk_base_blue));
            DrawableCompat.setTint(iconDrawable, Color.parseColor("#409eff"));
        }
        iconView.setImageDrawable(iconDrawable);
    }

    /**
     * Turns the title red and hides the status icon. It also empties the tip text, so callers
     * wanting a message set it afterwards, as showTip does.
     */
    private void showErrorState() {
        tipText.setVisibility(View.VISIBLE);
        titleText.setTextColor(context.getResources().getColor(R.color.wbcf_red));
        statusIcon.setVisibility(View.GONE);
        tipText.setText("");
        tintIconRed();
    }

    /**
     * Called once per passed action. It plays the good sound, saves the liveness best photo only
     * after the last action, and then lets the 500 ms timer advance to the next action.
     */
    private void onLivenessPassed() {
        livenessDone = true;
        soundPool.play(soundIds.get(2), 1, 1, 1, 0, 1);
        if (faceStatus.isLastAction()) {
            // The detector's liveness run is ended before its best image is fetched, and that
            // image is the one that becomes the LIVE_ photo.
            liveCheck.EndLiveCheck();
            Bitmap liveCheckBest = liveCheck.GetResultLiveCheckImage();
            if (liveCheckBest == null) {
                WLogger.e("FaceDetect", "live check GetResultLiveCheckImage is null!");
            }
            WLogger.d("FaceDetect", "live check GetResultLiveCheckImage success!");
            savePhoto(liveCheckBest, true);
        }
        // Only onFinish matters: after 500 ms it moves the status to the next action and reopens
        // frame handling by clearing the flag.
        final CountdownTimer countdownTimer = new CountdownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                faceStatus.nextAction();
                livenessDone = false;
            }
        };
        countdownTimer.start();
    }

    /**
     * Also sets the mode to OUTOFTIME when it returns true, so callers must not set another mode
     * after a true result. For example, 15001 ms since the start time times out, while 15000 ms
     * does not.
     */
    private boolean isTimedOut() {
        boolean outOfTime = false;
        if (System.currentTimeMillis() - faceStatus.getStartTime() > 15000) { // 15s no op,pls retry
            faceStatus.setCurrentMode(FaceVerifyStatus.Mode.OUTOFTIME);
            outOfTime = true;
        }
        return outOfTime;
    }

    private void loadSounds() {
        // The pool allows up to three streams at once on the system audio stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
        soundIds.put(0, soundPool.load(context, R.raw.wbcf_keep_light, 1));
        soundIds.put(1, soundPool.load(context, R.raw.wbcf_near_phone, 1));
        soundIds.put(2, soundPool.load(context, R.raw.wbcf_good, 1));
    }

    /**
     * Model bytes come from assets only when both configured paths are empty, and from files only
     * when both are set. If exactly one is set, no model is loaded here.
     */
    private void initModel() {
        String ufdmtccPath = sdk.getYtUfdmtccLoc();
        String ufatPath = sdk.getYtUfatLoc();
        if (TextUtils.isEmpty(ufdmtccPath) && TextUtils.isEmpty(ufatPath)) {
            WLogger.d("FaceDetect", "default model in assets");
            try {
                //从assets文件夹中获取文件并读取数据
                InputStream ufdmtcc = context.getAssets().open("ufdmtcc.bin");
                byte[] ufdmtcc_buffer = new byte[ufdmtcc.available()];
                ufdmtcc.read(ufdmtcc_buffer);
                ufdmtcc.close();

                //从assets文件夹中获取文件并读取数据
                InputStream ufat = context.getAssets().open("ufat.bin");
                byte[] ufat_buffer = new byte[ufat.available()];
                ufat.read(ufat_buffer);
                ufat.close();

                liveCheck.Init(ufdmtcc_buffer, ufat_buffer);
            } catch (IOException e) {
                e.printStackTrace();
                WLogger.e("FaceDetect", "initModel error:" + e.getMessage());
            }
        } else if (!TextUtils.isEmpty(ufdmtccPath) && !TextUtils.isEmpty(ufatPath)) {
            // Any failure opening or reading either file is caught and logged, and the models are
            // then left unloaded by this method.
            WLogger.d("FaceDetect", "model in ufdmtccPath=" + ufdmtccPath + ";ufatPath=" + ufatPath);
            try {
                FileInputStream ufdmtcc = new FileInputStream(ufdmtccPath);
                byte[] ufdmtcc_buffer = new byte[ufdmtcc.available()];
                ufdmtcc.read(ufdmtcc_buffer);
                ufdmtcc.close();

                FileInputStream ufat = new FileInputStream(ufatPath);
                byte[] ufat_buffer = new byte[ufat.available()];
                ufat.read(ufat_buffer);
                ufat.close();

                liveCheck.Init(ufdmtcc_buffer, ufat_buffer);
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.e("FaceDetect", "initModel error:" + e.getMessage());
            }
        }
    }

    /**
     * Calls the detector's DoDetectionInit. Frames are fed afterwards through detectAsync.
     */
    public void startDetection() {
        liveCheck.DoDetectionInit();
    }

    /**
     * Detection runs off the UI thread, and the UI callback then updates the views. The callback
     * ignores the returned object, and the width and height are passed on for the coordinate
     * mapping.
     */
    public void detectAsync(final byte[] frameData, final int width, final int height) {
        ThreadOperate.runOnSubThread(new Callable<YoutuLiveCheck.FaceStatus>() {
            @Override
            public YoutuLiveCheck.FaceStatus call() throws Exception {
                return detectFace(frameData, width, height);
            }
        }, new ThreadOperate.UiThreadCallback() {
            @Override
            public void callback(Object o) {
                updateFaceStatus(height, width);
            }
        });
    }

    /**
     * Prefers the liveness photo, and returns the find-face photo only when no liveness photo was
     * saved. It returns null if neither was saved.
     */
    public String getBestPhotoPath() {
        if (liveCheckPath == null) {
            WLogger.d("FaceDetect", "return findFace最佳照片");
            return findFacePath;
        } else {
            WLogger.d("FaceDetect", "return liveCheck最佳照片");
            // When the liveness photo wins, the find-face file is deleted, so later calls still
            // return the same liveness path, but that file is gone.
            if (!TextUtils.isEmpty(findFacePath)) { // findFace to delete
                File findFacePic = new File(findFacePath);
                if (findFacePic != null && findFacePic.exists()) {
                    boolean deleted = findFacePic.delete();
                    if (!deleted) {
                        WLogger.i("findFacePic file detele failed!");
                    }
                }
            }
            return liveCheckPath;
        }
    }

    /**
     * These views and the drawable are shared by every UI step. The drawable is tinted in place,
     * so the same object should stay bound to the icon view.
     */
    public void bindViews(ImageView iconView, Drawable iconDrawable, TextView tipText,
                          TextView titleText, ImageView eyeRect, ImageView statusIcon) {
        this.iconView = iconView;
        this.iconDrawable = iconDrawable;
        this.tipText = tipText;
        this.titleText = titleText;
        this.eyeRect = eyeRect;
        this.statusIcon = statusIcon;
    }

    /**
     * This status object holds the current mode, action and start time, which are read and changed
     * on every frame.
     */
    public void setStatus(FaceVerifyStatus statusClass) {
        this.faceStatus = statusClass;
    }

    /**
     * Frees only the sound pool. The detector singleton and saved files are left as they are.
     */
    public void release() { // 摧毁资源
        if (soundPool != null) {
            soundPool.release();
        }
    }
}
