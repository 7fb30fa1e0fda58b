/*
 * Lets Java callbacks run a Lua function on a LuaPage. The page is held weakly, so a pending
 * callback does not keep it alive. setReceiver and setLuaFunc must be called first; otherwise
 * execLuaFunc silently does nothing.
 */
package com.evtanix.framework.callback;

import android.text.TextUtils;

import com.evtanix.framework.page.LuaPage;

import java.lang.ref.WeakReference;
import java.security.Key;
import java.util.HashMap;

/**
 * 主要是为了方便lua调用java的回调函数，可以使用java调用lua脚本。
 * 
 */
public abstract class LuaCallBack {

    protected String luaFunction;
    protected WeakReference<LuaPage> luaPage;
    /**
     * When non-null, it is passed to the page's execLuaFunc overload that takes extra data.
     */
    protected HashMap<Key, Object> ext;

    public void setReceiver(LuaPage lp) {
        luaPage = new WeakReference<LuaPage>(lp);
    }

    public void setLuaFunc(String func) {
        luaFunction = func;
    }
    
    public void setExt(HashMap<Key, Object> ext) {
    	this.ext = ext;
    }

    /**
     * Returns without calling when the page is unset or collected, or when the function name is
     * null or empty.
     */
    protected void execLuaFunc(Object... params) {
        if (null == luaPage  || luaPage .get() == null || TextUtils.isEmpty(luaFunction)){
            return;
        }
        if(ext == null){
        	luaPage.get().execLuaFunc(luaFunction, params);
        }else{
        	luaPage.get().execLuaFunc(luaFunction, ext, params);
        }
    }

    /**
     * Same as execLuaFunc, but calls the given function name instead of the stored luaFunction.
     */
    protected void execLuaFuncEx(String function, Object... params) {
        if (null == luaPage || luaPage.get() == null || TextUtils.isEmpty(function)) {
            return;
        }
        if(ext == null){
        	luaPage.get().execLuaFunc(function, params);
        }else{
        	luaPage.get().execLuaFunc(function, ext, params);
        }
    }
}
