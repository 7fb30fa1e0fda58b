/*
 * Contract for a child view item that is also its own click and long-click listener. It builds or
 * locates its view, keeps the root view, and binds named child views to script function names.
 * Those names are reported back through the three nested listener types.
 */
package com.evtanix.framework.view;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.framework.page.IComponent;

public interface IViewItem extends IComponent, View.OnClickListener, View.OnLongClickListener{

    void init(Context context);

    View buildView(View parent, int groupPosition, int childPosition);

    void setRealView(View realView);

    void setViewId(String viewId);

    void setExtData(LinkedTreeMap<String, Object> data);

    void setOnViewClickListener(OnViewClickListener clickListener);

    void setOnViewLongClickListener(OnViewLongClickListener longClickListener);

    void setEventListener(OnViewEventListener eventListener);

    void setViewClick(String click);

    /**
     * Returns a number instead of a boolean; BaseViewItem returns 1.0 when the child's id resolves
     * and 0.0 otherwise.
     */
    double setViewClickFunc(String viewRealId, String luaFunc);

    void setViewLongClickFunc(String viewRealId, String luaFunc);

    void setViewEventListener(String eventType, String viewRealId, String luaFunc);


    interface OnViewClickListener{


        /**
         * 部件点击的回调
         * @param viewId viewId
         * @param realViewId 实际操作部件的id R.id.xx
         * @param luaFunc 回调方法 luaFunc
         * @param object 被点击的部件
         */
        void onViewClick(String viewId, String realViewId, String luaFunc, Object object);
    }

    interface OnViewLongClickListener {

        void onViewLongClick(String viewId, String realViewId, String luaFunc, Object actionObj);
    }

    interface OnViewEventListener {

        /**
         * event is the type string, such as "refresh" from BaseViewEventProxy, which passes null
         * as actionObj.
         */
        void onViewEvent(String event, String viewId, String viewRId, String luaFunc, Object actionObj);
    }
}
