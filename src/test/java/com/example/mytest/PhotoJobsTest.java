package com.example.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class PhotoJobsTest {

    private static AppDriver open() {
        AppDriver app = AppDriver.start();
        app.tab(3);
        app.tap("照片证件");
        return app;
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private static android.webkit.WebView web(AppDriver app) {
        return (android.webkit.WebView) find(app.top().getWindow().getDecorView(), android.webkit.WebView.class);
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void idCardSlotsFilledByCameraAndCropEnableTheCompleteButton() throws Exception {
        AppDriver app = open();
        assertNotNull(app.find("配偶身份证反面"));
        View complete = app.find("btn_complete");
        assertFalse(complete.isClickable());
        app.tap("img_content_zheng");
        app.tapInPopup("拍照");
        app.answer("");
        assertTrue(app.find("img_content_zheng").getBackground() instanceof BitmapDrawable);
        assertFalse(complete.isClickable());
        app.tap("img_content_fan");
        app.tapInPopup("拍照");
        app.answer("");
        assertTrue(complete.isClickable());
        app.tap("btn_complete");
        // 2000x1500 photos brought down to the 320x470 screen: a sample size of 7, not 6
        assertNotNull(app.screen(), app.find("照片2张，第一格0，285x214，285x214，共2项"));
    }

    @Test
    public void completeUploadsThePhotosAndTheDownloadFillsTheSlotsFromTheServer() throws Exception {
        stubserver.AppServer server = stubserver.AppServer.start();
        try {
            uploadThenDownload(open());
        } finally {
            server.stop();
        }
    }

    private static void uploadThenDownload(AppDriver app) throws Exception {
        for (String slot : new String[] {"img_content_zheng", "img_content_fan"}) {
            app.tap(slot);
            app.tapInPopup("拍照");
            app.answer("");
        }
        app.tap("btn_complete");
        app.waitMs(1500);
        assertNotNull(app.screen(), app.find("已上传: image.jpg、image1.jpg"));
        app.tap("下载已传照片");
        app.waitMs(1500);
        assertNotNull(app.find("您本人的身份证正反面"));
        for (String slot : new String[] {"img_content_zheng", "img_content_fan"}) {
            android.graphics.drawable.Drawable d = app.find(slot).getBackground();
            assertTrue(slot, d instanceof BitmapDrawable);
            assertEquals(285, ((BitmapDrawable) d).getBitmap().getWidth());
        }
        assertTrue(app.find("btn_complete").isClickable());
    }

    @Test
    public void albumPageGivesOnePhotoToASlotAndSeveralToThePage() throws Exception {
        AppDriver app = open();
        app.tap("拍照裁剪");
        app.answer("");   // the camera: image.jpg on the phone
        app.answer("");   // the crop app: tempPhoto.jpg
        app.tap("img_content_fan");
        app.tapInPopup("从相册选择");
        app.tap("tempPhoto.jpg");
        app.tap("image.jpg");   // one photo only: this one replaces the first
        assertNotNull(app.screen(), app.find("已选1张: image.jpg"));
        app.tap("完成");
        app.waitMs(200);
        android.graphics.drawable.Drawable d = app.find("img_content_fan").getBackground();
        assertTrue(app.screen(), d instanceof BitmapDrawable);
        assertEquals(285, ((BitmapDrawable) d).getBitmap().getWidth());
        app.tap("相册多选");
        app.tap("image.jpg");
        app.tap("tempPhoto.jpg");
        app.tap("完成");
        app.waitMs(200);
        assertNotNull(app.screen(), app.find("相册选了2张: image.jpg、tempPhoto.jpg"));
    }

    @Test
    public void otherShowTypesNeedTheirOwnSlots() throws Exception {
        AppDriver app = open();
        app.tap("结婚证");
        assertNotNull(app.find("结婚证/单身证明"));
        assertFalse(app.find("btn_complete").isClickable());
        app.tap("img_content_zheng");
        app.tapInPopup("拍照");
        app.answer("cancel");
        assertFalse(app.find("btn_complete").isClickable());
        app.tap("img_content_zheng");
        app.tapInPopup("拍照");
        app.answer("");
        assertTrue(app.find("btn_complete").isClickable());
        app.tap("驾驶证房产证");
        assertNotNull(app.find("机动车驾驶证"));
        assertNotNull(app.find("房产证"));
        app.tap("本人身份证");
        assertNotNull(app.find("您本人的身份证正反面"));
    }

    @Test
    public void cameraThenCropFillsTheImageAndTheWebPageGetsThePhoto() throws Exception {
        AppDriver app = open();
        app.tap("拍照裁剪");
        app.answer("");   // the camera
        app.answer("");   // the crop app
        View button = app.find("拍照裁剪");
        android.view.ViewGroup column = (android.view.ViewGroup) button.getParent();
        ImageView image = (ImageView) column.getChildAt(column.indexOfChild(button) + 1);
        assertEquals(1500, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        String path = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "tempPhoto.jpg").getPath();
        assertNotNull(app.screen(), app.find(path));
        app.tap("网页身份证正面");
        app.tapInPopup("拍照");
        app.answer("");
        String imagePos = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "imagePos.jpg").getPath();
        assertEquals("javascript:getPageLoadInfo([{\"type\":\"positive\",\"imgUrl\":\"" + imagePos.replace("/", "\\/") + "\"}])",
                shadowOf(web(app)).getLastLoadedUrl());
    }

    @Test
    public void contactPickerFillsTheNumberAndNameAndTheWebForm() throws Exception {
        AppDriver app = open();
        app.tap("img_contact");
        app.answer("张三 138-0013-8000");
        assertEquals("13800138000", text(app, "custom_edittext"));
        assertNotNull(app.find("张三"));
        app.tap("网页联系人");
        app.answer("李四 139 0000 1111");
        assertTrue(shadowOf(web(app)).getLastLoadedUrl(), shadowOf(web(app)).getLastLoadedUrl()
                .contains("customLinkManName\\\":\\\"李四\\\",\\\"customLinkManTel\\\":\\\"13900001111"));
    }

    /** The OCR page started by the SDK, its camera opened on the surface, showing a card: frames as the camera gives them. */
    private static com.webank.mbank.ocr.ui.CaptureActivity scan(AppDriver app, String button) {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        app.tap("卡证识别");
        app.tap(button);
        com.webank.mbank.ocr.ui.CaptureActivity scan = org.robolectric.Robolectric.buildActivity(
                com.webank.mbank.ocr.ui.CaptureActivity.class, shadowOf(app.top()).getNextStartedActivity()).setup().get();
        android.view.SurfaceView surface = (android.view.SurfaceView) find(scan.getWindow().getDecorView(), android.view.SurfaceView.class);
        for (android.view.SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
            c.surfaceChanged(surface.getHolder(), 0, 640, 480);
        }
        app.waitMs(200);
        return scan;
    }

    private static void showCard(AppDriver app, com.webank.mbank.ocr.ui.CaptureActivity scan) {
        android.hardware.Camera camera = scan.getCameraManager().getCamera();
        int w = camera.getParameters().getPreviewSize().width;
        int h = camera.getParameters().getPreviewSize().height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean card = x > w / 5 && x < w * 4 / 5 && y > h / 5 && y < h * 4 / 5;
                nv21[y * w + x] = (byte) (card ? ((x / 3 + y / 3) % 2 == 0 ? 230 : 120) : 20);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        app.waitMs(500);
    }

    @Test
    public void idCardScanReachesTheLuaAndACancelledScanIsOnlyLogged() throws Exception {
        AppDriver app = open();
        com.webank.mbank.ocr.ui.CaptureActivity scan = scan(app, "身份证识别");
        showCard(app, scan);
        assertTrue(scan.isFinishing());
        TextView result = (TextView) ((android.view.ViewGroup) app.find("银行卡识别").getParent()).getChildAt(2);
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("IdCard"));
        assertTrue(result.getText().toString().contains("orderNo=order1172"));
        scan = scan(app, "银行卡识别");
        scan.onBackPressed();
        app.waitMs(100);
        assertTrue(scan.isFinishing());
        result = (TextView) ((android.view.ViewGroup) app.find("银行卡识别").getParent()).getChildAt(2);
        assertEquals("", result.getText().toString());
        assertTrue(app.newLogs().contains("TAG_OCR: 200101"));
    }

    /** The Youtu licence is refused and no face is before the front camera: 15 s later the SDK gives up (10000). */
    @Test
    public void faceVerificationWithoutAFaceTimesOutAndTheLuaGetsTheSdkArguments() throws Exception {
        AppDriver app = open();
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        app.tap("卡证识别");
        app.tap("人脸核身");
        app.waitMs(100);
        android.app.Activity face = org.robolectric.Robolectric.buildActivity(
                com.webank.wbcloudfaceverify2.ui.FaceVerifyActivity.class, shadowOf(app.top()).getNextStartedActivity()).setup().get();
        android.view.SurfaceView surface = (android.view.SurfaceView) find(face.getWindow().getDecorView(), android.view.SurfaceView.class);
        for (android.view.SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
            c.surfaceChanged(surface.getHolder(), 0, 480, 640);
        }
        android.hardware.Camera camera = org.robolectric.util.ReflectionHelpers.getField(
                face.getFragmentManager().findFragmentById(R.id.fragment_container), "camera");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] empty = new byte[size.width * size.height * 3 / 2];
        long end = System.currentTimeMillis() + 16000;
        while (!face.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(camera).invokePreviewCallback(empty);
            app.waitMs(500);
        }
        assertTrue(face.isFinishing());
        // (resultCode, nextShowGuide, faceCode, faceMsg, sign) as the SDK passes them
        TextView result = (TextView) ((android.view.ViewGroup) app.find("人脸核身").getParent()).getChildAt(4);
        assertEquals("code=10000 nil 人脸检测超时", result.getText().toString());
    }
}
