/*
 * Forwards child-item clicks from the search view's expandable list to a Lua function, using the
 * callback mechanism inherited from LuaCallBack.
 */
package com.evtanix.widget.searchview;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.framework.callback.LuaCallBack;

public class OnChildClickListenerLua extends LuaCallBack implements HexinSearchView.OnChildClickListener{
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id, SearchData searchData) {
        // The row id is not passed on to the Lua function.
        execLuaFunc(parent, v, groupPosition, childPosition, searchData);
        return false;
    }
}
