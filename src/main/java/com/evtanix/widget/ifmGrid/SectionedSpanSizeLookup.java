/*
 * Tells a grid which cells span the full row. Section headers and footers take every column, and
 * normal items take one column.
 */
package com.evtanix.widget.ifmGrid;

import android.support.v7.widget.GridLayoutManager;

/**
 * 分组表格的跨列设置：组头、组尾占满一行
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    protected SectionedRecyclerViewAdapter<?, ?, ?> adapter = null;
    protected GridLayoutManager layoutManager = null;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            // Example: with a span count of 3, a header takes all 3 cells, and ordinary items fill
            // three to a row.
            return layoutManager.getSpanCount();
        } else {
            return 1;
        }
    }
}
