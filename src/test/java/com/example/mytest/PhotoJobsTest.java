/*
 * UI tests for the photo and ID-document page reached from tab 3. Camera, crop, album, contact and
 * scan results are supplied through AppDriver.answer and AppDriver.camera. Each test checks where
 * a result lands: a slot's background, an image on the page, or a javascript: URL loaded into the
 * page's WebView and read back through its Robolectric shadow. The complete button stays
 * unclickable until every slot the current document type needs holds a photo.
 */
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
        return AppDriver.find(app.top().getWindow().getDecorView(), android.webkit.WebView.class);
    }

    @Test
    public void idCardSlotsFilledByCameraAndCropEnableTheCompleteButton() throws Exception {
        AppDriver app = open();
        assertNotNull(app.find("配偶身份证反面"));
        View complete = app.find("btn_complete");
        // No slot is filled yet, so completion is blocked.
        assertFalse(complete.isClickable());
        app.tap("网页身份证正面");
        app.tapInPopup("text_cancel");  // the web page's photo pop-up closed without a choice
        app.tap("img_content_zheng");
        app.tapInPopup("拍照");
        app.answer("");
        // The web page's pop-up was cancelled, so the slot's photo must not reach it, and no
        // getPageLoadInfo call may appear in the last URL; String.valueOf copes with a null URL
        // when nothing was loaded.
        assertFalse("the slot's photo is the slot's alone", String.valueOf(shadowOf(web(app)).getLastLoadedUrl()).contains("getPageLoadInfo"));
        assertTrue(app.find("img_content_zheng").getBackground() instanceof BitmapDrawable);
        assertFalse(complete.isClickable());
        app.tap("img_content_fan");
        app.tapInPopup("拍照");
        app.answer("");
        // The second side fills the last slot this document type needs, so the button becomes
        // clickable.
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
        // The upload and the later download both go over the network, so each step waits 1.5 s.
        app.waitMs(1500);
        assertNotNull(app.screen(), app.find("已上传: image.jpg、image1.jpg"));
        app.tap("下载已传照片");
        app.waitMs(1500);
        assertNotNull(app.find("您本人的身份证正反面"));
        for (String slot : new String[] {"img_content_zheng", "img_content_fan"}) {
            android.graphics.drawable.Drawable d = app.find(slot).getBackground();
            assertTrue(slot, d instanceof BitmapDrawable);
            // Downloaded photos are scaled to the same 285 px width as camera photos.
            assertEquals(285, ((BitmapDrawable) d).getBitmap().getWidth());
        }
        assertTrue(app.find("btn_complete").isClickable());
    }

    @Test
    public void albumPageGivesOnePhotoToASlotAndSeveralToThePage() throws Exception {
        AppDriver app = open();
        app.tap("img_content_fan");
        app.tapInPopup("从相册选择");
        app.tap("DSC_0002.jpg");
        app.tap("DSC_0001.jpg");   // one photo only: this one replaces the first
        assertNotNull(app.screen(), app.find("已选1张: DSC_0001.jpg"));
        app.tap("完成");
        // The wait lets the picked file decode into the slot.
        app.waitMs(200);
        android.graphics.drawable.Drawable d = app.find("img_content_fan").getBackground();
        assertTrue(app.screen(), d instanceof BitmapDrawable);
        assertEquals(285, ((BitmapDrawable) d).getBitmap().getWidth());
        app.tap("相册多选");
        app.tap("DSC_0001.jpg");
        app.tap("DSC_0002.jpg");
        app.tap("完成");
        app.waitMs(200);
        // The page-level pick keeps both photos, in the order they were tapped.
        assertNotNull(app.screen(), app.find("相册选了2张: DSC_0001.jpg、DSC_0002.jpg"));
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
        // Cancelling the slot's camera leaves no slot waiting, so the next camera result goes to
        // the page.
        app.tap("拍照裁剪");   // the next camera result is the page's, not the cancelled slot's
        app.answer("");
        // Two answers are needed: one for the camera, then one for the crop step.
        app.answer("");
        // This document type's own slot is still empty, so completion stays blocked.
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
        app.answer("cancel");  // the camera backed out of: the photo the web page asks next is the web page's
        app.tap("网页身份证正面");
        app.tapInPopup("拍照");
        app.answer("");
        String imagePos = new java.io.File(app.top().getExternalFilesDir(null), "imagePos.jpg").getPath();
        // The path inside the call is JSON-escaped, with each slash written as \/.
        assertEquals("javascript:getPageLoadInfo([{\"type\":\"positive\",\"imgUrl\":\"" + imagePos.replace("/", "\\/") + "\"}])",
                shadowOf(web(app)).getLastLoadedUrl());
        app.tap("拍照裁剪");
        app.answer("");   // the camera
        app.answer("");   // the crop app
        View button = app.find("拍照裁剪");
        android.view.ViewGroup column = (android.view.ViewGroup) button.getParent();
        ImageView image = (ImageView) column.getChildAt(column.indexOfChild(button) + 1);
        // The cropped photo is shown 1500 px wide, and its saved file path appears on the page.
        assertEquals(1500, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        String path = new java.io.File(app.top().getExternalFilesDir(null), "tempPhoto.jpg").getPath();
        assertNotNull(app.screen(), app.find(path));
    }

    @Test
    public void contactPickerFillsTheNumberAndNameAndTheWebForm() throws Exception {
        AppDriver app = open();
        app.tap("img_contact");
        app.answer("张三 138-0013-8000");
        // Dashes and spaces are stripped, leaving only the digits.
        assertEquals("13800138000", text(app, "custom_edittext"));
        assertNotNull(app.find("张三"));
        // A pick made for the native control is not forwarded to the web page.
        assertFalse("the control's pick is not the web page's", String.valueOf(shadowOf(web(app)).getLastLoadedUrl()).contains("张三"));
        app.tap("网页联系人");
        app.answer("李四 139 0000 1111");
        assertTrue(shadowOf(web(app)).getLastLoadedUrl(), shadowOf(web(app)).getLastLoadedUrl()
                .contains("customLinkManName\\\":\\\"李四\\\",\\\"customLinkManTel\\\":\\\"13900001111"));
        app.web("js gotopage {\"type\":\"customLinkManList2\"}");  // the web page's own script asks
        app.answer("王五 13700002222");
        assertTrue(shadowOf(web(app)).getLastLoadedUrl().contains("王五"));
    }

    @Test
    public void cardScansReachTheLuaAndACancelledScanIsOnlyLogged() throws Exception {
        AppDriver app = open();
        app.tap("卡证识别");
        app.tap("身份证识别");
        // An accepted scan finishes the camera activity and writes its result into the third child
        // beside the scan buttons.
        assertTrue(app.camera("card 1 1 4 4").isFinishing());
        TextView result = (TextView) ((android.view.ViewGroup) app.find("银行卡识别").getParent()).getChildAt(2);
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("IdCard"));
        assertTrue(result.getText().toString().contains("orderNo=order1172"));
        // the bank-card frame is portrait, turned: the card the ID card's frame held is out of it
        app.tap("银行卡识别");
        assertFalse(app.camera("card 1 1 4 4").isFinishing());
        // within it, an unread number is only taken once the next picture reads the same
        assertTrue(app.camera("card 2 1 3 4").isFinishing());
        // No card number is read, yet the result still carries a 32-character ocrId and the order
        // number.
        assertTrue(result.getText().toString(), result.getText().toString().matches("BankCard bankcardNo= ocrId=\\w{32} orderNo=order1172"));
        app.tap("银行卡识别");
        assertTrue(app.camera("back").isFinishing());
        // Backing out of the scan clears the result text and logs an entry under the OCR tag.
        assertEquals("", result.getText().toString());
        assertTrue(app.newLogs().contains("TAG_OCR: 200101"));
    }

    /** The Youtu licence is refused, so FaceDetectHelper finds no face: 15 s later the SDK gives up (10000). */
    @Test
    public void faceVerificationWithoutAFaceTimesOutAndTheLuaGetsTheSdkArguments() throws Exception {
        AppDriver app = open();
        app.tap("卡证识别");
        app.tap("人脸核身");
        app.waitMs(100);
        // The camera activity finishes once the SDK gives up, and the fifth child beside the
        // button shows what the Lua side received.
        assertTrue(app.camera("dark 34").isFinishing());
        // (resultCode, nextShowGuide, faceCode, faceMsg, sign) as the SDK passes them
        TextView result = (TextView) ((android.view.ViewGroup) app.find("人脸核身").getParent()).getChildAt(4);
        assertEquals("code=10000 nil 人脸检测超时", result.getText().toString());
    }
}
