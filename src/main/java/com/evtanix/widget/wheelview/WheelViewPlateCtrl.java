/*
 * Shows two linked wheel columns, where the second column's entries depend on the text selected in
 * the first. setColDatas stores a list of first-column strings and a map from those strings to
 * second-column lists, then prepareData fills both wheel adapters and preselects a default row in
 * each. The wheels and their adapters are created in onFinishInflate, so data can only be set
 * after inflation. One shared fling listener records the new text and position and calls
 * refreshWheelDatas, which moves the selected flag and, for a first-column change, rebuilds the
 * second column.
 */
package com.evtanix.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.mytest.R;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WheelViewPlateCtrl extends LinearLayout {


    private ArrayList<TextInfo> mFirstDatas = new ArrayList<TextInfo>();
    private ArrayList<TextInfo> mSecondDatas = new ArrayList<TextInfo>();

    private WheelView mFirstWheel = null;
    private WheelView mSecondWheel = null;

    private String mCurFirstData = "";
    private String mCurSecondData = "";

    /**
     * Row preselected when a column has more than two entries; with two or fewer the last row is
     * used instead, e.g. two entries select index 1.
     */
    private int defaultPos = 2;

    private int mCurFirstPos = 0;
    private int mCurSecondPos = 0;

    private List<String> listFirstCol = new ArrayList<String>();
    /**
     * Keyed by first-column text, so a lookup matches only the exact string of the selected
     * first-column item.
     */
    private Map<String, ArrayList> mapSecondCol = new LinkedTreeMap<String, ArrayList>();

    public WheelViewPlateCtrl(Context context) {
        super(context);
    }

    public WheelViewPlateCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewPlateCtrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColDatas(List<String> listFirstCol, Map<String, ArrayList> mapSecondCol){

        this.listFirstCol = listFirstCol;
        this.mapSecondCol = mapSecondCol;

        prepareData();
    }

    /**
     * Returns null when the name is not a key; callers treat null the same as an empty list.
     */
    private ArrayList<String> getSecondColList(String name){
        ArrayList<String> secondCollist = null;
        if (mapSecondCol.containsKey(name)){
            secondCollist = mapSecondCol.get(name);
        }
        return secondCollist;
    }

    /**
     * For example, "A" and "B" give "A-B"; an empty second column gives "A-".
     */
    public String getFormatPlate(){
        String strRet = String.format("%s-%s", mCurFirstData, mCurSecondData);
        return strRet;
    }

    /**
     * This is the row index in the second wheel, not a value taken from the data, and it is 0 when
     * the second column is empty.
     */
    public int getCurId(){
        return mCurSecondPos;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Both ids must be among the inflated children, otherwise the listener and adapter calls
        // below fail on null.
        mFirstWheel = (WheelView) findViewById(R.id.wheel_first);
        mSecondWheel = (WheelView) findViewById(R.id.wheel_second);

        mFirstWheel.setOnEndFlingListener(mListener);
        mSecondWheel.setOnEndFlingListener(mListener);

        mFirstWheel.setSoundEffectsEnabled(true);
        mSecondWheel.setSoundEffectsEnabled(true);

        mFirstWheel.setAdapter(new WheelTextAdapter(getContext()));
        mSecondWheel.setAdapter(new WheelTextAdapter(getContext()));
    }

    private void prepareData(){

        List<String> listProvince = listFirstCol;
        int nSel = 0;
        int i = 0;

        mFirstDatas.clear();
        mSecondDatas.clear();

        // With a null or empty first list the first wheel is left as it was and mCurFirstData
        // keeps its old text, which is then used as the key for the second column.
        if(listProvince != null && listProvince.size() > 0) {
            int count = listProvince.size();
            // Five entries select index 2; a single entry selects index 0.
            if(count > 2) {
                nSel = defaultPos;
            }
            else {
                nSel = count - 1;
            }

            for(i = 0; i<count; i++){
                mFirstDatas.add(new TextInfo( i, listProvince.get(i), i == nSel));

            }
            mCurFirstData = mFirstDatas.get(nSel).mText;
            mCurFirstPos = nSel;

            ((WheelTextAdapter) mFirstWheel.getAdapter()).setData(mFirstDatas);
            mFirstWheel.setSelection(nSel);
        }

        // The second column is looked up with the text just chosen in the first column.
        List<String> listCity = getSecondColList(mCurFirstData);
        if(listCity != null && listCity.size() > 0) {
            int count = listCity.size();
            if (count > 2) {
                nSel = defaultPos;
            } else {
                nSel = count - 1;
            }
            for (i = 0; i < count; i++) {
                mSecondDatas.add(new TextInfo( i, listCity.get(i),i == nSel));
            }

            mCurSecondData = mSecondDatas.get(nSel).mText;
            mCurSecondPos = nSel;

            ((WheelTextAdapter) mSecondWheel.getAdapter()).setData(mSecondDatas);
            mSecondWheel.setSelection(nSel);

        } else {
            // Resetting here keeps getFormatPlate and getCurId from reporting a row of the
            // previous list; the adapter receives the cleared list so the wheel shows nothing.
            mCurSecondData = "";
            mCurSecondPos = 0;
            ((WheelTextAdapter) mSecondWheel.getAdapter()).setData(mSecondDatas);
        }
    }



    public void setmCurFirstData(String mCurFirstData)
    {
        this.mCurFirstData = mCurFirstData;
    }

    public void setmCurSecondData(String mCurSecondData)
    {
        this.mCurSecondData = mCurSecondData;
    }

    /**
     * Clearing every flag first ensures that only the row set afterwards is marked selected.
     */
    private void clearSelState(ArrayList<TextInfo> TextInfoList){
        int count = TextInfoList.size();
        for(int i=0; i<count; i++)
            TextInfoList.get(i).setSelected(false);
    }

    /**
     * Shared by both wheels; the source wheel is told apart by reference comparison.
     */
    private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener()
    {
        @Override
        public void onEndFling(TosGallery v)
        {
            int nSel = v.getSelectedItemPosition();
            if(v == mFirstWheel)
            {
                TextInfo textInfo = mFirstDatas.get(nSel);
                // Nothing happens when the fling ends on the same text, so the second column is
                // reloaded only on a real change.
                if(!mCurFirstData.equals(textInfo.mText))
                {
                    setmCurFirstData(textInfo.mText);
                    mCurFirstPos = nSel;
                    refreshWheelDatas(0);
                }
            }
            else if(v == mSecondWheel) //mSecondWheel
            {
                // Guards against a position beyond the current second list, which can be empty or
                // shorter after a first-column change.
                if(mSecondDatas == null || mSecondDatas.size() == 0 || nSel >= mSecondDatas.size())
                    return;
                TextInfo textInfo = mSecondDatas.get(nSel);
                if(!mCurSecondData.equals(textInfo.mText))
                {
                    setmCurSecondData(textInfo.mText);
                    mCurSecondPos = nSel;
                    refreshWheelDatas(1);
                }
            }
        }
    };

    /**
     * Index 0 handles a first-wheel change and 1 a second-wheel change; other values do nothing.
     */
    private void refreshWheelDatas(int index){
        if(index == 0)
        {
            clearSelState(mFirstDatas);
            mFirstDatas.get(mCurFirstPos).setSelected(true);
            ((WheelTextAdapter) mFirstWheel.getAdapter()).setData(mFirstDatas);

            // The second column is rebuilt from scratch for the new key and jumps back to its
            // default row, so the previous second selection is not kept.
            mSecondDatas.clear();
            List<String> listCity = getSecondColList(mCurFirstData);
            if(listCity != null && listCity.size() > 0)
            {
                int count = listCity.size();
                int nSel;
                if (count > 2) {
                    nSel = defaultPos;
                } else {
                    nSel = count - 1;
                }
                for (int i=0; i<count; i++) {
                    mSecondDatas.add(new TextInfo(i, listCity.get(i),i == nSel));
                }
                mCurSecondData = mSecondDatas.get(nSel).mText;
                mCurSecondPos = nSel;

                ((WheelTextAdapter) mSecondWheel.getAdapter()).setData(mSecondDatas);
                mSecondWheel.setSelection(nSel);

            }   else {
                mCurSecondData = "";
                mCurSecondPos = 0;
                ((WheelTextAdapter) mSecondWheel.getAdapter()).setData(mSecondDatas);
            }

        }
        else if(index == 1)
        {
            // mCurSecondPos was checked against the list size in onEndFling before it was stored.
            clearSelState(mSecondDatas);
            mSecondDatas.get(mCurSecondPos).setSelected(true);
            ((WheelTextAdapter) mSecondWheel.getAdapter()).setData(mSecondDatas);
        }
    }
}
