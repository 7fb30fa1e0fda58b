/*
 * Base for script-driven view items. It holds the context, a weakly held root view, the item id
 * and ext data, and routes clicks, long clicks and named events from child views to weakly held
 * listeners. init must run first because it stores the context and creates the three maps that the
 * registration methods write to. setRealView must come before registration for any listener to be
 * attached. Each registration records a function name under a child's resource entry name,
 * resolves that name to an id in the app package and looks the child up under the root view.
 */
package com.evtanix.framework.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.android.event.param.EQParam;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * view的父类
 */
public abstract class BaseViewItem implements IViewItem {

    protected Context mContext;

    /**
     * Held weakly so the item does not keep the view hierarchy alive; getRealView returns null
     * before setRealView or after the view is cleared.
     */
    protected WeakReference<View> mRealView;

    protected String viewId;

    /**
     * Raw ext data from which subclasses read their layout or view id keys.
     */
    protected LinkedTreeMap<String, Object> extData;

    /**
     * 点击事件的回调监听
     */
    protected WeakReference<OnViewClickListener> clickListener;

    /**
     * 长按事件回调监听
     */
    protected WeakReference<OnViewLongClickListener> clickLongListener;


    /**
     * Each BaseViewEventProxy receives this exact reference object, so a later setEventListener
     * call, which creates a new reference, is not seen by proxies already built.
     */
    protected WeakReference<OnViewEventListener> eventListener;

    /**
     * 可见点击事件集合, 0-->View, 1-->Func
     */
    protected HashMap<String, String> luaFuc;

    /**
     * 可见长点击事件集合 0-->View, 1-->Func
     */
    protected HashMap<String, String> luaFucLong;

    /**
     * 可见事件集合，0-->View, 1-->Func
     */
    protected HashMap<String, String> luaFucEvent;

    @Override
    public void init(Context context) {
        this.mContext = context;
        this.luaFuc = new HashMap<>();
        this.luaFucLong = new HashMap<>();
        this.luaFucEvent = new HashMap<>();
    }

    @Override
    public void setRealView(View realView) {
        this.mRealView = new WeakReference<>(realView);
    }

    @Override
    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    protected View getRealView() {
        return mRealView != null ? mRealView.get() : null;
    }

    @Override
    public void setExtData(LinkedTreeMap<String, Object> data) {
        this.extData = data;
    }

    @Override
    public void setOnViewClickListener(OnViewClickListener clickListener) {
        this.clickListener = new WeakReference<OnViewClickListener>(clickListener);
    }

    @Override
    public void setOnViewLongClickListener(OnViewLongClickListener longClickListener) {
        this.clickLongListener = new WeakReference<OnViewLongClickListener>(longClickListener);
    }

    @Override
    public void setEventListener(OnViewEventListener eventListener) {
        this.eventListener = new WeakReference<>(eventListener);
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

    @Override
    public boolean onLongClick(View v) {
        String key = viewId;
        // Maps the clicked view's numeric id back to its entry name, which is the same key
        // setViewLongClickFunc used in luaFucLong.
        String realViewId = mContext.getResources().getResourceEntryName(v.getId());
        Object obj = getActionObj();
        if (clickLongListener != null) {
            if (clickLongListener.get() != null) {
                clickLongListener.get().onViewLongClick(key, realViewId, luaFucLong.get(realViewId), obj);
            }
        }
        // Returning true consumes the long press, so Android does not also deliver a regular click
        // for it.
        return true;
    }

    @Override
    public void onClick(View v) {
        String key = viewId;
        String realViewId = mContext.getResources().getResourceEntryName(v.getId());
        // Unlike onLongClick, which uses getActionObj, this passes the clicked view itself as the
        // object.
        Object obj  = v;
        if(clickListener != null) {
            if(clickListener.get() != null) {
                clickListener.get().onViewClick(key, realViewId, luaFuc.get(realViewId), obj);
            }
        }

    }

    /**
     * Hook for subclasses to supply the object that long-click listeners receive; null by default.
     */
    protected Object getActionObj() {
        return null;
    }

    @Override
    public void setViewClick(String click) {
        if(!TextUtils.isEmpty(click)){
            // Each comma-separated entry name is bound to the function "onClick", so "btn_a,btn_b"
            // registers both; entries are not trimmed.
            String[] clickViews = click.split(",");
            for (String string:clickViews) {
                setViewClickFunc(string, "onClick");
            }
        }
    }

    @Override
    public double setViewClickFunc(String viewRealId, String luaFunc) {
        // The name is stored before the lookup, so onClick can still find it even if binding fails
        // in this call.
        luaFuc.put(viewRealId, luaFunc);
        View realView = getRealView();
        if (realView != null) {
            String packageName = mContext.getPackageName();
            int realId = mContext.getResources().getIdentifier(viewRealId, "id", packageName);
            // getIdentifier returns 0 for an unknown name. 1.0 means the id resolved, even if no
            // such child exists under the root; 0.0 means there is no root view or the name is
            // unknown.
            if (realId != 0) {
                View realViewClick = realView.findViewById(realId);
                if (realViewClick != null) {
                    realViewClick.setOnClickListener(this);
                }
                return 1.0;
            }
        }
        return 0.0;
    }

    /**
     * 设置可见的部件长点击事件
     *
     * @param viewRealId 部件id
     * @param luaFunc    长点击事件
     */
    public void setViewLongClickFunc(String viewRealId, String luaFunc) {
        // Same lookup as setViewClickFunc, but nothing reports whether the id resolved.
        luaFucLong.put(viewRealId, luaFunc);
        View realView = getRealView();
        if (realView != null) {
            String packageName = mContext.getPackageName();
            int realId = mContext.getResources().getIdentifier(viewRealId, "id", packageName);
            if (realId != 0) {
                View realViewLongClick = realView.findViewById(realId);
                if (realViewLongClick != null) {
                    realViewLongClick.setOnLongClickListener(this);
                }
            }
        }
    }

    /**
     * 设置可见部件的事件，如pulltorefresh的刷新事件等，
     *
     * @param eventType  事件类型
     * @param viewRealId 部件id
     * @param luaFunc    对应事件需要执行的方法
     */
    public void setViewEventListener(String eventType, String viewRealId, String luaFunc) {
        // The proxy receives luaFunc directly, so dispatch does not depend on this map.
        luaFucEvent.put(viewRealId, luaFunc);
        View realView = getRealView();
        if (realView != null) {
            String packageName = mContext.getPackageName();
            int realId = mContext.getResources().getIdentifier(viewRealId, "id", packageName);
            if (realId != 0) {
                String key = viewId;
                // May be null when no child has this id, and setViewEvent then does nothing.
                View realViewEvent = realView.findViewById(realId);
                BaseViewEventProxy bvep = new BaseViewEventProxy(key, viewRealId, eventListener, eventType, luaFunc);
                bvep.setViewEvent(realViewEvent);
            }
        }
    }
}
