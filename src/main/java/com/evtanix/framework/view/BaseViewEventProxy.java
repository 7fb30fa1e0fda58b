/*
 * Binds a named event on one view to an event listener. The constructor captures the item id, the
 * view's resource entry name, the event type and the script function name. setViewEvent attaches a
 * refresh listener, and each refresh passes those stored values, with a null action object, to
 * onViewEvent. The listener is held weakly, so refreshes are dropped once it has been collected.
 */
package com.evtanix.framework.view;

import android.view.View;

import com.evtanix.widget.hexinview.view.ctrl.HexinCtrlView;

import java.lang.ref.WeakReference;

import library.PullToRefreshBase;

public class BaseViewEventProxy {

    /**
     * This is the same reference object the owning item held when it built this proxy, and it may
     * itself be null.
     */
    private WeakReference<IViewItem.OnViewEventListener> eventListener;

    private String viewId;

    private String viewRId;

    private String eventType;

    private String luaFunc;

    public BaseViewEventProxy(String viewId, String viewRId, WeakReference<IViewItem.OnViewEventListener> eventListener, String eventType, String luaFunc) {
        this.viewId = viewId;
        this.viewRId = viewRId;
        this.eventListener = eventListener;
        this.eventType = eventType;
        this.luaFunc = luaFunc;
    }

    public void setViewEvent(View realViewEvent) {
        if (realViewEvent != null) {
            // Only the "refresh" type is wired up, and any other type leaves the view untouched;
            // eventType must be non-null here.
            if (eventType.equals("refresh")) {
                if (realViewEvent instanceof HexinCtrlView) {
                    ((HexinCtrlView)realViewEvent).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                        @Override
                        public void onPulling() {

                        }

                        @Override
                        public void onRefresh(PullToRefreshBase refreshView) {
                            // Both the reference and its target are checked, because the item may
                            // never have set a listener or the listener may have been collected.
                            if (eventListener != null && eventListener.get() != null) {
                                eventListener.get().onViewEvent(BaseViewEventProxy.this.eventType , BaseViewEventProxy.this.viewId, BaseViewEventProxy.this.viewRId, BaseViewEventProxy.this.luaFunc, null);
                            }
                        }

                        @Override
                        public void onHeaderReturn() {

                        }
                    });
                }
            }
        }
    }
}
