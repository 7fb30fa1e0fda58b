/*
 * Flattens a list of sections, each with an optional header, any number of items and an optional
 * footer, into one run of adapter positions. setupIndices precomputes, for each position, its
 * section, its index inside the section and whether it is a header or footer. These arrays are
 * rebuilt on attach, on structural data notifications and lazily on the first lookup. Subclasses
 * supply the counts and create and bind the holders, and the base class routes each position to
 * the right pair by view type.
 */
package com.evtanix.widget.ifmGrid;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分组的RecyclerView适配器：每组可有组头、组尾，组内为若干条目
 * （基于 truizlop/SectionedRecyclerView，增加了 hasHeaderInSection）
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative ids for the three row kinds; onCreateViewHolder sends any type other than the
     * header and footer ids to onCreateItemViewHolder.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    int[] sectionForPosition = null;
    int[] positionWithinSection = null;
    private boolean[] isHeader = null;
    private boolean[] isFooter = null;
    /**
     * Stays 0 until setupIndices first runs, so getItemCount reports no rows before attach or a
     * lookup.
     */
    private int count = 0;

    public SectionedRecyclerViewAdapter() {
        super();
        // Registered here so that notifyDataSetChanged and the insert, remove and move
        // notifications rebuild the arrays; notifyItemChanged is not handled and leaves them as
        // they are.
        registerAdapterDataObserver(new SectionDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setupIndices();
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * 计算每个位置对应的组、组内位置以及是否组头/组尾
     */
    private void setupIndices() {
        // countItems and the loop below must get the same answers from the abstract methods, or
        // index runs past the arrays. Example: section 0 with a header, two items and a footer,
        // plus section 1 with one item only, gives count 5 and the rows header(0), item(0,0),
        // item(0,1), footer(0), item(1,0).
        count = countItems();
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        isHeader = new boolean[count];
        isFooter = new boolean[count];
        int index = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            if (hasHeaderInSection(i)) {
                // Header and footer rows store 0 as their position within the section; only item
                // rows use that value.
                setPrecomputedItem(index++, true, false, i, 0);
            }
            int items = getItemCountForSection(i);
            for (int j = 0; j < items; j++) {
                setPrecomputedItem(index++, false, false, i, j);
            }
            if (hasFooterInSection(i)) {
                setPrecomputedItem(index++, false, true, i, 0);
            }
        }
    }

    private int countItems() {
        int total = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            total += (hasHeaderInSection(i) ? 1 : 0) + getItemCountForSection(i) + (hasFooterInSection(i) ? 1 : 0);
        }
        return total;
    }

    private void setPrecomputedItem(int index, boolean header, boolean footer, int section, int position) {
        isHeader[index] = header;
        isFooter[index] = footer;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the arrays without the lazy setup and relies on attach, the observer or
        // getItemViewType having built them.
        int section = sectionForPosition[position];
        int index = positionWithinSection[position];
        if (isSectionHeaderPosition(position)) {
            // The unchecked casts hold only if the holder was made by the create method that
            // matches this row's type.
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (isSectionFooterPosition(position)) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            // Items receive their index within the section, not the adapter position.
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Builds the arrays on demand if a lookup comes before attach.
        if (sectionForPosition == null) {
            setupIndices();
        }
        if (isSectionHeaderPosition(position)) {
            return TYPE_SECTION_HEADER;
        } else if (isSectionFooterPosition(position)) {
            return TYPE_SECTION_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 该位置是否为组头
     */
    public boolean isSectionHeaderPosition(int position) {
        if (isHeader == null) {
            setupIndices();
        }
        return isHeader[position];
    }

    /**
     * 该位置是否为组尾
     */
    public boolean isSectionFooterPosition(int position) {
        if (isFooter == null) {
            setupIndices();
        }
        return isFooter[position];
    }

    /**
     * 该位置所在的组
     */
    public int getItemSection(int position) {
        if (sectionForPosition == null) {
            setupIndices();
        }
        return sectionForPosition[position];
    }

    protected abstract int getSectionCount();

    /**
     * May return 0, which leaves a section of just its header and footer, or no rows at all.
     */
    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasHeaderInSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /**
     * 数据变化时重新计算位置索引
     */
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {
        /**
         * Every structural change rebuilds all four arrays from scratch, whatever range was
         * reported.
         */
        @Override
        public void onChanged() {
            setupIndices();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            setupIndices();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            setupIndices();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            setupIndices();
        }
    }
}
