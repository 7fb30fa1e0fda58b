/*
 * Groups acters into one form: checkers decide whether the submitter is clickable, readers supply
 * the values sent on submit, and the optional delegate receives them. load must run once after the
 * fields are set; it makes every checker change re-run checkAll and every submitter event call
 * submit. checkEditTextNull is a separate pass that points the user at the first empty input among
 * the readers.
 */
package com.evtanix.widget.ifmReactive;

import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.evtanix.common.SimpleInputMethodManager;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.customview.CustomEditText;
import com.evtanix.widget.customview.CustomEditTextEx;
import com.evtanix.widget.customview.PopWindowManager;
import com.evtanix.widget.toast.ToastManager;

import java.util.HashMap;
import java.util.List;

public class ifmReacter_Form {
    public ifmActer submiter;
    public List<ifmActer> checkers;
    public List<ifmActer> readers;
    public ifmFormDelegate delegate;

    public void setDelegate(ifmFormDelegate dlg) {
        delegate = dlg;
    }

    /**
     * Enables the submitter from a single acter's result, ignoring the other checkers.
     */
    public void check(ifmActer acter) {
        boolean flag = acter.check();
        submiter.enable(flag);
    }

    /**
     * All checkers must pass; the loop stops at the first failure, and an empty list leaves the
     * submitter enabled.
     */
    public void checkAll() {

        boolean flag = true;
        for(ifmActer acter:checkers) {
            boolean tflag = acter.check();
            if(tflag == false) {
                flag=false;
                break;
            }
        }
        submiter.enable(flag);
    }

    /**
     * Values are always read; without a delegate they are discarded.
     */
    public void submit(){
        HashMap<String,Object> map = readActers();
        if(delegate !=null) {
            delegate.submitCallBack(map);
        }
    }

    /**
     * Uses rkey, else key, as the map key. Acters with neither are skipped, and a later acter with
     * the same key overwrites an earlier one.
     */
    public HashMap<String,Object> readActers() {
        HashMap<String,Object> params = new HashMap<String,Object>();
        for(ifmActer acter:readers) {
            String rkey = null;
            if(acter.rkey!=null)
                rkey = acter.rkey;
            else
                rkey = acter.key;

            if(rkey !=null) {
                Object val = acter.read();
                params.put(rkey,val);
            }
        }
        return params;
    }

    /**
     * submiter must be non-null here, as it must be in check and checkAll.
     */
    public void load() {
        for(ifmActer acter:checkers) {
            acter.listen(new ifmSubscriber() {
                @Override
                public void doNext(Object val) {
                    checkAll();
                }
            });
        }

        submiter.listen(new ifmSubscriber() {
            @Override
            public void doNext(Object val) {
                submit();
            }
        });
    }

    //检查EditText为空
    public boolean checkEditTextNull(ScrollView mainSrv){
        //获取输入框的文字，如果没有输入，则提示并定位到该输入框
        boolean flag = true;
        // Returns false after handling the first CustomEditText reader whose text is null or
        // empty. Returns true when none is empty or readers is empty.
        if(readers.size() > 0){
            for(ifmActer acter : readers){
                if(acter.obj.get() instanceof CustomEditText){
                    CustomEditText editText = (CustomEditText) acter.obj.get();
                    String text = editText.getText();
                    if(text == null || text.isEmpty()){
                        String titleText = "";
                        if(editText instanceof CustomEditTextEx){
                            titleText =((CustomEditTextEx) editText).getTitle();
                        }
                        // The title of a CustomEditTextEx is preferred; the hint is the fallback
                        // for an empty title or for any other CustomEditText.
                        if(titleText.isEmpty()){
                            titleText = editText.getHint();
                        }
                        ToastManager.showShortTip(titleText+"栏未填写");
                        //scrollview移动到可视区域
                        int location[] = new int[2];
                        editText.getLocationOnScreen(location);
                        int editLocation = location[1];
                        //计算输入框相对于整个滚动区域顶部的距离
                        int top = editText.getTop();
                        // Sums getTop up the parent chain to get the field's offset inside
                        // mainSrv, so editText must be a descendant of mainSrv. For example, top
                        // 20 inside a layout at top 300 gives 320.
                        View view = (View) editText.getParent();
                        while (view != mainSrv){
                            top += view.getTop();
                            view = (View) view.getParent();
                        }
                        Log.i("FormManager","editLocation = "+editLocation+",top = "+top);
                        // Type 5 with a pop type other than 11 always scrolls to the field and
                        // opens the selection popup instead of the keyboard.
                        if(editText.getType() == 5 &&
                                editText.getmPopType() != 11){
                            //滚动到输入框位置并弹出选择窗
                            mainSrv.smoothScrollTo(0, top);
                            PopWindowManager.showSelPopWindow(editText.getInnerEditText(), editText.getmPopType(), null);
                        }else{
                            // Otherwise it scrolls only when the field's on-screen y is negative,
                            // meaning it lies above the top of the screen. It then focuses the
                            // field and shows the keyboard if the field is focusable.
                            if(editLocation < 0){
                                mainSrv.smoothScrollTo(0, top);
                            }
                            if((editText.getInnerEditText()).isFocusable()){
                                //编辑框获取焦点并弹出软键盘
                                (editText.getInnerEditText()).requestFocus();
                                SimpleInputMethodManager.getInstance(PublicInterface.GetContext()).
                                        setSystemInputvisible(true, editText.getInnerEditText());
                            }
                        }
                        flag = false;
                        break;
                    }
                }
            }
        }
        return flag;
    }
}
