/*
 * Hosts one swappable list-like child view inside a frame and feeds it rows taken from a protocol
 * list bean. Rows arrive either from parseData, which parses a JSON string and appends to any
 * existing bean, or from onRefresh, which rebuilds the bean from the "v" map that the parent data
 * listener returns for this control. inflateViewType picks the child container by a numeric type
 * and attaches an adapter-style data listener whose getView inflates one indicator per row,
 * choosing each row's layout from a per-position table built by initLayoutIdMap. Row indicators
 * read their data and row-click action back through getIndicatorData and getIndicatorActionBean,
 * and their clicks are passed upward as clicks of this control.
 */
package com.evtanix.widget.hexinview.view.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.mytest.R;
import com.evtanix.widget.hexinview.bean.ProtocolActionBean;
import com.evtanix.widget.hexinview.bean.ProtocolListBean;
import com.evtanix.widget.hexinview.core.ctrl.IHexinCtrl;
import com.evtanix.widget.hexinview.core.indicator.IIndicator;
import com.evtanix.widget.hexinview.core.indicator.IIndicatorDataListener;
import com.evtanix.widget.hexinview.core.indicator.OnIndicatorClickListener;
import com.evtanix.widget.hexinview.core.item.IIndicatorItem;
import com.evtanix.widget.hexinview.core.item.IIndicatorItemDataListener;
import com.evtanix.widget.hexinview.core.item.OnIndicatorItemClickListener;
import com.evtanix.widget.hexinview.core.view.IHexinView;
import com.evtanix.widget.hexinview.core.view.IHexinViewDataListener;
import com.evtanix.widget.hexinview.service.SanDingProtocolParser;
import com.evtanix.widget.hexinview.view.view.HorizontalScrollViewList;
import com.evtanix.widget.hexinview.view.view.LinearLayoutHotizontal;
import com.evtanix.widget.hexinview.view.view.LinearLayoutVerticalList;
import com.evtanix.widget.hexinview.view.view.NormalGridView;
import com.evtanix.widget.hexinview.view.view.NormalListView;
import com.evtanix.widget.hexinview.view.view.ProtocolPullToRefreshListView;
import com.evtanix.widget.hexinview.view.view.ScrollViewList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.PullToRefreshBase;
import library.PullToRefreshListView;

public class HexinCtrlView extends FrameLayout implements IHexinCtrl,IIndicatorDataListener,IIndicatorItem,OnIndicatorClickListener,OnIndicatorItemClickListener {

    /**
     * Values accepted by inflateViewType and the i_viewCtrlType attribute; each selects one
     * concrete child container class.
     */
    public static final int VIEWTYPE_NORMALLISTVIEW = 1;
    public static final int VIEWTYPE_LINEARLAYOUT_VERTICAL = 2;
    public static final int VIEWTYPE_LINEARLAYOUT_HORIZONTAL = 3;
    public static final int VIEWTYPE_SCROLLVIEW_LINEARLAYOUT = 4;
    public static final int VIEWTYPE_HORIZONTALSCROLLVIEW_LINEARLAYOUT = 5;
    public static final int VIEWTYPE_PULL_TO_REFRESH_LISTVIEW = 6;
    public static final int VIEWTYPE_NORMALGRIDVIEW = 7;

    /**
     * The current child container; inflateViewType replaces it and onRefresh refreshes it.
     */
    private IHexinView hexinView;
    private IHexinViewDataListener hexinDataListener;
    /**
     * Row data shared by every adapter callback; body holds one entry per row and rowclick holds
     * the click-action templates.
     */
    private ProtocolListBean protocolListBean;
    /**
     * Parent that supplies this control's raw data in onRefresh; it is only consulted when valueId
     * is also set.
     */
    private IIndicatorItemDataListener dataListener;
    /**
     * Upward listener that receives every click coming from the rows, reported as a click of this
     * control.
     */
    private OnIndicatorItemClickListener clickListener;
    private String valueId;
    private int viewType;
    private int itemLayoutId;
    /**
     * Listeners handed to each row indicator in getView; onRefresh points both at this control so
     * row clicks pass through onIndicatorClick and onIndicatorItemClick.
     */
    private OnIndicatorClickListener indicatorClickListener;
    private OnIndicatorItemClickListener itemClickListener;
    private ProtocolActionBean actionBean;
    /**
     * Maps a row's "type" value to the layout resource used for that row.
     */
    private Map<String, Integer> typeLayoutIdMap;
    /**
     * Per-position layout resources computed from typeLayoutIdMap by initLayoutIdMap; positions
     * beyond its size fall back to itemLayoutId.
     */
    private SparseArray<Integer> typeLayoutIdWithPosition;
    private OnHexinCtrlViewGetItemListener hexinCtrlViewGetItemListener;
    private int INVALID_LAYOUT_ID = -1;

    public HexinCtrlView(Context context) {
        super(context);
    }

    public HexinCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);

    }

    public HexinCtrlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * Reads the value id, container type and default row layout from XML; the last two default to
     * -1 when absent, and the one-argument constructor skips this so all three stay unset.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
            valueId = a.getString(R.styleable.Indicator_i_valueId);
            viewType = a.getInt(R.styleable.Indicator_i_viewCtrlType, -1);
            itemLayoutId = a.getResourceId(R.styleable.Indicator_i_viewItemId, -1);
            a.recycle();
        }
    }

    @Override
    public void inflateViewType(int viewtype, int layoutid) {

        // Stored so a later onRefresh can rebuild the same kind of container with the same row
        // layout.
        viewType = viewtype;
        itemLayoutId = layoutid;

        // The previous container is detached first so repeated calls never stack several children
        // in the frame.
        if (hexinView != null && hexinView instanceof View) {
            View contentView = (View) hexinView;
            removeView(contentView);
        }


        // Default full-size params; the grid case and an unknown type keep these. With an unknown
        // type hexinView still points at the container removed above, so that same container is
        // added back.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        switch (viewtype) {
            case VIEWTYPE_NORMALLISTVIEW:
                hexinView = new NormalListView(getContext());
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                break;
            case VIEWTYPE_LINEARLAYOUT_VERTICAL:
                hexinView = new LinearLayoutVerticalList(getContext());
                // The vertical linear list wraps its height while the horizontal one wraps its
                // width, so both size to their items instead of filling the frame.
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                break;
            case VIEWTYPE_LINEARLAYOUT_HORIZONTAL:
                hexinView = new LinearLayoutHotizontal(getContext());
                params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

                break;
            case VIEWTYPE_SCROLLVIEW_LINEARLAYOUT:
                hexinView = new ScrollViewList(getContext());
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                break;
            case VIEWTYPE_HORIZONTALSCROLLVIEW_LINEARLAYOUT:
                hexinView = new HorizontalScrollViewList(getContext());
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                break;
            case VIEWTYPE_NORMALGRIDVIEW:
                hexinView = new NormalGridView(getContext());

                break;
            case VIEWTYPE_PULL_TO_REFRESH_LISTVIEW:
                // This container comes from a layout resource instead of a constructor, and the
                // cast assumes that layout's root is a ProtocolPullToRefreshListView.
                hexinView = (ProtocolPullToRefreshListView) inflate(getContext(), R.layout.pulltorefreshlist, null);
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                break;

            default:
                break;
        }
        if (hexinView != null && hexinView instanceof View) {
            View contentView = (View) hexinView;
            contentView.setLayoutParams(params);
            addView(contentView);
            // The adapter-style listener is attached only after the view is in the frame, and
            // captures layoutid as the fallback row layout.
            initHexinListView(hexinView, layoutid);
        }

    }

    @Override
    public void setTypeLayoutIdMap(Map<String, Integer> typeLayoutIdMap) {
        this.typeLayoutIdMap = typeLayoutIdMap;
    }

    @Override
    public void onRefresh() {
        if (valueId != null && dataListener != null) {
            protocolListBean = null;
            // Recreating the container drops the old child and any rows it had inflated, so
            // getView builds fresh indicators for the new data.
            inflateViewType(viewType, itemLayoutId);

            Object param = dataListener.getIndicatorItemData(this);
            if (param != null && param instanceof Map) {

                // Expected shape is a map whose "v" entry is itself a map with optional "rowclick"
                // and "body" lists; any other shape leaves protocolListBean null, so getCount
                // reports zero rows.
                Object paramVObj = ((Map) param).get("v");

                if (paramVObj != null && paramVObj instanceof Map) {
                    Map<String, Object> paramVMap = (Map<String, Object>) paramVObj;
                    Object rowclickObj = paramVMap.get("rowclick");
                    Object bodyObj = paramVMap.get("body");

                    protocolListBean = new ProtocolListBean();

                    if (rowclickObj != null) {
                        List<Object> rowClickBeans = new ArrayList<>();
                        // Each rowclick entry is cast to a map while copying, so a non-map entry
                        // fails here with a ClassCastException instead of later in
                        // getIndicatorActionBean.
                        List<Object> rowClickList = (List<Object>) rowclickObj;
                        for (int i = 0; i < rowClickList.size(); i++) {
                            Map<String, Object> rowClickItemMap = (Map<String, Object>) rowClickList.get(i);
                            rowClickBeans.add(rowClickItemMap);
                        }
                        protocolListBean.setRowclick(rowClickBeans);
                    }

                    if (bodyObj != null) {
                        protocolListBean.setBody((List<Object>) bodyObj);
                    }
                }

            }

            // Routing row clicks to this control lets onIndicatorClick and onIndicatorItemClick
            // forward them to clickListener.
            setOnIndicatorClickListner(this);
            setOnIndicatorItemClickListner(this);

        }
        // The layout table is rebuilt before the container refreshes so getView sees layouts that
        // match the current body.
        initLayoutIdMap(itemLayoutId);
        if (hexinView != null) {
            hexinView.onRefresh();

        }

    }

    @Override
    public void clearData() {
        // Nulling the bean first means onRefresh sees no rows unless it rebuilds them from the
        // data listener.
        protocolListBean = null;
        onRefresh();

    }

    /**
     * 解析json数据，已有listbean时追加body并更新curpage
     *
     * @param data json字符串
     */
    @Override
    public void parseData(String data) {
        SanDingProtocolParser sanDingProtocolParser = new SanDingProtocolParser();
        ProtocolListBean bean = sanDingProtocolParser.parseJsonByJsonToker(data);
        if (bean != null) {
            // The first page becomes the bean; later pages only update curpage and append body
            // rows, so an existing bean's rowclick templates are kept and the new page's are
            // dropped.
            if(protocolListBean==null){
                protocolListBean=bean;
            }else{
                protocolListBean.setCurpage(bean.getCurpage());
                protocolListBean.getBody().addAll(bean.getBody());
            }
            // Refresh re-runs initLayoutIdMap so appended rows also get per-type layouts.
            onRefresh();

        }


    }

    @Override
    public ProtocolListBean getProtocolListBean() {
        return protocolListBean;
    }

    @Override
    public IHexinView getHexinView() {
        return hexinView;
    }

    @Override
    public void setOnIndicatorClickListner(OnIndicatorClickListener listner) {
        indicatorClickListener = listner;
    }

    @Override
    public void setOnIndicatorItemClickListner(OnIndicatorItemClickListener listner) {
        itemClickListener = listner;

    }

    /**
     * Row count as reported by the attached adapter-style listener, or 0 before inflateViewType
     * has attached one.
     */
    public int getHxItemCount() {
        int count = 0;
        if (hexinDataListener != null)
            count = hexinDataListener.getCount();
        return count;

    }

    /**
     * Builds the adapter-style bridge between the container and protocolListBean; getItem and
     * getItemId always return null and 0, so the rows are driven only by getCount and getView.
     */
    private void initHexinListView(IHexinView hexinView, final int itemLayoutId) {

        hexinDataListener = new IHexinViewDataListener() {
            @Override
            public int getCount() {
                // Count follows the body size, so a null bean or null body gives an empty list.
                return protocolListBean != null && protocolListBean.getBody() != null ? protocolListBean.getBody().size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View converView, ViewGroup parent) {
                // The recycled view is assumed to be an indicator produced by an earlier call to
                // this method.
                IIndicator indicatorView = (IIndicator) converView;
                if (indicatorView == null) {
                    int layoutId = INVALID_LAYOUT_ID;
                    // A new row uses its per-type layout when the table covers its position, else
                    // the default row layout; the layout id is stored on the indicator so later
                    // reuse can detect a type mismatch.
                    if (typeLayoutIdWithPosition != null && position < typeLayoutIdWithPosition.size()) {
                        layoutId = typeLayoutIdWithPosition.get(position);
                        indicatorView = (IIndicator) LayoutInflater.from(getContext()).inflate(layoutId, null);
                        indicatorView.setLayoutId(layoutId);
                    } else {
                        layoutId = itemLayoutId;
                        indicatorView = (IIndicator) LayoutInflater.from(getContext()).inflate(layoutId, null);
                        indicatorView.setLayoutId(layoutId);
                    }
                } else {
                    // 复用的view布局与当前位置的类型不一致时重新创建
                    if (typeLayoutIdWithPosition != null && position < typeLayoutIdWithPosition.size()) {
                        // A recycled indicator is replaced when its layout differs from this
                        // position's type layout, e.g. a view inflated for type A recycled into a
                        // row of type B. Positions outside the table keep whatever view is
                        // recycled.
                        if (indicatorView.getLayoutId() != typeLayoutIdWithPosition.get(position))
                        {
                            int layoutId = typeLayoutIdWithPosition.get(position);
                            indicatorView = (IIndicator) LayoutInflater.from(getContext()).inflate(layoutId, null);
                            indicatorView.setLayoutId(layoutId);
                        }
                    }
                }
                // Position and data listener let the indicator fetch its own body row and action
                // bean through getIndicatorData and getIndicatorActionBean during onRefresh.
                indicatorView.setPosition(position);
                indicatorView.setDataListener(HexinCtrlView.this);
                indicatorView.setOnIndicatorClickListner(indicatorClickListener);
                indicatorView.setOnIndicatorItemClickListner(itemClickListener);
                indicatorView.onRefresh();
                // Optional hook so a caller can adjust each row indicator after it has been bound.
                if(hexinCtrlViewGetItemListener!=null){
                    hexinCtrlViewGetItemListener.onHexinCtrlViewGetItem(position, indicatorView, protocolListBean);
                }
                return (View) indicatorView;

            }

        };
        hexinView.setDataListener(hexinDataListener);
    }

    @Override
    public Map<String, Object> getIndicatorData(IIndicator indicator) {

        // Returns the body row at the indicator's position when that row is a map, and null for
        // out-of-range positions or non-map rows. Unlike getCount, this reads protocolListBean and
        // its body without null checks.
        int position = indicator.getPosition();
        List<Object> body = protocolListBean.getBody();
        if (position >= 0 && position < body.size()) {
            Object object = body.get(position);
            if (object instanceof Map) {
                Map<String, Object> bodyItemMap = (Map<String, Object>) object;
                return bodyItemMap;

            }
        }
        return null;
    }

    @Override
    public ProtocolActionBean getIndicatorActionBean(IIndicator indicator) {
        // Builds a row's click action from the first rowclick template only. The template's
        // "action" key gives the action name; every other key names a body field whose value
        // becomes a parameter under that key. Example: template {"action":"a1","k":"f1"} and row
        // {"f1":{"v":"x"}} yield action "a1" with params {"k":"x"}.
        ProtocolActionBean actionBean = null;

        if (protocolListBean != null && protocolListBean.getRowclick() != null) {
            List<Object> rowclick = protocolListBean.getRowclick();
            Object o = null;
            if (rowclick.size() > 0) {
                o = rowclick.get(0);
            }
            List<Object> bodyList = protocolListBean.getBody();
            int position = indicator.getPosition();

            if (o != null && bodyList != null && position >= 0 && position < bodyList.size()) {
                Object bodyItem = bodyList.get(position);
                if (bodyItem instanceof Map) {
                    Map<String, Object> bodyItemMap = (Map<String, Object>) bodyItem;
                    String action = null;
                    Map<String, Object> actionParams = new HashMap<>();

                    Map<String, Object> rowclickMap = (Map<String, Object>) o;
                    for (String key : rowclickMap.keySet()) {
                        if (key.equals("action"))
                        {
                            action = (String) rowclickMap.get("action");
                        } else {
                            String id = (String) rowclickMap.get(key);
                            Object paramObj = bodyItemMap.get(id);
                            if (paramObj != null) {
                                String value;
                                // A field stored as a map contributes its "v" entry; any other
                                // value is converted with toString. Fields missing from the row
                                // are left out of the params.
                                if (paramObj instanceof Map) {
                                    Map<String, Object> paramItemMap = (Map<String, Object>) paramObj;
                                    value = (String) paramItemMap.get("v");
                                } else {
                                    value = paramObj.toString();
                                }
                                actionParams.put(key, value);
                            }
                        }
                    }
                    actionBean = new ProtocolActionBean(action, actionParams);
                    // The whole row map is attached so the click handler can read fields the
                    // template does not name.
                    actionBean.setBodyItemBodyMap(bodyItemMap);
                }
            }

        }
        return actionBean;
    }

    /**
     * Fills typeLayoutIdWithPosition with one layout per body row, taken from typeLayoutIdMap
     * using the row's type.v string, e.g. a row {"type":{"v":"t"}} with map {"t":L} gets L; rows
     * without a matching type use itemLayoutId. Nothing happens unless a bean, body and type map
     * all exist, so getView then uses the default layout everywhere.
     */
    private void initLayoutIdMap(int itemLayoutId) {
        if (protocolListBean != null && protocolListBean.getBody() != null && typeLayoutIdMap != null) {
            if (typeLayoutIdWithPosition == null) {
                typeLayoutIdWithPosition = new SparseArray<>();
            }
            // Cleared on every call so the table always reflects the current body, including after
            // rows are appended.
            typeLayoutIdWithPosition.clear();
            if (typeLayoutIdWithPosition.size() < protocolListBean.getBody().size()) {
                List<Object> bodyList = protocolListBean.getBody();
                for (int i = 0; i < bodyList.size(); i++) {
                    Object bodyItemObj = bodyList.get(i);
                    int layoutid = itemLayoutId;
                    if (bodyItemObj != null && bodyItemObj instanceof Map) {
                        Map<String, Object> bodyItemMap = (Map<String, Object>) bodyItemObj;
                        Object typeObj = bodyItemMap.get("type");
                        if (typeObj != null && typeObj instanceof Map) {
                            Map<String, Object> typeMap = (Map<String, Object>) typeObj;

                            if (typeMap.get("v") != null) {
                                String type = (String) typeMap.get("v");
                                if (typeLayoutIdMap.containsKey(type)) {
                                    layoutid = typeLayoutIdMap.get(type);
                                }
                            }
                        }
                    }
                    typeLayoutIdWithPosition.put(i, layoutid);
                }

            }

        }

    }


    @Override
    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    @Override
    public String getValueId() {
        return valueId;
    }

    @Override
    public void setDataListener(IIndicatorItemDataListener listener) {
        dataListener = listener;
    }

    @Override
    public boolean isHasChildIndicator() {
        return false;
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onIndicatorClick(IIndicator indicator, ProtocolActionBean actionBean) {
        if (clickListener != null) {
            clickListener.onIndicatorItemClick(this, actionBean);
        }
    }

    @Override
    public void onIndicatorItemClick(IIndicatorItem indicatorItem, ProtocolActionBean actionBean) {
        if (clickListener != null) {
            clickListener.onIndicatorItemClick(this, actionBean);
        }
    }

    /**
     * These pull-to-refresh helpers act only when the current container is a pull-to-refresh list
     * built for that view type, so they must be called after inflateViewType and do nothing for
     * other types.
     */
    public void setMode(PullToRefreshBase.Mode mode){
        if(hexinView instanceof PullToRefreshListView){
            if(viewType==VIEWTYPE_PULL_TO_REFRESH_LISTVIEW)
            ((PullToRefreshListView) hexinView).setMode(mode);
        }
    }

    /**
     * The name must match a PullToRefreshBase.Mode constant exactly, since Enum.valueOf throws
     * IllegalArgumentException for any other string.
     */
    public void setMode(String mode){
        if(hexinView instanceof PullToRefreshListView){
            if(viewType==VIEWTYPE_PULL_TO_REFRESH_LISTVIEW)
                ((PullToRefreshListView) hexinView).setMode(PullToRefreshBase.Mode.valueOf(mode));
        }
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener listener){
        if(hexinView instanceof PullToRefreshListView){
            if(viewType==VIEWTYPE_PULL_TO_REFRESH_LISTVIEW)
                ((PullToRefreshListView) hexinView).setOnRefreshListener(listener);
        }
    }

    public void setDividerHeight(int height){
        // Delegates to the current container, so inflateViewType must already have created it.
        hexinView.setHexinViewDividerHeight(height);
    }

    /**
     * 如果是PullToRefresh列表，停止其刷新状态
     */
    public void onRefreshComplete(){
        if(hexinView instanceof PullToRefreshListView) {
            if (viewType == VIEWTYPE_PULL_TO_REFRESH_LISTVIEW)
                ((PullToRefreshListView) hexinView).onRefreshComplete();
        }
    }

    /**
     * Registers the hook that getView calls once each row indicator has been refreshed.
     */
    public void setHexinCtrlViewGetItemListener(OnHexinCtrlViewGetItemListener hexinCtrlViewGetItemListener){
        this.hexinCtrlViewGetItemListener=hexinCtrlViewGetItemListener;
    }
    /**
     * Callback receiving each bound row indicator with its position and the shared list bean.
     */
    public interface OnHexinCtrlViewGetItemListener{
        public void onHexinCtrlViewGetItem(int position, IIndicator indicator, ProtocolListBean protocolListBean);
    }


}
