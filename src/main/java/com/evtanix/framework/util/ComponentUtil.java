package com.evtanix.framework.util;

public class ComponentUtil{


    /**
     * 绑定view事件的Lua接口，空实现
     * @param eventType  事件类型
     * @param eleId  viewId
     * @param LuaFunctionName  LUA函数名
     */
    public static void bindViewEventLua(String eventType,String eleId, String LuaFunctionName) {
    }
}
