/*
 * Drives a grid view from configuration and data held in this view model. Once the base model is
 * set up, `initVM` calls `parseConfig`, which turns the `ext` config into one item builder per
 * cell type in `vms`, reads header and footer colours, refresh, spacing, clickable view names and
 * swipe actions, and then makes this object the grid's delegate. When the grid asks for a row,
 * header or footer, the code picks a builder by the entry's `__type` value and inflates its
 * layout. It builds a child view model, initialises it and caches it in the reusable cell's data,
 * so a reused cell only gets new data injected. `injectData` and `appendData` replace or extend
 * `gridData` and reload the grid, and pull, click and refresh events are passed to Lua functions
 * on the page.
 */
package com.evtanix.widget.ifmGrid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.HexinUtils;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.model.HxViewModel;
import com.evtanix.framework.model.JsonViewModel;
import com.evtanix.framework.page.BasePage;
import com.evtanix.framework.page.LuaPage;
import com.evtanix.ifmdevplat.VmSectionController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.PullToRefreshBase;

/**
 * 通用grid view的 构造类
 */
public class ifmGridControl extends HxViewModel implements ifmGridViewDelegate {

    /**
     * Holds the settings for one cell type: the layout resource name in `res`, the height in
     * pixels, the raw view-model config, and the optional swipe actions.
     */
    public class ifmGridItemBuilder {
        public HashMap<String, Object> vmConfig = new HashMap<>();
        public String key; // 键
        public String layout; // 布局
        public String res; // 布局res
        /**
         * Pixel height, set by `parseConfig` after `HexinUtils.getRealHeight`, and used as the
         * height of the inflated view's layout params.
         */
        public float height;
        /**
         * Set to true only by `setReacterConfig` when it gets an actions list; nothing in this
         * class sets it back to false.
         */
        public boolean isActions = false;
        public List<Map> actions;

        //Item Content 为空，则创建之
        public View createView() {
            View view = null;
            // A view is inflated only when `layout` is empty and `res` names a layout resource;
            // otherwise this returns null.
            if (this.layout == null || this.layout.length() <= 0) {
                if (this.res != null && this.res.length() > 0) {
                    Context packageCntext = PublicInterface.GetContext();
                    String packageName = packageCntext.getPackageName();
                    int viewId = packageCntext.getResources().getIdentifier(this.res, "layout", packageName);

                    view = LayoutInflater.from(packageCntext).inflate(viewId, null);
                    // The float height is cast to int, so a height of 88.6 becomes 88 pixels.
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.height));
                }
            }
            return view;
        }

        /**
         * Row variant, used by `getItem`; headers and footers use the no-argument version, which
         * never adds the swipe wrapper.
         */
        public View createView(NSIndexPath indexPath) {
            View view = null;
            if (this.layout == null || this.layout.length() <= 0) {
                if (this.res != null && this.res.length() > 0) {
                    Context packageCntext = PublicInterface.GetContext();
                    String packageName = packageCntext.getPackageName();
                    int viewId = packageCntext.getResources().getIdentifier(this.res, "layout", packageName);
                    view = LayoutInflater.from(packageCntext).inflate(viewId, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.height));
                    if (isActions) {
                        // When swipe actions are set, the inflated view is nested inside a
                        // `SwipeItemLayout`, and that wrapper is returned instead.
                        view = createActionView(this.actions, view, indexPath);
                    }
                }
            }
            return view;
        }

        //Item 的 vm 根据基本信息再创建impl
        HxViewModel crateVM(ViewGroup baseView, BasePage page, HxViewModel parentViewModal) {
            // The round trip through Gson turns the generic config map into a `JsonViewModel`
            // object, so every cell gets its own model instance built from the same config.
            String gsonData = HexinUtils.getGson().toJson(this.vmConfig);
            JsonViewModel vmViewModel = HexinUtils.getGson().fromJson(gsonData, JsonViewModel.class);
            //适配VM数据
            VmSectionController.getInstance().adapteVmData(vmViewModel);
            HxViewModel vmObj = HxViewModel.buildViewModel(vmViewModel);
            vmObj.setExt(vmViewModel.getExt());
            // The child shares the grid's page data updater.
            vmObj.setPageDataUpdater(parentViewModal.getPageDataUpdater());
            return vmObj;

        }
    }

    /**
     * Keys used when an entry has no `__type` value: `__def` for rows, `__defH` for headers,
     * `__defF` for footers.
     */
    private static final String default_type = "__def";
    private static final String default_header = "__defH";
    private static final String default_footer = "__defF";
    private static final String item_type_key = "__type";


    /**
     * Maps each cell type key to its `ifmGridItemBuilder`; the values are typed as Object and cast
     * back on lookup.
     */
    public HashMap<String, Object> vms = new HashMap<>(); // 属性 cell-id : cell-config
    public ifmGridData gridData;  //来自于sData 中的 数据 与 VM
    public HashMap<String, Object> structure; // 来自于 item 配置中的 VM
    /**
     * Becomes true whenever the config has a `headerFloat` key, whatever its value.
     */
    public boolean headerFloat = false;
    public int refreshable = 0; //是否可以刷新
    public String headerColor = "#FFFFFF";
    public String footerColor = "#FFFFFF";
    /**
     * Resource id names of views inside cells whose clicks are forwarded to Lua.
     */
    private List<String> clickViews = new ArrayList<>();

    /**
     * The refresh view from the latest pull callback; until the first pull it stays null, so
     * `setRefreshMode` does nothing.
     */
    private PullToRefreshBase pullToRefreshBase = null;
    private int itemDecoration = 0;

    private List<Map> actions = new ArrayList<>();
    private ifmGridSwipeClickListener swipeClickListener;
    private ifmGridSwipeItemClickListener swipeItemClickListener;

    @Override
    public int getGroupCount() {
        return gridData != null ? gridData.getGroupCount() : 0;
    }

    @Override
    public int getItemCountInGroup(int groupIndex) {
        return gridData != null ? gridData.getRowCountInGroup(groupIndex) : 0;
    }

    @Override
    public View getItem(NSIndexPath indexPath, ifmGridViewCell reuseObject) {
        View viewReuse = null;
        HxViewModel vmObj;
        if (gridData != null) {
            // Reuse path: the cell keeps its view and cached model, and only the sub key and the
            // injected row data below change.
            if (reuseObject.content != null) {
                viewReuse = reuseObject.content;
                vmObj = (HxViewModel) reuseObject.data.get("ifm_vmObj");
                // A reused swipe wrapper is told its new row, so menu and item clicks report the
                // row it now shows.
                if (viewReuse instanceof SwipeItemLayout) {
                    ((SwipeItemLayout) viewReuse).setRow(indexPath.row);
                }
            } else {
                // For example, a row holding `"__type":"news"` uses `vms.get("news")`, and a row
                // with no `__type` uses `__def`.
                String type = (String) gridData.getRowData(indexPath.row, indexPath.section, ifmGridControl.item_type_key);
                if (type == null) {
                    type = ifmGridControl.default_type;
                }
                ifmGridItemBuilder vmBuilder = (ifmGridItemBuilder) vms.get(type);
                vmObj = null;
                // With no builder for the type, both the view and the model stay null, and null is
                // returned below.
                if (vmBuilder != null) {
                    viewReuse = vmBuilder.createView(indexPath);
                    BasePage basePage = null;
                    if (page != null) {
                        basePage = page.get();
                    }
                    // The order matters: the view is created first, then the model is built, given
                    // its parent, initialised on that view, and finally reported to the page.
                    vmObj = vmBuilder.crateVM((ViewGroup) viewReuse, basePage, this);
                    vmObj.setParentVM(this);
                    vmObj.initVM(basePage, (ViewGroup) viewReuse);
                    if (basePage != null) {
                        page.get().onVMLoad(vmObj);
                    }
                }
            }
            // The model is cached even when it is null, so a later reuse of this cell finds the
            // same entry.
            reuseObject.data.put("ifm_vmObj", vmObj);
            if (vmObj == null) {
                return viewReuse;
            }
            // The sub key is "section-row", so section 1, row 3 gives "1-3".
            vmObj.setSubKey(String.format("%d-%d", indexPath.section, indexPath.row));
            vmObj.injectData(gridData.getRow(indexPath.row, indexPath.section));
            // Runs on every bind; `setClickViews` skips views that already have a listener, so
            // listeners are not stacked.
            setClickViews(viewReuse);
            return viewReuse;
        } else {
            return null;
        }
    }

    /**
     * Same flow as `getItem`, but with no swipe wrapper, the `__defH` fallback, and a sub key that
     * is just the group index.
     */
    @Override
    public View getHeader(int groupIndex, ifmGridReusableView reuseObject) {
        View viewReuse = null;
        HxViewModel vmObj;
        if (gridData != null) {
            if (reuseObject.content != null) {
                viewReuse = reuseObject.content;
                vmObj = (HxViewModel) reuseObject.data.get("ifm_vmObj");
            } else {
                String type = (String) gridData.getHeaderData(groupIndex, ifmGridControl.item_type_key);
                if (type == null) {
                    type = ifmGridControl.default_header;
                }
                ifmGridItemBuilder vmBuilder = (ifmGridItemBuilder) vms.get(type);
                vmObj = null;
                if (vmBuilder != null) {
                    viewReuse = vmBuilder.createView();
                    BasePage basePage = null;
                    if (page != null) {
                        basePage = page.get();
                    }
                    vmObj = vmBuilder.crateVM((ViewGroup) viewReuse, basePage, this);
                    vmObj.setParentVM(this);
                    vmObj.initVM(basePage, (ViewGroup) viewReuse);
                    if (basePage != null) {
                        page.get().onVMLoad(vmObj);
                    }
                }
            }
            reuseObject.data.put("ifm_vmObj", vmObj);
            if (vmObj == null) {
                return viewReuse;
            }
            vmObj.setSubKey(String.format("%d", groupIndex));
            vmObj.injectData(gridData.getHeader(groupIndex));
            setClickViews(viewReuse);
            return viewReuse;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasHeaderInSection(int section) {
        // A section has a header only when its header map is non-null and has at least one entry.
        if (gridData != null) {
            HashMap<String, Object> header = gridData.getHeader(section);
            return header != null && header.size() > 0;
        }
        return false;
    }

    @Override
    public boolean hasFooterInSection(int section) {
        if (gridData != null) {
            // Works the same way for footers: an empty or missing footer map means no footer.
            HashMap<String, Object> footer = gridData.getFooter(section);
            return footer != null && footer.size() > 0;
        }
        return false;
    }

    /**
     * Mirrors `getHeader` for footers, using the `__defF` fallback key and the section's footer
     * data.
     */
    @Override
    public View getFooter(int groupIndex, ifmGridReusableView reuseObject) {
        View viewReuse = null;
        HxViewModel vmObj;
        if (gridData != null) {
            if (reuseObject.content != null) {
                viewReuse = reuseObject.content;
                vmObj = (HxViewModel) reuseObject.data.get("ifm_vmObj");
            } else {
                String type = (String) gridData.getFooterData(groupIndex, ifmGridControl.item_type_key);
                if (type == null) {
                    type = ifmGridControl.default_footer;
                }
                ifmGridItemBuilder vmBuilder = (ifmGridItemBuilder) vms.get(type);
                vmObj = null;
                if (vmBuilder != null) {
                    viewReuse = vmBuilder.createView();
                    BasePage basePage = null;
                    if (page != null) {
                        basePage = page.get();
                    }
                    vmObj = vmBuilder.crateVM((ViewGroup) viewReuse, basePage, this);
                    vmObj.setParentVM(this);
                    vmObj.initVM(basePage, (ViewGroup) viewReuse);
                    if (basePage != null) {
                        page.get().onVMLoad(vmObj);
                    }
                }
            }
            reuseObject.data.put("ifm_vmObj", vmObj);
            if (vmObj == null) {
                return viewReuse;
            }
            vmObj.setSubKey(String.format("%d", groupIndex));
            vmObj.injectData(gridData.getFooter(groupIndex));
            setClickViews(viewReuse);
            return viewReuse;
        } else {
            return null;
        }
    }

    @Override
    public String getItemIdentify(NSIndexPath indexPath) {
        // Resolves the type the same way `getItem` does, so a row without `__type` reports
        // `__def`.
        if (gridData != null) {
            String type = (String) gridData.getRowData(indexPath.row, indexPath.section, ifmGridControl.item_type_key);
            if (type == null) {
                type = ifmGridControl.default_type;
            }
            return type;
        }
        return null;
    }

    @Override
    public String getHeaderIdentify(int groupIndex) {
        // Headers and footers always report a null identifier.
        return null;
    }

    @Override
    public String getFooterIdentify(int groupIndex) {
        return null;
    }

    /**
     * Forwards to the Lua function `ifmItem_click` with the section and then the row; the page is
     * cast to `LuaPage`.
     */
    @Override
    public void itemClick(NSIndexPath indexPath) {
        ((LuaPage) page.get()).execLuaFunc("ifmItem_click", indexPath.section, indexPath.row);
    }

    @Override
    public void headerClick(int section) {
        ((LuaPage) page.get()).execLuaFunc("ifmHead_click", section);
    }

    @Override
    public void footerClick(int section) {
        ((LuaPage) page.get()).execLuaFunc("ifmFoot_click", section);
    }

    @Override
    public ArrayList<ifmGridGroupData> getGroups() {
        return gridData != null ? gridData.groups : null;
    }

    @Override
    public boolean isHeaderFloat() {
        return headerFloat;
    }

    @Override
    public int isRefreshable() {
        return refreshable;
    }

    @Override
    public String getHeaderColor() {
        return headerColor;
    }

    @Override
    public String getFooterColor() {
        return footerColor;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Keeps the refresh view so `setRefreshMode` can change its mode later.
        pullToRefreshBase = refreshView;
        LuaPage luaFragment = (LuaPage) page.get();
        luaFragment.execLuaFunc("ifmPullDown", refreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pullToRefreshBase = refreshView;
        ((LuaPage) page.get()).execLuaFunc("ifmPullUp", refreshView);
    }

    @Override
    public void setItemDecoration(int space) {
        itemDecoration = space;
    }

    @Override
    public int getItemDecoration() {
        return itemDecoration;
    }

    /**
     * lua 配置设置refresh mode
     *
     * @param type PullToRefreshBase.Mode 枚举的序号
     */
    public void setRefreshMode(int type) {
        // `type` is an ordinal index into `PullToRefreshBase.Mode.values()`; an index outside that
        // array throws `ArrayIndexOutOfBoundsException`.
        if (pullToRefreshBase != null) {
            pullToRefreshBase.setMode(PullToRefreshBase.Mode.values()[type]);
        }
    }

    /**
     * 用于Lua 脚本通知刷新完毕
     */
    public void stopRefresh() {
        ifmGridView grid = (ifmGridView) this.getView();
        grid.stopRefresh();
    }

    /**
     * 用于Lua 脚本设置刷新模式
     */
    public void setMode(int type) {
        // Does nothing when the grid view is not available yet.
        ifmGridView grid = (ifmGridView) this.getView();
        if (grid != null) {
            grid.setMode(type);
        }
    }

    /**
     * 创建基础的actionView
     */
    private View createActionView(List<Map> actions, View itemView, NSIndexPath indexPath) {
        // Builds the swipe wrapper: a right-aligned horizontal strip of action buttons, with the
        // item view added above it.
        SwipeItemLayout swipeItemLayout = new SwipeItemLayout(this.getContext());
        FrameLayout.LayoutParams swipeLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeItemLayout.setLayoutParams(swipeLayoutParams);
        LinearLayout swipeLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams swipeLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeLinearLayoutParams.gravity = Gravity.RIGHT;
        swipeLayout.setLayoutParams(swipeLinearLayoutParams);
        swipeLayout.setGravity(Gravity.RIGHT);
        swipeLayout.setOrientation(LinearLayout.HORIZONTAL);

        ArrayList<View> swipeViews = new ArrayList<>();
        for (Map action :
                actions) {
            TextView textView = new TextView(this.getContext());
            ViewGroup.LayoutParams viewLayoutParams;
            // `width` is a string of pixels, such as "200"; when it is absent, each button is 150
            // pixels wide.
            if (action.containsKey("width"))
                viewLayoutParams = new ViewGroup.LayoutParams(Integer.parseInt((String) action.get("width")), ViewGroup.LayoutParams.MATCH_PARENT);
            else
                viewLayoutParams = new ViewGroup.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT);

            textView.setLayoutParams(viewLayoutParams);
            //设置字体大小
            if (action.containsKey("font")) {
                // `setTextSize(float)` uses sp units, so "16" gives 16sp; the default is 14sp.
                textView.setTextSize(Float.parseFloat((String) action.get("font")));
            } else {
                textView.setTextSize(14);
            }

            textView.setText((String) action.get("title"));
            // `titleColor` and `backgroundColor` must be strings that `Color.parseColor` accepts,
            // such as "#FF3B30"; otherwise it throws `IllegalArgumentException`.
            textView.setTextColor(Color.parseColor((String) action.get("titleColor")));
            textView.setBackgroundColor(Color.parseColor((String) action.get("backgroundColor")));
            textView.setGravity(Gravity.CENTER);
            swipeViews.add(textView);
            swipeLayout.addView(textView);
        }

        // The menu strip goes in at index 0 and the item at index 1, so the item is drawn on top
        // of the menu.
        swipeItemLayout.addView(swipeLayout, 0, swipeLinearLayoutParams);
        swipeItemLayout.addView(itemView, 1, itemView.getLayoutParams());

        //1,设置侧滑Item的View
        swipeItemLayout.setMenuViews(swipeViews, indexPath.row);

        //2,热区侧滑Item点击事件
        if (this.swipeClickListener != null) {
            // Listeners are read only while the wrapper is built, so a listener set later does not
            // reach wrappers that already exist.
            swipeItemLayout.setSwipeClickListener(this.swipeClickListener);
        }

        //3,设置item内容View，并赋坐标
        swipeItemLayout.setItemViews(itemView, indexPath.row);
        //4, item内容View上的点击事件
        if (this.swipeItemClickListener != null) {
            swipeItemLayout.setSwipeItemClickListener(this.swipeItemClickListener);
        }
        return swipeItemLayout;
    }

    @Override
    public void initVM(BasePage basePage, ViewGroup rootViewParent) {
        // The superclass runs first, so `ext` and the grid view exist before `parseConfig` reads
        // them.
        super.initVM(basePage, rootViewParent);
        parseConfig(this.ext);
    }

    /**
     * cell 配置数据解析
     *
     * @param object // 键值对应类型
     */
    public void parseConfig(LinkedTreeMap<String, Object> object) {
        // Converts Gson's `LinkedTreeMap` to a `HashMap`, so the casts to `HashMap` below succeed.
        HashMap<String, Object> config = HexinUtils.changeLinkToHashMap(object);

        // `items` maps each cell type key to its `res`, `layout`, `height` and `vmConfig`.
        HashMap<String, Object> cells = (HashMap<String, Object>) config.get("items");
        headerFloat = config.containsKey("headerFloat");
        if (config.containsKey("headerColor")) {
            headerColor = (String) config.get("headerColor");
        }

        if (config.containsKey("footerColor")) {
            footerColor = (String) config.get("footerColor");
        }

        if (config.containsKey("refreshable")) {
            String strValue = (String) config.get("refreshable");
            // The string is parsed as a float and truncated, so "2.7" gives 2.
            refreshable = Float.valueOf(strValue).intValue();
        }
        // 配置可点击的 cell 内 view 名称，以逗号分隔
        if (config.containsKey("clickViews")) {
            String strViewNames = (String) config.get("clickViews");
            // For example, "btnA,btnB" gives two names; names are not trimmed, so "btnA, btnB"
            // stores " btnB", which will not resolve to a resource.
            String[] viewNames = strViewNames.split(",");
            for (String name :
                    viewNames) {
                clickViews.add(name);
            }
        }

        if (config.containsKey("spacing")) {
            itemDecoration = Integer.parseInt((String) config.get("spacing"));
        }

        if (config.containsKey("actions")) {
            // When actions are configured, every cell type gets the same swipe menu.
            actions = (List<Map>) config.get("actions");
        }

        HexinUtils.forEachHashMap(cells, new HexinUtils.HashMapForeachCallBack() {
            @Override
            public void each(Object key, Object cellInfo) {
                HashMap<String, Object> item = (HashMap<String, Object>) cellInfo;
                ifmGridItemBuilder vmBuilder;
                if (actions != null && actions.size() > 0) {
                    vmBuilder = setReacterConfig((HashMap<String, Object>) item.get("vmConfig"), (String) item.get("res"), (String) item.get("layout"), null, (String) key, actions);
                } else {
                    vmBuilder = setReacterConfig((HashMap<String, Object>) item.get("vmConfig"), (String) item.get("res"), (String) item.get("layout"), null, (String) key, null);
                }
                // The height string is parsed, truncated to int and then converted by
                // `getRealHeight`, so "44.5" is passed in as 44.
                float height = Float.valueOf((String) item.get("height"));
                vmBuilder.height = HexinUtils.getRealHeight((int) height);
            }
        });
        //获得Grid View
        ifmGridView grid = (ifmGridView) this.getView();
        // The grid gets its delegate only after every builder is registered.
        grid.setDelegate(this);
    }

    /**
     * 提供 配置 重用单元数据
     *
     * @param vmConfig   VM 属性
     * @param key        cell 对应ID
     * @param layout     cell 布局
     * @param customData 自定义数据
     */
    public ifmGridItemBuilder setReacterConfig(HashMap<String, Object> vmConfig, String res, String layout, HashMap<String, Object> customData, String key, List<Map> actions) {
        // An existing builder for the key is reused, so a second call overwrites its config fields
        // in place.
        ifmGridItemBuilder vmBuilder = (ifmGridItemBuilder) vms.get(key);
        if (vmBuilder == null) {
            vmBuilder = new ifmGridItemBuilder();
            vmBuilder.key = key;
            vms.put(key, vmBuilder);
        }
        vmBuilder.vmConfig = vmConfig;
        vmBuilder.res = res;
        vmBuilder.layout = layout;
        // A null `actions` leaves any swipe settings from an earlier call unchanged.
        if (actions != null) {
            vmBuilder.isActions = true;
            vmBuilder.actions = actions;
        }
        return vmBuilder;
    }

    public void appendData(final Object data, int sectionIndex) {
        // Rows are added to the given section; when no data is loaded yet, the grid is only
        // reloaded.
        if (gridData != null) {
            gridData.appendData((ArrayList<HashMap<String, Object>>) data, sectionIndex);
        }
        ifmGridView grid = (ifmGridView) this.getView();
        grid.reload();
    }

    /**
     * 注入数据并刷新列表
     */
    @Override
    public void injectData(Object data) {
        super.injectData(data);
        ifmGridData gridData = null;
        // An `ifmGridData` passed in is reused and rebuilt with `structure`. A `HashMap` is built
        // into new grid data. Any other type sets `gridData` to null, so the grid reports zero
        // groups.
        if (data instanceof ifmGridData) {
            gridData = (ifmGridData) data;
            if (structure != null) {
                gridData.reBuildWithStructure(structure);
            }
        }

        else if (data instanceof HashMap) {
            gridData = ifmGridData.buildWithData((HashMap<String, Object>) data, structure);
        }
        this.gridData = gridData;
        ifmGridView grid = (ifmGridView) this.getView();
        grid.reload();
    }

    private void setClickViews(View view) {
        for (final String name :
                clickViews) {
            // Looks up each configured name as an id in the app package; `getIdentifier` returns 0
            // when no id matches, and that name is skipped.
            final int realId = this.getContext().getResources().getIdentifier(name, "id", getContext().getPackageName());
            if (realId != 0) {
                View realViewClick = view.findViewById(realId);
                if (realViewClick != null && !realViewClick.hasOnClickListeners()) {
                    // A click calls the Lua function `clickView` with the clicked view and its
                    // configured name.
                    realViewClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((LuaPage) page.get()).execLuaFunc("clickView", v, name);
                        }
                    });
                }
            }
        }
    }

    /**
     * This must be set before rows are created, because `createActionView` reads it only when it
     * builds a swipe wrapper.
     */
    public void setSwipeClickListener(ifmGridSwipeClickListener listener) {
        this.swipeClickListener = listener;
    }

    /**
     * Like the menu listener, this reaches only swipe wrappers created after it is set.
     */
    public void setSwipeItemClickListener(ifmGridSwipeItemClickListener listener) {
        this.swipeItemClickListener = listener;
    }
}
