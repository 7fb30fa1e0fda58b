/*
 * The grid's caller implements this contract to supply section counts, items, headers and footers
 * with their reuse identifiers, to handle clicks and pull-to-refresh, and to set spacing, the
 * floating header and loading colors.
 */
package com.evtanix.widget.ifmGrid;

import android.view.View;

import java.util.ArrayList;

import library.PullToRefreshBase;

public interface ifmGridViewDelegate {
    int getGroupCount();

    int getItemCountInGroup(int groupIndex);

    View getItem(NSIndexPath indexPat,ifmGridViewCell cell);

    /**
     * ifmGridView.create adds no spacing decoration when this returns 0.
     */
    int getItemDecoration();

    String getItemIdentify(NSIndexPath indexPath);

    void itemClick(NSIndexPath nsIndexPath);

    boolean hasHeaderInSection(int groupIndex);

    View getHeader(int groupIndex,ifmGridReusableView preView);

    String getHeaderIdentify(int groupIndex);

    public String getHeaderColor();

    void headerClick(int groupIndex);

    boolean hasFooterInSection(int groupIndex);

    View getFooter(int groupIndex,ifmGridReusableView preView);

    String getFooterIdentify(int groupIndex);

    public String getFooterColor();

    void footerClick(int groupIndex);

    public ArrayList<ifmGridGroupData> getGroups();

    /**
     * ifmGridView.create reads this as 0 or less for no refresh, 1 for pulling from the start, 2
     * from the end and 3 for both.
     */
    int isRefreshable();

    void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase);
    void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase);

    void setItemDecoration(int itemDecoration);

    boolean isHeaderFloat();
}
