/*
 * Configures form inputs and submit buttons from the view model's ext map once its root view
 * exists. initExt builds a FormManager over the root ViewGroup. For each "input" entry it either
 * sets a key on a CustomCheckBox or configures a CustomEditText: key, parent key, mosaic strings,
 * popup type, related text view, input type, length limits and tip. It then gives each "submit"
 * button its comma-separated key list. Later, initFinish initializes the manager and can show the
 * keyboard, onBackground hides it, and onRemove clears the manager; all three do nothing if
 * initExt never created it.
 */
package com.evtanix.framework.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.widget.customview.CustomButton;
import com.evtanix.widget.customview.CustomCheckBox;
import com.evtanix.widget.customview.CustomEditText;
import com.evtanix.widget.form.FormManager;

import java.util.List;
import java.util.Map;

public class FormViewModel extends NetViewModel {

    /**
     * 管理输入框、提交按键
     */
    private FormManager formManager;
    /**
     * 是否在初始化完成后自动弹出软键盘
     */
    private boolean showKeyBoard;

    @Override
    protected void initExt() {
        super.initExt();
        View rootView = null;
        // lastView may be unset or already cleared; either way rootView stays null and setup
        // stops.
        if (lastView != null) {
            rootView = lastView.get();
        }
        // Without ext or a ViewGroup root, formManager stays null and the later lifecycle hooks
        // skip their form work.
        if (ext == null || rootView == null || !(rootView instanceof ViewGroup))
            return;
        ViewGroup group = (ViewGroup) rootView;
        formManager = new FormManager(group);
        if (ext.containsKey("showKeyBoard")) {
            // Expects a JSON boolean; a missing key leaves showKeyBoard false.
            showKeyBoard = (Boolean) ext.get("showKeyBoard");
        }
        if (ext.containsKey("input")) {
            // Each entry is a JSON object with at least "id"; entries whose view cannot be found
            // are skipped.
            List<Map> input = (List<Map>) ext.get("input");
            if (input != null) {
                for (Map inputMap : input) {
                    String id = (String) inputMap.get("id");
                    View inputView = findRealViewById(id);
                    // Check boxes receive only a key; continue skips every edit-text option for
                    // them.
                    if (inputView != null && inputView instanceof CustomCheckBox) {
                        CustomCheckBox checkBox = (CustomCheckBox) inputView;
                        String key = (String) inputMap.get("key");
                        checkBox.setKey(key);
                        continue;
                    }
                    // The cast does not check the type, so any input id that is not a check box
                    // must resolve to a CustomEditText or to nothing.
                    CustomEditText inptView = (CustomEditText) findRealViewById(id);
                    if (inptView != null) {
                        String key = (String) inputMap.get("key");
                        inptView.setKey(key);
                        if (inputMap.containsKey("parentKey")) {
                            String parentKey = (String) inputMap.get("parentKey");
                            inptView.setParentKey(parentKey);
                        }
                        if (inputMap.containsKey("mosaicBelowStr")) {
                            String mosaicBelowStr = (String) inputMap.get("mosaicBelowStr");
                            inptView.setMosaicBelowStr(mosaicBelowStr);
                        }
                        if (inputMap.containsKey("mosaicAboveStr")) {
                            String mosaicAboveStr = (String) inputMap.get("mosaicAboveStr");
                            inptView.setMosaicAboveStr(mosaicAboveStr);
                        }

                        if (inputMap.containsKey("popType")) {
                            String popTypeS = (String) inputMap.get("popType");
                            // Unknown names give -1; for example "pop_jkyt" gives 13.
                            int popType = getPopTypeByString(popTypeS);
                            inptView.setmPopType(popType);
                        }
                        if (inputMap.containsKey("relateTextview")) {
                            // Must name a CustomEditText; its inner text view is linked to this
                            // input.
                            String relateId = (String) inputMap.get("relateTextview");
                            CustomEditText relateEditTextView = (CustomEditText) findRealViewById(relateId);
                            TextView relateTextView = relateEditTextView.getInnerEditText();
                            inptView.setRelateTextview(relateTextView);
                        }

                        if (inputMap.containsKey("type")) {
                            String typeS = (String) inputMap.get("type");
                            // The code is both stored and applied through initType; for example
                            // "password" gives 2.
                            int type = getTypeByString(typeS);
                            inptView.setType(type);
                            inptView.initType(type);
                        }
                        if (inputMap.containsKey("maxTextLength")) {
                            // Gson reads JSON numbers as Double, hence the cast; the value is
                            // truncated, so 11.0 becomes 11.
                            double type = (Double) inputMap.get("maxTextLength");
                            inptView.setMaxLength((int) type);
                        }

                        if (inputMap.containsKey("minTextLength")) {
                            double minContent = (Double) inputMap.get("minTextLength");
                            inptView.setMinLength((int) minContent);
                        }
                        if (inputMap.containsKey("tipContent")) {
                            String tipContent = (String) inputMap.get("tipContent");
                            inptView.setTipContent(tipContent);
                        }
                    }
                }
            }
        }
        if (ext.containsKey("submit")) {
            List<Map> submit = (List<Map>) ext.get("submit");
            if (submit != null) {
                for (Map submitMap : submit) {
                    String id = (String) submitMap.get("id");
                    String keys = (String) submitMap.get("keys");
                    // "keys" is required; "a,b" becomes {"a", "b"}, and surrounding spaces are
                    // kept.
                    String[] subKeys = keys.split(",");
                    View submitView = findRealViewById(id);
                    if (submitView == null)
                        continue;
                    // Any submit view that is found must be a CustomButton.
                    CustomButton subBtn = (CustomButton) submitView;
                    subBtn.setKeys(subKeys);
                }
            }
        }
    }

    @Override
    protected void initFinish() {
        super.initFinish();
        // Null when initExt returned early.
        if (formManager != null) {
            formManager.init();
            // The keyboard is shown only after the manager has been initialized.
            if (showKeyBoard) {
                formManager.showKeyBoard();
            }
        }
    }

    /**
     * view的type 一一对应
     *
     * @param typeS
     * @return
     */
    private int getTypeByString(String typeS) {
        // Maps input-type names to codes: "mobile" 0 through "popwindow" 5, and "numberpassword"
        // 7. Unmatched names return -1.
        int type = -1;
        switch (typeS) {
            case "mobile":
                type = 0;
                break;
            case "verification":
                type = 1;
                break;
            case "password":
                type = 2;
                break;
            case "invite":
                type = 3;
                break;
            case "bankcard":
                type = 4;
                break;
            case "popwindow":
                type = 5;
                break;
            case "numberpassword":
                type = 7;
                break;
        }
        return type;
    }

    /**
     * 弹窗的type 一一对应
     *
     * @param popTypeS
     * @return
     */
    private int getPopTypeByString(String popTypeS) {
        // Codes run from 0 to 13; "pop_jkyt" maps to 13 even though it is listed first. Unmatched
        // names return -1.
        int result = -1;
        switch (popTypeS) {
            case "pop_jkyt":
                result = 13;
                break;
            case "pop_jkqx":
                result = 0;
                break;
            case "pop_hyzk":
                result = 1;
                break;
            case "pop_sfyc":
                result = 2;
                break;
            case "pop_zgxl":
                result = 3;
                break;
            case "pop_jzcs":
                result = 4;
                break;
            case "pop_jzlx":
                result = 5;
                break;
            case "pop_dwxz":
                result = 6;
                break;
            case "pop_gzsc":
                result = 7;
                break;
            case "pop_ysr":
                result = 8;
                break;
            case "pop_gw":
                result = 9;
                break;
            case "pop_gx":
                result = 10;
                break;
            case "pop_lxr":
                result = 11;
                break;
            case "pop_hkfs":
                result = 12;
                break;
        }
        return result;
    }


    @Override
    public void onBackground() {
        super.onBackground();
        if (formManager != null) {
            // Hides the soft keyboard when the page goes to the background.
            formManager.hideKeyBoard();
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        if (formManager != null) {
            // The manager is cleared after the parent's removal work.
            formManager.clear();
        }
    }

    public FormManager getFormManager() {
        // Null if initExt did not create a manager.
        return formManager;
    }
}
