/*
 * Text view acting as an indicator item: onRefresh pulls a payload from the data listener and
 * shows it. A map payload sets the text from v, the color from c, and a click action from at and a
 * that onClick hands to the item click listener. A string is shown as is, and any other object
 * through its toString. The click listener must be set before onRefresh, since refresh alone
 * attaches or removes the view's click handler.
 */
package com.evtanix.widget.hexinview.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.widget.hexinview.bean.ProtocolActionBean;
import com.evtanix.widget.hexinview.core.item.IIndicatorItem;
import com.evtanix.widget.hexinview.core.item.IIndicatorItemDataListener;
import com.evtanix.widget.hexinview.core.item.OnIndicatorItemClickListener;

import java.util.Map;

/**
 * 指标Item--IndicatorTextView
 * <p/>
 * Set text(v), color(c), and add click event.
 */

public class IndicatorTextView extends TextView implements IIndicatorItem, View.OnClickListener {

    /**
     * Identifier from the i_valueId attribute or setValueId; stays null for a view built only with
     * a Context.
     */
    private String valueId;
    private ProtocolActionBean actionBean;
    private OnIndicatorItemClickListener clickListener;
    private IIndicatorItemDataListener dataListener;

    public IndicatorTextView(Context context) {
        super(context);
    }

    public IndicatorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public IndicatorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * 值ID,Value Id
     */
    public void initAttrs(Context context, AttributeSet attrs) {
        // getString yields null when i_valueId is absent; recycle returns the pooled TypedArray
        // after the read.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
            valueId = typedArray.getString(R.styleable.Indicator_i_valueId);
            typedArray.recycle();
        }
    }

    @Override
    public void setValueId(String i_valueId) {
        this.valueId = i_valueId;
    }

    @Override
    public String getValueId() {
        return valueId;
    }

    /**
     * indicatorView传递的数据
     * <p>
     * Get the data from indicator view.
     */
    @Override
    public void setDataListener(IIndicatorItemDataListener listener) {
        this.dataListener = listener;
    }

    /**
     * 刷新数据
     * <p>
     * Refresh data via IndicatorView.
     */
    @Override
    public void onRefresh() {
        if (dataListener != null) {
            Object param = dataListener.getIndicatorItemData(this);
            // A null payload leaves text, color and click state unchanged.
            if (param != null) {
                if (param instanceof Map) {
                    Map<String, Object> paramMap = (Map<String, Object>) param;
                    // Absent keys keep the current value; a non-String v, c or at fails its cast
                    // with ClassCastException.
                    String vString = (String) paramMap.get("v");
                    if (vString != null) {
                        this.setText(vString);
                    }

                    String cString = (String) paramMap.get("c");
                    if (cString != null) {
                        // Accepts forms such as #RRGGBB, e.g. #00FF00 gives green; unparseable
                        // text throws IllegalArgumentException.
                        this.setTextColor(Color.parseColor(cString));
                    }

                    String atString = (String) paramMap.get("at");
                    Map<String, Object> aMap = (Map<String, Object>) paramMap.get("a");

                    // With at and a present but no click listener, the handler is removed but
                    // clickable is not reset. When at or a is missing, clickable is also switched
                    // off, because setOnClickListener(null) leaves it on.
                    if (atString != null && aMap != null) {

                        if (clickListener != null) {
                            this.setOnClickListener(this);
                            actionBean = new ProtocolActionBean(atString, aMap);

                        } else {
                            this.setOnClickListener(null);
                            actionBean = null;
                        }

                    } else {
                        this.setOnClickListener(null);
                        this.setClickable(false);
                        actionBean = null;
                    }
                } else if (param instanceof String) {
                    // Non-map payloads only change the text; the click handler and actionBean from
                    // an earlier map refresh stay in place.
                    String vString = (String) param;
                    this.setText(vString);
                } else {
                    // Any other object is shown through toString, e.g. an Integer 42 displays 42.
                    this.setText(param.toString());
                }

            }
        }
    }

    /**
     * 是否拥有开启指标嵌套
     * <p>
     * Disable indicator(IndicatorTextView) nesting.
     */
    @Override
    public boolean isHasChildIndicator() {
        return false;
    }

    /**
     * 设置监听事件
     * <p>
     * Set click event.
     */
    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Fires only while both listeners are set, passing the action from the latest map refresh.
        if (clickListener != null && dataListener != null) {
            clickListener.onIndicatorItemClick(this, actionBean);
        }
    }
}
