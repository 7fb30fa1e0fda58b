/*
 * A single Robolectric test walks a chain of page jumps from tab 3 with the local server running.
 * At each target it checks the title and the parameter text, then goes back and checks the source
 * title. The steps depend on their order: each one starts from the page where the previous backs
 * left the app. Jumps are made by taps, by messages to a web bridge page, and after a forced
 * logout.
 */
package com.example.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppServer;

/** The pages that first-commit code jumps to: each lands with its title and parameter, and back returns. */
@RunWith(AppTestRunner.class)
public class PageJumpsTest {

    private static String title(AppDriver app) {
        ViewGroup middle = app.top().findViewById(R.id.title_bar_middle_container);
        return ((TextView) middle.getChildAt(0)).getText().toString();
    }

    /** The page on screen has that title and shows that parameter; the back key returns to the page named. */
    private static void landsAndBack(AppDriver app, String title, String param, String from) {
        assertEquals(title, title(app));
        // The screen dump is the failure message, so a missing parameter shows what was on screen
        // instead.
        assertNotNull(app.screen(), app.find(param));
        app.back();
        assertEquals(from, title(app));
    }

    @Test
    public void eachJumpLandsOnItsPageAndBackReturns() throws Exception {
        AppServer server = AppServer.start();
        try {
            AppDriver app = AppDriver.start();
            app.tab(3);
            app.tap("列表");
            app.tap("银行卡");
            app.tap("无卡");
            app.tap("ll_bank_no_exist");
            landsAndBack(app, "绑定银行卡", "无参数", "银行卡");
            // Two more backs return to the tab 3 list before 框架 is tapped.
            app.back();
            app.back();

            app.tap("框架");
            app.tap("等待支付");
            landsAndBack(app, "购买保险等待支付结果", "参数: [2024-01-02 10:00, 3000]", "框架");
            app.tap("页间数据");  // a quoted policy (status 3): the repayment plan may open
            app.back();

            app.tap("网页");
            app.tap("网页桥接");
            // The web page is loaded first; each later js gotopage message carries a JSON type
            // naming the target.
            app.web("load");
            app.web("js gotopage {\"type\":\"proNo\"}");
            assertNotNull("the brand search page", app.find("hexinsearchview"));
            landsAndBack(app, "选择汽车品牌", "品牌 6 个", "网页桥接");
            app.web("js gotopage {\"type\":\"requote\"}");
            landsAndBack(app, "选择险种", "无参数", "网页桥接");
            app.web("js gotopage {\"type\":\"drive\"}");
            landsAndBack(app, "行驶证", "无参数", "网页桥接");
            // changeloaddate stores term 12, which the repayment plan page then shows as its
            // parameter.
            app.web("js gotopage {\"type\":\"changeloaddate\",\"term\":{\"value\":\"12\"}}");
            app.web("js gotopage {\"type\":\"repayplan\"}");
            landsAndBack(app, "还款计划", "参数: 12", "网页桥接");
            app.back();
            app.back();

            app.tap("网络");
            app.tap("会话与登录");
            app.tap("去登录");
            app.login("13800000000", "secret");
            app.back();
            app.tap("在另一台设备登录");
            // Waits let the login-elsewhere request and the save complete, so the dialog offering
            // 找回密码 is on screen.
            app.waitMs(300);
            app.tap("保存资料");
            app.waitMs(300);
            app.tap("找回密码");
            landsAndBack(app, "忘记密码", "无参数", "会话");
        } finally {
            server.stop();
        }
    }
}
