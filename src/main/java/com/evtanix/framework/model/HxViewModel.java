/*
 * Base view model built from a JsonViewModel config. buildViewModel creates the configured class
 * by reflection, or a plain HxViewModel when no class is given or loading fails, and copies in the
 * config and its ext map. initVM records the page and root view and binds the view that the config
 * names. buildView can instead create an IViewItem from the view config, attach the page as its
 * listener and bind the view it builds. request sends the configured HTTP request with a receiver
 * that reports to onUpdateUI, which passes the result on to the page updater. Page, views and
 * updater are held weakly, so their getters may return null.
 */
package com.evtanix.framework.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.android.event.action.EQAction;
import com.evtanix.android.event.param.EQParam;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.handler.HttpDataReceiver;
import com.evtanix.framework.page.BasePage;
import com.evtanix.framework.request.imp.HttpRequest;
import com.evtanix.framework.view.IViewItem;

import java.lang.ref.WeakReference;

/**
 * 视图模型的基类：由json中的VM配置(JsonViewModel)按className反射创建，
 * 持有页面、视图、网络请求，数据返回后通过pageDataUpdater通知页面更新
 */
public class HxViewModel implements IModel.OnUpdateDataListener {

    /**
     * 页面更新数据的回调，BasePage实现
     */
    public interface OnPageDataUpdate {
        void updateUI(String vmId, BaseDataModel data);
    }

    protected WeakReference<BasePage> page;
    protected JsonViewModel jsonModel;
    /**
     * Shares the config's own map object until setExt replaces it.
     */
    protected LinkedTreeMap<String, Object> ext;
    protected String version;
    /**
     * vm对应的视图
     */
    protected WeakReference<View> view;
    /**
     * vm所在的根视图
     */
    protected WeakReference<ViewGroup> lastView;
    /**
     * Only buildView sets this. onParam, onForeground, onBackground and onRemove do nothing while
     * it is null.
     */
    protected IViewItem viewItem;
    /**
     * Created on the first request and reused for every later one.
     */
    protected HttpRequest httpRequest;
    protected NetWorkClinet netWorkClinet;
    protected WeakReference<OnPageDataUpdate> pageDataUpdater;
    protected EQAction moreAction;
    /**
     * 列表等容器中的子vm：父vm及在父vm中的位置
     */
    protected HxViewModel parentVM;
    protected String subKey;
    /**
     * 注入的数据
     */
    protected Object data;

    /**
     * 按jsonModel的className创建视图模型，没有className时为HxViewModel
     */
    public static HxViewModel buildViewModel(JsonViewModel jsonModel) {
        HxViewModel viewModel = null;
        String className = jsonModel.getClassName();
        if (TextUtils.isEmpty(className)) {
            viewModel = new HxViewModel();
        } else {
            try {
                // The class must be an HxViewModel subclass with an accessible no-argument
                // constructor. A missing class, a failed instantiation or a class of the wrong
                // type each fall back to a plain HxViewModel.
                viewModel = (HxViewModel) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                viewModel = new HxViewModel();
            }
        }
        // Assigned after construction, so a subclass constructor cannot yet see jsonModel or ext.
        viewModel.jsonModel = jsonModel;
        viewModel.ext = jsonModel.getExt();
        return viewModel;
    }

    /**
     * 页面初始化时调用
     * @param page     所在页面
     * @param rootView 所在的根视图
     */
    public void initVM(BasePage page, ViewGroup rootView) {
        this.page = new WeakReference<>(page);
        // A root view that is still live is kept; the new one is stored only when none is held or
        // the old one was collected.
        if ((lastView == null || lastView.get() == null) && rootView != null) {
            lastView = new WeakReference<>(rootView);
        }
        // Searches for the configured view only when none is bound yet, for example by buildView.
        // If the search finds nothing, view stays unset.
        if (getView() == null && jsonModel != null && !TextUtils.isEmpty(jsonModel.getViewId())) {
            View realView = findRealViewById(jsonModel.getViewId());
            if (realView != null) {
                setView(realView);
            }
        }
    }

    /**
     * 按net配置发起http请求，结果回调onUpdateUI
     */
    public void request(Object... param) {
        // Unlike load, this does not check jsonModel for null, so it needs one; without a net
        // config nothing is sent.
        HQJsonNet net = jsonModel.getNet();
        if (net == null) {
            return;
        }
        HttpDataReceiver receiver = new HttpDataReceiver();
        receiver.setVmId(jsonModel.getId());
        // The receiver reports through onUpdateUI with this model's id, which is how the result
        // reaches the page.
        receiver.setUpdateListener(this);
        if (httpRequest == null) {
            httpRequest = new HttpRequest();
        }
        // The cookie is set on the request model before every send, so each request carries the
        // current value.
        net.getRequestModelHttp().setCookie(MiddlewareProxyInFramework.getCookie());
        // The request key is "HTTP" plus the model id: an id of news gives HTTPnews.
        httpRequest.startRequest("HTTP" + jsonModel.getId(), net.getRequestModelHttp(), receiver);
    }

    /**
     * 重新加载数据
     */
    public void load() {
        if (jsonModel != null && jsonModel.getNet() != null) {
            request();
        }
    }

    @Override
    public void onUpdateUI(String vmId, BaseDataModel data) {
        // If the updater was never set or has been collected, the data is dropped.
        OnPageDataUpdate updater = getPageDataUpdater();
        if (updater != null) {
            updater.updateUI(vmId, data);
        }
    }

    public void injectData(Object data) {
        this.data = data;
    }

    public void onParam(EQParam param) {
        if (viewItem != null) {
            viewItem.onParam(param);
        }
    }

    public void onForeground(boolean isFirst) {
        if (viewItem != null) {
            viewItem.onForeground(isFirst);
        }
    }

    public void onBackground() {
        if (viewItem != null) {
            viewItem.onBackground();
        }
    }

    public void onRemove() {
        if (viewItem != null) {
            viewItem.onRemove();
        }
    }

    /**
     * 按json中的view配置创建视图
     */
    public View buildView(Context context, ViewGroup parent, BasePage basePage) {
        HQJsonView jsonView = jsonModel.getView();
        if (jsonView == null || TextUtils.isEmpty(jsonView.getClassName())) {
            return null;
        }
        try {
            // The view class must implement IViewItem and have an accessible no-argument
            // constructor. Any exception in the steps below, including one thrown inside the
            // item's own setup, is caught and the method returns null.
            IViewItem item = (IViewItem) Class.forName(jsonView.getClassName()).newInstance();
            item.init(context);
            item.setViewId(jsonView.getId());
            item.setExtData(jsonView.getExt());
            // Without a page, the item gets no click, long-click or event listeners.
            if (basePage != null) {
                item.setOnViewClickListener(basePage);
                item.setOnViewLongClickListener(basePage);
                item.setEventListener(basePage);
            }
            // The item gets its context, ids, ext data and listeners before it builds its view,
            // and then receives the built view and its click targets. viewItem and view are
            // assigned only after every one of these steps succeeds.
            View realView = item.buildView(parent, 0, 0);
            item.setRealView(realView);
            item.setViewClick(jsonView.getClickViews());
            viewItem = item;
            setView(realView);
            return realView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在根视图中按id查找视图，id为资源名(R.id.xx)或数字id
     */
    public View findRealViewById(String id) {
        ViewGroup rootView = lastView != null ? lastView.get() : null;
        if (rootView == null || TextUtils.isEmpty(id)) {
            return null;
        }
        Context context = rootView.getContext();
        // A resource name such as title is resolved against the app's id resources; getIdentifier
        // returns 0 when there is no match.
        int realId = context.getResources().getIdentifier(id, "id", context.getPackageName());
        // Only if the name lookup fails is the string read as a plain number, so "123" becomes id
        // 123. A digit string too large for an int throws NumberFormatException.
        if (realId == 0 && TextUtils.isDigitsOnly(id)) {
            realId = Integer.parseInt(id);
        }
        // An id of 0 is never searched for, and findViewById itself returns null when no view
        // matches.
        return realId != 0 ? rootView.findViewById(realId) : null;
    }

    public Context getContext() {
        if (page != null && page.get() != null) {
            return page.get().getContext();
        }
        // Falls back to the global context from PublicInterface when the page is unset or has been
        // collected.
        return PublicInterface.GetContext();
    }

    public View getView() {
        return view != null ? view.get() : null;
    }

    public void setView(View view) {
        // Held weakly, so getView may later return null once nothing else references the view.
        this.view = new WeakReference<>(view);
    }

    public IViewItem getViewItem() {
        return viewItem;
    }

    public JsonViewModel getJsonModel() {
        return jsonModel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLastView(WeakReference<ViewGroup> lastView) {
        this.lastView = lastView;
    }

    public void setExt(LinkedTreeMap<String, Object> ext) {
        this.ext = ext;
    }

    public void setPageDataUpdater(OnPageDataUpdate pageDataUpdater) {
        // Wrapped in a weak reference, so the caller must keep the updater reachable elsewhere, or
        // results are dropped.
        this.pageDataUpdater = new WeakReference<>(pageDataUpdater);
    }

    public OnPageDataUpdate getPageDataUpdater() {
        return pageDataUpdater != null ? pageDataUpdater.get() : null;
    }

    public void setMoreAction(EQAction moreAction) {
        this.moreAction = moreAction;
    }

    public void setNetWorkClinet(NetWorkClinet netWorkClinet) {
        this.netWorkClinet = netWorkClinet;
    }

    public void setParentVM(HxViewModel parentVM) {
        this.parentVM = parentVM;
    }

    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    public String getSubKey() {
        return subKey;
    }
}
