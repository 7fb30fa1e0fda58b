/*
 * Builds a sectioned grid list on demand: create() puts a RecyclerView with a GridLayoutManager of
 * `column` spans inside a FrameLayout, feeds it through an ifmEntityAdapter driven by the
 * delegate, and lets SectionedSpanSizeLookup size each position. Depending on the delegate, it
 * overlays a sticky section label that follows scrolling and wraps the list in a
 * CustomPullToRefreshScrollView whose pull callbacks go back to the delegate. Call setDelegate and
 * setColumn before the first create() or reload(), because the build reads both once and calls
 * delegate.get() directly.
 */
package com.evtanix.widget.ifmGrid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.common.MiddlewareProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import library.PullToRefreshBase;

public class ifmGridView extends LinearLayout implements PullToRefreshBase.OnRefreshListener2{

    private ViewGroup outerView;
    private RecyclerView innerView;

    /**
     * First visible adapter position as last seen by the scroll listener; it starts at 0, so the
     * sticky label first shows the value for position 0.
     */
    private int mCurrentPosition = 0; //滚动时获取当前位置
    public int column = 1;
    /**
     * Held weakly, so the caller must keep its own strong reference to the delegate for as long as
     * this view builds or refreshes.
     */
    public WeakReference<ifmGridViewDelegate> delegate;
    /**
     * Last number handed out by createViewType; the first number issued is 1.
     */
    private int viewType = 0;
    public HashMap<String,Integer> viewTypes;

    private ifmEntityAdapter mAdapter = null;
    public boolean horizon;

    private CustomPullToRefreshScrollView pullToRefreshScrollView = null;

    public ifmGridView(Context context) {
        super(context);
    }

    public ifmGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ifmGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(ifmGridViewDelegate delegate){
        this.delegate = new WeakReference<ifmGridViewDelegate>(delegate);;
    }

    /**
     * Gives each identifier a stable int view type, creating the map on first use; for example "a"
     * gives 1, "b" gives 2, and "a" again gives 1.
     */
    public int createViewType(String identify){
        if(viewTypes==null)viewTypes = new HashMap<>();
        if(viewTypes.containsKey(identify))return viewTypes.get(identify);
        else {
            viewType ++;
            viewTypes.put(identify,viewType);
            return viewType;
        }
    }

    /**
     * create() does nothing after the first build, so later calls only refresh the adapter; on the
     * first call it also builds mAdapter, which is null until then.
     */
    public void reload(){
        this.create();
        mAdapter.notifyDataSetChanged();
    }

    public void create(){
        // The null guard makes the build happen once, so changes to column or the delegate made
        // after this point do not rebuild the grid.
        if (outerView==null) {
            outerView = new FrameLayout(getContext());
            ViewGroup.LayoutParams outerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            outerView.setLayoutParams(outerParams);

            innerView = new RecyclerView(getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            innerView.setLayoutParams(params);
            outerView.addView(innerView);

            mAdapter = new ifmEntityAdapter(getContext());
            mAdapter.setDelegate(delegate.get());
            GridLayoutManager manager = new GridLayoutManager(getContext(), column);
            manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, manager));
            innerView.setLayoutManager(manager);
            // A decoration value of 0 adds no spacing; any other value is passed to
            // SpaceItemDecoration.
            if (delegate.get().getItemDecoration()!=0) {
                innerView.addItemDecoration(new SpaceItemDecoration(delegate.get().getItemDecoration()));
            }
            innerView.setAdapter(mAdapter);

            if (delegate.get().isHeaderFloat()) {
                LayoutInflater inflater = LayoutInflater.from(getContext());

                // Added to the FrameLayout after the RecyclerView, so the sticky label draws on
                // top of the list.
                final View stickyView = (View) inflater.inflate(R.layout.ifm_gridview_sticky_item, null);
                outerView.addView(stickyView);
                final LinearLayout ll_sticky_layout = (LinearLayout) stickyView.findViewById(R.id.ll_sticky_layout);
                final TextView sticky_value = (TextView) stickyView.findViewById(R.id.stickyValue);

                String stickyValue = mAdapter.getStickyValue(mCurrentPosition, "stickyValue");
                sticky_value.setText(stickyValue);

                innerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    // The height is read again on each scroll-state change, because the sticky
                    // layout has no measured height while create() runs.
                    int mStickyViewHeight;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        mStickyViewHeight = ll_sticky_layout.getHeight();
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The label text changes only when the first visible position changes and
                        // that position is a section header or the last position of a section.
                        if (mCurrentPosition != manager.findFirstVisibleItemPosition()) {
                            mCurrentPosition = manager.findFirstVisibleItemPosition();
                            if (mAdapter.isSectionHeaderPosition(mCurrentPosition) || mAdapter.isSectionLastPosition(mCurrentPosition)) {
                                ll_sticky_layout.setY(0);

                                String stickyValue = mAdapter.getStickyValue(mCurrentPosition, "stickyValue");
                                sticky_value.setText(stickyValue);
                            }
                        }

                        // Push-up effect: when the next item is an on-screen section header, the
                        // sticky label moves up by the overlap; with a height of 40 and a header
                        // top of 15 it is set to -25, and with a top of 50 it goes back to 0.
                        View view = manager.findViewByPosition(mCurrentPosition + 1);
                        if (mAdapter.isSectionHeaderPosition(mCurrentPosition + 1) && view != null) {

                            if (view.getTop() <= mStickyViewHeight) {
                                ll_sticky_layout.setY(-(mStickyViewHeight - view.getTop()));
                            } else {
                                ll_sticky_layout.setY(0);
                            }
                        }
                    }
                });
            }

            // A value of 0 or less means no pull wrapper; 1 pulls from the start, 2 from the end,
            // 3 from both, and other positive values keep the library's default mode.
            if (delegate.get().isRefreshable()>0){
                if (pullToRefreshScrollView == null) {
                    pullToRefreshScrollView = new CustomPullToRefreshScrollView(getContext());
                }

                int type = delegate.get().isRefreshable();
                switch(type){
                    case 1:
                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                    case 2:
                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        break;
                    case 3:
                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        break;
                }

                // outerView goes inside the refresh wrapper, and the wrapper, not outerView, is
                // added to this layout.
                pullToRefreshScrollView.addView(outerView,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                MiddlewareProxy.initLibsPullToRefreshLoadingLayoutAppearence(pullToRefreshScrollView, delegate.get().getHeaderColor(), delegate.get().getFooterColor());
                // Registers this view so the pull callbacks below reach the delegate.
                pullToRefreshScrollView.setOnRefreshListener(this);
                addView(pullToRefreshScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }else {addView(outerView);}
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        Log.d("TAG", "onPullDownToRefresh");

        delegate.get().onPullDownToRefresh(pullToRefreshBase);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        Log.d("TAG", "onPullUpToRefresh");

        delegate.get().onPullUpToRefresh(pullToRefreshBase);
    }

    @Override
    public void onPulling() {

    }

    @Override
    public void onHeaderReturn() {

    }

    /**
     * Ends the refreshing state of the wrapper and does nothing when no wrapper was built.
     */
    public void stopRefresh(){
        if (pullToRefreshScrollView != null){
            pullToRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * type indexes PullToRefreshBase.Mode.values() in enum order, not the 1/2/3 codes from
     * isRefreshable; an index outside the enum throws ArrayIndexOutOfBoundsException.
     */
    public void setMode(int type){
        if(pullToRefreshScrollView != null){
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.values()[type]);
        }
    }

    /**
     * Has effect only when called before the first create(), which reads column once to size the
     * GridLayoutManager.
     */
    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * Plain ViewHolder wrappers that tell item, header and footer rows apart by type.
     */
    public static class ifmGridViewHolder extends RecyclerView.ViewHolder{
        public ifmGridViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ifmGridViewHeaderHolder extends RecyclerView.ViewHolder{
        public ifmGridViewHeaderHolder(View itemView) { super(itemView); }
    }

    public static class ifmGridViewFooterHolder extends RecyclerView.ViewHolder{
        public ifmGridViewFooterHolder(View itemView) {
            super(itemView);
        }
    }
}
