/*
 * Covers the share-and-push page reached from tab 3 through "分享推送". WeChat sharing is checked
 * through the requests collected by WXApiImplV10, and its installed state and version are set per
 * test. WeChat answers are delivered by building WXEntryActivity from an intent, either the one
 * the app started or one made by response(). QQ login is driven through TencentManager's listener,
 * push messages come from PushServer, and waitFor polls for results that arrive on other threads.
 * The @After method resets WeChat to not installed and stops PushServer, so no test inherits them.
 */
package com.example.mytest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.component.tencent.TencentManager;
import com.example.THSAPP.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiImplV10;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.UiError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.PushServer;

@RunWith(AppTestRunner.class)
public class ShareJobsTest {

    /**
     * Runs after every test, whether or not it used WeChat or the push server.
     */
    @After
    public void noWeChatNoPushServer() {
        WXApiImplV10.setWXApp(false, 0);
        PushServer.stop();
    }

    /**
     * Opens the share page from tab 3.
     */
    private static AppDriver sharePage() {
        AppDriver app = AppDriver.start();
        app.tab(3);
        app.tap("分享推送");
        return app;
    }

    /**
     * Reads the text of the first child in the title bar's middle container, assumed to be a
     * TextView.
     */
    private static String title(AppDriver app) {
        ViewGroup middle = app.top().findViewById(R.id.title_bar_middle_container);
        return ((TextView) middle.getChildAt(0)).getText().toString();
    }

    /**
     * Takes the next started-activity intent from the application's queue, or null once the queue
     * is empty. Each call consumes one intent.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** WeChat calls back <package>.wxapi.WXEntryActivity with the response; the one built is com.example.THSAPP's. */
    private static WXEntryActivity weChatAnswers(AppDriver app, Intent intent) {
        // Only the class name's ending is checked; the activity built is always
        // com.example.THSAPP's WXEntryActivity, carrying the given intent's extras. The 100 ms
        // wait lets work it posts run.
        assertTrue(intent.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        app.waitMs(100);
        return entry;
    }

    /**
     * Joins the latest AlertDialog's title and message as "title|message".
     */
    private static String dialogMessage(AppDriver app) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return shadowOf(d).getTitle() + "|" + ((TextView) d.findViewById(android.R.id.message)).getText();
    }

    @Test
    public void weChatSharesWebPageImageAndAppMessageToChatAndTimeline() {
        AppDriver app = sharePage();
        List<BaseReq> sent = WXApiImplV10.getSentReqs();
        int before = sent.size();
        app.tap("网页分享给好友");
        // With no WeChat installed, the toast is shown and no request is sent.
        assertEquals("您的手机未安装微信", ShadowToast.getTextOfLatestToast());
        // One version below SDK_INT is treated the same as not installed, and the request count
        // stays unchanged.
        WXApiImplV10.setWXApp(true, WXApiImplV10.SDK_INT - 1);
        ShadowToast.reset();
        app.tap("网页分享到朋友圈");
        assertEquals("too old a WeChat", "您的手机未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(before, sent.size());

        // Exactly SDK_INT is new enough.
        WXApiImplV10.setWXApp(true, WXApiImplV10.SDK_INT);
        String[] buttons = {"网页分享给好友", "网页分享到朋友圈", "图片分享给好友", "图片分享到朋友圈", "应用消息分享给好友", "应用消息分享到朋友圈"};
        for (String b : buttons) {
            app.tap(b);
        }
        assertEquals(before + 6, sent.size());
        int[] scenes = new int[6];
        // Requests are appended in tap order, so request before+i belongs to buttons[i]. Each one
        // must carry a non-empty thumbnail.
        for (int i = 0; i < 6; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(before + i);
            scenes[i] = req.scene;
            assertTrue("thumbnail of " + buttons[i], req.message.thumbData.length > 0);
        }
        int chat = SendMessageToWX.Req.WXSceneSession, timeline = SendMessageToWX.Req.WXSceneTimeline;
        // The buttons alternate between chat and timeline.
        assertArrayEquals(new int[]{chat, timeline, chat, timeline, chat, timeline}, scenes);
        SendMessageToWX.Req web = (SendMessageToWX.Req) sent.get(before);
        assertEquals("http://127.0.0.1:18080/share.html", ((WXWebpageObject) web.message.mediaObject).webpageUrl);
        assertEquals("小额贷款", web.message.title);
        // The third request carries image data, and the fifth is an app message whose extInfo is
        // "page=1181".
        assertTrue(((WXImageObject) ((SendMessageToWX.Req) sent.get(before + 2)).message.mediaObject).imageData.length > 0);
        assertEquals("page=1181", ((WXAppExtendObject) ((SendMessageToWX.Req) sent.get(before + 4)).message.mediaObject).extInfo);
    }

    @Test
    public void weChatLoginGoesToTheLoginPageAndShareResultsShowTheirToast() {
        AppDriver app = sharePage();
        WXApiImplV10.setWXApp(true, WXApiImplV10.SDK_INT);
        // Drains the intents started earlier, so the next nextStarted() returns the login
        // request's intent.
        while (nextStarted() != null) {
            // earlier requests
        }
        app.tap("微信登录");
        WXEntryActivity entry = weChatAnswers(app, nextStarted());
        // The entry activity finishes itself after handling the answer.
        assertTrue(entry.isFinishing());
        String code = MiddlewareProxy.getWeixinLoginCode();
        assertEquals(32, code.length());
        assertEquals("第三方登录", title(app));
        assertNotNull(app.find("微信授权码：" + code));

        app.back();
        // The image share's own request intent is passed back as WeChat's answer and yields the
        // success toast, spaces included.
        app.tap("图片分享给好友");
        weChatAnswers(app, nextStarted());
        assertEquals(" 分享成功 ", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A cancel answer shows no toast.
        weChatAnswers(app, response(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertNull("a cancel only hides the keyboard", ShadowToast.getTextOfLatestToast());
        // Error code -1 shows "分享失败".
        weChatAnswers(app, response(-1));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a share response with the given error code, put into extras and addressed to
     * com.example.mytest's WXEntryActivity. This is enough for weChatAnswers, which only checks
     * the class name's ending.
     */
    private static Intent response(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent().setClassName("com.example.mytest", "com.example.mytest.wxapi.WXEntryActivity").putExtras(extras);
    }

    @Test
    public void qqLoginCompletesToTheLoginPageAndErrorOrCancelStay() {
        AppDriver app = sharePage();
        app.tap("QQ登录");
        // The login leaves a 32-character openid, which the login page shows.
        String openid = TencentManager.getInstance().getTecentLoginOpenid();
        assertEquals(32, openid.length());
        assertEquals("第三方登录", title(app));
        assertNotNull(app.find("QQ openid：" + openid));

        app.back();
        // The listener is called directly after going back, so neither call can be mistaken for
        // the earlier login.
        TencentManager.LoginUiListener listener = TencentManager.getInstance().getLoginUiListener();
        listener.onCancel();
        UiError error = new UiError();
        error.errorCode = -6;
        error.errorMessage = "网络错误";
        listener.onError(error);
        app.waitMs(100);
        assertEquals("分享推送", title(app));
        assertTrue(app.newLogs().contains("TencentManager: onError, errorCode=-6,errorMessage=网络错误"));
    }

    @Test
    public void pushMessagesShowAsAlertOrNotificationAndTheSwitchedServerIsUsedNext() throws Exception {
        PushServer.start();
        // The count is taken before the app starts, so the wait below sees this app's connection.
        int connections = PushServer.getConnectionCount();
        AppDriver app = sharePage();
        waitFor(app, () -> PushServer.getConnectionCount() > connections);

        // Type 3 is pushed while the main activity is resumed, so it appears as an AlertDialog.
        PushServer.push(3, "本机推送", "您的借款已放款");
        waitFor(app, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("type=3|您的借款已放款", dialogMessage(app));
        app.dialog().dismiss();

        // With the main activity paused, the next push becomes a single notification instead.
        app.main.pause();
        PushServer.push(1, "本机推送", "请按时还款");
        NotificationManager nm = (NotificationManager) app.top().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(app, () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(R.layout.push_bar, n.contentView.getLayoutId());
        assertEquals(R.drawable.push_icon, n.getSmallIcon().getResId());
        // Firing the notification's intent shows the message in a dialog titled "click event".
        n.contentIntent.send();
        app.waitMs(100);
        assertEquals("click event|请按时还款", dialogMessage(app));
        app.dialog().dismiss();
        app.main.resume();

        app.tap("切换推送服务器");
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.single_listview);
        // Position 1 in the popup list picks localhost:18081, and the toast says a restart is
        // needed.
        list.performItemClick(null, 1, 1);
        app.waitMs(100);
        assertEquals("PUSH服务器已改成localhost:18081\n请重启app生效", ShadowToast.getTextOfLatestToast());
        // Logs are accumulated across polls, so a line returned by an earlier newLogs call is
        // still searched on later polls.
        StringBuilder logs = new StringBuilder(app.newLogs());
        // The retry makes the client connect again, this time to the new address.
        PushServer.retry();
        waitFor(app, () -> logs.append(app.newLogs()).indexOf("PushManager: 连接推送服务器 localhost:18081") >= 0);
    }

    @Test
    public void quotePageAsksOverTcpAndShowsTheAnswer() throws Exception {
        PushServer.start();
        AppDriver app = sharePage();
        app.tap("行情请求");
        assertEquals("行情", title(app));
        waitFor(app, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("帧号2201 页号1183 应答：stockcode=600000", ShadowToast.getTextOfLatestToast());
    }

    private static void waitFor(AppDriver app, java.util.function.BooleanSupplier done) {
        // Polls up to 100 times at 50 ms each, about 5 s of app time, stopping early once the
        // condition holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            app.waitMs(50);
        }
        // Checked once more, so a timeout fails as an assertion.
        assertTrue(done.getAsBoolean());
    }
}
