/*
 * Contract for one search result item, giving its text and image URL.
 */
package com.evtanix.widget.searchview;

public interface SearchData {
    public String getSearchData();
    public String getImageUrl();
}
