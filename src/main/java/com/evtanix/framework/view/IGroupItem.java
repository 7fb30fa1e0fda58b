/*
 * Contract for a feed group entry: it is initialised with a context, accepts an action, title and
 * ext data, and supplies views per group position.
 */
package com.evtanix.framework.view;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.android.event.action.EQAction;

/**
 * Feed流的接口
 */

public interface IGroupItem {

    void init(Context context);

    void setAction(EQAction action);

    View buildView(int groupPosition, boolean isExpand,View convertView);

    View getView();

    void setTitle(Object title);

    void setExtData(LinkedTreeMap<String, Object> data);
}
