/*
 * Pairs a first-letter key with the SearchData entries under it. Both fields start null, and the
 * setter stores the caller's list itself, so later changes to that list show through here.
 */
package com.evtanix.widget.searchview;

import java.util.List;

/**
 * 按拼音首字母分组的搜索数据
 */
public class GroupSearchData {
    private String firstPinyin;
    private List<SearchData> searchDataList;

    public String getFirstPinyin() {
        return firstPinyin;
    }

    public void setFirstPinyin(String firstPinyin) {
        this.firstPinyin = firstPinyin;
    }

    public List<SearchData> getSearchDataList() {
        return searchDataList;
    }

    public void setSearchDataList(List<SearchData> searchDataList) {
        this.searchDataList = searchDataList;
    }
}
