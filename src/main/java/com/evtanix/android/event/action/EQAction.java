/*
 * Holds an event action's integer identifier, fixed at construction, plus a current parameter and
 * a parameter for the following action. getClassType reports TYPE_ACTION so callers can tell
 * action kinds apart, and subclasses override it with their own type constant.
 */
package com.evtanix.android.event.action;

import com.evtanix.android.event.param.ClassType;
import com.evtanix.android.event.param.EQParam;

/**
 * 
 * 消息动作基类
 */
public class EQAction implements ClassType {
    //消息动作参数
    protected EQParam mParam;
    //消息动作下一步动作，参数
    protected EQParam mNextParam;
    
    //消息动作类标识
    private int mSysEventType;
    /**
     * 获取下一步动作参数
     * @return
     */
    public EQParam getmNextParam() {
        return mNextParam;
    }
    /**
     * 设置下一步动作参数
     * @param mNextParam
     */
    public void setmNextParam(EQParam mNextParam) {
        this.mNextParam = mNextParam;
    }
    
    /**
     * 构造一个动作类
     * @param sysEventType
     */
    public EQAction(int sysEventType){
        mSysEventType = sysEventType;
    }
    /**
     * 设置动作参数
     * @param param
     */
    public void setParam(EQParam param){
        mParam = param;
    }
    /**
     * 获取动作参数
     * @return
     */
    public EQParam getParam(){
        return mParam;
    }
    /**
     * 设置动作参数的值，参数或值为空时不处理
     * @param paramValue
     */
    public void setParamValue(Object paramValue){
        // Both checks are needed: with no parameter there is nothing to update, and a null value
        // is dropped so the parameter keeps its previous value.
        if(null!=mParam&&null!=paramValue){
            mParam.setValue(paramValue);
        }
    }
    /**
     * 获取消息动作标识
     * @return
     */
    public int getSysEventType(){
        return mSysEventType;
    }
    /**
     * 获取消息动作类标识
     */
    public int getClassType() {
        return ClassType.TYPE_ACTION;
    }
}
