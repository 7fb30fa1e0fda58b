/*
 * Describes one view from JSON config: class and group-class names, layout and view resource
 * strings, a clickViews string, nested JSON, an id, a build-self flag, and a free-form ext map.
 * getExtValue reads one ext entry and returns null when there is no ext.
 */
package com.evtanix.framework.model;

import com.google.gson.internal.LinkedTreeMap;

public class HQJsonView {
    private String className;
    /**
     * Defaults to true and stays true when the JSON omits the key.
     */
    private boolean buildSelf = true;
    private String groupClass;
    /**
     * Values keep Gson's parsed types, such as numbers as Double and objects as LinkedTreeMap, so
     * readers must cast to match.
     */
    private LinkedTreeMap<String,Object> ext;
    private String jsonView;
    private String viewRid;
    private String layout;
    private String clickViews;
    private String id;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGroupClass() {
        return groupClass;
    }

    public void setGroupClass(String groupClass) {
        this.groupClass = groupClass;
    }

    public LinkedTreeMap<String, Object> getExt() {
        return ext;
    }

    public void setExt(LinkedTreeMap<String, Object> ext) {
        this.ext = ext;
    }

    public Object getExtValue(String key){
        // With no ext map, every key reads as missing.
        if (ext == null)
            return null;
        return ext.get(key);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getViewRid() {
        return viewRid;
    }

    public void setViewRid(String viewRid) {
        this.viewRid = viewRid;
    }

    public boolean isBuildSelf() {
        return buildSelf;
    }

    public void setBuildSelf(boolean buildSelf) {
        this.buildSelf = buildSelf;
    }

    public String getClickViews() {
        return clickViews;
    }

    public void setClickViews(String clickViews) {
        this.clickViews = clickViews;
    }

    public String getJsonView() {
        return jsonView;
    }

    public void setJsonView(String jsonView) {
        this.jsonView = jsonView;
    }
}
