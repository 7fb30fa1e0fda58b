/*
 * Shows a horizontally scrolling strip of date cells, each marked signed or unsigned. Raw date
 * strings and sign records are turned into SignDateData entries, and the second refreshView
 * inflates one SignDateItemView per entry. setTodayDate and setCanClick must come before
 * refreshView, because both are read while cells are built. When clicking is enabled, tapping
 * today's cell marks it signed, rebuilds the strip and reports the date to the listener.
 */
package com.evtanix.widget.signdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.example.mytest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SignDateCtrl extends HorizontalScrollView {
    private LinearLayout llContainer;
    private List<SignDateData> listData = new ArrayList<SignDateData>();
    private String todayDate;
    private SignDateClickListener SignDateClickListener = null;
    private boolean isCanClick = false;

    public SignDateCtrl(Context context) {
        super(context);
    }

    public SignDateCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignDateCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanClick(boolean canClick) {
        this.isCanClick = canClick;
    }

    public void setSignDateClickListener(SignDateClickListener signDateClickListener) {
        this.SignDateClickListener = signDateClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setHorizontalScrollBarEnabled(false);

        // The scroll view holds one horizontal row; every refresh replaces the cells in it.
        llContainer = new LinearLayout(getContext());
        llContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        llContainer.setOrientation(LinearLayout.HORIZONTAL);

        addView(llContainer);
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    /**
     * Each dateList entry must be a hyphen-separated string of three parts. Each signList entry
     * must be a map with "id" and "signDate" keys. Either list being null leaves the strip
     * unchanged.
     */
    public void refreshView(List<Object> dateList, List<Object> signList) {
        if(dateList != null && signList != null) {
            final List<SignDateData> listSignDateData = new ArrayList<SignDateData>();
            final int count = dateList.size();
            for (int i = 0; i < count; ++i) {
                SignDateData data = new SignDateData();

                String[] arr = ((String) dateList.get(i)).split("-");
                // A string that doesn't split into exactly three parts still gets an entry, but
                // its year, month and day stay null.
                if (arr.length == 3) {
                    data.year = arr[0];
                    data.month = arr[1];
                    data.day = arr[2];
                }

                listSignDateData.add(data);
            }

            final int signCount = signList.size();
            for(int j = 0; j < signCount; ++j) {
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) signList.get(j);
                String id = map.get("id");
                String date = map.get("signDate");
                // Sign dates are matched by exact string equality with the first equal dateList
                // entry: a signDate equal to the second entry marks index 1 signed and stores its
                // id. Unmatched sign records are dropped.
                if(dateList.contains(date)) {
                    int index = dateList.indexOf(date);
                    listSignDateData.get(index).isSign = true;
                    listSignDateData.get(index).id = id;
                }
            }

            refreshView(listSignDateData);
        }
    }

    public void refreshView(List<SignDateData> listData) {
        // A null or empty list keeps the cells already shown.
        if(listData != null && listData.size() > 0) {
            llContainer.removeAllViews();

            this.listData = listData;

            final int count = listData.size();
            for (int i = 0; i < count; ++i) {
                final SignDateItemView itemView = (SignDateItemView) LayoutInflater.from(getContext())
                        .inflate(R.layout.sign_date_itemview, null);
                // Width wraps content so the cells keep their own width and the row can grow
                // beyond the screen and scroll.
                itemView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                itemView.refreshView(i, listData.get(i), todayDate);

                // Only today's cell gets a handler, and only when clicking was enabled beforehand.
                if (isCanClick && itemView.isToday()) {
                    itemView.getDay().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = itemView.getIndexOfList();
                            // The entry is marked before rebuilding so the new cells show it
                            // signed; the listener's return value is not used.
                            listData.get(index).isSign = true;
                            refreshView(listData);

                            if (SignDateClickListener != null) {
                                SignDateData data = listData.get(index);
                                SignDateClickListener.onItemviewClick(data.getFormatDate());
                            }
                        }
                    });
                }

                llContainer.addView(itemView);
            }
        }
    }

    public void scrollToEnd() {
        // Posting to the main looper runs the scroll after pending layout, when the scroll range
        // covers the new cells.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Passing the full range as x moves to the far right end, since the scroll view
                // clamps it to its largest scroll position.
                scrollTo(computeHorizontalScrollRange(), getBottom());
            }
        });
    }

    /**
     * Builds twenty unsigned entries with the same year and month and days 0 to 19, and shows
     * them.
     */
    private void testFunc() {
        List<SignDateData> listDataTemp = new ArrayList<SignDateData>();

        for(int i = 0; i < 20; ++i) {
            SignDateData data = new SignDateData();
            data.year = "2017";
            data.month = "3";
            data.day = String.valueOf(i);
            data.isSign = false;

            listDataTemp.add(data);
        }

        refreshView(listDataTemp);
    }
}
