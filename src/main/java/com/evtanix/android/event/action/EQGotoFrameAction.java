/*
 * Describes a jump to another frame: the target frame id and an optional tab index, whether a
 * request follows the jump, whether the current frame is replaced, whether the jump runs on the UI
 * thread, and which animation to use. The defaults are no tab (-1), request on, no replacement, UI
 * thread on and NO_ANIMATION. Only the target and the request flag can be set at construction; the
 * rest is set through setters before the action is handed on.
 */
package com.evtanix.android.event.action;

/**
 * 界面跳转动作
 */
public class EQGotoFrameAction extends EQAction {
    /**
     * Animation type values for setAnimationType; NO_ANIMATION is the default held in
     * animationType.
     */
    public static final int ROTATION_CLOCKWISE = 1;
    public static final int ROTATION_COUNTER_CLOCKWISE = 2;
    public static final int NO_ANIMATION = -1;
    //跳转到哪个界面
    protected int mGotoFrameId;
    //目标界面停留的TabIndex
    protected int mTabIndex = -1;
    //界面跳转完后是否要请求
    private boolean mIsNeedRequest = true;
    //跳转界面时是否将当前界面替换掉
    private boolean mIsReplaceOld = false;
    //跳转界面的动作是否在UI线程中进行
    private boolean mIsRuningInUIThread = true;
    private int animationType = NO_ANIMATION;
    /**
     * 创建一个界面跳转动作
     * @param sysEventType
     * @param gotoFrameId 目标界面
     */
    public EQGotoFrameAction(int sysEventType,int gotoFrameId) {
        super(sysEventType);
        mGotoFrameId = gotoFrameId;
    }
    
    /**
     * 新建一个跳转到指定界面动作
     * @param sysEventType
     * @param gotoFrameId 目标界面
     * @param isNeedRequest 目标界面跳转完成之后是否发送请求
     */
    public EQGotoFrameAction(int sysEventType,int gotoFrameId,boolean isNeedRequest){
        // The two-argument constructor leaves the request flag at its default of true; this one
        // lets the caller turn it off.
        super(sysEventType);
        mGotoFrameId = gotoFrameId;
        mIsNeedRequest = isNeedRequest;
    }
    public boolean isNeedRequest(){
        return mIsNeedRequest;
    }
    /**
     * 获取目标界面
     * @return
     */
    public int getGotoFrameId(){
        return mGotoFrameId;
    }
    /**
     * 设置目标界面停留在哪个TabIndex
     * @param tabIndex
     */
    public void setTabIndex(int tabIndex){
        mTabIndex = tabIndex;
    }
    /**
     * 获取目标界面停留的tabIndex
     * @return
     */
    public int getGotoTabIndex(){
        return mTabIndex;
    }
    /**
     * 跳转界面的动作是否在UI线程中
     * @return
     */
    public boolean isRuningInUIThread(){
        return mIsRuningInUIThread;
    }
    /**
     * 设置跳转界面的动作是否在UI线程中
     * @param isRuningInUIThread
     */
    public void setRuningInUIThread(boolean isRuningInUIThread){
        mIsRuningInUIThread = isRuningInUIThread;
    }
    /**
     * 跳转时是否要将当前界面替换掉
     * @return
     */
    public boolean isReplaceOld(){
        return mIsReplaceOld;
    }
    /**
     * 设置跳转时是否要将当前界面替换掉
     * @param isReplaceOld
     */
    public void setReplaceOld(boolean isReplaceOld){
        mIsReplaceOld = isReplaceOld;
    }
    /**
     * Replaces the target given at construction and leaves the other flags as they are.
     */
    public void setGotoFrameId(int frameId) {
        mGotoFrameId = frameId;   
    }
    public int getClassType() {
        return TYPE_ACTION_GOTO_FRAME;
    }
    /**
     * 获取界面跳转动画类型
     * @return
     */
    public int getAnimationType(){
        return animationType;
    }
    /**
     * 设置界面跳转动画类型
     * @param animationType
     */
    public void setAnimationType(int animationType){
        this.animationType = animationType;
    }
}
