/*
 * Builds a vertical list of title and content rows inside a white child container, inflating one
 * row from a layout for each map in the data. The container is normally created in onFinishInflate
 * when the view comes from XML, and createView creates it itself if that has not happened.
 * initData stores the data and inflater and then rebuilds the rows, so it can be called again to
 * replace them.
 */
package com.evtanix.widget.FoldShowView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.viewapk.LinearLayout;

import java.util.List;
import java.util.Map;

public class FoldShowView extends LinearLayout {
    private Context mContext;
    private List<Map<String, String>> mData;
    private LayoutInflater inflater;
    private LinearLayout llContainer;

    public FoldShowView(Context context) {
        super(context);
    }

    public FoldShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The inflater is set here, so createView must not run before this call.
     */
    public void initData(Context context, List<Map<String, String>> data) {
        this.mContext = context;
        this.mData = data;
        inflater = LayoutInflater.from(context);
        createView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        llContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        llContainer.setLayoutParams(params);
        llContainer.setBackgroundColor(getResources().getColor(R.color.white));
        llContainer.setOrientation(VERTICAL);
        setOrientation(VERTICAL);
        addView(llContainer);
    }

    private void createView() {
         // Reusing the existing container keeps a second initData call from stacking a second
         // container under the first.
         if (llContainer != null) {
            llContainer.removeAllViews();
        } else {
            llContainer = new LinearLayout(getContext());
            llContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            llContainer.setBackgroundColor(getResources().getColor(R.color.white));
            llContainer.setOrientation(VERTICAL);
            setOrientation(VERTICAL);
            addView(llContainer);
        }

        // Null or empty data leaves an empty white container.
        if (mData == null || mData.size() <=0) {
            return;
        }

        for (Map<String, String> item : mData) {
            // Inflated with no parent, so the item root's XML layout parameters are not applied; a
            // map without a title or content key passes null to setText.
            View itemView = inflater.inflate(R.layout.foldshow_item, null);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            android.widget.LinearLayout llContent = (android.widget.LinearLayout) itemView.findViewById(R.id.ll_content);
            TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTitle.setText(item.get("title"));
            tvContent.setText(item.get("content"));
            llContainer.addView(itemView);
        }
    }
}
