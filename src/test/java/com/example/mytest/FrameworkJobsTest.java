/*
 * Robolectric tests that start the app through AppDriver, open tab 3's 框架 entry and check what its
 * Lua pages produce. They tap buttons by label or key, then read the text Lua writes into views,
 * the current title bar text, toasts and log lines. Some tests also drive the host activity's
 * lifecycle, deliver activity results through the Robolectric shadow, send a connectivity
 * broadcast, or flip MiddlewareProxy's certification flag through a static setter. Each test opens
 * its own fresh app, so every check starts from the 框架 page.
 */
package com.example.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.common.MiddlewareProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/** The page framework's own jobs, from tab 3's 框架 entry (page 1101, framework.json / framework.lua). */
@RunWith(AppTestRunner.class)
public class FrameworkJobsTest {

    /**
     * Each test begins here: a fresh app, tab index 3, then the entry labelled 框架.
     */
    private static AppDriver open() {
        AppDriver app = AppDriver.start();
        app.tab(3);
        app.tap("框架");
        return app;
    }

    private static String text(AppDriver app, String key) {
        // The key must name a TextView; any other view type fails the cast here, before any
        // assertion runs.
        return ((TextView) app.find(key)).getText().toString();
    }

    private static String title(AppDriver app) {
        // The title is read from the top activity, so after a jump or a back it reflects the page
        // now on screen. The title bar's first middle child is taken to be its TextView.
        ViewGroup middle = app.top().findViewById(R.id.title_bar_middle_container);
        return ((TextView) middle.getChildAt(0)).getText().toString();
    }

    private static boolean logged(String msg) {
        // Needs an exact match against every log entry collected so far; a message with extra text
        // around it does not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void luaCallsJavaByTypeStringsWithHandlesAndErrors() {
        AppDriver app = open();
        app.tap("调用Java");
        // One line per call the Lua side made into Java, each giving the type and the value it got
        // back. The last line holds only the class name of the exception the failing call raised.
        assertEquals("this=框架页\nint=42\ndouble=2.5\nboolean=true\nlong=12345678901\nfloat=1.5\nshort=7\nbyte=8\nchar=A\n"
                + "static=true\nref=Lua+Java\ninner=nil\nerror=java.lang.IllegalArgumentException", text(app, "110101"));
    }

    @Test
    public void javaCallsLuaHooksWithEachArgumentKind() {
        AppDriver app = open();
        app.tap("生命周期");
        assertEquals("dispatchParam:来自框架,initDelay,onFinishInflate,onforeground(首次)", text(app, "110201"));
        assertEquals("fwTree:1,integer,框架,3,true fwMissing:0,nil", text(app, "110203"));

        // Leaving for the next page and coming back appends onbackground and then onforeground
        // after the first onforeground.
        app.tap("下一页");
        app.back();
        assertTrue(text(app, "110201").endsWith("onforeground(首次),onbackground,onforeground"));

        app.tap("取结果");
        // The activity started for a result is taken from the shadow, and its result is fed back
        // with RESULT_OK (-1) and an answer extra. The hook then reports request code 7, that -1
        // and the extra.
        Intent asked = shadowOf(app.main.get()).getNextStartedActivityForResult().intent;
        shadowOf(app.main.get()).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("answer", "好"));
        app.waitMs(50);
        assertTrue(text(app, "110201").endsWith(",onResult:7,-1,好"));
        app.tap("取结果");
        asked = shadowOf(app.main.get()).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED is 0, and null data makes the Lua side see nil.
        shadowOf(app.main.get()).receiveResult(asked, Activity.RESULT_CANCELED, null);
        app.waitMs(50);
        assertTrue("a cancel comes without data", text(app, "110201").endsWith(",onResult:7,0,nil"));

        // After 拦截返回 the first back stays on the page and runs onInnerBack. The second back leaves
        // the page and shows the removal toast.
        app.tap("拦截返回");
        app.back();
        assertEquals("生命周期", title(app));
        assertTrue(text(app, "110201").endsWith("setNotAutoBack,onInnerBack"));
        app.back();
        assertEquals("框架", title(app));
        assertEquals("生命周期页已移除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listenersReachTheirLuaFunctions() {
        AppDriver app = open();
        app.type("110104", "你好");
        assertEquals("输入:你好", text(app, "110105"));

        app.tap("监听");
        // Read right after the tap: the immediate and proxied callbacks have run, but the delayed
        // one has not.
        String now = text(app, "110101");
        assertTrue(now, now.contains("事件:订阅者/1") && now.contains("立即") && now.contains("代理"));
        assertFalse("runDelayedInUIThread keeps its delay", now.contains("延时"));
        // Holding 4000 ms lets the timer and the delayed call fire. The delayed call's text comes
        // last.
        app.hold(4000);
        String later = text(app, "110101");
        assertTrue(later, later.contains("定时") && later.endsWith("延时"));
    }

    @Test
    public void jsonLayoutsAndResLayouts() {
        AppDriver app = open();
        assertEquals("框架", text(app, "110103"));
        assertNotNull(((ImageView) app.find("110102")).getDrawable());

        app.tap("旧格式页");
        assertEquals("initViews,LayoutViewItem,LayedViewItem", text(app, "test_lua"));
        ViewGroup right = app.top().findViewById(R.id.title_bar_right_container);
        assertNotNull("test_a inflated into the navigation bar", right.findViewById(R.id.name));

        app.back();
        app.tap("样式页");
        assertEquals("text and colour from framework.css", "样式布局", text(app, "110401"));
        // Opaque ARGB form of the same colour the resources test reads as #e63b2e.
        assertEquals(0xffe63b2e, ((TextView) app.find("110401")).getCurrentTextColor());
        assertTrue("the yoga column puts the button below the title",
                app.find("点我").getTop() >= app.find("110401").getBottom());
        app.tap("点我");
        assertEquals("样式布局已点击", text(app, "110401"));
    }

    @Test
    public void viewModelsFromThePageJson() {
        AppDriver app = open();
        app.tap("视图模型");
        assertEquals("fwTest:TestVM view=true\nfwNet:NetViewModel toast=false\nfwChanged:TestVM newKey=换名的值",
                text(app, "110101"));
    }

    @Test
    public void appLuaHooksJumpFilterAndNetReceiver() {
        AppDriver app = open();
        // The app.lua hooks log these while the app starts; pause, newIntent and destroy each add
        // their own line.
        assertTrue(logged("LOG app onCreate") && logged("LOG app onResume"));
        app.main.pause();
        assertTrue(logged("LOG app onPause"));
        app.main.newIntent(new Intent("fw.again"));
        assertTrue(logged("LOG app onNewIntent fw.again"));

        // With certification off, the restricted page is refused and the app stays on 框架. Tapping
        // 认证 turns it on, so the second attempt gets in.
        MiddlewareProxy.setIsCertification(false);
        app.tap("受限页");
        assertEquals("框架", title(app));
        assertEquals("请先认证", ShadowToast.getTextOfLatestToast());
        app.tap("认证");
        app.tap("受限页");
        assertNotNull(app.find("已进入受限页"));

        // The server runs only around the broadcast, and finally stops it even when an assertion
        // fails.
        stubserver.AppServer server = stubserver.AppServer.start();
        try {
            app.top().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.waitMs(300);
            assertTrue(logged("enter onReceive"));
            assertTrue("vm11 reloaded, its answer in app.lua", logged("LOG app vm11 共0条通知"));
        } finally {
            server.stop();
        }

        // Destroy comes last, because nothing can be tapped after it.
        app.main.destroy();
        assertTrue(logged("LOG app onDestroy"));
    }

    @Test
    public void resourcesByNameAndToast() {
        AppDriver app = open();
        app.tap("资源");
        // The layout line ends with the generated resource id of page_container, so the expected
        // text follows that int.
        assertEquals("string=THSAPP\ncolor=#e63b2e\ndrawable=BitmapDrawable\ndimen=48\nlayout=" + R.layout.page_container,
                text(app, "110101"));
        assertTrue(ShadowToast.showedToast("THSAPP"));
        assertEquals("plain text is shown itself", "请稍候再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLuaPageEmbeddedAsAView() {
        AppDriver app = open();
        app.tap("嵌入页");
        assertNotNull(app.find("宿主页"));
        assertNotNull(app.find("嵌入页面已加载"));
        app.tap("嵌入按钮");
        assertNotNull(app.find("嵌入按钮已点击"));
    }

    @Test
    public void middlewareProxyHelpersAndDataBetweenPages() {
        AppDriver app = open();
        app.tap("工具");
        String out = text(app, "110101");
        // The date is compared with getCurDate() as it stands when the assertion runs.
        assertTrue(out, out.contains("date=" + MiddlewareProxy.getCurDate()) && out.contains("number=false")
                && out.contains("asset={\"name\":\"框架\",\"list\":[1,2,3],\"ok\":true}"));
        assertEquals(View.GONE, app.find("110102").getVisibility());
        assertEquals(0.5f, app.top().getWindow().getAttributes().alpha, 0.001f);

        // Data stored on 页间数据 is read back on the 生命周期 page into key 110202.
        app.tap("页间数据");
        app.tap("生命周期");
        assertEquals("车辆:粤A12345 保险:3000 银行:招商银行 还款计划:2 还款方式:2 日期:2024-01-02 刷新:true",
                text(app, "110202"));
    }
}
