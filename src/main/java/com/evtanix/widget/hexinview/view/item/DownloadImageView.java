/*
 * Shows an image in an indicator item, loaded either from a network address through the Universal
 * Image Loader singleton or from a drawable named by the same string. The host supplies data
 * through the data listener. onRefresh pulls that data, which may be a plain string, a map with
 * key v, or a map whose v is itself a map, and passes the image string to setImageDownloadUrl. The
 * at and a entries become a ProtocolActionBean that onClick hands to the item click listener. The
 * click listener must be set before onRefresh, since refresh decides whether the view becomes
 * clickable.
 */
package com.evtanix.widget.hexinview.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.example.mytest.R;
import com.evtanix.widget.hexinview.bean.ProtocolActionBean;
import com.evtanix.widget.hexinview.core.item.IIndicatorItem;
import com.evtanix.widget.hexinview.core.item.IIndicatorItemDataListener;
import com.evtanix.widget.hexinview.core.item.OnIndicatorItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * IndicatorItem下载图片
 * <p/>
 * Download and set image via imageDownLoadUrl.
 */

public class DownloadImageView extends ImageView implements IIndicatorItem, View.OnClickListener {

    /**
     * Identifier returned by getValueId; read from the i_valueId attribute when built from XML,
     * otherwise null until setValueId is called.
     */
    private String valueId;
    /**
     * Last image string applied; setImageDownloadUrl compares against it so the same string is not
     * loaded twice.
     */
    private String imageDownloadUrl;
    /**
     * Action built from the at and a entries on the latest refresh, or null when those entries or
     * the click listener were missing.
     */
    private ProtocolActionBean actionBean;
    private OnIndicatorItemClickListener clickListener;
    private IIndicatorItemDataListener dataListener;

    /**
     * Code-only constructor: no attributes are read, so valueId stays null until setValueId.
     */
    public DownloadImageView(Context context) {
        super(context);
    }

    public DownloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public DownloadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * 值ID,Value Id.
     */
    public void initAttrs(Context context, AttributeSet attrs) {
        // getString yields null when i_valueId is absent, and recycle returns the pooled
        // TypedArray once the value is read.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
            valueId = typedArray.getString(R.styleable.Indicator_i_valueId);
            typedArray.recycle();
        }
    }

    /**
     * Null is ignored, and a string equal to the current one returns early, so repeated refreshes
     * with the same value do not restart a load. A value starting with http, which also covers
     * https, goes to the image loader; anything else is looked up as a drawable name, e.g.
     * arrow_up is searched as a drawable called arrow_up in the app's package.
     */
    public void setImageDownloadUrl(String imgUrl) {
        if (imgUrl != null && (this.imageDownloadUrl == null || !this.imageDownloadUrl.equals(imgUrl))) {
            this.imageDownloadUrl = imgUrl;
            if (this.imageDownloadUrl.startsWith("http")) {
                ImageLoader.getInstance().displayImage(this.imageDownloadUrl, this);
            } else {
                // getIdentifier returns 0 when no drawable has that name, and that 0 is passed on
                // to setImageResource.
                int resId = this.getResources().getIdentifier(imageDownloadUrl, "drawable", this.getContext().getPackageName());
                this.setImageResource(resId);
            }
        }
    }

    @Override
    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    @Override
    public String getValueId() {
        return this.valueId;
    }

    @Override
    public void setDataListener(IIndicatorItemDataListener listener) {
        this.dataListener = listener;
    }

    /**
     * Does nothing without a data listener; the payload is fetched afresh on each call, so the
     * view follows only the latest data.
     */
    @Override
    public void onRefresh() {
        if (dataListener != null) {
            Object param = dataListener.getIndicatorItemData(this);
            if (param != null && param instanceof Map) {
                Map<String, Object> paramMap = (Map<String, Object>) param;

                // The type of v decides the shape: a string is the image itself, with at and a
                // beside it in the outer map; a map carries its own v, at and a one level down. A
                // v of any other type is ignored.
                Object paramVObj = paramMap.get("v");
                if (paramVObj != null) {
                    if (paramVObj instanceof String) {
                        String vString = (String) paramVObj;
                        if (vString != null) {
                            setImageDownloadUrl(vString);
                        }

                        // These casts throw ClassCastException if at is not a String or a is not a
                        // Map. A click action is set only when at, a and the click listener are
                        // all present, and setOnClickListener(this) also makes the view clickable.
                        String atString = (String) paramMap.get("at");
                        Map<String, Object> aMap = (Map<String, Object>) paramMap.get("a");
                        if (atString != null && aMap != null && clickListener != null) {
                            setOnClickListener(this);
                            actionBean = new ProtocolActionBean(atString, aMap);
                        } else {
                            // Clearing the listener does not reset the clickable flag, so it is
                            // switched off explicitly.
                            setOnClickListener(null);
                            setClickable(false);
                            actionBean = null;
                        }
                    } else if (paramVObj instanceof Map) {
                        // Same handling as the string case, but every key is read from the nested
                        // map, e.g. a v of {v: "icon", at: "x", a: {...}} shows the drawable icon
                        // and builds the action from x and that a map.
                        Map<String, Object> paramVMap = (Map<String, Object>) paramVObj;

                        String vString = (String) paramVMap.get("v");
                        if (vString != null) {
                            setImageDownloadUrl(vString);
                        }

                        String atString = (String) paramVMap.get("at");
                        Map<String, Object> aMap = (Map<String, Object>) paramVMap.get("a");
                        if (atString != null && aMap != null && clickListener != null) {
                            setOnClickListener(this);
                            actionBean = new ProtocolActionBean(atString, aMap);
                        } else {
                            setOnClickListener(null);
                            setClickable(false);
                            actionBean = null;
                        }
                    }
                }

            } else if (param != null && param instanceof String) {
                // A bare string only changes the image; the click handler and actionBean keep
                // whatever the previous refresh left.
                String vString = (String) param;
                if (vString != null) {
                    setImageDownloadUrl(vString);
                }
            }

        }
    }

    @Override
    public boolean isHasChildIndicator() {
        return false;
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Fires only while both listeners are set, and passes the action from the latest refresh.
        if (clickListener != null && dataListener != null) {
            clickListener.onIndicatorItemClick(this, actionBean);
        }
    }
}
