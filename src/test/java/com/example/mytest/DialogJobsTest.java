/*
 * Drives each dialog and picker on the 对话框 page, reached from the fourth tab. After each confirm,
 * cancel or pick, result() reads the label that the page's Lua updates. Text fields and buttons
 * are found by their keys, and wheels are turned by relative steps. Some tests also check toasts,
 * timed countdowns and auto-closing dialogs. The plate-picker test runs against a stub AppServer,
 * which it starts before the app and stops in finally.
 */
package com.example.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.AppServer;

/** The dialogs and pickers of page 1131 (对话框), opened from the service tab; the page's Lua shows each answer. */
@RunWith(AppTestRunner.class)
public class DialogJobsTest {

    /**
     * Starts the app, switches to the fourth tab and taps the 对话框 entry.
     */
    private static AppDriver open() {
        AppDriver app = AppDriver.start();
        app.tab(3);
        app.tap("对话框");
        return app;
    }

    @Test
    public void customDialogFromLuaWithTwoButtonsAndAList() {
        AppDriver app = open();
        app.tap("普通对话框");
        assertNotNull(app.find("提示"));
        assertNotNull(app.find("确定提交借款申请吗?"));
        app.tap("提交");
        // Tapping 提交 closes the dialog and reports 已提交; 再想想 reports 已取消.
        assertNull(app.dialog());
        assertEquals("已提交", result(app));
        app.tap("普通对话框");
        app.tap("再想想");
        assertEquals("已取消", result(app));

        app.tap("列表对话框");
        Dialog list = app.dialog();
        assertNotNull(app.find("借款用途"));
        // a Java caller's dialog on top of it, dismissed: the list keeps its rows (the static content layout emptied it)
        MiddlewareProxy.showPushSettingDiog();
        // 暂不设置 dismisses only the push-setting dialog; the list dialog under it must still be
        // showing all six rows.
        app.tap("暂不设置");
        assertTrue(list.isShowing());
        assertEquals(6, ((ViewGroup) list.findViewById(R.id.content)).getChildCount());
        list.findViewById(R.id.textview_money + 1).performClick();  // the second row, 装修
        // The wait lets the row click close the list and pass its choice to the Lua listener.
        app.waitMs(100);
        assertFalse(list.isShowing());
        assertEquals("借款用途:装修", result(app));
    }

    @Test
    public void passwordCodeAndBindDialogsAnswerTheirLuaListener() {
        AppDriver app = open();
        app.tap("密码对话框");
        // "abc" is shorter than 6 characters, so confirming shows the length toast and reports
        // nothing.
        app.type("textview_psw", "abc");
        app.tap("button_sure");
        assertEquals("密码为6-20位字母、数字或符号", ShadowToast.getTextOfLatestToast());
        app.type("textview_psw", "abc12345");
        app.tap("button_sure");
        // The result masks the password with one asterisk per character: "abc12345" has 8
        // characters, so it shows 8 asterisks.
        assertEquals("密码已验证:********", result(app));
        assertNull(app.dialog());

        app.tap("验证码对话框");
        app.tap("获取验证码");  // no phone: the code button stays off
        assertEquals("密码已验证:********", result(app));
        // "123" is not a valid phone number, so the code request is refused with a toast.
        app.type("textview_phone", "123");
        app.tap("获取验证码");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        app.type("textview_phone", "13800138000");
        app.tap("获取验证码");
        assertEquals("验证码已发送至13800138000", result(app));
        // After 2.1 s the code button must read 重发 with 20 to 29 seconds left.
        app.waitMs(2100);
        assertTrue(((TextView) app.find("button_vfcation")).getText().toString().matches("重发\\(2[0-9]s\\)"));
        app.type("customedit_verf", "5678");
        app.tap("button_sure");
        assertEquals("已验证:13800138000 5678", result(app));
        assertNull(app.dialog());

        app.tap("绑定手机");
        // The bind dialog uses the same field keys and reports the same 已验证 format as the code
        // dialog.
        app.type("textview_phone", "13900139000");
        app.type("customedit_verf", "1234");
        app.tap("button_sure");
        assertEquals("已验证:13900139000 1234", result(app));
        app.tap("绑定手机");
        // button_close dismisses the bind dialog.
        app.tap("button_close");
        assertNull(app.dialog());
    }

    @Test
    public void wheelPickersConfirmTheirValueAndIdOrCancel() {
        AppDriver app = open();
        app.tap("选择日期");
        // One step back on the year wheel must give today's date one year earlier, followed by "
        // 0".
        app.turn(app.findInPopup("wheel_year"), -1);
        app.tapInPopup("dialog_confirm");
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%04d-%02d-%02d 0", now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH)), result(app));

        app.tap("选择省市区");
        // Confirming without turning gives the wheels' first selection, joined by dashes and
        // followed by a code; one step back on the first wheel must give the second answer.
        app.tapInPopup("dialog_confirm");
        assertEquals("广东省-深圳市-南山区 440305", result(app));
        app.tap("选择省市区");
        app.turn(app.findInPopup("wheel_first"), -1);
        app.tapInPopup("dialog_confirm");
        assertEquals("浙江省-宁波市-江北区 330205", result(app));
        app.tap("选择省市");
        // Cancel reports 取消选择, and a fresh open followed by confirm reports the two-level choice.
        app.tapInPopup("dialog_cancel");
        assertEquals("取消选择", result(app));
        app.tap("选择省市");
        app.tapInPopup("dialog_confirm");
        assertEquals("广东省-深圳市 440300", result(app));

        app.tap("单项选择");
        // The single wheel reports the chosen item followed by its index.
        app.turn(app.findInPopup("wheel_first"), 2);
        app.tapInPopup("dialog_confirm");
        assertEquals("博士 2", result(app));

        app.tap("单项或填写");
        app.tapInPopup("dialog_confirm");
        assertEquals("5万 2", result(app));
        app.tap("单项或填写");
        ((EditText) app.findInPopup("dialog_edit")).setText("8万");
        app.tapInPopup("dialog_confirm");
        assertEquals("8万 -1", result(app));
    }

    @Test
    public void cityChooserShowsTheCurrentCityAndGivesThePick() {
        AppDriver app = open();
        app.tap("切换城市");
        // The wait lets the city list scroll to the current city, whose row must have its
        // click_flag showing.
        app.waitMs(500);
        View current = app.findInPopup("丽水市");
        assertTrue("the list scrolls to the current city", current.isShown());
        assertEquals(View.VISIBLE, ((View) current.getParent()).findViewById(R.id.click_flag).getVisibility());
        app.tapInPopup("台州市");
        assertEquals("浙江省台州市 244", result(app));
        // Going back and reopening 对话框 gives a fresh chooser for the province-then-city pick.
        app.back();
        app.tap("对话框");
        app.tap("切换城市");
        app.tapInPopup("广东省");
        app.tapInPopup("深圳市");
        assertEquals("广东省深圳市 340", result(app));
    }

    @Test
    public void platePickerOpensOnTheServersPlatesAfterLogin() {
        AppServer server = AppServer.start();
        try {
            AppDriver app = open();
            // The page opened by id supplies the login form used by app.login; going back returns
            // to the dialog page.
            PublicInterface.gotoPageWithPageId(1200);
            app.waitMs(300);
            app.login("13800000000", "secret");
            app.back();
            app.tap("选择车牌");
            app.waitMs(500);
            app.tapInPopup("dialog_confirm");
            // The assertion message gives the server's plates; confirming without turning must
            // report 粤-S 2.
            assertEquals("the server's plates: 京A-C, 浙A-C, 粤A, B, S", "粤-S 2", result(app));
        } finally {
            server.stop();
        }
    }

    @Test
    public void singleColumnPopupsGiveThePositionAndItem() {
        AppDriver app = open();
        app.tap("单列选择");
        assertTrue(app.findInPopup("single_cancel").isShown());
        // Single-column popups report the tapped position and item, separated by a colon.
        app.tapInPopup("建设银行");
        assertEquals("1:建设银行", result(app));
        app.tap("单列选择(输入)");
        // The input variant needs the wait before its rows can be tapped.
        app.waitMs(300);
        app.tapInPopup("农业银行");
        assertEquals("2:农业银行", result(app));
        app.tap("单列选择(阴影)");
        // With four rows this popup has no Cancel row, so single_cancel is not shown.
        assertFalse("four rows: no Cancel row", app.findInPopup("single_cancel").isShown());
        app.tapInPopup("配偶");
        assertEquals("1:配偶", result(app));
    }

    @Test
    public void paymentPasswordIsSetConfirmedAndVerifiedWithChances() {
        AppDriver app = open();
        app.tap("设置支付密码");
        assertEquals("尚未设置支付密码", text(app, "text_payment_status"));
        ((EditText) app.findInPopup("passwd_editview")).setText("135790");
        app.tapInPopup("button_sure");
        // The first entry asks for the password again, and a matching second entry sets it.
        assertEquals("请再次输入支付密码", text(app, "text_payment_status"));
        ((EditText) app.findInPopup("passwd_editview")).setText("135790");
        app.tapInPopup("button_sure");
        assertEquals("支付密码已设置", result(app));
        // Once the popup closes, findInPopup returns null for its field.
        assertNull(app.findInPopup("passwd_editview"));

        app.tap("输入支付密码");
        ((EditText) app.findInPopup("passwd_editview")).setText("135790");
        app.tapInPopup("button_sure");
        assertEquals("支付密码正确", result(app));
        assertNull(app.findInPopup("passwd_editview"));

        app.tap("输入支付密码");
        // Each wrong entry lowers the chance counter (2, then 1) and clears the field.
        for (int left = 2; left > 0; left--) {
            ((EditText) app.findInPopup("passwd_editview")).setText("111111");
            app.tapInPopup("button_sure");
            assertEquals(String.valueOf(left), text(app, "chance_num"));
            assertEquals("", text(app, "passwd_editview"));
        }
        ((EditText) app.findInPopup("passwd_editview")).setText("111111");
        // The third wrong entry shows the no-chance layout instead of the input layout.
        app.tapInPopup("button_sure");
        assertTrue(app.findInPopup("ll_no_chance").isShown());
        assertFalse(app.findInPopup("ll_have_chance").isShown());
        app.tapInPopup("button_sure");
        assertNull("no chance left: 确定 closes", app.findInPopup("passwd_editview"));
        assertEquals("支付密码错误，剩余0次", result(app));
        app.tap("输入支付密码");
        // From the no-chance layout, the forget link opens a page with the parameter {type=2}.
        app.tapInPopup("no_chance_forget_password");
        assertEquals("找回支付密码", title(app));
        assertNotNull(app.find("参数: {type=2}"));
        app.back();
        assertEquals("对话框", title(app));
    }

    @Test
    public void bankLimitRefundPlanBigImageAndStudentCheck() {
        AppDriver app = open();
        app.tap("银行限额");
        assertNotNull(app.findInPopup("工商银行"));
        assertNotNull(app.findInPopup("10万/2万"));

        app.tap("还款计划");
        assertNotNull(app.findInPopup("7.15"));
        assertNotNull(app.findInPopup("1045.00"));
        app.back();
        // The back key must close the refund plan popup.
        assertNull("the back key closes the plan", app.findInPopup("7.15"));

        app.tap("查看大图");
        app.waitMs(500);
        ImageView big = (ImageView) app.findInPopup("idea_scale_img");
        assertNotNull(big.getDrawable());
        float[] m = new float[9];
        big.getImageMatrix().getValues(m);
        // An x scale above 2 in the image matrix shows the image was enlarged to fit the screen.
        assertTrue("fitted to the screen", m[Matrix.MSCALE_X] > 2);

        app.tap("学生认证");
        // A wrong code shows the error text and clears the field; the second code passes and
        // closes the dialog.
        app.type("et_verification", "1111");
        app.tap("btn_sure");
        assertNotNull(app.find("验证码错误，请重新输入"));
        assertEquals("", ((TextView) app.find("et_verification")).getText().toString());
        app.type("et_verification", "8264");
        app.tap("btn_sure");
        assertNull(app.dialog());
        assertEquals("学生认证通过", result(app));
    }

    @Test
    public void coverLoadingAndPushSettingDialogs() {
        AppDriver app = open();
        app.find("遮罩").performClick();
        assertNotNull(app.dialog());
        assertEquals("遮罩显示", result(app));
        // The 1200 ms waits are expected to outlast the cover and the loading dialog, each of
        // which closes itself and reports it.
        app.waitMs(1200);
        assertNull(app.dialog());
        assertEquals("遮罩已收起", result(app));

        app.find("加载框").performClick();
        assertTrue(app.dialog().findViewById(android.R.id.content) != null);
        app.waitMs(1200);
        assertNull(app.dialog());
        assertEquals("加载完成", result(app));

        app.tap("推送设置提示");
        assertNotNull(app.find("通知已关闭，开启后可及时收到还款提醒"));
        // 去设置 opens the 推送设置 page, and going back returns to 对话框.
        app.tap("去设置");
        assertEquals("推送设置", title(app));
        app.back();
        assertEquals("对话框", title(app));
    }

    /** What dialog.lua shows of the last answer: the label above the page's buttons. */
    private static String result(AppDriver app) {
        View button = app.find("普通对话框");
        // The label is the first child of the container that holds the 普通对话框 button.
        return ((TextView) ((ViewGroup) button.getParent()).getChildAt(0)).getText().toString();
    }

    private static String title(AppDriver app) {
        ViewGroup middle = app.top().findViewById(R.id.title_bar_middle_container);
        return ((TextView) middle.getChildAt(0)).getText().toString();
    }

    private static String text(AppDriver app, String key) {
        // Looks the key up in the popup shown last, not in the page.
        return ((TextView) app.findInPopup(key)).getText().toString();
    }
}
