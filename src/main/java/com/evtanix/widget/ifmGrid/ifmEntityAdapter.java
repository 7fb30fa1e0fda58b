/*
 * Adapts a sectioned grid to RecyclerView by forwarding section counts, item counts, header and
 * footer presence, and content views to a weakly held ifmGridViewDelegate. Holders wrap new empty
 * ifmGridReusableView or ifmGridViewCell containers. Each bind records the section or index path
 * on the container before asking the delegate for its content view. Click listeners read that
 * recorded position at click time, so a click reports the most recent binding. setDelegate must
 * run before the adapter is queried, because every method dereferences the delegate field
 * directly.
 */
package com.evtanix.widget.ifmGrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ifmEntityAdapter extends SectionedRecyclerViewAdapter<ifmGridView.ifmGridViewHeaderHolder, ifmGridView.ifmGridViewHolder, ifmGridView.ifmGridViewFooterHolder> {
    private Context mContext;
    /**
     * Held weakly so the adapter does not keep the delegate alive; once it is collected, counts
     * fall to zero and binds leave cells as they were.
     */
    public WeakReference<ifmGridViewDelegate> delegate;
    /**
     * Filled lazily from the delegate by getStickyValue and then kept, so a later change to the
     * delegate's group list is not picked up here.
     */
    private ArrayList<ifmGridGroupData> groups = null;

    public ifmEntityAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public void setDelegate(ifmGridViewDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    @Override
    protected int getSectionCount() {
        ifmGridViewDelegate delegateI = delegate.get();
        return delegateI != null ? delegateI.getGroupCount() : 0;
    }

    @Override
    protected int getItemCountForSection(int section) {
        int count = 0;
        ifmGridViewDelegate delegateI = delegate.get();
        if (delegateI != null) {
           count = delegateI.getItemCountInGroup(section);
        }
        return count;
    }

    @Override
    protected boolean hasHeaderInSection(int section) {
        boolean has = false;
        ifmGridViewDelegate delegateI = delegate.get();
        if (delegateI != null) {
            has = delegateI.hasHeaderInSection(section);
        }
        return has;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        boolean has = false;
        ifmGridViewDelegate delegateI = delegate.get();
        if (delegateI != null) {
            has = delegateI.hasFooterInSection(section);
        }
        return has;
    }

    @Override
    protected ifmGridView.ifmGridViewHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        final ifmGridReusableView cell = new ifmGridReusableView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cell.setLayoutParams(layoutParams);
        // Reads cell.indexSection when clicked rather than at creation, because the holder is
        // recycled across sections.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ifmGridViewDelegate delegateI = delegate.get();
                if (delegateI != null) {
                    delegateI.headerClick(cell.indexSection);
                }
            }
        });

        return new ifmGridView.ifmGridViewHeaderHolder(cell);
    }

    @Override
    protected ifmGridView.ifmGridViewFooterHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        final ifmGridReusableView cell = new ifmGridReusableView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cell.setLayoutParams(layoutParams);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ifmGridViewDelegate delegateI = delegate.get();
                if (delegateI != null) {
                    delegateI.footerClick(cell.indexSection);
                }
            }
        });

        return new ifmGridView.ifmGridViewFooterHolder(cell);
    }

    @Override
    protected ifmGridView.ifmGridViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final ifmGridViewCell cell = new ifmGridViewCell(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cell.setLayoutParams(layoutParams);
        // Reports cell.indexPath, which onBindItemViewHolder replaces on every bind while a
        // delegate is present.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ifmGridViewDelegate delegateI = delegate.get();
                if (delegateI != null) {
                    delegateI.itemClick(cell.indexPath);
                }
            }
        });

        return new ifmGridView.ifmGridViewHolder(cell);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(ifmGridView.ifmGridViewHeaderHolder holder, int section) {
        final ifmGridReusableView cell = (ifmGridReusableView)holder.itemView;
        View old = cell.content;
        cell.indexSection = section;
        ifmGridViewDelegate delegateI = delegate.get();
        if (delegateI != null) {
            View newView = delegateI.getHeader(section,cell);
            // Swaps the child only when the delegate returns a different view; for example, a
            // delegate that returns cell.content again on a rebind leaves the hierarchy untouched,
            // and a first bind with old null just adds the view.
            if (newView != old) {
                if (old != null)
                    cell.removeView(old);
                cell.addView(newView);
                cell.content = newView;
            }
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(ifmGridView.ifmGridViewFooterHolder holder, int section) {
        final ifmGridReusableView cell = (ifmGridReusableView)holder.itemView;
        View old = cell.content;
        cell.indexSection = section;
        ifmGridViewDelegate delegateI = delegate.get();
        if (delegateI != null) {
            View newView = delegateI.getFooter(section, cell);
            if (newView != old) {
                if (old != null)
                    cell.removeView(old);
                cell.addView(newView);
                cell.content = newView;
            }
        }
    }

    @Override
    protected void onBindItemViewHolder(ifmGridView.ifmGridViewHolder holder, int section, int row) {
        final ifmGridViewCell cell = (ifmGridViewCell)holder.itemView;
        final View old = cell.content;
        ifmGridViewDelegate delegateI = delegate.get();
        if (delegateI != null) {

            // A fresh NSIndexPath on each bind, so a path handed to the delegate earlier is not
            // changed by later binds.
            NSIndexPath itemIndexPath = new NSIndexPath();
            itemIndexPath.section = section;
            itemIndexPath.row = row;
            cell.indexPath = itemIndexPath;

            View newView = delegateI.getItem(itemIndexPath, cell);
            if (newView != old) {
                if (old != null)
                    cell.removeView(old);
                cell.addView(newView);
                cell.content = newView;
            }
        }
    }

    /**
     * Maps an adapter position to its section and returns group.header.get(object) cast to String,
     * or an empty string when the delegate supplies no groups.
     */
    public String getStickyValue(int position, Object object) {
        int section = getItemSection(position);
        if (groups == null) {
            groups = getGroups();
            // A null result is not cached, so the delegate is asked again on the next call.
            if (groups == null)
                return "";
        }
        ifmGridGroupData group = groups.get(section);
        return (String) group.header.get(object);
    }

    private ArrayList<ifmGridGroupData> getGroups() {
        ifmGridViewDelegate delegateI = delegate.get();
        return delegateI.getGroups();
    }

    /**
     * Compares the position's index within its section with the section's item count minus one;
     * for example, with 3 items in section sec, only an index of 2 returns true.
     */
    public boolean isSectionLastPosition(int position) {
        int posInSection = positionWithinSection[position];
        int sec = sectionForPosition[position];
        return (posInSection == getItemCountForSection(sec) - 1);
    }
}
