/*
 * Extends the tab config with a list of local-net entries and two public runtime fields, a map
 * from id to View and a base container view, which callers fill directly.
 */
package com.evtanix.framework.model;

import android.view.View;

import java.util.HashMap;
import java.util.List;

public class HQJsonTabModelEx extends HQJsonTabModel {
    private List<HQLocalNet> locaList;
    //按id索引的视图
    public HashMap<String,View> mapViews;
    //外部基本容器
    public View baseView;

    public List<HQLocalNet> getLocaList() {
        return locaList;
    }

    public void setLocaList(List<HQLocalNet> locaList) {
        this.locaList = locaList;
    }
}
