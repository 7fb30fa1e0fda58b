/*
 * Hosts the face verification flow: onCreate picks a theme from the SDK's color mode, asks for
 * camera, microphone and phone-state permissions, and adds either the guide page or the record
 * page. Pages then move forward through replaceFragment, which builds the fragment for a
 * FaceVerifyPage from a static class map. The shared WbCloudFaceVerifySdk singleton holds the
 * finished flag and the result listeners. finishVerify and onStop each report a code to both
 * listeners and close the screen, and the flag stops one exit from being reported twice. Temporary
 * video and picture files are deleted when the screen stops without a result, and again on
 * destroy.
 */
package com.webank.wbcloudfaceverify2.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.webank.normal.tools.WLogger;
import com.webank.wbcloudfaceverify2.R;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.component.StatusBarHelper;
import com.webank.wbcloudfaceverify2.ui.component.TipDialog;
import com.webank.wbcloudfaceverify2.ui.upload.FaceGuideFragment;
import com.webank.wbcloudfaceverify2.ui.upload.FaceRecordFragment;
import com.webank.wbcloudfaceverify2.ui.upload.FaceResultFragment;
import com.webank.wbcloudfaceverify2.ui.upload.UploadVideoFragment;
import com.webank.wbcloudfaceverify2.ui.upload.VerifyBaseFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 人脸识别页面
 */
public class FaceVerifyActivity extends Activity {

    // 自定义存放framgnet
    public enum FaceVerifyPage {
        FaceRecordFragment, // 录像
        UploadVideoFragment, // 上传视频与比对

        FaceResultFragment, // 结果显示

        GuideFragment // 引导页
    }

    // 各个页面的fragment的映射
    private static Map<FaceVerifyPage, Class<?>> fragmentClassMap = new HashMap<>();

    static {
        // replaceFragment builds these classes reflectively with newInstance, so each mapped
        // fragment needs a public no-argument constructor, and every page it is asked for must
        // have an entry here.
        fragmentClassMap.put(FaceVerifyPage.FaceRecordFragment, FaceRecordFragment.class);
        fragmentClassMap.put(FaceVerifyPage.UploadVideoFragment, UploadVideoFragment.class);
        fragmentClassMap.put(FaceVerifyPage.FaceResultFragment, FaceResultFragment.class);
        fragmentClassMap.put(FaceVerifyPage.GuideFragment, FaceGuideFragment.class);
    }

    private WbCloudFaceVerifySdk sdk; // 获取单例

    private Context context;
    private Activity activity;

    /** dialog: 去设置开启权限 **/
    private TipDialog permissionDialog;

    /**
     * 设置状态栏颜色
     */
    private void setStatusBarColor() {
        StatusBarHelper.setStatusBarColor(this, this.getResources().getColor(R.color.wbcf_sdk_guide_bg));
    }

    /**
     * 结束验证并回调结果
     * @param resultCode 结果码
     * @param msg 结果描述
     */
    private void finishVerify(int resultCode, String msg) {
        // The flag is set before finish() so that the onStop which follows sees a finished verify
        // and does not also send the 20000 quit code.
        sdk.setIsFinishedVerify(true);
        if (sdk.getFaceVerifyResultListener() != null) {
            // Both listeners get the same code and message. The secure listener takes two extra
            // arguments, which are passed as null here.
            sdk.getFaceVerifyResultListener().onFinish(resultCode, sdk.isShowGuide(), null, msg);
        }
        if (sdk.getFaceVerifyResultForSecureListener() != null) {
            sdk.getFaceVerifyResultForSecureListener()
                    .onFinish(resultCode, sdk.isShowGuide(), null, msg, null, null);
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        finish();
    }

    /**
     * 删除临时视频和图片文件
     * @param videoPath 视频文件路径
     * @param picturePath 图片文件路径
     */
    private static void deleteTempFiles(String videoPath, String picturePath) {
        // 先删除临时视频文件
        if (!TextUtils.isEmpty(videoPath)) {
            // An empty path is skipped and a missing file is ignored, so calling this twice for
            // the same files, as onStop and onDestroy can, does no harm. A failed delete is only
            // logged.
            File tempVideo = new File(videoPath);
            if (tempVideo.exists()) {
                if (!tempVideo.delete()) {
                    WLogger.i("video file detele failed!");
                }
            }

        }
        // 再删除临时图片文件
        if (!TextUtils.isEmpty(picturePath)) {
            File tempPicture = new File(picturePath);
            if (tempPicture.exists()) {
                if (!tempPicture.delete()) {
                    WLogger.i("Picture file detele failed!");
                }
            }
        }
    }

    /**
     * 缺少相机、录音或读取手机状态权限时申请权限
     */
    private void requestPermissionsIfNeeded() {
        // The block runs only when at least one of the three permissions is missing. When all
        // three are granted, nothing is asked and the flow goes on.
        if (ContextCompat.checkSelfPermission(FaceVerifyActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(FaceVerifyActivity.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(FaceVerifyActivity.this,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            // When no permission calls for a rationale, the system dialog is shown directly. This
            // is the case on a first request, and also after "don't ask again". If any permission
            // calls for one, the user sees the explanatory dialog first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.READ_PHONE_STATE)) {

                // Request code 1024 is the one onRequestPermissionsResult handles, and the order
                // camera, mic, phone fixes the indexes it reads.
                ActivityCompat.requestPermissions(FaceVerifyActivity.this,
                        new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE },
                        1024);

            } else {
                // 提示到设置界面打开所有权限
                if (permissionDialog == null) {
                    // If context is null, the method returns with no request and no dialog.
                    // Context is set in onCreate before this method is called.
                    if (context == null) {
                        return;
                    }
                    permissionDialog = new TipDialog(context).setTitleText(getString(R.string.wbcf_tips))
                            .setContentText(getString(R.string.wbcf_tips_open_permission))
                            .setPositiveText(getString(R.string.wbcf_go_set))
                            .setNegativeText(getString(R.string.wbcf_cancle));
                    permissionDialog.setOnButtonClickListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            // Going to settings here means asking again with the same code 1024,
                            // so the answer comes back through onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(activity,
                                    new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.READ_PHONE_STATE },
                                    1024);
                            if (permissionDialog != null) {
                                permissionDialog.dismiss();
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            WLogger.e("FaceVerifyActivity", "user didnt open permissions!");
                            // Declining the dialog ends the verify with 40000. finishVerify
                            // dismisses the dialog too, so the dismiss below only matters if the
                            // dialog is still set.
                            finishVerify(40000, "用户拒绝打开权限");
                            if (permissionDialog != null) {
                                permissionDialog.dismiss();
                            }
                        }
                    });
                }
                // The dialog is kept in a field and built only once, but it is shown on every
                // call, unless the activity is already finishing.
                if (!isFinishing()) {
                    permissionDialog.show();
                }
            }
        }
    }

    /**
     * Each denial maps to its own code (camera 41000, mic 42000, phone state 43000) and ends the
     * verify through finishVerify.
     */
    private void onCameraPermissionDenied() {
        WLogger.e("FaceVerifyActivity", "Didn't get camera permission!");
        finishVerify(41000, "用户没有授权相机权限");
    }

    private void onMicPermissionDenied() {
        WLogger.e("FaceVerifyActivity", "Didn't get mic permission!");
        finishVerify(42000, "用户没有授权录音权限");
    }

    private void onPhonePermissionDenied() {
        WLogger.e("FaceVerifyActivity", "Didn't get read_phone permission!");
        finishVerify(43000, "用户没有授权读取手机状态权限");
    }

    /**
     * 切换新的fragment
     * @param page 目标页面
     * @param bundle 传给fragment的参数
     */
    public void replaceFragment(FaceVerifyPage page, Bundle bundle) {
        WLogger.d("test", "replaceFragment");
        // If a page has no entry, pageClass is null and newInstance throws. The catch then returns
        // with no change to the screen.
        Class<?> pageClass = fragmentClassMap.get(page);

        Fragment fragment = null;
        try {
            fragment = (Fragment) pageClass.newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // 切换到结果页时移除录像页
        Fragment recordFragment = getFragmentManager().findFragmentByTag(FaceVerifyPage.FaceRecordFragment.name());
        if (page.equals(FaceVerifyPage.FaceResultFragment) && recordFragment != null
                && recordFragment instanceof FaceRecordFragment) {
            transaction = transaction.remove(recordFragment);
            Log.i("FaceVerifyActivity", "remove");
        }
        // 执行替换操作
        transaction.replace(R.id.fragment_container, fragment, page.name()).commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sdk = WbCloudFaceVerifySdk.getInstance();
        // The theme must be set before setContentView so the layout inflates with it. Any mode
        // other than "white" gets the black theme.
        if (sdk.getColorMode().equals("white")) {
            this.setTheme(R.style.wbcfFaceThemeWhite);
        } else {
            this.setTheme(R.style.wbcfFaceThemeBlack);
        }
        setContentView(R.layout.wbcf_face_verify_layout);

        setStatusBarColor();
        this.context = this;
        activity = this;
        // 标记验证尚未完成
        sdk.setIsFinishedVerify(false);

        // The first page is added whatever the permission state is. A denial ends the screen
        // later, from onRequestPermissionsResult or the dialog.
        requestPermissionsIfNeeded();

        VerifyBaseFragment fragment;
        if (sdk.isShowGuide()) {
            fragment = new FaceGuideFragment();
        } else {
            fragment = new FaceRecordFragment();
        }
        // 进入引导页或录像页
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();

    }

    @Override
    protected void onDestroy() {
        WLogger.d("FaceVerifyActivity", "Activity onDestroy");

        super.onDestroy();
        // This is a second cleanup point for paths the SDK still holds, for example after
        // finishVerify, which leaves the files in place.
        deleteTempFiles(sdk.getVideoPath(), sdk.getPicPath());
    }

    @Override
    protected void onPause() {
        WLogger.d("FaceVerifyActivity", "Activity onPause");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults follows the order of the request: camera, mic, phone. Only the first denied
        // permission is reported; for example, camera granted and mic denied gives 42000, and
        // phone is never checked. An empty array, from a cancelled request, ends nothing and the
        // screen stays open.
        switch (requestCode) {
            case 1024: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Permission is not granted 
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        onCameraPermissionDenied();
                    } else {
                        WLogger.i("FaceVerifyActivity", "get camera permission!");
                        if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                            onMicPermissionDenied();
                        } else {
                            WLogger.i("FaceVerifyActivity", "get mic permission!");
                            if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                                onPhonePermissionDenied();
                            } else {
                                WLogger.i("FaceVerifyActivity", "get read_phone permission!");
                                WLogger.i("FaceVerifyActivity", "get all permission! Go on Verify!");
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        WLogger.d("FaceVerifyActivity", "Activity onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        WLogger.d("FaceVerifyActivity", "Activity onStop");
        super.onStop();
        // Stopping without a result counts as the user quitting. The temp files are deleted and
        // both listeners get code 20000. After finishVerify the flag is already true, so this
        // branch does nothing.
        if (sdk.isFinishedVerify()) {
            // 已经有结果了，直接退出
        } else {

            WLogger.i("FaceVerifyActivity", "onPause quit faceVerify");
            deleteTempFiles(sdk.getVideoPath(), sdk.getPicPath());
            if (sdk.getFaceVerifyResultListener() != null) {
                sdk.getFaceVerifyResultListener().onFinish(20000, sdk.isShowGuide(), null,
                        "activity onStop");
            }
            if (sdk.getFaceVerifyResultForSecureListener() != null) {
                sdk.getFaceVerifyResultForSecureListener().onFinish(20000, sdk.isShowGuide(), null,
                        "activity onStop", null, null);
            }
            if (permissionDialog != null) {
                permissionDialog.dismiss();
                permissionDialog = null;
            }

            // finish() closes the screen so the flow cannot carry on in the background after the
            // quit has been reported.
            finish();
        }

    }
}
