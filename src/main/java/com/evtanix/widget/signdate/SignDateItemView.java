/*
 * Displays one date cell: its day, a month label shown only on today's cell, and a sign mark shown
 * when the entry is signed. Its child views are looked up once inflation finishes, so refreshView
 * must come after that. It also records its list position and whether it is today, which
 * SignDateCtrl reads to attach and handle the click.
 */
package com.evtanix.widget.signdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytest.R;

public class SignDateItemView extends LinearLayout {
    private TextView month;
    private TextView day;
    private TextView sign;
    private SignDateData data;
    private int indexOfList;

    private boolean isToday;

    public SignDateItemView(Context context) {
        super(context);
    }

    public SignDateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignDateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        month = (TextView)findViewById(R.id.txt_month);
        day = (TextView)findViewById(R.id.txt_day);
        sign = (TextView)findViewById(R.id.txt_sign);
    }

    /**
     * The index is stored so a click handler can find this cell's entry in the owning list.
     */
    public void refreshView(int index, SignDateData data, String todayDate) {
        this.data = data;
        indexOfList = index;
        month.setText(data.month + "月");
        day.setText(data.day);

        isToday = isTodayByDate(data, todayDate);
        if(isToday) {
            month.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the month label's space, so all cells keep the same
            // layout.
            month.setVisibility(View.INVISIBLE);
        }

        if(data.isSign) {
            sign.setVisibility(View.VISIBLE);
        } else {
            sign.setVisibility(View.INVISIBLE);
        }
    }

    public TextView getDay() {
        return day;
    }

    public SignDateData getData() {
        return data;
    }

    /**
     * The parts are compared as plain strings, so "3" and "03" count as different months; a null
     * or empty todayDate, or one without exactly three parts, is never today.
     */
    private boolean isTodayByDate(SignDateData data, String todayDate) {
        boolean bRet = false;

        if(todayDate != null && !todayDate.isEmpty()) {
            String[] arr = todayDate.split("-");
            if(arr.length == 3) {
                String year = arr[0];
                String month = arr[1];
                String day = arr[2];

                if(data.year.equals(year) && data.month.equals(month) && data.day.equals(day)) {
                    bRet = true;
                }
            }
        }

        return bRet;
    }

    public int getIndexOfList() {
        return indexOfList;
    }

    public boolean isToday() {
        return isToday;
    }
}
