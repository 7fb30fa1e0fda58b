/*
 * Inflates a layout named by the "hx_layout_id" ext-data key or by setLayout, whichever ran last.
 * An empty name, or a name that is not a layout in the app package, yields a new blank View, so
 * buildView never returns null.
 */
package com.evtanix.framework.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.android.event.param.EQParam;

public class LayoutViewItem extends BaseViewItem {

    private String mLayoutStr;

    private String mJsonStr;

    public void setLayout(String layout) {
        this.mLayoutStr = layout;
    }

    @Override
    public View buildView(View parent, int groupPosition, int childPosition) {
        View view = null;
        if (TextUtils.isEmpty(mLayoutStr)) {
            view = new View(mContext);
        } else {
            String packageName = mContext.getPackageName();
            int layoutID = mContext.getResources().getIdentifier(mLayoutStr, "layout", packageName);
            if (layoutID != 0) {
                // With a non-null parent, inflate attaches the layout to it and returns the parent
                // rather than the layout root. parent must be a ViewGroup or null, or the cast
                // throws.
                view = LayoutInflater.from(mContext).inflate(layoutID, (ViewGroup) parent);
            } else {
                view = new View(mContext);
            }
        }
        return view;
    }

    @Override
    public void setExtData(LinkedTreeMap<String, Object> extData) {
        this.extData = extData;
        if (this.extData != null) {
            mLayoutStr = (String) this.extData.get("hx_layout_id");
        }
    }

    @Override
    public void onForeground(boolean isFirst) {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onParam(EQParam param) {

    }

}
