/*
 * Holds parallel lists of network, view and view-model configs plus page widget settings. The full
 * constructor fills all four; the empty one leaves them null for setters or Gson.
 */
package com.evtanix.framework.model;

import java.util.List;

/**
 * json界面的网络、视图、视图模型三部分配置
 *
 */
public class HQJsonTabModel {
    private List<HQJsonNet> nets;
    private List<HQJsonView> view;
    private List<JsonViewModel> viewModel;
    private HXJsonPageWidget widget;


    /**
     * The lists are stored as given, not copied, so later changes made by the caller show through.
     */
    public HQJsonTabModel(HXJsonPageWidget widget,List<HQJsonNet> nets, List<HQJsonView> view,
                          List<JsonViewModel> viewModel) {
        this.widget = widget;
        this.nets = nets;
        this.view = view;
        this.viewModel = viewModel;
    }

    public HQJsonTabModel() {

    }

    public List<HQJsonNet> getNets() {
        return nets;
    }

    public void setNets(List<HQJsonNet> nets) {
        this.nets = nets;
    }

    public List<HQJsonView> getView() {
        return view;
    }

    public void setView(List<HQJsonView> view) {
        this.view = view;
    }

    public List<JsonViewModel> getViewModel() {
        return viewModel;
    }

    public void setViewModel(List<JsonViewModel> viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Exposed as pageWidget, but Gson binds by field name, so the JSON key is "widget".
     */
    public HXJsonPageWidget getPageWidget() {
        return widget;
    }

    public void setPageWidget(HXJsonPageWidget pageWidget) {
        this.widget = pageWidget;
    }
}
