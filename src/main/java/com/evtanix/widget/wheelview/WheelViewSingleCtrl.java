/*
 * Wraps one wheel view and tracks which string in a list is chosen. The wheel is found and given a
 * text adapter once the layout is inflated, so setDatas only works after that. setDatas builds the
 * entries, marks defaultPos as selected and scrolls there. When a fling ends on the wheel, the
 * listener stores the item it landed on, so getContent and getCurId return the last settled item.
 */
package com.evtanix.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.mytest.R;

import java.util.ArrayList;
import java.util.List;

public class WheelViewSingleCtrl extends LinearLayout{
    private ArrayList<TextInfo> mDatas= new ArrayList<TextInfo>();
    private WheelView mWheel = null;
    private String mCurData = "";
    private int defaultPos = 0; //默认为第一个
    private int mCurPos = 0;
    private boolean isSelectCenter = false;

    public WheelViewSingleCtrl(Context context) {
        super(context);
    }

    public WheelViewSingleCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewSingleCtrl(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultPos(int defaultPos){
        this.defaultPos = defaultPos;
    }

    public void setSelectCenter(boolean selectCenter) {
        isSelectCenter = selectCenter;
    }

    public void setDatas(List<String> mDatas){
        // A null or empty list changes nothing and keeps the previous entries and selection.
        if (mDatas != null && mDatas.size() > 0) {
            if (isSelectCenter){
                // Integer division picks the middle item: 5 items give 2, and 4 items also give 2.
                defaultPos = mDatas.size() / 2;
            }
            this.mDatas.clear();
            for (int i = 0; i < mDatas.size(); i++) {
                this.mDatas.add(new TextInfo(i, mDatas.get(i), i == defaultPos));
            }
            // defaultPos must be below the list size, or this lookup throws.
            mCurData = this.mDatas.get(defaultPos).mText;
            mCurPos = defaultPos;
            ((WheelTextAdapter)mWheel.getAdapter()).setData(this.mDatas);
            mWheel.setSelection(defaultPos);
        }
    }

    public String getContent(){
        return mCurData;
    }

    public int getCurId(){
        return mCurPos;
    }

    public void setmCurData(String mCurData) {
        this.mCurData = mCurData;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain this id; until it is found, mWheel stays null and setDatas
        // throws.
        mWheel= (WheelView)findViewById(R.id.wheel_first);
        mWheel.setOnEndFlingListener(mListener);
        mWheel.setSoundEffectsEnabled(true);
        mWheel.setAdapter(new WheelTextAdapter(getContext()));
    }

    private void clearSelState(ArrayList<TextInfo> TextInfoList) {
        int count = TextInfoList.size();

        for (int i = 0; i < count; i++) {
            TextInfoList.get(i).setSelected(false);
        }
    }

    private void refreshWheelDatas(int index){
        // Only index 0 does anything; it clears every flag, then marks the current position and
        // pushes the list to the adapter again.
        if (index == 0){
            clearSelState(mDatas);
            mDatas.get(mCurPos).setSelected(true);
            ((WheelTextAdapter)mWheel.getAdapter()).setData(mDatas);
        }
    }

    private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {

        @Override
        public void onEndFling(TosGallery v) {
            int pos = v.getSelectedItemPosition();
            if (v == mWheel) {
                if (null != mDatas && mDatas.size() != 0) {
                    // A position past the end of the list is ignored.
                    if (pos < mDatas.size()) {
                        TextInfo info = mDatas.get(pos);
                        // Items are compared by text, so landing on a different item with the same
                        // string does not update mCurPos.
                        if (!mCurData.equals(info.mText)) {
                            setmCurData(info.mText);
                            mCurPos = pos;
                            refreshWheelDatas(0);
                        }
                    }
                }
            }
        }
    };
}
