/*
 * Turns a page's JSON configuration into a list of view models (HxViewModel) and drives them
 * through the page's life: on its first trip to the foreground it parses the configuration, links
 * each view model to its view and network definitions, builds views, fires any immediate requests
 * and hands over the page parameter. On later trips to the foreground, and on trips to the
 * background, removal and new parameters, the same event goes to every view model in the list. Two
 * parse paths exist, chosen by version: "1" loads through ifmController, anything else is read
 * directly with Gson. Subclasses react through the empty hooks and can share objects through a
 * key-value data pool.
 */
package com.evtanix.framework.page;

import android.app.ActionBar;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.android.event.action.EQAction;
import com.evtanix.android.event.action.EQGotoFrameAction;
import com.evtanix.android.event.param.EQParam;
import com.evtanix.common.HexinUtils;
import com.evtanix.control.GlobalManager;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.model.BaseDataModel;
import com.evtanix.framework.model.HQJsonNet;
import com.evtanix.framework.model.HQJsonTabModel;
import com.evtanix.framework.model.HQJsonTabModelEx;
import com.evtanix.framework.model.HQJsonView;
import com.evtanix.framework.model.HXJsonPageBottomBar;
import com.evtanix.framework.model.HXJsonPageTitleBar;
import com.evtanix.framework.model.HXJsonPageWidget;
import com.evtanix.framework.model.HxViewModel;
import com.evtanix.framework.model.JsonViewModel;
import com.evtanix.framework.request.imp.HttpRequest;
import com.evtanix.framework.view.IViewItem;
import com.evtanix.framework.view.LayedViewItem;
import com.evtanix.framework.view.LayoutViewItem;
import com.evtanix.ifmdevplat.VmSectionController;
import com.evtanix.ifmdevplat.ifmController;
import com.evtanix.model.NavigateItem;
import com.evtanix.model.PageControl;
import com.evtanix.model.PageNode;
import com.evtanix.view.ComponentContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePage extends PageControl implements ComponentContainer, HxViewModel.OnPageDataUpdate,
        IViewItem.OnViewClickListener,IViewItem.OnViewLongClickListener,IViewItem.OnViewEventListener{
    /**
     * View models built from the configuration, in configuration order; null until initGroupTypes
     * runs, so the lookup methods that loop over it need init to have happened first.
     */
    protected List<HxViewModel> groups;
    protected String mJsonStr;
    protected String mJsonTabFile;
    protected boolean isInited = false;
    protected HQJsonTabModel mPageModel;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily, either at the end of init or by the first setDataForKey, whichever comes
     * first.
     */
    protected HashMap<String,Object> mDataPool;   //数据存储池

    public BasePage(ViewGroup viewGroup, int nPageId, int nStackLevel, String title, String jsonStr) {
        super(viewGroup, nPageId, nStackLevel, title);
        mJsonStr = jsonStr;
    }

    protected abstract void initViews();

    public void initDelay(){}


    /**
     * The order matters: initGroupTypes must fill groups before initViews and initNetWorks use
     * them. isInited is set early so the flag is already true while the hooks run.
     */
    protected void init() {
        initGroupTypes();
        isInited = true;

        initDelay();

        initViews();


        initNetWorks();

        //数据存储池
        if (mDataPool == null){
            mDataPool = new HashMap<>();
        }
    }


    /**
     * A null key is ignored and a null value deletes the key, so the pool never holds null values;
     * for example, setDataForKey("a", null) removes "a".
     */
    public void setDataForKey(String dataKey,Object object){
        if (mDataPool == null){
            mDataPool = new HashMap<>();
        }
        if (dataKey != null){
            if (object == null){
                mDataPool.remove(dataKey);
            }else {
                mDataPool.put(dataKey,object);
            }
        }
    }

    /**
     * Returns null both for an absent key and when the pool has not been created yet.
     */
    public Object getDataForKey(String dataKey){
        Object obj = null;
        if (mDataPool == null || dataKey == null){
            return obj;
        }
        obj = mDataPool.get(dataKey);
        return  obj;
    }

    /**
     * Expects top-level objects "M", "L", "V" and "VM". Only JSONException is caught, and that
     * case returns null. Each V entry whose layout is the literal "layout" takes L's layout string
     * instead, and every V entry takes L's ui string.
     */
    private HQJsonTabModel getNewVersionModel(String jsonStr){
        HQJsonTabModel tabModel = null;
        try {
            JSONObject jb = new JSONObject(jsonStr);
            JSONObject m = jb.optJSONObject("M");
            JSONObject l = jb.optJSONObject("L");
            JSONObject v = jb.optJSONObject("V");
            JSONObject vm = jb.optJSONObject("VM");
            String layout = l.optString("layout");
            String ui = l.optString("ui");
            JSONArray vArrayData = v.optJSONArray("data");
            JSONArray vmArrayData = vm.optJSONArray("data");

            JSONArray netArrayData = m.optJSONArray("nets");
            String strWidget = m.optString("widget");
            // The widget is stored as a JSON string under "widget" and parsed separately with
            // Gson.
            HXJsonPageWidget pageWidget = HexinUtils.getGson().fromJson(strWidget,HXJsonPageWidget.class);
            List<HQJsonNet> jsonNets = new ArrayList<>();
            if (netArrayData != null){
                for (int i = 0; i < netArrayData.length(); i++) {
                    HQJsonNet hQJsonNet = HexinUtils.getGson().fromJson(netArrayData.get(i).toString(),HQJsonNet.class);
                    jsonNets.add(hQJsonNet);
                }
            }

            List<HQJsonView> jsonViews = new ArrayList<>();
            if (vArrayData != null){
                for (int i = 0; i < vArrayData.length(); i++) {
                    HQJsonView jsonView = HexinUtils.getGson().fromJson(vArrayData.get(i).toString(),HQJsonView.class);
                    if (jsonView.getLayout() != null && jsonView.getLayout().equals("layout")){
                        jsonView.setLayout(layout);
                    }
                    jsonView.setJsonView(ui);
                    jsonViews.add(jsonView);
                }
            }

            List<JsonViewModel> jsonViewModels = new ArrayList<>();
            if (vmArrayData != null){
                for (int i = 0; i < vmArrayData.length(); i++) {
                    JsonViewModel jsonViewModel = HexinUtils.getGson().fromJson(vmArrayData.get(i).toString(),JsonViewModel.class);
                    jsonViewModels.add(jsonViewModel);
                }
            }
            tabModel = new HQJsonTabModel(pageWidget,jsonNets,jsonViews,jsonViewModels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tabModel;
    }

    /**
     * Each view model is linked to its view and net by id, hooks are called per item, and missing
     * class names are filled in so a view item type can be created later.
     */
    protected void initGroupTypes() {

        // Version "1" pages are loaded by ifmController, and the rest of this method relies on
        // that result being an HQJsonTabModelEx.
        if(version != null && version.equals("1")){
            mPageModel = ifmController.loadConfig(mJsonStr);
            //对vm多个内置数据源的处理
            for (JsonViewModel vm:mPageModel.getViewModel()) {
                VmSectionController.getInstance().adapteVmData(vm);
            }
            // A base view built by the loader fills the whole page container.
            if (((HQJsonTabModelEx)mPageModel).baseView != null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mViewGroup.addView(((HQJsonTabModelEx)mPageModel).baseView, params);
            }

        }else {
            String jsonTabStr = mJsonStr;
            mPageModel = HexinUtils.getGson().fromJson(jsonTabStr, HQJsonTabModel.class);

        }

        groups = new ArrayList<>();

        if (mPageModel != null && mPageModel.getViewModel() != null) {
            List<JsonViewModel> models = mPageModel.getViewModel();
            int i = 0;
            for (JsonViewModel vm : models) {

                HxViewModel type = HxViewModel.buildViewModel(vm);

                if (version != null && version.equals("1")){
                    type.setVersion(version);
                    if (((HQJsonTabModelEx)mPageModel).baseView != null){
                        type.setLastView(new WeakReference<ViewGroup>((ViewGroup) ((HQJsonTabModelEx)mPageModel).baseView));
                    }

                    String vmId = vm.getViewId();
                    if (vmId != null && !vmId.isEmpty()){
                        // For version "1", the already inflated view is looked up by the view
                        // model's view id in the loader's mapViews.
                        type.setView(((HQJsonTabModelEx)mPageModel).mapViews.get(vm.getViewId()));
                    }
                }

                type.setExt(vm.getExt());
                type.setPageDataUpdater(this);

                String viewId = vm.getViewId();
                if (mPageModel.getView() != null) {
                    // The loop does not stop at a match, so if two views share an id the last one
                    // is kept.
                    for (HQJsonView v : mPageModel.getView()) {
                        if (TextUtils.equals(v.getId(), viewId)) {
                            vm.setView(v);
                        }
                    }
                }

                String netId = vm.getNetId();
                if (!TextUtils.isEmpty(netId)) {
                    // onSetJsonNet runs once for every net whose id matches, before the net is
                    // attached.
                    for (HQJsonNet n : mPageModel.getNets()) {
                        if (TextUtils.equals(n.getId(), netId)) {
                            onSetJsonNet(n);
                            vm.setNet(n);
                        }
                    }
                }
                // 判断是否需要自动创建参数
                HQJsonView tmpJsonView = vm.getView();
                if(tmpJsonView != null) {
                    onSetJsonView(tmpJsonView);
                    // A layout with no class name selects LayoutViewItem and records the layout
                    // under "hx_layout_id". The class name is set at that point, so the viewRid
                    // branch below only applies when the layout is empty. For example, layout "a"
                    // with viewRid "b" gives LayoutViewItem only.
                    if (!TextUtils.isEmpty(tmpJsonView.getLayout())
                            && TextUtils.isEmpty(tmpJsonView.getClassName())) {
                        tmpJsonView.setClassName(LayoutViewItem.class.getName());
                        if (tmpJsonView.getExt() == null) {
                            tmpJsonView.setExt(new LinkedTreeMap<String, Object>());
                        }
                        tmpJsonView.getExt().put("hx_layout_id", tmpJsonView.getLayout());
                    }
                    if (!TextUtils.isEmpty(tmpJsonView.getViewRid())
                            && TextUtils.isEmpty(tmpJsonView.getClassName())) {
                        tmpJsonView.setClassName(LayedViewItem.class.getName());
                        if (tmpJsonView.getExt() == null) {
                            tmpJsonView.setExt(new LinkedTreeMap<String, Object>());
                        }
                        tmpJsonView.getExt().put("hx_view_id", tmpJsonView.getViewRid());
                    }
                }
                onDealInitExt(vm.getExt());

                // Only LuaPage instances initialise their view models here, against the page
                // container.
                if (this instanceof LuaPage) {
                    type.initVM(this,mViewGroup);
                }


                if (vm.getAction() != null) {
                    // The goto action is created with -1 and the configured target frame, and gets
                    // a parameter only when paramType is non-zero.
                    EQAction actionGo = new EQGotoFrameAction(-1, vm.getAction().getFrameGo());
                    if (vm.getAction().getParamType() != 0) {
                        actionGo.setParam(new EQParam(vm.getAction().getParamType(), vm.getAction().getRealParamValue()));
                    }
                    type.setMoreAction(actionGo);
                }

                groups.add(type);
                i++;
            }
        }
    }

    /**
     * Only view models whose net says to request immediately start a request, but onSetGroupType
     * is called for every view model, in list order.
     */
    protected void initNetWorks() {
        if (groups != null && !groups.isEmpty()) {
            int i = 0;
            for (HxViewModel type : groups) {
                HQJsonNet net = type.getJsonModel().getNet();
                if ( net!= null&&net.isReqImmediately()) {
                    type.request();
                }
                onSetGroupType(type);
                i++;
            }
        }
    }

    public void onVMLoad(HxViewModel model){

    }

    protected void onSetGroupType(HxViewModel type) {
    }

    protected void onSetJsonNet(HQJsonNet jsonNet) {
    }

    protected void onSetJsonView(HQJsonView jsonView){
    }

    protected void onDealInitExt(LinkedTreeMap<String, Object> ext){

    }

    /**
     * Default is empty; subclasses can handle a net's ext together with the view model, its
     * position and the request.
     */
    protected void onDealNetExt(LinkedTreeMap<String, Object> ext,HxViewModel type,int pos,HttpRequest mHttpRequest){

    }

    public List<HxViewModel> getGroups(){
        return groups;
    }

    /**
     * The id must be non-null, since it is the receiver of equals; the first net with that id
     * wins.
     */
    public HQJsonNet findJsonNetById(String id) {
        if(mPageModel == null || mPageModel.getNets() == null) {
            return null;
        }
        for (HQJsonNet n : mPageModel.getNets()) {
            if(id.equals(n.getId())) {
                return n;
            }
        }
        return null;
    }

    /**
     * Same rules as findJsonNetById, applied to the configured views.
     */
    public HQJsonView findJsonViewById(String id) {
        if(mPageModel == null || mPageModel.getView() == null) {
            return null;
        }
        for (HQJsonView v : mPageModel.getView()) {
            if(id.equals(v.getId())) {
                return v;
            }
        }
        return null;
    }

    /**
     * Returns the view item of the first view model whose view has the given id, or null. A view
     * with a null id throws here.
     */
    public IViewItem findViewByViewId(String viewId){
        IViewItem mViewItem = null;
        for(HxViewModel v: groups){
            if(v.getJsonModel().getView()!=null&&v.getJsonModel().getView().getId().equals(viewId)){
                return v.getViewItem();
            }
        }
        return mViewItem;
    }

    /**
     * Treats the string as a resource entry name of type "id" in the global activity's package and
     * searches the page container for it.
     */
    public View findRealViewByRId(String viewRId){
        int resourceId = PublicInterface.GetGloablActivity().getResources().getIdentifier(viewRId, "id",
                PublicInterface.GetGloablActivity().getPackageName());
        return mViewGroup.findViewById(resourceId);
    }

    /**
     * The string must be a decimal integer resource id; anything else makes parseInt throw
     * NumberFormatException.
     */
    public View findViewByRealId(String viewId){
        int resId = Integer.parseInt(viewId);
        return mViewGroup.findViewById(resId);
    }

    /**
     * Position in groups of the first view model with this id, or -1; for example, the third model
     * gives 2.
     */
    public int getVmPosById(String vmId){
        int i = 0;
        for(HxViewModel v: groups){
            if(v.getJsonModel().getId().equals(vmId)){
                return i;
            }
            i++;
        }
        return -1;
    }

    public HxViewModel getViewModelById(String vmId){
        for(HxViewModel v: groups) {
            if (v.getJsonModel().getId().equals(vmId)) {
                return v;
            }
        }
        return null;
    }

    @Override
    public void creatCustomTitleView(ActionBar actionBar) {

    }

    @Override
    public void onViewClick(String actionName, String srcTag, String luaFun,
                            Object param) {

    }

    @Override
    public void updateUI(String vmId, BaseDataModel data) {

    }

    @Override
    public void onViewLongClick(String actionName, String srcTag, String luaFun,
                                Object param) {
    }

    @Override
    public void onViewEvent(String actionName, String srcType, String srcTag,
                            String luaFun, Object param) {
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * The first call builds everything, then gives each view model the page parameter and
     * onForeground(true); every later call only sends onForeground(false).
     */
    @Override
    public void onComponentContainerForeground() {
        if (!isInited) {
            init();
            for (HxViewModel t : groups) {
                t.onParam(param);
                t.onForeground(true);
            }
        } else {
            for (HxViewModel t : groups) {
                t.onForeground(false);
            }
        }
        isInited = true;
    }

    @Override
    public void onComponentContainerBackground() {
        if (groups != null && !groups.isEmpty()) {
            for (HxViewModel t : groups) {
                t.onBackground();
            }
        }
    }

    /**
     * After notifying the view models, drops this page's entry from the global page map, whose key
     * is the page id as a string.
     */
    @Override
    public void onRemove() {
        super.onRemove();
        if (groups != null && !groups.isEmpty()) {
            for (HxViewModel t : groups) {
                t.onRemove();
            }
        }
        GlobalManager.getPageMap().remove("" + GetPageId());
    }

    public Context getContext() {
        return mViewGroup.getContext();
    }

    /**
     * A null parameter still reaches the superclass but is not forwarded to the view models.
     */
    @Override
    public void dispatchParam(final EQParam param) {
        super.dispatchParam(param);
        if (groups != null && !groups.isEmpty() && param != null) {
            for (final HxViewModel t : groups) {
                t.onParam(param);
            }
        }
    }

    /**
     * 页面是否支持内部后退
     * @return true:内部后退时，会通知页面处理
     *          false:内部后退，不会通知页面处理
     */
    public boolean onInnerBack(){
        // Off unless the configuration's page widget turns it on.
        if(mPageModel != null ) {
            HXJsonPageWidget widget = mPageModel.getPageWidget();
            if(widget != null)
                return widget.isInnerBack();
        }
        return false;
    }

    /**
     * For version "1", the page node's hide flag wins when a node exists. Otherwise the title
     * bar's own visibility is used, and the default is visible. For example, a node with
     * hideNavigation true gives false.
     */
    @Override
    public boolean getNavigateBarVisiable() {
        if(version != null && version.equals("1")){
            PageNode node = PublicInterface.getPageNodeById(GetPageId());
            if(node != null ){
                boolean bHide= node.getHideNavigation();
                return !bHide;
            }
        }
        if(mPageModel == null){
            return true;
        }
        HXJsonPageWidget widget = mPageModel.getPageWidget();
        if(widget != null) {
            HXJsonPageTitleBar titleBar = widget.getTitlebar();
            if(titleBar != null) {
               return titleBar.isVisiable();
            }
        }
        return true;
    }

    /**
     * Same order as the navigation bar, but with no configuration at all the bottom bar defaults
     * to hidden.
     */
    @Override
    public boolean getBottomVisiable() {
        if(version != null && version.equals("1")){
            PageNode node = PublicInterface.getPageNodeById(GetPageId());
            if(node != null ){
                boolean bHide= node.getHideBottom();
                return !bHide;
            }
        }
        if(mPageModel != null) {
            HXJsonPageWidget widget = mPageModel.getPageWidget();
            if(widget != null) {
                HXJsonPageBottomBar bottomBar = widget.getBottombar();
                if(bottomBar != null)
                    return bottomBar.isVisiable();
            }
        }
        return false;
    }

    /**
     * Each non-empty title bar slot names a view model id, and that model's view is built for the
     * slot. A NavigateItem is returned only when at least one slot produced a view; otherwise the
     * result is null.
     */
    @Override
    public NavigateItem getTitleStruct() {
        if(mPageModel == null){
            return null;
        }
        HXJsonPageWidget widget = mPageModel.getPageWidget();
        if(widget == null){
            return null;
        }
        HXJsonPageTitleBar titleBar = widget.getTitlebar();
        if(titleBar != null
                && (!TextUtils.isEmpty(titleBar.getLeft())
                || !TextUtils.isEmpty(titleBar.getRight())
                || !TextUtils.isEmpty(titleBar.getMiddle()))){
            View leftItem = null;
            View rightItem = null;
            View middleItem = null;
            if (!TextUtils.isEmpty(titleBar.getLeft())) {
                String leftViewModel = titleBar.getLeft();
                HxViewModel model = getViewModelById(leftViewModel);
                if (model != null) {
                    leftItem = model.buildView(getContext(), null, this);
                }
            }
            if (!TextUtils.isEmpty(titleBar.getRight())) {
                String rightViewModel = titleBar.getRight();
                HxViewModel model = getViewModelById(rightViewModel);
                if (model != null) {
                    rightItem = model.buildView(getContext(), null, this);
                }
            }
            if (!TextUtils.isEmpty(titleBar.getMiddle())) {
                String middleViewModel = titleBar.getMiddle();
                HxViewModel model = getViewModelById(middleViewModel);
                if (model != null) {
                    middleItem = model.buildView(getContext(), null, this);
                }
            }
            if(leftItem != null || rightItem != null || middleItem != null){
                NavigateItem item= new NavigateItem();
                item.setLeftView(leftItem);
                item.setRightView(rightItem);
                item.setMiddleView(middleItem);
                return item;
            }
        }
        return null;
    }

    /**
     * Resolves a string resource through the page container's context.
     */
    public String getString(int id){
        String string = getContext().getString(id);
        return string;
    }

}
