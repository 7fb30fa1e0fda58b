/*
 * Supplies centred TextView rows for a wheel, each showing the text and colour of one TextInfo
 * from the list given to setData.
 */
package com.evtanix.widget.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mytest.R;

import java.util.ArrayList;

/**
 * 滚轮的文字适配器：每项显示TextInfo的文字和颜色
 */
public class WheelTextAdapter extends BaseAdapter {
    private ArrayList<TextInfo> mData = new ArrayList<TextInfo>();
    private int mHeight;
    private Context mContext;

    public WheelTextAdapter(Context context) {
        mContext = context;
        // The row height is read once from a dimension resource, so every row gets the same
        // positive fixed height, which TosGallery measures exactly.
        mHeight = (int) context.getResources().getDimension(R.dimen.wheel_item_height);
    }

    public void setData(ArrayList<TextInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, which TosGallery treats as nothing to lay out.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as TextViews, and text and colour are rebound on every call,
        // so changes to a TextInfo show after notifyDataSetChanged.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
            textView.setGravity(Gravity.CENTER);
        }
        TextInfo info = mData.get(position);
        textView.setText(info.mText);
        textView.setTextColor(info.mColor);
        return textView;
    }
}
