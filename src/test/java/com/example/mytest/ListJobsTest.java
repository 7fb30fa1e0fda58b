/*
 * UI tests for the list-style demo pages, each reached from tab 3 through the list entry and a
 * page button, and driven with AppDriver taps, swipes and typing. They check rows, pages and
 * counts in pull-to-refresh lists, sectioned and swipeable grids, search filtering, image loading
 * and looping switchers, login-guarded jumps, icon and sign-in strips, and bank-card selection,
 * mostly by finding the text a page shows after each action. Shared helpers open a page, find the
 * first view of a type in the top window, scroll a list to its last row, read views the current
 * page names by id, and feed raw touches. Only the image test starts the server.
 */
package com.example.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.evtanix.widget.ifmGrid.CustomPullToRefreshScrollView;
import com.evtanix.widget.hexinview.view.view.LinearLayoutHotizontal;
import com.evtanix.widget.hexinview.view.item.spantext.ClickableTextView;
import com.evtanix.widget.ifmGrid.CustomPullToRefreshScrollView;
import com.evtanix.widget.hexinview.view.view.ProtocolPullToRefreshListView;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.widget.imageswtich.HexinCircleImageView;
import com.evtanix.widget.imageswtich.ImageSwitcher;
import com.evtanix.widget.searchview.SearchBar;
import com.evtanix.widget.signdate.SignDateCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ListJobsTest {

    /**
     * Every test takes the same path: start the app, switch to tab 3, tap the list entry, then tap
     * the named page.
     */
    private static AppDriver open(String page) {
        AppDriver app = AppDriver.start();
        app.tab(3);
        app.tap("列表");
        app.tap(page);
        return app;
    }

    private static <T extends View> T first(AppDriver app, Class<T> c) {
        return AppDriver.find(app.top().getWindow().getDecorView(), c);
    }

    private static void toEnd(AppDriver app, ProtocolPullToRefreshListView list) {
        // Selecting the last row puts the list at its bottom, so the upward swipe that follows
        // reaches the pull-up edge; the 100 ms wait lets the selection lay out.
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
        app.waitMs(100);
    }

    @Test
    public void protocolListShowsRowsInEachBodyAndClicksReachLua() {
        AppDriver app = open("协议列表");
        assertNotNull(app.find("第1/2页 共3行"));
        assertEquals(3, first(app, ListView.class).getCount());
        ClickableTextView desc = first(app, ClickableTextView.class);
        // A height below twice the text size means the description fits on one line.
        assertTrue("one line of text, made before the row is laid out", desc.getHeight() < 2 * desc.getTextPaint().getTextSize());
        app.tap("商品2");
        assertNotNull("rowclick maps id and name into the ProtocolActionBean", app.find("行 detail: 2 商品2"));
        app.tap("购买");
        assertNotNull("a cell's at/a", app.find("单元 buy: 1"));
        app.tap("横向");
        // The horizontal layout and the grid receive the same three rows as the list.
        assertEquals(3, first(app, LinearLayoutHotizontal.class).getChildCount());
        app.tap("网格");
        assertEquals(3, first(app, GridView.class).getCount());
        app.tap("商品3");
        assertNotNull(app.find("行 detail: 3 商品3"));
    }

    @Test
    public void pullListLoadsNextPageRefreshesAndShowsEmpty() {
        AppDriver app = open("协议列表");
        app.tap("下拉");
        ProtocolPullToRefreshListView list = first(app, ProtocolPullToRefreshListView.class);
        toEnd(app, list);
        app.swipe(list, 0, -400);
        assertNotNull("pull up: page 2 appended", app.find("第2/2页 共6行"));
        // The adapter count includes footer views, so they are subtracted to count data rows only:
        // two pages of 3 give 6.
        assertEquals(6, list.getRefreshableView().getAdapter().getCount() - list.getRefreshableView().getFooterViewsCount());
        toEnd(app, list);
        // A third pull-up finds no page after the second, so the list shows its no-data text.
        app.swipe(list, 0, -400);
        toEnd(app, list);
        assertNotNull("no page after the last", app.find("暂无相关数据"));
        list.getRefreshableView().setSelection(0);
        app.waitMs(100);
        // Back at the top, a downward swipe reloads from page 1 and drops the appended rows.
        app.swipe(list, 0, 400);
        assertNotNull("pull down: back to page 1", app.find("第1/2页 共3行"));
        app.tap("空表");
        assertTrue(app.find("暂无数据") != null && list.getRefreshableView().getFooterViewsCount() == 1);
    }

    @Test
    public void gridShowsSectionsFromConfigAndDataAndCallsLuaGlobals() {
        AppDriver app = open("分组网格");
        assertNotNull(app.find("水果"));
        assertNotNull(app.find("橙子"));
        assertNotNull(app.find("蔬菜完"));
        // While the grid is at the top, the sticky header shows the first section's title.
        assertEquals("sticky header", "水果", ((android.widget.TextView) app.find("stickyValue")).getText().toString());
        app.tap("萝卜");
        assertNotNull(app.find("条目 1-1"));
        app.tap("蔬菜");
        assertNotNull("the header's own section", app.find("组头 1"));
        app.tap("蔬菜完");
        assertNotNull(app.find("组尾 1"));
        app.tap("消息二");
        assertNotNull(app.find("侧滑条目 1"));
        app.tap("置顶");
        assertNotNull(app.find("侧滑 0 按钮 1"));
        // Ten ungrouped rows are more than the screen shows, so scrolling to the last one binds
        // recycled row views to later positions; the tap below checks the row number the swipe row
        // reports.
        java.util.List<Object> rows = new java.util.ArrayList<>();
        for (int i = 0; i < 10; i++) {
            rows.add(new java.util.HashMap<>(java.util.Collections.singletonMap("name", "消息" + i)));
        }
        java.util.HashMap<String, Object> data = new java.util.HashMap<>();
        data.put("group", "false");
        data.put("body", rows);
        View swipe = app.find("消息二");
        // Climbs from the row's text through its parents to the grid view, whose delegate is the
        // control that accepts new data.
        while (!(swipe instanceof com.evtanix.widget.ifmGrid.ifmGridView)) {
            swipe = (View) swipe.getParent();
        }
        ((com.evtanix.widget.ifmGrid.ifmGridControl) ((com.evtanix.widget.ifmGrid.ifmGridView) swipe).delegate.get()).injectData(data);
        AppDriver.find(swipe, android.support.v7.widget.RecyclerView.class).scrollToPosition(9);
        app.waitMs(100);
        app.tap("消息9");
        assertNotNull("a swipe row reused for another row clicks as that row", app.find("侧滑条目 9"));

        CustomPullToRefreshScrollView pull = first(app, CustomPullToRefreshScrollView.class);
        ScrollView scroll = pull.getRefreshableView();
        // The oversized target is clamped to the bottom, so the upward swipe that follows reaches
        // the scroll view's pull-up edge.
        scroll.scrollTo(0, 100000);
        app.waitMs(100);
        app.swipe(pull, 0, -400);
        assertNotNull("ifmPullUp appends to the last section", app.find("已加载更多"));
        assertNotNull(app.find("茄子"));
        scroll.scrollTo(0, 0);
        app.waitMs(100);
        app.swipe(pull, 0, 400);
        assertNotNull("ifmPullDown injects the data again", app.find("已刷新"));
        // The item added by the pull-up is gone after the refresh, because the section data was
        // injected again.
        assertEquals(null, app.find("茄子"));
    }

    /** The server stand-in; its port may be held a while by another run on this machine. */
    private static stubserver.AppServer startServer() throws InterruptedException {
        // Makes up to 121 attempts, one second apart, while the start fails with
        // IllegalStateException, then rethrows the last failure; other exceptions pass straight
        // through.
        for (int i = 0; ; i++) {
            try {
                return stubserver.AppServer.start();
            } catch (IllegalStateException taken) {
                if (i == 120) {
                    throw taken;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** The view the page's JSON layout names id. */
    private static View view(String id) {
        // Works only while the current page control is a LuaPage; the view comes from its
        // id-to-view map.
        return (View) ((com.evtanix.framework.page.LuaPage) com.evtanix.control.PublicInterface.getCurPageControl()).getMapViews().get(id);
    }

    private static String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** A tap of a finger on the view, as a touch (views such as HexinImageView act on touches, not on clicks). */
    private static void touch(AppDriver app, View v) {
        // Both events share one down time, with the up 50 ms later at the same point (10, 10) in
        // the view's own coordinates. They go straight to dispatchTouchEvent, and the wait lets
        // any posted work run.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        app.waitMs(100);
    }

    @Test
    public void searchFiltersByNameAndPinyinGroupsBrandsAndAPickListsItsModels() {
        AppDriver app = open("搜索列表");
        assertNotNull("brand.json through FileUpdateCtrl", app.find("品牌 6 个"));
        for (String letter : new String[] {"A", "B", "D", "F"}) {
            assertNotNull("group " + letter, app.find(letter));
        }
        assertNotNull(first(app, SearchBar.class));
        app.type("hexinsearchview", "B");
        // One letter keeps the brands filed under it and drops brands under other letters.
        assertTrue(app.find("宝马") != null && app.find("比亚迪") != null && app.find("奥迪") == null);
        app.type("hexinsearchview", "BYD");
        assertTrue("pinyin initials", app.find("比亚迪") != null && app.find("宝马") == null);
        app.type("hexinsearchview", "大");
        assertTrue("name", app.find("大众") != null && app.find("丰田") == null);
        // After filtering by name, only one group is left in the expandable list.
        assertEquals(1, first(app, ExpandableListView.class).getExpandableListAdapter().getGroupCount());
        app.tapInPopup("大众");
        assertNotNull("OnChildClickListenerLua", app.find("已选 大众：车系 2 个，车型 3 个"));
        ListView models = (ListView) app.find("lv_car_model_final_list");
        // The chosen brand's three models are listed under their full names; typing in the model
        // search then narrows that list in the same way.
        assertEquals("CarModelAdater", 3, models.getAdapter().getCount());
        assertEquals("帕萨特 2019款 330TSI 精英版", models.getAdapter().getItem(0));
        app.type("hs_model", "L");
        assertTrue(app.find("朗逸") != null && app.find("帕萨特") == null);
        app.tapInPopup("朗逸");
        assertNotNull(app.find("车系 朗逸"));
    }

    @Test
    public void imagesLoadFromAssetsFileAndServerAndSwitchersPlayClickAndJump() throws Exception {
        stubserver.AppServer server = startServer();
        try {
            AppDriver app = open("图片轮播");
            // The one-second wait gives the network load time to finish before the drawables are
            // read.
            app.waitMs(1000);
            BitmapDrawable url = (BitmapDrawable) ((ImageView) view("imgUrl")).getDrawable();
            assertEquals("the server's 60x40 picture", 60, url.getBitmap().getWidth());
            assertEquals(40, url.getBitmap().getHeight());
            assertEquals(32, ((BitmapDrawable) ((ImageView) view("imgAsset")).getDrawable()).getBitmap().getWidth());
            assertEquals(32, ((BitmapDrawable) ((ImageView) view("imgFile")).getDrawable()).getBitmap().getWidth());

            assertNotNull("the circle view shows its drawable", ((HexinCircleImageView) view("circle")).getBackground());

            ImageSwitcher switcher = first(app, ImageSwitcher.class);
            ViewPager pager = AppDriver.find(switcher, ViewPager.class);
            // Looping adds one copy at each end, so the real pictures sit at items 1 to 3 and the
            // pager starts at 1.
            assertEquals("3 pictures and the 2 loop copies", 5, pager.getAdapter().getCount());
            assertEquals(1, pager.getCurrentItem());
            app.waitMs(3200);
            // After 3.2 s without input, the pager has moved on by exactly one page.
            assertEquals("auto-play", 2, pager.getCurrentItem());
            ViewGroup dots = (ViewGroup) switcher.getChildAt(1);
            // The disabled dot marks the current picture, so dot 1 is off for the second picture.
            assertTrue("dot 2 marks the page", !dots.getChildAt(1).isEnabled() && dots.getChildAt(0).isEnabled());
            // Item 4 is the copy of the first picture placed after the last, so the switcher jumps
            // back to the real first picture at item 1.
            pager.setCurrentItem(4, false);
            app.waitMs(100);
            assertEquals("past the last copy: back to the first picture", 1, pager.getCurrentItem());
            touch(app, pager.getChildAt(0));
            // The touched picture reports index 0 followed by its http URL.
            assertTrue(text("imageInfo"), text("imageInfo").startsWith("轮播 0: http"));
            app.waitMs(1500);
            assertNotNull("the guide-like switcher ran past its last page", app.find("最后一页"));

            ImageSwitcher ad = AppDriver.find(app.find("home_layout_ad"), ImageSwitcher.class);
            touch(app, AppDriver.find(ad, ViewPager.class));
            assertNotNull("jump type 2 goes to page 1152", app.find("协议列表"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pageSwitcherLoopsAndItsJumpNeedsLoginAndScrollCardsFeedEachCard() {
        AppDriver app = open("卡片切换");
        ViewPager pager = (ViewPager) app.find("viewpager_content");
        // Uses the same looping layout as the picture switcher: three cards plus one copy at each
        // end.
        assertEquals("3 cards and the 2 loop copies", 5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2, false);
        app.waitMs(100);
        ViewGroup dots = (ViewGroup) app.find("ll_point");
        // Three dots, one per real card, with the second one off because item 2 is the second
        // card.
        assertTrue(dots.getChildCount() == 3 && !dots.getChildAt(1).isEnabled() && dots.getChildAt(0).isEnabled());
        app.tap("去认证");
        assertNotNull("logged out: the login page", app.find("删除第一个常用号码"));
        app.back();
        // A non-null user info makes the jump open the card's page; the finally block resets it so
        // later tests start logged out.
        MiddlewareProxyInFramework.setUserInfo(new com.evtanix.common.UserInfo());
        try {
            app.tap("去认证");
            assertNotNull("logged in: the card's page 1153", app.find("水果"));
        } finally {
            MiddlewareProxyInFramework.setUserInfo(null);
        }

        app = open("滚动卡片");
        ViewPager scale = AppDriver.find(view("scale"), ViewPager.class);
        // The scroll cards have no loop copies, so three cards give three pages.
        assertEquals(3, scale.getAdapter().getCount());
        assertTrue("the child view models got body[i]", app.find("白金卡") != null && app.find("金卡") != null);
        scale.setCurrentItem(1, false);
        app.waitMs(100);
        // The listener numbers cards from 1, so item 1 is reported as the second card.
        assertEquals("ifmScrollCardPageChangeListenerLua", "第 2 张卡片", text("cardInfo"));
    }

    @Test
    public void iconGridJumpsOrAsksLoginRefreshesAgainAndTheSignStripSignsToday() {
        AppDriver app = open("图标签到");
        ViewGroup icons = (ViewGroup) app.find("scroll_home");
        // Five icons in rows of four give two row children, the second holding one icon.
        assertEquals("5 icons in rows of 4", 2, icons.getChildCount());
        app.tap("刷新图标");
        // Refreshing again replaces the rows rather than adding to them, so the counts stay the
        // same.
        assertEquals("a second refresh", "图标已刷新", text("signInfo"));
        assertEquals(2, icons.getChildCount());
        assertEquals(1, ((ViewGroup) icons.getChildAt(1)).getChildCount());
        ((com.evtanix.widget.dynamicScrollView.DynamicScrollCtrl) icons).scrollToEnd();
        app.waitMs(100);
        assertTrue("all icons fit: scrolling to the end keeps them in view", icons.getScrollX() == 0 && icons.getScrollY() == 0);
        assertTrue("FoldShowView", app.find("所需材料") != null && app.find("身份证、银行卡") != null);

        ViewGroup days = (ViewGroup) ((SignDateCtrl) app.find("scroll_view")).getChildAt(0);
        // Day 3 is child 2, and its sign mark stays hidden until that day is tapped.
        assertEquals(View.INVISIBLE, days.getChildAt(2).findViewById(R.id.txt_sign).getVisibility());
        app.tap("3");
        assertEquals("签到 2024-5-3", text("signInfo"));
        assertEquals(View.VISIBLE, ((ViewGroup) ((SignDateCtrl) app.find("scroll_view")).getChildAt(0)).getChildAt(2).findViewById(R.id.txt_sign).getVisibility());

        app.tap("分组网格");
        // This icon requires login, so while logged out it opens the login page instead of the
        // grid.
        assertNotNull("isToLogin and logged out: the login page", app.find("删除第一个常用号码"));
        app.back();
        app.tap("协议列表");
        assertNotNull("the icon's page 1152", app.find("第1/2页 共3行"));
    }

    @Test
    public void bankCardsShowTheChosenAndMainCardAndSetMainOrDeleteThroughLua() {
        AppDriver app = open("银行卡");
        assertEquals("no default card: the first one", "招商银行", ((TextView) app.find("bank_name")).getText().toString());
        app.tap("ll_bank_exist");
        app.tapInPopup("工商银行");
        assertEquals("picked in the pop-up list", "工商银行", ((TextView) app.find("bank_name")).getText().toString());

        ViewGroup cards = (ViewGroup) app.find("ll_bank_list");
        assertEquals("the first card is main when none is", View.VISIBLE, cards.getChildAt(0).findViewById(R.id.bank_card_main).getVisibility());
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.bank_card_main).getVisibility());
        // Clicking a card row opens its action pop-up; confirming the main-card choice moves that
        // card to the top and reports it masked, showing only its last four digits.
        cards.getChildAt(1).performClick();
        app.waitMs(100);
        app.tapInPopup("设为主卡");
        app.tap("确定");
        assertEquals("BankCardSetListenerLua", "主卡 **** **** **** 4321", text("bankInfo"));
        assertEquals("工商银行", ((TextView) cards.getChildAt(0).findViewById(R.id.bank_name)).getText().toString());
        cards.getChildAt(1).performClick();
        app.waitMs(100);
        app.tapInPopup("删除");
        app.tap("确定");
        assertEquals("已删除 **** **** **** 5678", text("bankInfo"));
        // Deleting the second card leaves one card in the list.
        assertEquals(1, cards.getChildCount());

        app.tap("查看银行限额");
        assertNotNull("BankLimitDlg", app.findInPopup("10万/5万"));
    }
}
