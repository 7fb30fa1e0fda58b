/*
 * Runs end-to-end start-up tests through AppDriver. Each test starts the app, or attaches to a
 * splash activity it built itself, and then acts by tapping text or pressing back. The title() and
 * shown() helpers always query the current top activity, so they see whichever page the last
 * action brought up. The tests cover the guide page on start, the four tabs, navigation with a
 * parameter, the several ways back, and the exit confirmation on root pages and on the splash.
 */
package com.example.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.component.home.GuidePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.security.Permission;

@RunWith(AppTestRunner.class)
public class AppStartTest {

    /**
     * Takes the title from the first child of the title bar's middle container, which must be a
     * TextView.
     */
    private static String title(AppDriver app) {
        ViewGroup middle = app.top().findViewById(R.id.title_bar_middle_container);
        return ((TextView) middle.getChildAt(0)).getText().toString();
    }

    /**
     * A view counts as shown only if it is visible on screen and its layout height is not 0, so a
     * bar collapsed to zero height counts as hidden.
     */
    private static boolean shown(AppDriver app, int id) {
        View v = app.top().findViewById(id);
        return v.isShown() && v.getLayoutParams().height != 0;
    }

    @Test
    public void startsThroughTheGuidePageToTheFirstTabRunByItsLua() {
        AppDriver app = AppDriver.start();
        // The first child of the splash activity's content root is expected to be the guide page.
        View content = ((ViewGroup) app.splash.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof GuidePage);
        // Start-up must leave luaJava.lua in the app's files directory.
        assertTrue(new File(app.top().getFilesDir(), "luaJava.lua").exists());
        assertTrue(app.top() instanceof MainActivity);
        assertEquals("主页", title(app));
        assertNotNull("home.lua's onFinishInflate sets the welcome", app.find("欢迎使用"));
    }

    @Test
    public void eachTabShowsItsFirstPageAndTitle() {
        AppDriver app = AppDriver.start();
        String[] titles = {"主页", "信用", "我的", "服务窗口"};
        // Tab index i must show titles[i], with the bottom tab bar visible on each tab's first
        // page.
        for (int i = 0; i < titles.length; i++) {
            app.tab(i);
            assertEquals(titles[i], title(app));
            assertTrue(shown(app, R.id.bottom_tabbar));
        }
        assertNotNull(app.find("框架"));
    }

    @Test
    public void navigatesWithAParamAndBackByBarKeyNumberAndFirstPage() {
        AppDriver app = AppDriver.start();
        app.tap("查看详情");
        assertEquals("详情", title(app));
        assertNotNull("detail.lua reads the EQParam", app.find("来自主页"));
        assertFalse("PagConfig hides the bottom bar", shown(app, R.id.bottom_tabbar));

        ((ViewGroup) app.top().findViewById(R.id.title_bar_left_container)).getChildAt(0).performClick();
        app.waitMs(100);
        assertEquals("主页", title(app));

        app.tap("查看详情");
        // The hardware back key must undo the same navigation.
        app.back();
        assertEquals("主页", title(app));

        app.tap("查看详情");
        // The 更多 page hides the navigation bar, and 返回两级 goes back two pages, from 更多 past 详情 to
        // the home page.
        app.tap("更多");
        assertNotNull(app.find("返回两级"));
        assertFalse("PagConfig hides the navigation bar", shown(app, R.id.page_title_bar));
        app.tap("返回两级");
        assertEquals("主页", title(app));

        app.tap("查看详情");
        app.tap("更多");
        // 回到首页 returns to the first page from two levels deep, and the home page's welcome text is
        // there again.
        app.tap("回到首页");
        assertEquals("主页", title(app));
        assertNotNull(app.find("欢迎使用"));
    }

    @Test
    public void backOnARootPageAsksBeforeExiting() {
        AppDriver app = AppDriver.start();
        app.back();
        assertNotNull(app.find("是否需要退出?"));
        app.tap("取消");
        assertNull(app.dialog());
        assertFalse(app.top().isFinishing());

        // A second back reopens the exit dialog, this time to confirm it.
        app.back();
        SecurityManager before = System.getSecurityManager();
        // This security manager turns System.exit into a SecurityException that carries the
        // status, so the test can check for exit code 0 without stopping the test JVM; the empty
        // checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            app.tap("确定");
            fail("确定 exits");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored in finally, so later tests run without the exit
            // trap even if the assertions fail.
            System.setSecurityManager(before);
        }
        // Besides the exit call, the main activity must be finishing.
        assertTrue(app.main.get().isFinishing());
    }

    @Test
    public void backOnTheSplashAsksTheSame() {
        // The splash is built and set up directly, and its onKeyDown gets the back key with a null
        // event; AppDriver.attach then wraps this existing controller.
        ActivityController<AndroidLogoActivity> splash = Robolectric.buildActivity(AndroidLogoActivity.class).setup();
        splash.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        AppDriver app = AppDriver.attach(splash);
        assertNotNull(app.find("是否需要退出?"));
        app.tap("确定");
        assertTrue(splash.get().isFinishing());
    }
}
