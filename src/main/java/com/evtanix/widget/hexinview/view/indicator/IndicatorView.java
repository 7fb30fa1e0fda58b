/*
 * A LinearLayout that, once inflated, walks its own view tree and collects every IIndicatorItem
 * into a map keyed by the item's value id. It then makes itself the data source of each collected
 * item. When an item asks for data, this view looks up the item's id in the map that its
 * IIndicatorDataListener returns. onRefresh gives the current item click listener to every item
 * and refreshes it. It also turns this layout's own click handling on or off depending on whether
 * an indicator click listener is set, and a click forwards the action bean taken from the data
 * listener.
 */
package com.evtanix.widget.hexinview.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.widget.hexinview.bean.ProtocolActionBean;
import com.evtanix.widget.hexinview.core.indicator.IIndicator;
import com.evtanix.widget.hexinview.core.indicator.IIndicatorDataListener;
import com.evtanix.widget.hexinview.core.indicator.OnIndicatorClickListener;
import com.evtanix.widget.hexinview.core.item.IIndicatorItem;
import com.evtanix.widget.hexinview.core.item.IIndicatorItemDataListener;
import com.evtanix.widget.hexinview.core.item.OnIndicatorItemClickListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 指标Layout，可以嵌套其他Indicator
 */

public class IndicatorView extends LinearLayout implements IIndicator, IIndicatorItemDataListener, View.OnClickListener {


    /**
     * Position and layoutId are only stored and returned here, for whoever arranges indicators.
     */
    private int position;
    private int layoutId;
    private IIndicatorDataListener dataListener;
    private OnIndicatorItemClickListener itemClickListener;
    private OnIndicatorClickListener indicatorClickListener;
    /**
     * Keyed by getValueId, so items sharing an id overwrite one another and only the last one
     * found in traversal order gets listeners and refreshes; a null id is kept as an ordinary
     * HashMap key.
     */
    private Map<String, IIndicatorItem> indicatorItemMap = new HashMap<>();

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // The map must be filled before initItemListener runs. This happens only at inflation, so
        // items added to the tree afterwards are never collected.
        traversalView(indicatorItemMap, this);
        initItemListener(indicatorItemMap, this);
        super.onFinishInflate();
    }

    @Override
    public void setDataListener(IIndicatorDataListener listener) {
        this.dataListener = listener;

    }

    /**
     * 刷新IndicatorItemView
     */
    @Override
    public void onRefresh() {
        if (indicatorItemMap != null) {
            Iterator<String> iterable = indicatorItemMap.keySet()
                    .iterator();
            while (iterable.hasNext()) {
                final String key = iterable.next();
                IIndicatorItem indicatorItem = indicatorItemMap.get(key);
                // The item click listener is pushed again on every refresh, so items always end up
                // with whatever listener was set last.
                indicatorItem.setOnIndicatorItemClickListener(itemClickListener);
                indicatorItem.onRefresh();
            }

        }
        // Clicks on the layout reach onClick only if an indicator listener existed at refresh
        // time; a listener set later takes effect at the next onRefresh.
        if (indicatorClickListener == null) {
            this.setOnClickListener(null);
        } else {
            this.setOnClickListener(this);
        }
    }

    @Override
    public void setOnIndicatorClickListner(OnIndicatorClickListener listener) {
        indicatorClickListener = listener;
    }

    @Override
    public void setOnIndicatorItemClickListner(OnIndicatorItemClickListener listener) {
        itemClickListener = listener;
        if (indicatorItemMap != null) {
            Iterator<String> iterable = indicatorItemMap.keySet()
                    .iterator();
            while (iterable.hasNext()) {
                String key = iterable.next();
                IIndicatorItem indicatorItem = indicatorItemMap.get(key);
                indicatorItem.setOnIndicatorItemClickListener(itemClickListener);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // The click is dropped unless the data listener supplies a non-null action bean and an
        // indicator click listener is set.
        ProtocolActionBean actionBean = dataListener != null ? dataListener.getIndicatorActionBean(this) : null;
        if (indicatorClickListener != null && actionBean != null) {
            indicatorClickListener.onIndicatorClick(this, actionBean);
        }
    }

    /**
     * 获得所在Position
     */
    @Override
    public int getPosition() {
        return this.position;
    }

    /**
     * 设置所在Position
     */
    @Override
    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public Object getIndicatorItemData(IIndicatorItem indicatorItem) {
        Object param = null;
        String id = indicatorItem.getValueId();
        // Items with a null id always get null. For example, a data map of {"price": 12.5} gives
        // 12.5 to an item whose id is "price".
        if (dataListener != null && id != null) {
        	Map<String, Object> indicatorMap = dataListener.getIndicatorData(this);
            param  = indicatorMap.get(id);
        }
        return param;
    }

    /**
     * 递归遍历View
     */
    private void traversalView(Map<String, IIndicatorItem> indicatorItemMap, View view) {
        if (view instanceof IIndicatorItem) {
            IIndicatorItem indicatorItem = (IIndicatorItem) view;
            indicatorItemMap.put(indicatorItem.getValueId(), indicatorItem);
            // An item's subtree is searched only if the item opts in and is a ViewGroup; otherwise
            // any items nested inside it stay hidden from this view.
            if (indicatorItem.isHasChildIndicator() && indicatorItem instanceof ViewGroup) {
                traversalViewGroup(indicatorItemMap, (ViewGroup) view);
            }
        } else if (view instanceof ViewGroup) {
            // Plain ViewGroups are searched through, and a non-item leaf view ends that branch of
            // the recursion.
            traversalViewGroup(indicatorItemMap, (ViewGroup) view);
        }
    }

    /**
     * 递归遍历ViewGroup
     */
    private void traversalViewGroup(Map<String, IIndicatorItem> indicatorItemMap, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            traversalView(indicatorItemMap, viewGroup.getChildAt(i));
        }
    }

    /**
     * IndicatorItem设置监听
     */
    private void initItemListener(Map<String, IIndicatorItem> indicatorItemMap, IIndicatorItemDataListener listener) {
        if (indicatorItemMap != null) {
            Iterator<String> iterable = indicatorItemMap.keySet()
                    .iterator();
            while (iterable.hasNext()) {
                String key = iterable.next();
                IIndicatorItem indicatorItem = indicatorItemMap.get(key);
                // Each item will call back getIndicatorItemData on this view to fetch its value.
                indicatorItem.setDataListener(listener);

            }

        }
    }

    @Override
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Returns the internal map itself, so a caller that changes it alters which items are
     * refreshed and given listeners.
     */
    public Map<String, IIndicatorItem> getIndicatorItemMap() {
        return indicatorItemMap;
    }

}
