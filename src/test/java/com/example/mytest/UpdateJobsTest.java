/*
 * Exercises the file update page from tab 3 against an AppServer started before each test and
 * stopped after it. startProcess imitates a fresh process: it nulls a list of static singleton
 * fields, clears the default uncaught-exception handler, runs the application's onCreate again,
 * then opens the page logged out. Tests call it twice to see what survives between starts, namely
 * cached files, leftover crash reports and an installed engine bundle. Counters kept by the server
 * handlers accumulate across tests, so each check compares against a value read before.
 */
package com.example.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.common.MiddlewareProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.AppServer;
import stubserver.BehaviorHandler;
import stubserver.CrashLogHandler;
import stubserver.FileUpdateHandler;

/** 文件更新 (page 1121 from tab 3, 资源版本 1122) against the server stand-in: each start is a new process here. */
@RunWith(AppTestRunner.class)
public class UpdateJobsTest {
    /**
     * Started anew for each test.
     */
    private AppServer server;
    /**
     * Replaced on every startProcess, so it always refers to the latest start.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A new process of the app: its singletons forgotten, SdApplication started, then the splash and the first tab. */
    private void startProcess() {
        // Each pair is a class name and a static field that is set to null, as a fresh process
        // would have it.
        String[][] singletons = {
                {"com.evtanix.framework.page.LayoutCreater", "layoutCreater"},
                {"com.evtanix.component.updatefile.FileUpdateCtrl", "fileUpdateCtrl"},
                {"com.evtanix.component.union.UnionDataManager", "unionDataManager"},
                {"com.evtanix.component.union.LicencePlateDataManager", "licencePlateDataManager"},
                {"com.evtanix.component.carinsurance.GetDataList", "instance"},
                {"com.evtanix.widget.wheelview.AddressDataManager", "addressDataManager"},
                {"com.evtanix.widget.wheelview.AddressDataManagerEx", "addressDataManagerex"},
                {"com.evtanix.widget.hotupdate.HotUpdateCtrl", "hotUpdateCtrl"},
                {"com.evtanix.widget.hotupdate.DynamicLoadFile", "dynamicLoadFile"},
                {"com.evtanix.exception.handler.ExceptionHandler", "stackTraceFileList"},
                {"com.evtanix.common.MiddlewareProxy", "userBehaviorAnalysis"},
                {"com.evtanix.control.GlobalManager", "mActivity"},
                {"com.evtanix.common.HxUrlParse", "hxUrlParse"},
        };
        for (String[] s : singletons) {
            try {
                // A class that cannot be found fails the test at once instead of leaving its old
                // state in place.
                ReflectionHelpers.setStaticField(Class.forName(s[0]), s[1], null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Cleared before onCreate, so the handler from the previous start is not left installed.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Runs the application's start-up again on the same application object.
        RuntimeEnvironment.getApplication().onCreate();
        app = AppDriver.start();
        // Each start is logged out; tests that need a user call login().
        MiddlewareProxy.outLogin();
        app.tab(3);
        app.tap("文件更新");
        // 300 ms for the page to open.
        app.waitMs(300);
    }

    private String result() {
        // the label above the page's buttons (ids of JSON layouts are not resource ids)
        View first = app.find("本地文件");
        return ((TextView) ((ViewGroup) first.getParent()).getChildAt(0)).getText().toString();
    }

    private void tapAndWait(String key, long ms) {
        app.tap(key);
        app.waitMs(ms);
    }

    /**
     * Opens the login page, signs in, and comes back to the update page.
     */
    private void login() {
        tapAndWait("去登录", 300);
        app.login("13800000000", "secret");
        app.back();
    }

    private static File filesDir() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    @Test
    public void fileUpdateDownloadsChangedFilesOnceAndFallsBackToAssets() throws Exception {
        // getOrDefault, since xl.json may not have been downloaded yet in this JVM.
        int before = FileUpdateHandler.downloads.getOrDefault("xl.json", 0);
        startProcess();
        assertEquals("the guide group's three images at the first start", 3, app.guideImages.size());

        // The form options are read from the updated files, and files missing from the server come
        // from assets.
        tapAndWait("表单选项", 100);
        assertTrue(result(), result().startsWith("学历:小学、初中、高中/中专、大专、本科、硕士研究生、博士研究生"));
        assertTrue("not on the server: from assets", result().contains("家庭关系:配偶、父母"));
        assertTrue(result(), result().contains("本科=5 1=小学") && result().contains("婚姻状况2=已婚"));
        tapAndWait("压缩包提示", 100);
        assertEquals("借款小贴士（服务器更新）：按时还款，珍惜信用；提前还款免手续费。", result());
        tapAndWait("本地文件", 100);
        assertEquals("省份:北京市、浙江省、广东省", result());
        // The first start downloads xl.json exactly once.
        assertEquals(before + 1, (int) FileUpdateHandler.downloads.get("xl.json"));

        // the next start: the cached xl.json (md5 beginning with "0") matches the server's and is not fetched again
        startProcess();
        // 500 ms for the update check of the second start to run.
        app.waitMs(500);
        tapAndWait("表单选项", 100);
        assertTrue(result(), result().contains("博士研究生"));
        // The download count is unchanged, so the cached copy was used.
        assertEquals(before + 1, (int) FileUpdateHandler.downloads.get("xl.json"));
    }

    @Test
    public void dataFilesFeedAddressCarBankAndLicencePlates() {
        startProcess();
        tapAndWait("省市区", 100);
        assertTrue(result(), result().startsWith("浙江省/杭州市=330100 110105=北京市/北京市/朝阳区"));
        assertTrue(result(), result().contains("浙江城市:杭州市179"));
        tapAndWait("车型与银行", 100);
        assertTrue(result(), result().startsWith("品牌:奥迪、宝马、奔驰、比亚迪、大众、丰田\n奥迪奥迪A4L:"));
        assertTrue(result(), result().endsWith("银行4家 CCB:CCB"));

        // Saved so the plate tap can be shown to leave the label as it was.
        String before = result();
        tapAndWait("车牌数据", 300);
        assertEquals("not logged in: nothing asked (after a login: DialogJobsTest's plate picker)", before, result());
    }

    @Test
    public void crashIsWrittenPostedAndLeftoversSentAtTheNextStart() throws Exception {
        startProcess();
        app.waitMs(300);
        int before = CrashLogHandler.reports.size();
        // 800 ms for the crash to be written and posted.
        tapAndWait("模拟崩溃", 800);
        File[] traces = filesDir().listFiles((d, n) -> n.endsWith(".stacktrace"));
        assertEquals(1, traces.length);
        String xml = new String(Files.readAllBytes(traces[0].toPath()), StandardCharsets.UTF_8);
        // The XML names page 1121, the crash message and uncaughtException as the called function.
        assertTrue(xml, xml.contains("<PAGE_ID>1121</PAGE_ID>") && xml.contains("文件更新页模拟崩溃"));
        assertTrue(xml, xml.contains("<LUA_CALL_JAVA_FUNC>uncaughtException</LUA_CALL_JAVA_FUNC>"));
        assertEquals(before + 1, CrashLogHandler.reports.size());
        // The posted report's description carries the same PAGE_ID.
        assertEquals("1121", CrashLogHandler.reports.get(before).getAsJsonObject("description").get("PAGE_ID").getAsString());

        startProcess();
        app.waitMs(500);
        // The second start sends the leftover report again, so the count rises to before + 2, and
        // the file is removed.
        assertEquals("the leftover report sent again", before + 2, CrashLogHandler.reports.size());
        assertEquals(0, filesDir().listFiles((d, n) -> n.endsWith(".stacktrace")).length);
    }

    @Test
    public void hotUpdateDownloadsTheNewerEngineAndInstallsItAtTheNextStart() {
        startProcess();
        tapAndWait("检查更新", 800);
        assertEquals("engine.json", "引擎版本:9", result());
        assertNotNull("engine 10 is newer than 9", app.find("发现新资源，是否更新？"));
        // 1500 ms for the bundle download before the restart prompt is looked for.
        tapAndWait("确定", 1500);
        assertNotNull(app.find("更新完成，是否重启？"));
        tapAndWait("取消", 100);
        assertTrue(new File(filesDir(), "baseres/engine_10_HongFeng.bundle.apk").exists());
        // Even before a restart the page reports the hot-updated resources and engine 10.
        tapAndWait("资源版本", 300);
        assertNotNull("files/baseres/lua before the assets", app.find("资源:热更新"));
        assertNotNull(app.find("引擎版本:10"));

        startProcess();
        assertTrue("DynamicLoadFile installed the bundle",
                new File(filesDir(), "storage/engine.10.HongFeng.bundle/bundle.zip").exists());
        // After the restart no dialog is offered, since no newer engine exists.
        tapAndWait("检查更新", 800);
        assertNull("no newer engine", app.dialog());
    }

    @Test
    public void behaviourRecordedOnAPageIsSentToTheServer() throws Exception {
        startProcess();
        login();
        int before = BehaviorHandler.events.size();
        tapAndWait("记录行为", 100);
        assertEquals("已记录行为", result());
        // 5.5 s for the recorded behaviour to be sent.
        app.waitMs(5500);
        assertTrue(BehaviorHandler.events.toString(),
                BehaviorHandler.events.subList(before, BehaviorHandler.events.size()).contains("13800000000:update_behavior"));
        String ums = new String(Files.readAllBytes(new File(filesDir(), "ums_events").toPath()), StandardCharsets.UTF_8);
        assertTrue(ums, ums.contains("\"update_um\"") && ums.contains("\"update_behavior\""));
        assertFalse(result().isEmpty());
    }
}
