package com.evtanix.widget.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.datetimewidget.NumericWheelAdapter;
import com.evtanix.android.datetimewidget.OnWheelChangedListener;
import com.evtanix.android.datetimewidget.OnWheelScrollListener;
import com.evtanix.common.MiddlewareProxy;
import com.example.mytest.AppDriver;
import com.example.mytest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.example.mytest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(AppTestRunner.class)
public class WheelTest {

    /** A slow drag of dy pixels: down, one move, a pause, up (no fling). */
    private static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y + dy, y + dy};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 1000, actions[i], v.getWidth() / 2f, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void theDateDialogGivesTheDateTheWheelsStopOn() {
        AppDriver app = AppDriver.start();
        final String[] picked = {null};
        MiddlewareProxy.showTimeDlg(app.top().getWindow().getDecorView(),
                new WheelViewSwitchDialog.OnSwitchDialogClickListener() {
                    @Override
                    public void onConfirmBtnClick(String data, int id) {
                        picked[0] = data;
                    }

                    @Override
                    public void onCancelBtnClick() {
                    }
                });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, 480, content.getMeasuredHeight());

        WheelViewDateCtrl ctrl = content.findViewById(R.id.wheel_date_ctrl);
        Calendar today = Calendar.getInstance();
        assertEquals(String.format("%04d-%02d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)), ctrl.getFormatDate());

        WheelView month = content.findViewById(R.id.wheel_month);
        int stride = (int) content.getResources().getDimension(R.dimen.wheel_item_height);
        int from = month.getSelectedItemPosition();
        int steps = from >= 2 ? -2 : 2;
        drag(month, -steps * stride);  // the finger goes up to reach later months
        assertEquals(from + steps, month.getSelectedItemPosition());

        WheelView year = content.findViewById(R.id.wheel_year);
        drag(year, 3 * stride);
        assertEquals(today.get(Calendar.YEAR) - 1900 - 3, year.getSelectedItemPosition());

        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(today.get(Calendar.YEAR) - 3, from + steps, 1);
        int day = Math.min(today.get(Calendar.DAY_OF_MONTH), expected.getActualMaximum(Calendar.DAY_OF_MONTH));
        String date = String.format("%04d-%02d-%02d", today.get(Calendar.YEAR) - 3, from + steps + 1, day);
        assertEquals(date, ctrl.getFormatDate());
        WheelView days = content.findViewById(R.id.wheel_date);
        assertEquals(expected.getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getCount());
        assertEquals(day - 1, days.getSelectedItemPosition());

        content.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(date, picked[0]);
    }

    @Test
    public void theNumericWheelMovesItsCurrentItemBySetOrDrag() {
        Context context = RuntimeEnvironment.getApplication();
        com.evtanix.android.datetimewidget.WheelView wheel = new com.evtanix.android.datetimewidget.WheelView(context);
        NumericWheelAdapter adapter = new NumericWheelAdapter(context);
        wheel.setViewAdapter(adapter);
        new android.widget.FrameLayout(context).addView(wheel);
        wheel.layout(0, 0, 100, 250);  // five items of 50
        final List<String> events = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.evtanix.android.datetimewidget.WheelView w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(com.evtanix.android.datetimewidget.WheelView w) {
                events.add("start");
            }

            @Override
            public void onScrollingFinished(com.evtanix.android.datetimewidget.WheelView w) {
                events.add("end");
            }
        });

        wheel.setCurrentItem(3);
        assertEquals(3, wheel.getCurrentItem());
        wheel.setCurrentItem(42);
        assertEquals("kept within the adapter's items", 9, wheel.getCurrentItem());
        wheel.setCurrentItem(3);
        drag(wheel, -100);
        assertEquals(5, wheel.getCurrentItem());
        assertEquals("5", adapter.getItemText(wheel.getCurrentItem()));
        assertEquals("[0>3, 3>9, 9>3, start, 3>5, end]", events.toString());
    }
}
