/*
 * Locates an existing child of the parent instead of creating a view, using the entry name from
 * the "hx_view_id" ext-data key. buildView returns null when the parent is missing, the name is
 * empty or not an id in the app package, or no child matches.
 */
package com.evtanix.framework.view;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

public class LayedViewItem extends BaseViewItem {

    private String mViewIdStr;

    @Override
    public View buildView(View parent, int groupPosition, int childPosition) {
        View view = null;
        if (parent != null && !TextUtils.isEmpty(mViewIdStr)) {
            int viewId = mContext.getResources().getIdentifier(mViewIdStr, "id", mContext.getPackageName());
            if (viewId != 0) {
                view = parent.findViewById(viewId);
            }
        }
        return view;
    }

    @Override
    public void setExtData(LinkedTreeMap<String, Object> extData) {
        this.extData = extData;
        if (this.extData != null) {
            // A non-String value under this key throws ClassCastException.
            mViewIdStr = (String) this.extData.get("hx_view_id");
        }
    }

}
