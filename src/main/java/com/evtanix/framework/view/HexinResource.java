/*
 * Resources built over a given AssetManager, with display metrics and configuration copied from
 * existing Resources so lookups match the current screen.
 */
package com.evtanix.framework.view;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * 处理动态加载的 Resource 类.
 */
public class HexinResource extends Resources {

    public HexinResource(AssetManager assets, Resources fromResources) {
        super(assets, fromResources.getDisplayMetrics(), fromResources.getConfiguration());
    }


    public void init(Application application) {
    }

}
