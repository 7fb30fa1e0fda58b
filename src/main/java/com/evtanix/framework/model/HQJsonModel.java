/*
 * Groups the network config, view config and view model of one JSON-described element, with plain
 * accessors and no logic.
 */
package com.evtanix.framework.model;

public class HQJsonModel {
    private HQJsonNet net;
    private HQJsonView view;
    private JsonViewModel viewModel;
    public HQJsonNet getNet() {
        return net;
    }

    public void setNet(HQJsonNet net) {
        this.net = net;
    }

    public HQJsonView getView() {
        return view;
    }

    public void setView(HQJsonView view) {
        this.view = view;
    }

    public JsonViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(JsonViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
