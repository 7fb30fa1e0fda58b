/*
 * Holds one view model entry from the JSON: id, optional class name, view id, net id, ext map and
 * action. The view and net configs are transient, so Gson neither reads nor writes them, and
 * getView and getNet return null until setView and setNet are called. className has a setter, so
 * it can be replaced after parsing. HxViewModel.buildViewModel uses the base class when className
 * is empty.
 */
package com.evtanix.framework.model;

import com.google.gson.internal.LinkedTreeMap;

/**
 * json中的视图模型配置
 */
public class JsonViewModel {
    private String id;
    private String className;
    private String viewId;
    private String netId;
    private LinkedTreeMap<String, Object> ext;
    private HQJsonAction action;
    /**
     * 由viewId、netId关联后设置
     */
    private transient HQJsonView view;
    private transient HQJsonNet net;

    public String getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getViewId() {
        return viewId;
    }

    public String getNetId() {
        return netId;
    }

    public LinkedTreeMap<String, Object> getExt() {
        return ext;
    }

    public HQJsonAction getAction() {
        return action;
    }

    public HQJsonView getView() {
        return view;
    }

    public void setView(HQJsonView view) {
        this.view = view;
    }

    public HQJsonNet getNet() {
        return net;
    }

    public void setNet(HQJsonNet net) {
        this.net = net;
    }
}
