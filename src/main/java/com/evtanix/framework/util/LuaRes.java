package com.evtanix.framework.util;

import android.content.Context;
import android.util.Log;

/**
 *
 * @desc 动态解析资源
 */
public class LuaRes {

    private Context mContext;
    /** 宿主程序包名 */
    private String originPackageName;

    public LuaRes(Context context) {
        mContext = context;
        // Every lookup resolves names in this host package, so resources under another package
        // name are never found.
        originPackageName = context.getPackageName();
    }

    /**
     * 获取color id
     * @param colorId color id
     * @return id
     */
    public int getColorId(String colorId){
        // Returns 0 when no color has this name, as do the other id lookups.
        return mContext.getResources().getIdentifier(colorId, "color", originPackageName);
    }

    /**
     * 获取drawable id
     * @param drawableId drawable id
     * @return id
     */
    public int getDrawableId(String drawableId){
        return mContext.getResources().getIdentifier(drawableId, "drawable", originPackageName);
    }

    /**
     * 获取控件 id
     * @param viewId view id str
     * @return id
     */
    public int getViewId(String viewId){
        return mContext.getResources().getIdentifier(viewId, "id", originPackageName);
    }

    /**
     * 获取String id
     * @param stringId string id
     * @return id
     */
    public int getStringId(String stringId){
        return mContext.getResources().getIdentifier(stringId, "string", originPackageName);
    }

    public int getDimenId(String stringId){
        return mContext.getResources().getIdentifier(stringId, "dimen", originPackageName);
    }

    /**
     * 获取layout id
     * @param layoutId layout id
     * @return layoutId
     */
    public int getLayoutId(String layoutId){
        return mContext.getResources().getIdentifier(layoutId, "layout", originPackageName);
    }

    /**
     * 根据String id名获取字符串
     * @param stringIdStr String ID
     * @return resultStr
     */
    public String getStringByIdStr(String stringIdStr) {
        String resultStr;
        // A null name is logged and answered with null.
        if (stringIdStr == null) {
            Log.i("LuaLog", "LuaRes getStringById() stringIdStr = null");
            return null;
        }
        int id = getStringId(stringIdStr);
        // getIdentifier returns 0 when no string has this name, so a missing name returns null
        // here instead of reaching getString, which would throw NotFoundException.
        if (id == 0) {
            return null;
        }
        resultStr = mContext.getResources().getString(id);
        return resultStr;
    }

}
