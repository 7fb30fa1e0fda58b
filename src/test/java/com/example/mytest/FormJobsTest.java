/*
 * Walks the 表单 pages reached from the fourth tab, one test per group of jobs. The tests cover
 * custom edit texts (length limits, input types, clear and show/hide buttons, pop and drop-down
 * pickers) and custom buttons (enable rules, double-tap guard, countdown). They also cover the
 * form manager's checks and JSON, the reactive form's acters and Lua hooks, the remembered-phone
 * list, and a long-press view with contact and decimal inputs. Helpers read text from custom or
 * plain views, lay out the latest popup, and send raw touch events so that a view's touch handling
 * runs, not just its click listener.
 */
package com.example.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.widget.customview.CustomButton;
import com.evtanix.widget.customview.CustomEditText;
import com.evtanix.widget.customview.CustomEditTextEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 表单 (pages 1141-1145): tab 3 → 表单 → one page per group of jobs. */
@RunWith(AppTestRunner.class)
public class FormJobsTest {

    /**
     * Starts the app, opens the fourth tab and 表单, then taps the named sub-page.
     */
    private static AppDriver open(String page) {
        AppDriver app = AppDriver.start();
        app.tab(3);
        app.tap("表单");
        app.tap(page);
        return app;
    }

    private static String text(AppDriver app, String key) {
        View v = app.find(key);
        // CustomEditText.getText() already returns a String, while a plain TextView needs
        // toString().
        return v instanceof CustomEditText ? ((CustomEditText) v).getText() : ((TextView) v).getText().toString();
    }

    private static View child(AppDriver app, String key, int index) {
        // In the edit texts below, child 1 is the clear button, child 2 the pop or drop-down
        // button and child 3 the show/hide button.
        return ((ViewGroup) app.find(key)).getChildAt(index);
    }

    /** Lays out the popup window shown last, as the screen would: its list makes its rows then. */
    private static void layOutPopup() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // AT_MOST bounds of 320 by 470 let the popup size itself within a phone-sized area; it is
        // then laid out at the size it measured.
        content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
    }

    private static void press(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // The event lands at (5, 5) inside the view, with the same down and event time and no meta
        // state; recycle returns it to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void touch(AppDriver app, View v) {
        // Down then up goes through the view's own touch handling, and the 100 ms wait lets posted
        // work run.
        press(v, MotionEvent.ACTION_DOWN);
        press(v, MotionEvent.ACTION_UP);
        app.waitMs(100);
    }

    @Test
    public void editTextTypesWithClearShowHidePopAndDropDownButtons() {
        AppDriver app = open("输入控件");
        CustomEditTextEx phone = (CustomEditTextEx) app.find("11");
        assertEquals("手机号", phone.getTitle());
        // Field 11 uses font 40 and field 12 the default 30, so the inner text of field 11 must be
        // larger.
        assertTrue("font 40 is larger than the default 30",
                phone.getInnerEditText().getTextSize() > ((CustomEditText) app.find("12")).getInnerEditText().getTextSize());

        // Fifteen digits are typed, but only the first 11 are kept.
        app.type("11", "138001380001234");
        assertEquals("13800138000", phone.getText());
        assertEquals(InputType.TYPE_CLASS_NUMBER, phone.getInnerEditText().getInputType());
        View clear = phone.getChildAt(1);
        // The clear button shows while there is text; clicking it empties the field and makes it
        // INVISIBLE, so the button keeps its space.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", phone.getText());
        assertEquals(View.INVISIBLE, clear.getVisibility());

        // Length limits cut each value: 7 characters to 6 for fields 12 and 14, and 21 digits to
        // 20 for field 15.
        app.type("12", "1234567");
        assertEquals("123456", text(app, "12"));
        app.type("14", "abc1234");
        assertEquals("abc123", text(app, "14"));
        app.type("15", "622202123456789012345");
        assertEquals("62220212345678901234", text(app, "15"));
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((CustomEditText) app.find("17")).getInnerEditText().getInputType());

        EditText pswd = ((CustomEditText) app.find("13")).getInnerEditText();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pswd.getInputType());
        // Child 3 toggles the text password between hidden and visible; for the numeric password
        // it switches to plain number input.
        child(app, "13", 3).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pswd.getInputType());
        child(app, "13", 3).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pswd.getInputType());

        EditText numPswd = ((CustomEditText) app.find("18")).getInnerEditText();
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, numPswd.getInputType());
        child(app, "18", 3).performClick();
        assertEquals(InputType.TYPE_CLASS_NUMBER, numPswd.getInputType());

        // 是否有车: the pop button opens PopWindowManager's single list
        assertFalse(((CustomEditText) app.find("16")).getInnerEditText().isFocusable());
        // The field is not focusable, so its value comes only from the pop button; confirming the
        // default gives 是.
        child(app, "16", 2).performClick();
        app.tapInPopup("确定");
        assertEquals("是", text(app, "16"));

        // 借款期限: the drop-down list the page's Lua filled
        child(app, "19", 2).performClick();
        // The drop-down rows exist only after layout, so the popup is laid out before 6个月 is
        // tapped.
        layOutPopup();
        app.tapInPopup("6个月");
        assertEquals("6个月", text(app, "19"));

        // 最高学历: PopWindowManager's single list from UnionDataManager's education file
        child(app, "24", 2).performClick();
        // The wait lets the education list load; confirming its default gives 小学.
        app.waitMs(300);
        app.tapInPopup("确定");
        assertEquals("小学", text(app, "24"));
    }

    @Test
    public void buttonLooksCountdownDoubleClickGuardAndCheckBox() {
        AppDriver app = open("输入控件");
        CustomButton submit = (CustomButton) app.find("22");
        // Submit stays off, with a hint text, until checkbox 21 is ticked.
        assertFalse(submit.isClickable());
        assertEquals("请先同意协议", submit.getText().toString());

        app.tap("21");
        assertTrue(((CheckBox) app.find("21")).isChecked());
        assertTrue(submit.isClickable());
        assertEquals("提交", submit.getText().toString());

        touch(app, submit);
        // Two touches in a row count once because the second falls within 800 ms; after 900 ms a
        // third touch counts.
        touch(app, submit);
        assertEquals("the second tap within 800 ms is dropped", "提交次数：1", text(app, "23"));
        app.waitMs(900);
        touch(app, submit);
        assertEquals("提交次数：2", text(app, "23"));

        // Waiting 900 ms first means the touch on the disabled button is not dropped by the
        // double-tap guard.
        app.waitMs(900);
        app.tap("21");
        assertFalse(submit.isClickable());
        touch(app, submit);
        app.waitMs(900);
        assertFalse("a touch on the disabled button leaves it off", submit.isClickable());

        CustomButton send = (CustomButton) app.find("获取验证码");
        app.tap("获取验证码");
        assertFalse(send.isClickable());
        // The countdown starts at 60 s and shows 59 s after 1050 ms; cancelCountDown restores the
        // original text.
        assertEquals("重新获取(60s)", send.getText().toString());
        app.waitMs(1050);
        assertEquals("重新获取(59s)", send.getText().toString());
        send.cancelCountDown();
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void formManagerEnablesSubmitChecksFieldsOpensPopUpsAndBuildsTheJson() {
        AppDriver app = open("表单提交");
        CustomButton submit = (CustomButton) app.find("36");
        assertFalse(submit.isClickable());
        // A 10-digit phone keeps submit off even once the other fields and the checkbox are set.
        app.type("31", "2380013800");
        app.type("32", "张三");
        app.tap("35");
        assertFalse("the phone needs 11 digits", submit.isClickable());
        app.type("31", "23800138000");
        assertTrue(submit.isClickable());

        // Each press reports the first empty field and opens its picker: 是否有车 first, then 居住城市.
        app.tap("36");
        assertEquals("是否有车栏未填写", ShadowToast.getTextOfLatestToast());
        app.tapInPopup("确定");
        assertEquals("是", text(app, "33"));

        app.tap("36");
        assertEquals("居住城市栏未填写", ShadowToast.getTextOfLatestToast());
        app.tapInPopup("确定");
        String city = text(app, "34");
        assertFalse(city.isEmpty());

        // With every field filled, the phone starting with 2 fails the phone check, so no JSON is
        // written.
        app.tap("36");
        assertEquals(app.top().getString(R.string.register_toast_phone_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(app, "38"));

        app.type("31", "13800138000");
        app.tap("36");
        String tag = (String) ((CustomEditText) app.find("34")).getInnerEditText().getTag();
        // 是 is sent as hasCar "1", and the city is sent as the inner edit text's tag, a six-digit
        // id.
        assertEquals("{\"phone\":\"13800138000\",\"name\":\"张三\",\"hasCar\":\"1\",\"city\":\"" + tag + "\"}",
                text(app, "38"));
        assertTrue("the address id", tag.matches("\\d{6}"));
    }

    @Test
    public void reacterBindsActersChecksSubmitsWritesAndCallsTheLuaHooks() {
        AppDriver app = open("响应式表单");
        assertNotNull("ifmActer_listen for each acter of the form", app.find("监听：phone,pwd,agree,btn"));
        CustomButton login = (CustomButton) app.find("44");
        assertFalse(login.isClickable());

        app.type("41", "13800138000");
        app.type("42", "secret1");
        assertFalse(login.isClickable());
        ((CheckBox) app.find("43")).setChecked(true);
        app.waitMs(50);
        assertTrue("the checkbox is listened to as a checkbox", login.isClickable());

        // A wrong phone must turn the login button off again.
        app.type("41", "23800138000");
        assertFalse("ifmActer_check refuses a wrong phone", login.isClickable());
        app.type("41", "13800138000");
        assertTrue(login.isClickable());

        app.tap("44");
        String json = text(app, "48");
        assertTrue(json, json.contains("\"phone\":\"13800138000\""));
        assertTrue(json, json.contains("\"password\":\"secret1\""));
        assertTrue("ifmActer_read gives the checkbox's value: " + json, json.contains("\"agree\":\"1\""));

        app.tap("载入资料");
        // 载入资料 writes both the name label and the phone field.
        assertEquals("ifmActer_write after the outer wrote user.name", "姓名：张三", text(app, "45"));
        assertEquals("13900139000", text(app, "41"));

        app.tap("多重监听");
        assertEquals("ifmMultiListener calls the object and the proxy", "多重监听：AB", text(app, "48"));
    }

    private static List<String> rows(AppDriver app) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = app.top().findViewById(R.id.ll_select_item);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads the text_content of each remembered-phone row, in list order.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.text_content)).getText().toString());
        }
        return rows;
    }

    @Test
    public void selectDeleteViewListsPicksAndDeletesRememberedPhones() {
        AppDriver app = open("选择与长按");
        assertEquals(0, rows(app).size());
        app.type("customedit_phone", "13900139000");
        app.tap("记住手机号");
        app.type("customedit_phone", "13800138000");
        app.tap("记住手机号");
        // The phone saved last is listed first.
        assertEquals(Arrays.asList("13800138000", "13900139000"), rows(app));

        ViewGroup list = app.top().findViewById(R.id.ll_select_item);
        list.getChildAt(1).findViewById(R.id.text_content).performClick();
        app.waitMs(500);
        // Clicking a row's text fills the phone field after the 500 ms wait.
        assertEquals("13900139000", text(app, "customedit_phone"));

        // Deleting the first row removes that phone from the list and from MiddlewareProxy's
        // stored login phones.
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        app.waitMs(200);
        assertEquals(Arrays.asList("13900139000"), rows(app));
        assertEquals(Arrays.asList("13900139000"), MiddlewareProxy.getLoginPhones());
    }

    @Test
    public void singleColumnListLongPressContactInputAndDecimalFromTheResLayout() {
        AppDriver app = open("选择与长按");
        ListView listView = app.top().findViewById(R.id.single_listview);
        assertEquals(3, listView.getAdapter().getCount());
        assertEquals("配偶", listView.getAdapter().getItem(1));

        View press = app.find("press");
        // A press of 1000 ms, followed by 1500 ms of time, ends before the 2 s threshold, so
        // nothing fires.
        app.press("press", 1000);
        app.hold(1500);
        assertNull("released before its 2 s", app.find("长按已响应"));
        // A cancelled touch must not fire even after 2.1 s.
        press(press, MotionEvent.ACTION_DOWN);
        press(press, MotionEvent.ACTION_CANCEL);
        app.hold(2100);
        assertNull("a cancelled touch", app.find("长按已响应"));
        // A held touch has not fired at 1.9 s but has fired by 2.1 s; the up event then ends the
        // gesture.
        press(press, MotionEvent.ACTION_DOWN);
        app.hold(1900);
        assertNull(app.find("长按已响应"));
        app.hold(200);
        assertNotNull(app.find("长按已响应"));
        press(press, MotionEvent.ACTION_UP);

        View contact = app.find("cet_customLinkManTel");
        TextView title = contact.findViewById(R.id.text_top);
        EditText edit = contact.findViewById(R.id.custom_edittext);
        View delete = contact.findViewById(R.id.img_delete);
        assertEquals("联系人电话", title.getText().toString());
        // The floating title is hidden and the hint shown until the field gets focus, which swaps
        // the two.
        assertEquals(View.INVISIBLE, title.getVisibility());
        assertEquals("请输入联系人电话", edit.getHint().toString());
        edit.requestFocus();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("", edit.getHint().toString());
        edit.setText("13800138000");
        // The delete icon appears with text; clicking it clears the text and hides the icon again.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(View.INVISIBLE, delete.getVisibility());

        EditText money = ((CustomEditText) app.find("edittext_money")).getInnerEditText();
        // The money field from the resource layout takes numbers with a decimal point.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, money.getInputType());
    }
}
