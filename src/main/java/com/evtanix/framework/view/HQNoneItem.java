/*
 * Placeholder group item. It keeps the context from init and answers both buildView and getView
 * with a new blank View on every call. It ignores position, expand state and convertView, and
 * discards action, title and ext data.
 */
package com.evtanix.framework.view;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.android.event.action.EQAction;

public class HQNoneItem implements IGroupItem {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void setAction(EQAction eqAction) {

    }

    @Override
    public View buildView(int k, boolean expand, View convertView) {
        return new View(mContext);
    }

    @Override
    public View getView() {
        return new View(mContext);
    }

    @Override
    public void setTitle(Object titleItem) {

    }

    @Override
    public void setExtData(LinkedTreeMap<String, Object> data) {

    }

}
