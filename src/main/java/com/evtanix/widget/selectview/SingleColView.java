/*
 * Wraps a ListView from its inflated layout and feeds a string list to it through
 * SingleColItemAdapter. The adapter is created and attached when inflation finishes, so setDatas
 * can only be called after that.
 */
package com.evtanix.widget.selectview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.mytest.R;

import java.util.ArrayList;
import java.util.List;

public class SingleColView extends LinearLayout {

    private ListView listview = null;
    private SingleColItemAdapter singleColItemAdapter = null;

    private List<String> datas = new ArrayList<String>();

    public SingleColView(Context context) {
        super(context);
    }

    public SingleColView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleColView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The adapter only exists after this point; setDatas called earlier would fail on the null
        // adapter.
        singleColItemAdapter = new SingleColItemAdapter(getContext());
        listview = (ListView)findViewById(R.id.single_listview);
        listview.setAdapter(singleColItemAdapter);
    }

    /**
     * The list is handed to the adapter as is, so the rows show whatever it holds.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        singleColItemAdapter.setData(datas);
    }
}
