/*
 * Every test starts from a fresh app opened on the web page from tab 3, after the LayoutCreater
 * and LayoutCreaterEx singletons are nulled. The web driver's commands return a text record of
 * what the page did ("page … loaded", "runs …", "loads …"), and tests search that record. Answers
 * the native side sends to the page are read from the WebView's last loaded javascript: URL.
 * Helpers read the bridge page's WebView and its two status texts by literal view ids.
 */
package com.example.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evtanix.component.pdf.PdfProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import stubserver.AppServer;
import stubserver.PdfHandler;

/** Page 1161 (网页) from the service tab: the Browser page 1162, the common web page 1055, the JS bridge, PDFs. */
@RunWith(AppTestRunner.class)
public class WebJobsTest {
    /**
     * Base URL of the bundled web pages.
     */
    private static final String DIST = "file:///android_asset/dist/";
    private AppDriver app;

    @Before
    public void open() {
        // views keep LayoutCreater's context, the first activity of the JVM: each test's app is a new process here
        ReflectionHelpers.setStaticField(com.evtanix.framework.page.LayoutCreater.class, "layoutCreater", null);
        // Both layout singletons are reset, since each one caches a creator.
        ReflectionHelpers.setStaticField(com.evtanix.framework.page.LayoutCreaterEx.class, "layoutCreater", null);
        app = AppDriver.start();
        app.tab(3);
        app.tap("网页");
    }

    /**
     * Opens the bridge page, requires its record to show web.html loaded from the assets, and
     * returns its WebView.
     */
    private WebView bridgePage() throws Exception {
        app.tap("网页桥接");
        assertTrue(app.web("load").contains("page " + DIST + "web.html loaded"));
        return (WebView) app.top().findViewById(116201);
    }

    /**
     * Status text of the bridge page, such as the load count or a failure.
     */
    private String state() {
        return ((android.widget.TextView) app.top().findViewById(116202)).getText().toString();
    }

    /**
     * Message text of the bridge page, such as the loaded file or the page's data.
     */
    private String message() {
        return ((android.widget.TextView) app.top().findViewById(116203)).getText().toString();
    }

    @Test
    public void browserLoadsTheAssetPageReportsLoadsFailuresAndAlertsAndGoesBackThroughItsHistory() throws Exception {
        WebView web = bridgePage();
        assertEquals("已加载1次", state());
        assertEquals("web.html", message());
        // the page's script kept a cookie: the page's Lua reads it after the next load
        android.webkit.CookieManager.getInstance().setCookie(DIST + "web_next.html", "webVisit=1");
        // a link nobody takes: the engine loads it, once (Browser must not load it itself as well)
        String link = app.web("link " + DIST + "web_next.html");
        // split with limit -1 keeps trailing empty pieces, so n occurrences give n+1 pieces. One
        // load gives 2 pieces, so the count is 1.
        assertEquals(link, 1, link.split("page " + DIST + "web_next.html loaded", -1).length - 1);
        assertEquals("已加载2次", state());
        assertEquals("web_next.html cookie:webVisit=1", message());
        // A page missing from the assets shows the failure state.
        app.web("link " + DIST + "nothing.html");
        assertEquals("加载失败", state());

        app.web("alert 网页提示");
        assertNotNull(app.find("网页提示"));
        // The alert's answer stays empty until OK is tapped, then becomes "ok" and the dialog is
        // gone.
        assertEquals("", app.webAlertAnswer());
        app.tap("OK");
        assertNull(app.dialog());
        assertEquals("ok", app.webAlertAnswer());

        // the back key: back in the page's history first, then out of the page (its Browser destroyed)
        app.web("back");
        // The first back returns to web.html in the page's history.
        assertEquals("返回:web.html", state());
        // The second back leaves the page, so the bridge button is found again and the WebView has
        // been destroyed.
        app.web("back");
        assertNotNull(app.find("网页桥接"));
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void gotoWebPageOpensPage1055WithItsTitleAndUrlAndGotoSystemWebHandsTheUrlToTheSystem() throws Exception {
        app.tap("打开网页");
        assertNotNull(app.find("使用帮助"));
        assertTrue(app.web("load").contains("page " + DIST + "web_next.html loaded"));
        app.web("js gotophoto {\"type\":\"inverse\"}");  // the page's script asks for a photo
        app.tapInPopup("拍照");
        app.answer("");
        WebView web = AppDriver.find(app.top().getWindow().getDecorView(), WebView.class);
        // The photo goes back to the page through getPageLoadInfo, with the type it asked for.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getPageLoadInfo([{\"type\":\"inverse\",\"imgUrl\""));
        app.back();
        app.tap("系统浏览器");
        Intent view = shadowOf(app.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18080/help.html", view.getDataString());
    }

    @Test
    public void theBridgeInjectsItsScriptAndBringsThePageDataToTheLuaWhichAnswersThePage() throws Exception {
        app.tap("网页桥接");
        String load = app.web("load");
        // The bridge script is read from assets, and the load record must show its first line
        // being run, proving it was injected.
        String script = new String(app.top().getAssets().open("WebViewJavascriptBridge.js").readAllBytes(), "UTF-8");
        assertTrue(load, load.contains("runs " + script.split("\n")[0]));
        assertTrue(script.contains("_handleMessageFromNative") && script.contains("android.onActionEvent"));
        // data without a type: names become ids (已婚 2, 中层管理 3), the Lua of the js list gets them and answers
        String answer = app.web("js gotopage {\"customMarStatusInt\":\"已婚\",\"customJob\":\"中层管理\"}");
        assertEquals("网页资料:{\"customMarStatusInt\":2,\"customJob\":\"3\"}", message());
        // The Lua's answer is the same JSON passed as one quoted string argument, so its quotes
        // are escaped. The record ends with a newline.
        assertEquals("loads javascript:getPageLoadInfo(\"{\\\"customMarStatusInt\\\":2,\\\"customJob\\\":\\\"3\\\"}\")\n", answer);
        // a handler no JavaScriptInterface class serves: nothing happens
        assertEquals("", app.web("js jse_query {\"code\":\"1\"}"));
    }

    @Test
    public void webJsModuleActionsAreAnsweredBackToThePage() throws Exception {
        WebView web = bridgePage();
        app.web("js gotopage {\"type\":\"customMarStatusInt\"}");
        app.tapInPopup("离异");
        app.waitMs(100);
        assertEquals("javascript:getPickerValue(\"{\\\"category\\\":\\\"customMarStatusInt\\\",\\\"value\\\":\\\"离异\\\"}\")",
                shadowOf(web).getLastLoadedUrl());
        app.web("js gotopage {\"type\":\"customComType\"}");
        app.tapInPopup("国有企业");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\\\"value\\\":\\\"国有企业\\\""));
        app.web("js gotopage {\"type\":\"customRegionInt\"}");
        // Confirming the region picker unchanged sends "广东省深圳市南山区".
        app.tapInPopup("dialog_confirm");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\\\"value\\\":\\\"广东省深圳市南山区\\\""));
        app.web("js gotopage {\"type\":\"freePay\"}");
        app.tapInPopup("否");
        // The "否" choice is sent to setChoice as "0".
        assertEquals("javascript:setChoice(\"{\\\"value\\\":\\\"0\\\"}\")", shadowOf(web).getLastLoadedUrl());
        // a photo and a contact asked by the page's own script come back to it
        app.web("js gotophoto {\"type\":\"positive\"}");
        app.tapInPopup("拍照");
        app.answer("");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getPageLoadInfo([{\"type\":\"positive\",\"imgUrl\""));
        app.web("js gotopage {\"type\":\"customLinkManList2\"}");
        app.answer("王五 13700002222");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("customLinkManList2\\\",\\\"value\\\":{\\\"customLinkManName\\\":\\\"王五"));
        // the car model picked on 选择汽车品牌 (1025); back without a pick sends nothing
        app.web("js gotopage {\"type\":\"proNo\"}");
        app.back();
        // After going back without a pick, the last URL is still the contact answer, so nothing
        // new was sent.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("王五"));
        app.web("js gotopage {\"type\":\"proNo\"}");
        app.tapInPopup("大众");
        app.tapInPopup("帕萨特 2019款 330TSI 精英版");
        assertEquals("javascript:getPickerValue(\"{\\\"category\\\":\\\"proNo\\\",\\\"value\\\":\\\"帕萨特 2019款 330TSI 精英版\\\"}\")",
                shadowOf(web).getLastLoadedUrl());
        app.web("js gotopage {\"type\":\"repayplan\"}");  // no policy held
        // With no policy held, the repayment plan only shows a toast.
        assertEquals("等待保单报价", ShadowToast.getTextOfLatestToast());
        app.web("js gotopage {\"type\":\"saoyisao\"}");
        assertEquals("功能开发中，敬请期待", ShadowToast.getTextOfLatestToast());
        app.web("js gotopage {\"type\":\"idCard\"}");
        // The idCard type leaves for the service window, where "分享推送" is shown.
        assertNotNull(app.find("分享推送"));  // page 1301, the service window
    }

    @Test
    public void pdfIsDownloadedFromTheServerOnceAndOpenedAndAMissingOneClosesTheProgress() throws Exception {
        AppServer server = AppServer.start();
        try {
            // The file is deleted first, so the first tap must download it.
            File pdf = new File((String) ReflectionHelpers.getStaticField(PdfProxy.class, "strSavePath"), "guide.pdf");
            pdf.delete();
            int downloads = PdfHandler.downloads.get();
            app.tap("下载PDF");
            android.app.Dialog progress = ShadowDialog.getLatestDialog();  // shown while downloading
            assertTrue(progress instanceof android.app.ProgressDialog);
            Intent open = null;
            // Polls up to 60 times at 50 ms, about 3 s, for the viewer to be started.
            for (int i = 0; i < 60 && open == null; i++) {
                app.waitMs(50);
                open = shadowOf(app.top()).getNextStartedActivity();
            }
            assertEquals(cx.hell.android.pdfview.OpenFileActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("application/pdf", open.getType());
            assertEquals(pdf.getPath(), open.getData().getPath());
            // Read as ISO-8859-1 so every byte maps to one character, and the file must start with
            // the PDF header.
            assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF-"));
            // The progress dialog is hidden once the file is opened, and exactly one download was
            // made.
            assertFalse(progress.isShowing());
            assertEquals(downloads + 1, PdfHandler.downloads.get());
            // the viewer stand-in shows the file
            android.app.Activity viewer = org.robolectric.Robolectric.buildActivity(
                    cx.hell.android.pdfview.OpenFileActivity.class, open).setup().get();
            android.view.ViewGroup content = viewer.findViewById(android.R.id.content);
            assertTrue(((android.widget.TextView) content.getChildAt(0)).getText().toString().startsWith("guide.pdf"));

            // The latest dialog is still the first progress dialog, so no new one was shown.
            app.tap("下载PDF");  // there already: opened at once, not downloaded again
            assertNotNull(shadowOf(app.top()).getNextStartedActivity());
            assertEquals(progress, ShadowDialog.getLatestDialog());
            assertEquals(downloads + 1, PdfHandler.downloads.get());

            app.tap("下载不存在的PDF");  // 404: nothing opened, the progress closed
            app.waitMs(1000);
            assertNull(shadowOf(app.top()).getNextStartedActivity());
            // The latest dialog must be a new one, and it must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog() == progress || ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Stopped in finally so the server is released even when an assertion fails.
            server.stop();
        }
    }
}
