/*
 * Configures a card carousel from a view model's ext settings and acts as the delegate that
 * supplies pages to ifmScrollCardView. initVM parses the "items" entries into builders kept in vms
 * and reads the transformer name; injectData then takes the "body" list, hands itself to the view
 * and reloads it. For each page, getItem inflates the "__def" builder's layout, builds a child
 * view model from its vmConfig and injects that page's row. initVM must run before injectData,
 * since the reload reads the transformer and builders.
 */
package com.evtanix.widget.ifmScrollCard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.HexinUtils;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.model.HxViewModel;
import com.evtanix.framework.model.JsonViewModel;
import com.evtanix.framework.page.BasePage;
import com.evtanix.ifmdevplat.VmSectionController;
import com.evtanix.luacallback.ifmScrollCardPageChangeListenerLua;

import java.util.ArrayList;
import java.util.HashMap;

public class ifmScrollCardControl extends HxViewModel implements ifmScrollCardViewDelegate{
    /**
     * Builders keyed by item key from the config; getItem only ever reads the entry under
     * default_type.
     */
    public HashMap<String,Object> vms;
    private static final  String default_type = "__def";

    private HashMap<String, Object> items = null;
    private Object mData = null;
    private String transformer = null;
    private ViewPager.OnPageChangeListener pageChangeListener = null;
    private ArrayList<HashMap<String, Object>> mContentData = null;


    public ifmScrollCardControl(){
        vms = new HashMap<String,Object>();
    }

    /**
     * Holds one item entry's settings and turns them into a page view and its view model.
     */
    private class ifmScrollCardItemBuilder {
        public String key;
        public HashMap<String, Object> vmConfig=new HashMap<String, Object>();
        public String res;
        public String layout;
        public float height;

        public View createView(){
            View view = null;
            // When layout is set this branch is taken and createView returns null, even if res is
            // also set.
            if ((layout != null) && (layout.length() > 0)) {
                // 按 layout 配置的方式暂不处理
            } else if ((res != null) && (res.length() > 0)) {
                Context context = PublicInterface.GetContext();
                String packageName = context.getPackageName();
                // res is a layout resource name resolved at runtime in the app's own package; the
                // page gets full width and the configured pixel height.
                int layoutid = context.getResources().getIdentifier(res, "layout", packageName);
                view = LayoutInflater.from(context).inflate(layoutid, null);
                ViewGroup.LayoutParams layoutp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
                view.setLayoutParams(layoutp);
            }
            return view;
        }

        HxViewModel crateVM(ViewGroup baseView, BasePage page, HxViewModel parentViewModal){
            // vmConfig is serialised and parsed back so the map becomes a typed JsonViewModel; the
            // new model shares the parent's page data updater.
            String jsonStr = HexinUtils.getGson().toJson(vmConfig);
            JsonViewModel jsonVm = HexinUtils.getGson().fromJson(jsonStr, JsonViewModel.class);
            VmSectionController.getInstance().adapteVmData(jsonVm);
            HxViewModel vmmodel = HxViewModel.buildViewModel(jsonVm);
            vmmodel.setExt(jsonVm.getExt());
            vmmodel.setPageDataUpdater(parentViewModal.getPageDataUpdater());
            return vmmodel;
        }
    }


    //滚动控件的方法继承

    @Override
    public String getTransformer() {
        return transformer!=null ? transformer:"";
    }

    @Override
    public Object getContentData() {
        return mContentData!=null ? mContentData :null;
    }

    /**
     * Builds a new view and view model on every call; position indexes mContentData, so injectData
     * must have supplied body before the pager asks for pages. Without a "__def" item it returns
     * null.
     */
    @Override
    public View getItem(int position) {
        View v = null;
        ifmScrollCardItemBuilder vmitem;
        vmitem = (ifmScrollCardItemBuilder)vms.get(default_type);
        if(vmitem!=null){
            v = (View)vmitem.createView();
            BasePage p=null;
            if(page!=null){
                p = page.get();
            }
            HxViewModel vmodel = vmitem.crateVM((ViewGroup) v, p, this);
            vmodel.setParentVM(this);
            vmodel.initVM(p, (ViewGroup) v);
            if(p!=null){
                page.get().onVMLoad(vmodel);
            }
            vmodel.injectData(mContentData.get(position));
        }
        return v;
    }

    @Override
    public ViewPager.OnPageChangeListener getPageChangeListener() {
        return pageChangeListener!=null ? pageChangeListener:null;
    }

    @Override
    public void initVM(BasePage target, ViewGroup itemv) {
        super.initVM(target, itemv);
        parseConfig(ext);
    }

    private void parseConfig(LinkedTreeMap<String, Object> ext) {
        // Expects ext to hold an "items" map whose values each carry vmConfig, res, layout and
        // height; height must be a numeric string, else the cast or Float.valueOf throws.
        HashMap<String,Object> con = HexinUtils.changeLinkToHashMap(ext);
        items = (HashMap<String,Object>) con.get("items");
        transformer = (con.containsKey("transformer"))?(String)con.get("transformer"):"";
        HexinUtils.forEachHashMap(items, new HexinUtils.HashMapForeachCallBack() {
            @Override
            public void each(Object key, Object value) {
                HashMap<String,Object> item = (HashMap<String,Object>)value;
                HashMap<String,Object> vmconfig = (HashMap<String,Object>)item.get("vmConfig");
                String res = (String)item.get("res");
                String layout = (String)item.get("layout");
                ifmScrollCardItemBuilder itemcard = setReacterConfig((HashMap<String,Object>)vmconfig,(String)res,(String)layout,null,(String)key);
                // height is parsed, truncated to int and passed through getRealHeight, e.g.
                // "120.7" becomes 120 before conversion.
                float height = Float.valueOf((String)item.get("height"));
                itemcard.height = HexinUtils.getRealHeight((int)height);
            }
        });
    }

    /**
     * Reuses an existing builder for the key and overwrites its config, so duplicate keys keep one
     * builder with the last values; height is left for the caller to set.
     */
    private ifmScrollCardItemBuilder setReacterConfig(HashMap<String,Object> vmConfig, String res, String layout,HashMap<String,Object> layoutContent,String key){
        ifmScrollCardItemBuilder vmitem;
        vmitem = (ifmScrollCardItemBuilder)vms.get(key);
        if(vmitem==null){
            vmitem = new ifmScrollCardItemBuilder();
            vmitem.key = key;
            vms.put(key, vmitem);
        }
        vmitem.vmConfig = vmConfig;
        vmitem.res = res;
        vmitem.layout = layout;
        return vmitem;
    }

    @Override
    public void injectData(Object data) {
        super.injectData(data);
        mData = data;
        // data must be a map whose "body" entry is a list of per-page maps; anything else fails
        // the casts.
        mContentData = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) data).get("body");
        ifmScrollCardView view = (ifmScrollCardView) getView();
        // The view holds this delegate weakly, so this control must stay referenced elsewhere
        // while the view lives.
        view.setDelegate(this);
        view.reload();
    }



    /**
     * The listener is read only when the view rebuilds its pager, so it must be added before
     * injectData triggers the reload.
     */
    public void addPageChangeListener(ifmScrollCardPageChangeListenerLua listener) {
        pageChangeListener = listener;
    }


}
