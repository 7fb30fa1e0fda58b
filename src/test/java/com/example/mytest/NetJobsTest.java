/*
 * Robolectric tests for the 网络 page, its session page and the login page, run against a local HTTP
 * server that is started before each test and stopped after it. Setup clears LayoutCreater's
 * static singleton, starts the app, logs out and opens the page, then waits for the request it
 * runs on start. Tests tap buttons, wait fixed times for replies, and check on-screen text found
 * by prefix, toasts, dialogs, login state, cookies and what the server recorded. The server's own
 * state, such as uploads and accounts, is read and changed directly to check requests or to force
 * a session to expire.
 */
package com.example.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.common.MiddlewareProxyInFramework;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import stubserver.AppServer;
import stubserver.Endpoint;

/** 网络 (page 1111 from tab 3, 会话 1112, 登录 1200) against the server stand-in. */
@RunWith(AppTestRunner.class)
public class NetJobsTest {
    private AppServer server;
    private AppDriver app;

    @Before
    public void start() {
        // A new server for each test, so uploads and accounts start empty.
        server = AppServer.start();
        // views keep LayoutCreater's context, the first activity of the JVM: each test's app is a new process here
        ReflectionHelpers.setStaticField(com.evtanix.framework.page.LayoutCreater.class, "layoutCreater", null);
        app = AppDriver.start();
        // Each test starts logged out, whatever state an earlier test left.
        MiddlewareProxy.outLogin();
        app.tab(3);
        app.tap("网络");
        // 300 ms lets the page's autoRun request return before the first assertion.
        app.waitMs(300);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The TextView on screen whose text starts with the prefix, or null. */
    private static String text(View v, String prefix) {
        // Depth-first, with the view itself checked before its children in order. The first match
        // wins, and the full text is returned.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i), prefix);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private String text(String prefix) {
        return text(app.top().getWindow().getDecorView(), prefix);
    }

    private void tapAndWait(String key) {
        app.tap(key);
        // 400 ms covers the request round trip to the local server.
        app.waitMs(400);
    }

    @Test
    public void pageNetsRunFromJsonAndLuaWithJsonBodyFormParamsFiltersAndFailTip() {
        assertEquals("autoRun at the page start", "共0条通知: ", text("共"));
        tapAndWait("发布通知");
        assertNotNull("requestFilters ran the page's checkTitle first", app.find("请先填写标题"));

        // The title is typed with spaces around it; the published result shows it trimmed.
        app.type("111101", "  放假通知 ");
        tapAndWait("发布通知");
        assertEquals("已发布第1条: 放假通知，共1条", text("已发布"));
        // Publishing the same title again is refused: the server's message becomes a toast, and
        // the page shows its failure text.
        tapAndWait("发布通知");
        assertEquals("通知“放假通知”已存在", ShadowToast.getTextOfLatestToast());
        assertNotNull(app.find("发布失败"));

        tapAndWait("表单搜索");
        assertNotNull("updateUIEx with the error code and message", app.find("错误0: 请输入关键字"));
        app.type("111102", "放假");
        tapAndWait("表单搜索");
        assertNotNull("form params reach the server", app.find("表单找到1条: 放假通知"));
    }

    @Test
    public void uploadsSendTheBitmapsAsMultipartFileParts() {
        tapAndWait("上传两张");
        // Two bitmaps give two file parts. The filenames differ by an index, and a single upload
        // uses the part name file.
        assertEquals(2, server.uploads.files.size());
        Endpoint.Part first = server.uploads.files.get(0);
        assertEquals("file1", first.name);
        assertEquals("image.jpg", first.filename);
        assertEquals("image1.jpg", server.uploads.files.get(1).filename);
        // The byte counts come from the data the server actually received.
        assertEquals("服务器已收到: file1(image.jpg, " + first.data.length + "字节)、file2(image1.jpg, "
                + server.uploads.files.get(1).data.length + "字节)", text("服务器已收到"));
        tapAndWait("上传一张");
        assertEquals("file", server.uploads.files.get(2).name);
    }

    @Test
    public void sessionCookieIsSentAndMinus2Minus3LogOutWithTheirDialogs() {
        tapAndWait("会话与登录");
        tapAndWait("去登录");
        app.login("13800000000", "secret");
        assertTrue(MiddlewareProxyInFramework.getCookie().contains("JSESSIONID="));
        app.back();
        app.type("111201", "张三");
        tapAndWait("保存资料");
        assertNotNull("the request carried the login cookie", app.find("资料已保存"));
        tapAndWait("查询资料");
        assertNotNull("so did the view model's", app.find("服务器资料: 13800000000"));

        // The next request after this gets the answer for a login from another device, which logs
        // the app out and shows the dialog.
        tapAndWait("在另一台设备登录");
        tapAndWait("保存资料");
        assertNotNull(app.find("你的账号已在另外一台设备上登录，如果这不是你本人操作，请立即重新设置你的密码"));
        assertFalse(MiddlewareProxy.isLogin());
        tapAndWait("退出");
        assertNotNull("gotoLoginActivity", app.find("120001"));

        app.login("13800000000", "secret");
        app.back();
        // A 50 ms session with a 200 ms wait makes the session expire before the next save.
        server.accounts.setSessionMillis(50);
        app.waitMs(200);
        tapAndWait("保存资料");
        assertNotNull(app.find("已超过半小时未登录，请重新登录"));
        assertFalse(MiddlewareProxy.isLogin());
        tapAndWait("确定");

        app.login("13800000000", "secret");
        app.back();
        assertTrue(MiddlewareProxy.isLogin());
        tapAndWait("退出登录");
        // Logging out clears the user info, and the next save fails because the old cookie is no
        // longer sent.
        assertNull(MiddlewareProxy.getUserInfo());
        assertNotNull(app.find("未登录"));
        tapAndWait("保存资料");
        assertNotNull("the old session cookie is not sent", app.find("保存失败"));
    }

    @Test
    public void autoLoginWithTheSavedTokenFillsUserInfoAndRemembersThePhone() {
        tapAndWait("会话与登录");
        tapAndWait("去登录");
        app.login("13900000000", "pw");
        app.back();
        app.type("111201", "王五");
        app.type("111202", "李四");
        app.type("111203", "13700000000");
        tapAndWait("保存资料");
        tapAndWait("退出登录");

        tapAndWait("去登录");
        app.login("13900000000", "pw");
        assertEquals("13900000000", MiddlewareProxy.getUserInfo().getUserPhone());
        // The user id comes from the server's record of that account.
        assertEquals(server.accounts.account("13900000000").custId, MiddlewareProxy.getUserInfo().getUserid());
        String user = MiddlewareProxy.getGson().toJson(MiddlewareProxy.getUserInfo());
        assertTrue(user, user.contains("\"customName\":\"王五\"") && user.contains("\"customLinkManName\":\"李四\""));
        assertNotNull("the page refreshed after the user-info query", app.find("已登录: 13900000000 王五"));

        // Adding a phone puts it in front of the one already stored.
        assertEquals("[13900000000]", MiddlewareProxy.getLoginPhones().toString());
        MiddlewareProxy.setLoginPhones("13800000000");
        assertEquals("[13800000000, 13900000000]", MiddlewareProxy.getLoginPhones().toString());
        tapAndWait("删除第一个常用号码");
        assertNotNull(app.find("常用号码: 13900000000"));
    }

    @Test
    public void netViewModelTakesUrlBodyAndTypeFromLuaWithTheLoadingDialogAroundIt() {
        app.type("111101", "春节通知");
        tapAndWait("发布通知");
        app.type("111102", "春节");
        // Only dialogs shown after this point are scanned. Any dialog whose content starts with a
        // ProgressBar counts as the loading dialog, and the last one found is kept.
        int before = ShadowDialog.getShownDialogs().size();
        tapAndWait("视图模型搜索");
        assertNotNull(app.find("视图模型找到1条: 春节通知"));
        Dialog loading = null;
        for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            if (((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar) {
                loading = d;
            }
        }
        assertNotNull("a loading dialog was shown", loading);
        assertFalse("and hidden after the answer", loading.isShowing());
        tapAndWait("刷新通知");
        assertEquals("共1条通知: 春节通知", text("共"));
    }

    @Test
    public void theChosenServerIsTheOneTheNextRequestGoesTo() {
        tapAndWait("选择服务器");
        app.tapInPopup("本机备用服务器");
        assertEquals("服务器已改成http://localhost:18080\n请重启app生效", ShadowToast.getTextOfLatestToast());
        // After the change, the next request goes to the chosen server, and the page reports which
        // host answered.
        assertEquals("http://localhost:18080", MiddlewareProxy.getHTTPServer());
        tapAndWait("刷新通知");
        assertTrue(text("应答来自").startsWith("应答来自: localhost:18080\n登录地址: http://localhost:18080/interface-web/custom/customLoginForApp"));

        tapAndWait("选择推送服务器");
        app.tapInPopup("本机推送");
        assertEquals("PUSH服务器已改成127.0.0.1:18081\n请重启app生效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoServerThePageGetsItsFailureCallback() {
        // With the server stopped, the request fails: the page shows its failure text, a timeout
        // toast appears, and the activity stays open.
        server.stop();
        tapAndWait("刷新通知");
        assertNotNull("the request without a timeout is reported too", app.find("请求失败"));
        assertEquals("请求超时", ShadowToast.getTextOfLatestToast());
        assertFalse(app.top().isFinishing());
    }

    @Test
    public void withNoNetworkThePageGetsItsFailureCallback() {
        // A null active network makes the request fail before it reaches the server.
        shadowOf(app.top().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tapAndWait("刷新通知");
        assertNotNull(app.find("请求失败"));
    }
}
