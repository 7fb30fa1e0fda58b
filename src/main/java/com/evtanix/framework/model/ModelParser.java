/*
 * Puts json/ in front of the file name and returns whatever MiddlewareProxy.getCrossFileContent
 * yields for that path.
 */
package com.evtanix.framework.model;

import android.content.Context;

import com.evtanix.common.MiddlewareProxy;

/**
 * 读取json目录下的配置文件(热更新的文件优先，其次assets)
 */
public class ModelParser {

    public static String getTabJsonString(Context context, String file) {
        return MiddlewareProxy.getCrossFileContent(context, "json/" + file);
    }
}
