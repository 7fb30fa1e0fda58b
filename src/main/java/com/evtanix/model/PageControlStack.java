/*
 * Keeps an ordered list of page controls for one navigation stack, with the last entry as the
 * visible top page. Lookups by page id reuse a page already in the list or create one through
 * PublicInterface, then AdjustStack drops entries by stack level before placing the page on top.
 * Newly created pages get initLua only after they are placed. goBack pops pages and hands each
 * popped page's result to the page beneath through onResult. The stack id selects a PageStackList
 * from the global page node manager.
 */
package com.evtanix.model;

import com.evtanix.android.event.action.EQGotoFrameAction;
import com.evtanix.android.event.param.EQParam;
import com.evtanix.control.GlobalManager;
import com.evtanix.control.PublicInterface;

import java.util.ArrayList;
import java.util.List;

public class PageControlStack {
    private ArrayList<PageControl> mControls=new ArrayList<PageControl>();
    private int mStackId;
    /**
     * Stays -1 until SetTabIndex assigns a tab.
     */
    private int mTabIndex=-1;
    public PageControl getCurPageControl(){
        return (mControls!=null && mControls.size()>0) ? mControls.get(mControls.size()-1) : null;
    }

    public PageControl getCurFirstPageControl(){
        return (mControls!=null && mControls.size()>0) ? mControls.get(0) : null;
    }

    public List<PageControl> getPageControlList(){
        return mControls;
    }

    /**
     * Requires at least one page; on an empty list get(-1) throws IndexOutOfBoundsException.
     */
    public String getCurPageTitle(){
        return  mControls.get(mControls.size()-1).GetTitle();
    }

    /**
     * True only while a page lies below the top, so goBack can never pop the root page.
     */
    public boolean CanGoBack() {
        return mControls.size()>1;
    }

    public int GetTabIndex() {
        return mTabIndex;
    }

    public void SetTabIndex(int nTabIndex) {
        mTabIndex=nTabIndex;
    }

    public void SetStackId(int nStackId) {
        mStackId=nStackId;
    }

    /**
     * The first page with a matching id is reused; otherwise a new control is created and flagged,
     * so initLua runs once, after AdjustStack has placed it.
     */
    public PageControl GetPageControl(int nPageId) {
        PageControl control=null;
        for(int nIndex=0;nIndex<mControls.size();nIndex++){
            PageControl tempControl=mControls.get(nIndex);
            if (tempControl.GetPageId()==nPageId){
                control=tempControl;
                break;
            }
        }
        boolean isInit=false;
        if (control==null){
            control= PublicInterface.CreatePageControl(nPageId);
            isInit=true;
        }
        AdjustStack(control);
        luaInit(isInit, control);

        return control;
    }



    /**
     * Same lookup as above, but creation uses the action, and the action's param is dispatched on
     * every call, whether the page was reused or new.
     */
    public PageControl GetPageControl(EQGotoFrameAction goToFrameAction) {
        int nPageId=goToFrameAction.getGotoFrameId();
        PageControl control=null;
        for(int nIndex=0;nIndex<mControls.size();nIndex++){
            PageControl tempControl=mControls.get(nIndex);
            if (tempControl.GetPageId()==nPageId){
                control=tempControl;
                break;
            }
        }

        boolean isInit=false;
        if (control==null){
            control= PublicInterface.CreatePageControl(goToFrameAction);
            isInit=true;
        }
        AdjustStack(control);
        luaInit(isInit, control);
        if(control!=null && goToFrameAction.getParam()!=null){
            EQParam param=goToFrameAction.getParam();
            control.dispatchParam(param);
        }
        return control;
    }

    private void luaInit(boolean isInit, PageControl control){
        if(isInit&&control!=null){
            control.initLua();
        }
    }

    /**
     * Walks down from the top. With levels [0,1,2], pushing a new level-1 page B removes the
     * level-2 page, replaces the level-1 page with B and gives [0,B]. Pushing a level-3 page
     * instead sends the level-2 top to background and gives [0,1,2,3].
     */
    private void AdjustStack(PageControl topControl) {
        if (topControl==null){
            return;
        }

        int nStackLevel=topControl.GetStackLevel();
        if(mControls.size()>0 ){
            int index=mControls.size()-1;
            while(index>=0){
                PageControl tempControl=mControls.get(index);
                if(tempControl.GetStackLevel()>nStackLevel){
                    mControls.get(index).onBackground();
                    mControls.get(index).onRemove();
                    mControls.remove(index);
                    index--;
                }
                else if(tempControl.GetStackLevel()==nStackLevel){
                    // The page is already the top of its level, and every page above it was
                    // removed, so it stays in place.
                    if(tempControl==topControl){
                        break;
                    }else {
                        mControls.get(index).onBackground();
                        mControls.get(index).onRemove();
                        mControls.remove(index);
                        mControls.add(topControl);
                        break;
                    }
                }else {
                    if(mControls.size()>0){
                        mControls.get(mControls.size()-1).onBackground();
                    }
                    mControls.add(topControl);
                    break;
                }
            }
            // Every entry had a higher level and was removed, so the page becomes the only entry.
            if(index<0){
                mControls.add(topControl);
            }
        }else{
            if(mControls.size()>0){
                mControls.get(mControls.size()-1).onBackground();
            }
            mControls.add(topControl);
        }

    }

    public boolean isPageInStackList(int nPageId){
        PageStackList stackList=GlobalManager.getPageNodeManager().getPageStackListByStackId(mStackId);
        return (stackList!=null ? stackList.isInList(nPageId) : false);
    }

    public PageControl GetTopPageControl() {
        return (mControls!=null && !mControls.isEmpty()) ? mControls.get(mControls.size()-1) : null;
    }


    public PageControl goBack() {
        if(mControls!=null && mControls.size()>1) {
            mControls.get(mControls.size() - 1).onBackground();
            mControls.get(mControls.size() - 1).onRemove();
            // The result is read after onRemove, so a page must still report its result once
            // removed.
            Object result=mControls.get(mControls.size()-1).getResult();
            mControls.remove(mControls.size() - 1);
            mControls.get(mControls.size()-1).onResult(result);
            return mControls.get(mControls.size()-1);
        }
        return null;
    }

    /**
     * Requires more than num pages, so at least one page remains. num 0 returns the top unchanged;
     * each popped page's result goes to the page then beneath it.
     */
    public PageControl goBack(int num) {
        if(mControls!=null && mControls.size()>(num)) {
            for(int i=1;i<=num;i++){
                mControls.get(mControls.size() - 1).onBackground();
                mControls.get(mControls.size() - 1).onRemove();
                Object result=mControls.get(mControls.size()-1).getResult();
                mControls.remove(mControls.size() - 1);
                mControls.get(mControls.size()-1).onResult(result);}

            return mControls.get(mControls.size()-1);
        }
        return null;
    }

    public void init(int nDefaultId) {
        // Does nothing once the stack holds any page, so repeated calls never add a second default
        // page.
        if(mControls.size()<=0) {
            PageControl control = PublicInterface.CreatePageControl(nDefaultId);
            AdjustStack(control);
            luaInit(true, control);
        }
    }
}
