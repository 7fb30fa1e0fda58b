/*
 * Builds a searchable list widget: a search box on top, an optional hint line, and below it either
 * a flat ListView or an ExpandableListView grouped by first pinyin initial, with an optional
 * letter bar for jumping to a group. setData stores the source items and computes a parallel list
 * of uppercase pinyin initials, one string per item at the same index. Each edit of the search box
 * uppercases the text, and screenData keeps the items whose text or initials contain it, then
 * hands the result to the flat adapter or rebuilds the groups. The child views and the working
 * lists are only created in onFinishInflate, so setData, the view setters and the click handlers
 * depend on that having run first.
 */
package com.evtanix.widget.searchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mytest.R;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.widget.customview.CustomEditText;
import com.evtanix.widget.imageswtich.HexinImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click listener for the flat list, so it can turn a row position back into
 * the SearchData shown at that position before calling the host.
 */
public class HexinSearchView extends LinearLayout implements AdapterView.OnItemClickListener{

    /** 搜索编辑框 */
    private CustomEditText editText;
    /** 单列表 */
    private ListView listView;
    /** 单列表适配器 */
    private ListViewAdapter adapter;

    /** 分组表 */
    private ExpandableListView expandableListView;
    /** 分组适配器 */
    private GroupAdapter groupAdapter;
    /** 是否支持分组，若不支持分组，则为单列表 */
    private boolean isSupportGroup;
    /** 是否是自定义item布局 */
    private boolean isCustomItemLayout;
    /** 是否显示滑动条 */
    private boolean isShowBar;

    /** 没有数据需要显示的信息 */
    private TextView noDataTextView;
    /** 列表及无数据提示的容器布局 */
    private RelativeLayout layout_2;
    /** 没有数据时配置的提示的文字 */
    private String noDataText;

    /** 是否需要显示提示文字 */
    private boolean isNeedTipText;
    /** 提示文字 */
    private String tipText;
    /** 提示文字 */
    private TextView tipTextView;

    /**
     * Host callbacks; each one is null-checked where it is used, so leaving one unset just drops
     * that event.
     */
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;
    private OnGetViewListener onGetViewListener;

    /** 源数据列表 */
    private List<? extends SearchData> dataList;
    /** 源数据的首拼音*/
    private List<String> firstPinYinList;

    /** 存储筛选后的数据源 */
    private List<SearchData> screenDataList;
    /** 存储筛选后数据源的拼音 */
    private List<String> screenFirstPinYinList;

    /** 分组数据（右边自动生成的侧滑栏的key和data) */
    private List<GroupSearchData> groupDataList;

    /** 关于右边滑动栏的数据配置类 */
    private SearchBar searchBar;

    /**
     * This constructor skips initAttrs, so all four flags stay false and the tip and no-data texts
     * fall back to their built-in defaults once onFinishInflate builds the views.
     */
    public HexinSearchView(Context context) {
        super(context);
    }

    public HexinSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    /**
     * 初始化配置
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // A missing attribute leaves its flag false, and the two strings come back null and are
        // replaced by defaults in onFinishInflate. The TypedArray must not be read after recycle.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HexinSearchView);
            isSupportGroup = ta.getBoolean(R.styleable.HexinSearchView_isSupportGroup, false);
            isCustomItemLayout = ta.getBoolean(R.styleable.HexinSearchView_isCustomItemLayout, false);
            isShowBar = ta.getBoolean(R.styleable.HexinSearchView_isShowBar, false);
            isNeedTipText = ta.getBoolean(R.styleable.HexinSearchView_isNeedTipText, false);
            noDataText = ta.getString(R.styleable.HexinSearchView_noDataText);
            tipText = ta.getString(R.styleable.HexinSearchView_tipText);
            ta.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children stack top to bottom in the order they are added: edit box, tip text, then the
        // container holding the list.
        setOrientation(VERTICAL);

        // 搜索框初始筛选
        editText = (CustomEditText) inflate(getContext(), R.layout.searchview_edit, null);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int pix = getResources().getDimensionPixelSize(R.dimen.schedule_divide_height);
        params.setMargins(pix, pix, pix, pix);
        // Pressing the keyboard's search key only hides the keyboard, because filtering already
        // runs on every text change; returning true consumes the action.
        editText.getInnerEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.getInnerEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                MiddlewareProxyInFramework.hideKeyBoard(getContext(), textView);
                return true;
            }
        });
        addView(editText, params);
        editText.setEditListener(new CustomEditText.CustomEditViewTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so filtering happens per keystroke. Uppercasing lines the
                // query up with the uppercase initials in firstPinYinList, e.g. typing "zg"
                // searches for "ZG".
                String str = s.toString();
                str = str.toUpperCase();
                screenData(str);
            }
        });

        tipTextView = new TextView(getContext());
        tipTextView.setTextColor(getResources().getColor(R.color.textDefaultColor));
        // A missing or empty configured hint falls back to the default text, so the TextView never
        // shows blank when made visible.
        if (tipText == null || tipText.length() == 0) {
            tipText = "相关";
        }
        tipTextView.setText(tipText);
        addView(tipTextView, params);
        if (isNeedTipText) {
            tipTextView.setVisibility(VISIBLE);
        } else {
            tipTextView.setVisibility(GONE);
        }

        // The container fills the remaining height. Its touch listener hides the keyboard but
        // returns false, leaving the touch unconsumed so normal handling continues.
        layout_2 = new RelativeLayout(getContext());
        addView(layout_2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout_2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                MiddlewareProxyInFramework.hideKeyBoard(getContext(), editText.getInnerEditText());
                return false;
            }
        });

        // 搜索数据为空时显示的字段
        noDataTextView = new TextView(getContext());
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The no-data text is added before the list, so the list added next is drawn over it;
        // screenData alone toggles its visibility.
        textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        noDataTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        if (noDataText == null || noDataText.length() == 0) {
            noDataText = "暂无相关搜索内容";
        }
        noDataTextView.setText(noDataText);
        noDataTextView.setTextColor(getResources().getColor(R.color.textDefaultColor));
        noDataTextView.setVisibility(View.GONE);
        layout_2.addView(noDataTextView, textParams);

        // Starting with empty lists lets screenData and onItemClick run before setData without
        // null checks; the flat adapter below wraps this same empty list at first.
        dataList = new ArrayList<>();
        firstPinYinList = new ArrayList<>();

        // isSupportGroup picks the list type once. The other list and its adapter stay null, and
        // notifyDataSetChanged, setData and screenData branch on the same flag to match.
        if (!isSupportGroup) {
            listView = new ListView(getContext());
            listView.setDividerHeight(pix);;
            listView.setOnItemClickListener(HexinSearchView.this);
            adapter = new ListViewAdapter(dataList);
            listView.setAdapter(adapter);
            layout_2.addView(listView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            groupDataList = new ArrayList<GroupSearchData>();
            expandableListView = new ExpandableListView(getContext());
            groupAdapter = new GroupAdapter(groupDataList);
            expandableListView.setGroupIndicator(null);
            expandableListView.setAdapter(groupAdapter);
            // Returning true consumes group-header clicks, so groups cannot be collapsed; together
            // with setGroupData expanding every group, all children stay visible, which the letter
            // bar's position arithmetic depends on.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                    return true;
                }
            });
            // Looks up the clicked item in the current groupDataList, filtered or not; with no
            // listener it returns false so the default click handling still runs.
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                    if (onChildClickListener != null) {
                        return onChildClickListener.onChildClick(expandableListView, view, groupPosition, childPosition, id, groupDataList.get(groupPosition).getSearchDataList().get(childPosition));
                    }
                    return false;
                }
            });
            layout_2.addView(expandableListView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            //右滑一键锁定数配置
            if (isShowBar) {
                searchBar = new SearchBar(getContext());
                searchBar.setOnClickSearchBarListener(new SearchBar.OnClickSearchBarListener() {
                    @Override
                    public void onClick(String letter) {
                        // pos ends as the flat position of the matching group's header: one for
                        // each earlier header (the else branch) plus the children of each earlier
                        // group. Example: groups A with 3 children, B with 2, then C; tapping "C"
                        // matches at i = 2 with pos = 2, then adds 3 + 2 to get 7, after headers
                        // at 0 and 4 and children at 1-3 and 5-6. A letter with no group leaves
                        // the selection unchanged.
                        int pos = 0;
                        for (int i = 0; i < groupDataList.size(); i++) {
                            if (letter.equals(groupDataList.get(i).getFirstPinyin())) {
                                for (int j = 0; j < i; j++) {
                                    pos += groupAdapter.getChildrenCount(j);
                                }

                                expandableListView.setSelection(pos);
                                break;
                            } else {
                                pos++;
                            }
                        }
                    }
                });
                // The bar is a fixed 75 pixels wide, pinned to the right edge and laid over the
                // list.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(75, LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layout_2.addView(searchBar, layoutParams);
            }
        }

    }

    /** listView的点击事件监听 */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // screenDataList is null from setData until the first text change, so the position indexes
        // dataList; after that it indexes the filtered list that the flat adapter shows.
        if (onItemClickListener != null) {
            SearchData searchData;
            if (screenDataList == null) {
                searchData = dataList.get(position);
            } else {
                searchData = screenDataList.get(position);
            }
            onItemClickListener.onItemClick(adapterView, view, position, id, searchData);
        }
    }

    public CustomEditText getEditText() {
        return editText;
    }

    public ListView getListView() {
        return listView;
    }

    public ListViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the field itself, so callers see the same list that screenData reads index by index
     * alongside dataList.
     */
    public final List<String> getFirstPinYinList() {
        return firstPinYinList;
    }

    /**
     * 更新List数据
     */
    public void notifyDataSetChanged() {
        // Only redraws the active adapter with its current list; it neither re-filters nor
        // regroups.
        if (!isSupportGroup) {
            adapter.notifyDataSetChanged();
        } else {
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置无内容的文本块内容
     */
    public void setNoDataText(String noDataText) {
        // Null is ignored, but an empty string is accepted here, unlike the default fallback
        // applied in onFinishInflate.
        if (noDataText != null) {
            this.noDataText = noDataText;
            noDataTextView.setText(noDataText);
        }
    }

    /**
     * 获取无数据的文本块
     */
    public TextView getNoDataTextView() {
        return noDataTextView;
    }

    /**
     * 设置分割线
     */
    public void setDivider(Drawable divider) {
        // Only the flat list is affected; in grouped mode listView is null and this does nothing.
        if (listView != null) {
            listView.setDivider(divider);
        }
    }

    /**
     * 设置分割线高度
     */
    public void setDividerHeight(int height) {
        if (listView != null) {
            listView.setDividerHeight(height);
        }
    }

    /**
     * 设置是否使用自定义item布局
     */
    public void setCustomItemLayout(boolean isCustomItemLayout) {
        // Both adapters read this flag on every row they build, so a change shows from the next
        // redraw.
        this.isCustomItemLayout = isCustomItemLayout;
    }

    /**
     * 获取isCustomItemLayout
     */
    public boolean getCustomItemLayout() {
        return this.isCustomItemLayout;
    }

    /**
     * 设置数据
     */
    public void setData(List<? extends SearchData> datas) {
        // Null or empty input is ignored and the previous data stays. Resetting screenDataList to
        // null makes click positions map to the new dataList again; the current search text is not
        // reapplied, so the full list shows until the next edit.
        if (datas != null && datas.size() != 0) {
            dataList = datas;
            firstPinYinList = getPinYin(dataList);
            screenDataList = null;

            if (!isSupportGroup) {
                adapter.setData(datas);
            } else {
                // Groups follow the list order exactly; see getGroupDataList for how adjacent
                // items merge.
                getGroupDataList(datas, firstPinYinList);
                groupAdapter.setGroupData(groupDataList);

                if (isShowBar) {
                    // The bar gets one letter per group in group order, so any letter it reports
                    // matches a group key in its click handler.
                    List<String> letterList = new ArrayList<>();
                    for (GroupSearchData groupSearchData : groupDataList) {
                        letterList.add(groupSearchData.getFirstPinyin());
                    }
                    searchBar.setData(letterList);
                }
            }

        }
    }

    public void setOnGetViewListener(OnGetViewListener onGetViewListener) {
        this.onGetViewListener = onGetViewListener;
    }

    /**
     * 设置点击条目时的接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置点击子条目时的接口
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    /**
     * 对关键字进行拼音化
     */
    private List<String> getPinYin(List<? extends SearchData> dataList) {
        // Produces one entry per item at the same index, using PinyinHelper's short (initials)
        // form uppercased, e.g. "中国" gives "ZG"; screenData relies on this index pairing.
        List<String> pinYinList = new ArrayList<>();
        String pinYinStr;
        String newStr;
        for (SearchData str: dataList) {
            pinYinStr = PinyinHelper.getShortPinyin(str.getSearchData());
            newStr = pinYinStr.toUpperCase();
            pinYinList.add(newStr);
        }
        return pinYinList;
    }

    /**
     * 判断某个字符是否已经被分组过
     * @param key 某个item的名称拼音首字母
     */
    private boolean isRepeat(char key) {
        // Compares key with the first character of each group's key and stops at the first match.
        for (int h = 0; h < groupDataList.size(); h++) {
            char cTemp = groupDataList.get(h).getFirstPinyin().charAt(0);
            if (key == cTemp) {
                return true;
            }
        }
        return  false;
    }

    /**
     * 获得分组的数据
     * @param dataList 源数据
     * @param firstPinYinList   首个拼音首字母列表
     */
    private void getGroupDataList(List<? extends SearchData> dataList, List<String> firstPinYinList) {
        // After setGroupData the adapter holds this same list object, so clearing it here empties
        // the adapter too, and the notify keeps the view in step before the rebuild.
        if (groupDataList == null) {
            groupDataList = new ArrayList<>();
        } else {
            groupDataList.clear();
            groupAdapter.notifyDataSetChanged();
        }

        int i;
        int k;

        if (dataList.size() > 0 && firstPinYinList.size() > 0) {
            // Only adjacent items with the same first initial merge, so there is one group per
            // letter only when the input is sorted by initial. Example: initials ZG, ZS, JS, ZH
            // give groups Z (2 items), J (1), Z (1). Each initials string must be non-empty, since
            // charAt(0) is read.
            for (i = 0; i < dataList.size(); ) {
                GroupSearchData groupSearchData = new GroupSearchData();
                List<SearchData> child = new ArrayList<>();
                char c = firstPinYinList.get(i).charAt(0);
                child.add(dataList.get(i));
                groupSearchData.setFirstPinyin(String.valueOf(c));

                for (k = i + 1; k < dataList.size(); k++) {
                    char c1 = firstPinYinList.get(k).charAt(0);
                    if (c == c1) {
                        child.add(dataList.get(k));
                    } else {
                        break;
                    }
                }

                // The inner loop stops at the first differing index, so advancing by the run
                // length moves i to the start of the next group.
                i += child.size();
                groupSearchData.setSearchDataList(child);
                groupDataList.add(groupSearchData);
            }
        }
    }

    /**
     * 初始化list
     */
    private void initListData(List list) {
        if (list == null) {
            list = new ArrayList();
        } else {
            list.clear();
        }
    }

    /**
     * 输入框输入改变时，刷新数据
     */
    private void screenData(String str) {
        // The same two filtered lists are reused across keystrokes; once the flat adapter holds
        // screenDataList, clearing and refilling it changes the adapter's data before setData
        // notifies.
        if (screenDataList == null) {
            screenDataList = new ArrayList<>();
        } else {
            screenDataList.clear();
        }
        if (screenFirstPinYinList == null) {
            screenFirstPinYinList = new ArrayList<>();
        } else {
            screenFirstPinYinList.clear();
        }

        // Pairs item i with initials i, which holds because setData builds firstPinYinList from
        // dataList in the same order.
        for (int i = 0; i < dataList.size(); i++) {
            SearchData searchData = dataList.get(i);
            String pinyin = firstPinYinList.get(i);

            if (pinyin != null) {
                // The else-if adds an item once even when both its text and its initials match. An
                // empty query is contained in every string, so clearing the box shows every item
                // again.
                if (searchData.getSearchData().contains(str)) {
                    screenDataList.add(searchData);
                    screenFirstPinYinList.add(pinyin);
                } else if (pinyin.contains(str)) {
                    screenDataList.add(searchData);
                    screenFirstPinYinList.add(pinyin);
                }
            }
        }
        // The no-data hint shows only when nothing matched and is hidden again as soon as anything
        // does.
        if (screenDataList.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            noDataTextView.setVisibility(View.GONE);
        }

        if (!isSupportGroup) {
            adapter.setData(screenDataList);
        } else {
            // Groups are rebuilt from the filtered lists; the letter bar keeps the letters given
            // to it in setData.
            getGroupDataList(screenDataList, screenFirstPinYinList);
            groupAdapter.setGroupData(groupDataList);
        }
    }

    /**
     * 适配器
     */
    public class ListViewAdapter extends BaseAdapter {
        /**
         * Holds its own reference to the list; setData swaps it and notifies in one step.
         */
        private List<? extends SearchData> dataList;

        public ListViewAdapter(List<? extends SearchData> dataList) {
            this.dataList = dataList;
        }

        public void setData(List<? extends SearchData> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and every id is 0, so onItemClick looks up the SearchData
            // itself instead of asking the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;

            // The built-in layout reuses rows through a ViewHolder kept in the view tag; with a
            // custom layout, row building is handed to onGetViewListener.
            if (!isCustomItemLayout) {
                if (convertView == null) {
                    convertView = View.inflate(HexinSearchView.this.getContext(), R.layout.item_bank_list, null);
                    holder = new ViewHolder();
                    holder.textView = (TextView) convertView.findViewById(R.id.textview_bank);
                    holder.imageView = (HexinImageView) convertView.findViewById(R.id.imageview_bank);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                SearchData dataInfo = dataList.get(position);
                holder.textView.setText(dataInfo.getSearchData());
                // In the flat list the URL is passed as a download address; a null URL hides the
                // image, so a recycled row does not keep the previous item's picture.
                String imageUrl = dataInfo.getImageUrl();
                if (imageUrl != null) {
                    holder.imageView.setImageDownloadUrl(imageUrl);
                    holder.imageView.setVisibility(VISIBLE);
                } else {
                    holder.imageView.setVisibility(GONE);
                }
            }

            else if (onGetViewListener != null) {
                return onGetViewListener.getView(position, convertView, viewGroup);
            }
            return convertView;
        }

        class ViewHolder {
            HexinImageView imageView;
            TextView textView;
        }
    }

    /**
     * 分组的适配器
     */
    public class GroupAdapter extends BaseExpandableListAdapter {

        private List<GroupSearchData> groupDataList;

        private GroupAdapter(List<GroupSearchData> groupDataList) {
            this.groupDataList = groupDataList;
        }

        /**
         * Assigns and notifies, then expands every group so all children are visible at once.
         */
        private void setGroupData(List<GroupSearchData> dataList) {
            this.groupDataList = dataList;
            notifyDataSetChanged();

            for (int i = 0; i < dataList.size(); i++) {
                expandableListView.expandGroup(i);
            }
        }

        @Override
        public int getGroupCount() {
            return groupDataList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group's child count is the size of its item list, which the letter bar sums to
            // compute flat positions.
            return groupDataList.get(groupPosition).getSearchDataList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            // With a custom layout this returns the view it was given unchanged.
            if (!isCustomItemLayout) {
                GroupViewHolder groupViewHolder;
                if (view == null) {
                    view = View.inflate(getContext(), R.layout.item_search_group, null);
                    groupViewHolder = new GroupViewHolder();
                    groupViewHolder.textView = (TextView) view.findViewById(R.id.textview_search_group);
                    view.setTag(groupViewHolder);
                } else {
                    groupViewHolder = (GroupViewHolder) view.getTag();
                }
                GroupSearchData searchData = groupDataList.get(groupPosition);
                groupViewHolder.textView.setText(searchData.getFirstPinyin());
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            if (!isCustomItemLayout) {
                ChildViewHolder holder;
                if (view == null) {
                    view = View.inflate(HexinSearchView.this.getContext(), R.layout.item_bank_list, null);
                    holder = new ChildViewHolder();
                    holder.textView = (TextView) view.findViewById(R.id.textview_bank);
                    holder.imageView = (HexinImageView) view.findViewById(R.id.imageview_bank);
                    view.setTag(holder);
                } else {
                    holder = (ChildViewHolder) view.getTag();
                }
                SearchData searchData = groupDataList.get(groupPosition).getSearchDataList().get(childPosition);
                holder.textView.setText(searchData.getSearchData());

                String imageUrl = searchData.getImageUrl();
                if (imageUrl != null) {
                    // In the grouped list the same getImageUrl value is passed as a local file
                    // path, unlike the flat list.
                    holder.imageView.setImageLocalFile(imageUrl);
                    holder.imageView.setVisibility(VISIBLE);
                } else {
                    holder.imageView.setVisibility(GONE);
                }
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child is selectable, so child clicks reach the handler set in onFinishInflate.
            return true;
        }

        class GroupViewHolder {
            TextView textView;
        }

        class ChildViewHolder {
            TextView textView;
            HexinImageView imageView;
        }
    }

    public String getNoDataText() {
        return noDataText;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        // Null is ignored; any other value replaces both the stored text and the shown hint.
        if (tipText != null) {
            this.tipText = tipText;
            tipTextView.setText(tipText);
        }
    }

    /**
     * 释放编辑框并清空列表数据
     */
    public void clear() {
        // Releases the edit box through releaseM, then empties the pinyin, filtered, group and
        // filtered-pinyin lists; dataList itself is not touched.
        editText.releaseM();
        clearList(firstPinYinList);
        clearList(screenDataList);
        clearList(groupDataList);
        clearList(screenFirstPinYinList);
    }

    /**
     * Skips null, so lists never built in the current mode (such as groupDataList in flat mode)
     * can be passed safely.
     */
    public void clearList(List list) {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * The callback receives the clicked SearchData directly, so hosts need not map group and child
     * positions themselves.
     */
    public interface OnChildClickListener {
        boolean onChildClick(ExpandableListView parent, View v,
                             int groupPosition, int childPosition, long id, SearchData searchData);
    }

    /**
     * Receives the SearchData taken from the filtered or full list, matching what the row showed.
     */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SearchData searchData);
    }
}
