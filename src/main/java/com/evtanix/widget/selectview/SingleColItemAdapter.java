/*
 * Adapts a list of strings for a list view, one centred TextView per row, with row height and text
 * size taken from dimension resources.
 */
package com.evtanix.widget.selectview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mytest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * setData replaces the list reference and notifies observers; a null list gives zero rows.
 */
public class SingleColItemAdapter extends BaseAdapter {
    private Context context = null;
    private List<String> datas = new ArrayList<String>();

    public SingleColItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are TextViews created here, so only new rows get layout params, gravity
        // and size, while every row gets its text set.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int height = (int) context.getResources().getDimension(R.dimen.single_view_item_height);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.single_view_text_size));
        }
        textView.setText(datas.get(position));
        return textView;
    }
}
