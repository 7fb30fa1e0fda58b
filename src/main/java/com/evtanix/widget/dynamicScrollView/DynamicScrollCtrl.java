/*
 * Builds a vertical grid of tappable icon tiles from a list of string maps, four tiles per
 * horizontal row. refreshView turns each map into a DynamicScrollData and hands the list to
 * createViews. createViews inflates one tile per entry, links its tap to the login screen or to
 * page navigation, and stores each tile's overtime marker by id so setOverTimeGone and
 * setOverTimeVisibi can toggle it later. The row list and marker map are created in
 * onFinishInflate, so the view must be inflated from a layout before refreshView or createViews is
 * called.
 */
package com.evtanix.widget.dynamicScrollView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.hexinview.view.item.DownloadImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicScrollCtrl extends LinearLayout {

    /**
     * Row currently being filled; after createViews it is the last row, and the next rebuild
     * empties it and reuses it as the first row.
     */
    private LinearLayout llContainer;

    /**
     * Completed rows in display order, cleared and rebuilt on each createViews call.
     */
    private List<LinearLayout> llContainers;

    private List<DynamicScrollData> dynamicScrollDataList = new ArrayList<>();

    //各图标项的过期提示视图，按id索引
    private Map<String, View> itemTextViews;
    private ImageView tvOverTime;

    public DynamicScrollCtrl(Context context) {
        super(context);
    }

    public DynamicScrollCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicScrollCtrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setHorizontalScrollBarEnabled(false);
        llContainer = new LinearLayout(getContext());
        llContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        llContainer.setOrientation(HORIZONTAL);
        llContainers = new ArrayList<>();
        itemTextViews = new HashMap<>();
        // Rows are stacked top to bottom, while each row lays out its tiles left to right.
        setOrientation(LinearLayout.VERTICAL);
    }

    public void refreshView(List<Object> listIconObj) {
        if (listIconObj != null) {
            // Only a non-null list replaces the data; an empty list clears it, but createViews
            // then leaves the existing tiles on screen.
            dynamicScrollDataList.clear();
            int count = listIconObj.size();
            for (int i = 0; i < count; i++) {
                DynamicScrollData data = new DynamicScrollData();
                // Each element must be a map of strings; a key that is absent leaves the matching
                // field at its DynamicScrollData default.
                Map<String, String> mapSingleIcon = (Map<String, String>) listIconObj.get(i);
                if (mapSingleIcon.containsKey("id")) {
                    data.id = mapSingleIcon.get("id");
                }
                if (mapSingleIcon.containsKey("androidLink")) {
                    data.pageId = mapSingleIcon.get("androidLink");
                }
                if (mapSingleIcon.containsKey("title")) {
                    data.title = mapSingleIcon.get("title");
                }
                if (mapSingleIcon.containsKey("url")) {
                    data.iconUrl = mapSingleIcon.get("url");
                }
                if (mapSingleIcon.containsKey("isToLogin")) {
                    data.isToLogin = mapSingleIcon.get("isToLogin");
                }
                dynamicScrollDataList.add(data);
            }
            createViews(dynamicScrollDataList);
        }
    }

    public void createViews(List<DynamicScrollData> dynamicScrollDataList) {
        if (dynamicScrollDataList != null && dynamicScrollDataList.size() > 0) {
            // Empties every old row and detaches it before new ones are built, so rows do not pile
            // up across refreshes.
            if (llContainers != null && llContainers.size() > 0) {
                for (LinearLayout llContainer : llContainers) {
                    llContainer.removeAllViews();
                }
                llContainers.clear();
                removeAllViews();
            }

            final int count = dynamicScrollDataList.size();
            for (int i = 0; i < count; i++) {
                final DynamicScrollData singleData = dynamicScrollDataList.get(i);
                LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_icon, null);
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                // Each tile is a quarter of the default display width, so four tiles fill one row.
                int width = wm.getDefaultDisplay().getWidth() / 4;
                itemView.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
                DownloadImageView imgView = (DownloadImageView) itemView.findViewById(R.id.icon);
                TextView textView = (TextView) itemView.findViewById(R.id.title);
                final ImageView tvOverTimeL = (ImageView) itemView.findViewById(R.id.tvOverTime);
                imgView.setImageDownloadUrl(singleData.iconUrl);
                textView.setText(singleData.title);
                // Keyed by id, so a repeated id keeps only the marker of the last tile with that
                // id.
                itemTextViews.put(singleData.id, tvOverTimeL);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing unless the link is numeric. A logged-out user on a
                        // tile whose isToLogin is "1" is sent to login and the marker stays;
                        // otherwise the marker is hidden and the page opens.
                        if (MiddlewareProxy.isNumber(singleData.pageId)) {
                            int pageId = Integer.valueOf(singleData.pageId);
                            if (!MiddlewareProxy.isLogin() && "1".equals(singleData.isToLogin)) {
                                MiddlewareProxy.gotoLoginActivity();
                            } else {
                                tvOverTimeL.setVisibility(GONE);
                                PublicInterface.gotoPageWithPageId(pageId);
                            }
                        }
                    }
                });

                // A new row starts at every index that is a nonzero multiple of four: with six
                // items, indices 0 to 3 fill the first row and 4 and 5 fill the second.
                if (i != 0 && (i + 1) % 4 == 1) {
                    llContainers.add(llContainer);
                    llContainer = new LinearLayout(getContext());
                    llContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    llContainer.setOrientation(HORIZONTAL);
                    llContainer.addView(itemView);
                } else {
                    llContainer.addView(itemView);
                }
            }
            // The final, possibly partial row is added only here, after the loop.
            llContainers.add(llContainer);
            for (LinearLayout linearLayout : llContainers) {
                addView(linearLayout);
            }
        }
    }

    /**
     * @param id 将过期的提示文字隐藏
     */
    public void setOverTimeGone(String id) {
        if (itemTextViews != null && itemTextViews.size() > 0) {
            // Acts only once at least one tile has been built; the marker is looked up by the
            // tile's id.
            itemTextViews.get(id).setVisibility(GONE);
        }
    }

    /**
     * @param id 显示过期提示
     */
    public void setOverTimeVisibi(String id) {
        if (itemTextViews != null && itemTextViews.size() > 0) {
            itemTextViews.get(id).setVisibility(VISIBLE);
        }
    }

    /**
     * 控件滑动到最右侧
     */
    public void scrollToEnd() {
        // Posting to the main looper runs the scroll on the main thread after messages already
        // queued there.
        Handler handler = new Handler(Looper.getMainLooper());//获取主线程的handler
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The target x is the scroll range minus the visible width: a range of 1440 with a
                // width of 1080 scrolls to 360.
                scrollTo(computeHorizontalScrollRange() - getWidth(), getScrollY());
            }
        });
    }
}
