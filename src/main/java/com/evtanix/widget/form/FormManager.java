/*
 * Builds a form controller over an Android view tree: it scans a container once for keyed custom
 * input fields, keyed check boxes and custom buttons, then reads and writes those fields as string
 * maps and JSON. Field values can be stored as ids but shown as names: values pass through
 * prefix/suffix wrapping and a per-popup-type lookup on the way in, and the reverse on the way
 * out. Each button is linked to the fields and check box named by its keys, and its clickable
 * state follows their contents. init must run before any other call, and clear must come last
 * because it nulls the shared collections.
 */
package com.evtanix.widget.form;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.HexinUtils;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.common.SimpleInputMethodManager;
import com.evtanix.component.union.FileType;
import com.evtanix.component.union.UnionDataManager;
import com.evtanix.widget.customview.CustomButton;
import com.evtanix.widget.customview.CustomCheckBox;
import com.evtanix.widget.customview.CustomEditText;
import com.evtanix.widget.customview.CustomEditTextEx;
import com.evtanix.widget.customview.PopWindowManager;
import com.evtanix.widget.toast.ToastManager;
import com.evtanix.widget.wheelview.AddressDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns the collections filled from a single container; all methods read the same
 * maps, so results depend on what findView collected.
 */
public class FormManager {
    private ViewGroup viewGroup;//需要进行管理的windows
    /**
     * A LinkedHashMap keeps fields in the depth-first order they were found, so JSON output and
     * the empty-field check follow the layout order; a repeated key replaces the earlier view but
     * keeps its original position.
     */
    private Map<String, CustomEditText> customEditTextMap;
    /**
     * One entry per CustomButton found, with or without keys.
     */
    private List<ButtonControlBean> buttonControlList;
    private Map<String, CustomCheckBox> customCheckBoxMap;

    /**
     * Links one button to the fields and the single check box that decide whether it is clickable;
     * filled by findChildView and completed by initButton.
     */
    public class ButtonControlBean {
        public CustomButton customButton;
        /**
         * button关联的EditText
         */
        public List<CustomEditText> customEditTextList;
        /**
         * Only one check box is held; if several keys name check boxes, the last one wins.
         */
        public CustomCheckBox customCheckBox;
    }

    public FormManager(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    /**
     * The collections must be created before findView fills them, and initButtonList must come
     * after findView because initButton looks keys up in the filled maps.
     */
    public void init() {
        customEditTextMap = new LinkedHashMap<String, CustomEditText>();
        buttonControlList = new ArrayList<>();
        customCheckBoxMap = new HashMap<>();
        findView();
        initButtonList();
        // Touching the container hides the keyboard; returning false leaves the touch unconsumed
        // so normal handling continues.
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoard();
                return false;
            }
        });
    }

    /**
     * A null container is skipped, leaving the maps empty.
     */
    public void findView() {
        if (viewGroup != null) {
            findChildView(viewGroup);
        }
    }

    /**
     * 递归查找控件
     */
    public void findChildView(ViewGroup viewGroup) {
        int countV = viewGroup.getChildCount();
        if (countV > 0) {
            for (int i = 0; i < countV; i++) {
                View view = viewGroup.getChildAt(i);
                // Matched custom views are not searched further because of the else-if chain; only
                // plain ViewGroups are descended into.
                if (view instanceof CustomEditText) {
                    CustomEditText customEditText = (CustomEditText) view;
                    String key = customEditText.getKey();
                    // Fields and check boxes without a key are ignored and can never be read,
                    // filled or linked to a button.
                    if (key != null && key.length() > 0) {
                        customEditTextMap.put(key, customEditText);
                    }
                } else if (view instanceof CustomButton) {
                    ButtonControlBean buttonControlBean = new ButtonControlBean();
                    CustomButton customButton = (CustomButton) view;
                    buttonControlBean.customButton = customButton;
                    buttonControlList.add(buttonControlBean);
                } else if (view instanceof CustomCheckBox){
                    CustomCheckBox customCheckBox = (CustomCheckBox) view;
                    String key = customCheckBox.getKey();
                    if (key != null && key.length() > 0) {
                        customCheckBoxMap.put(key, customCheckBox);
                    }
                } else if (view instanceof ViewGroup) {
                    findChildView((ViewGroup) view);
                }
            }
        }
    }

    /**
     * 获取输入框的map
     */
    public LinkedTreeMap<String, String> getInputTextMap() {
        // Values are the raw displayed text, including any prefix/suffix and names rather than
        // ids; the check methods below strip and convert instead.
        LinkedTreeMap<String, String> dataMap = new LinkedTreeMap<>();
        if (customEditTextMap.size() > 0) {
            Iterator<Entry<String, CustomEditText>> iter = customEditTextMap.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, CustomEditText> entry = iter.next();
                String key = entry.getKey();
                CustomEditText customEditText = entry.getValue();
                dataMap.put(key, customEditText.getText());
            }
        }
        return dataMap;
    }

    /**
     * 获取输入框中数据的json格式，用户提交数据
     */
    public String getInputTextJson() {
        // Same content as getInputTextMap, serialized with the shared Gson instance.
        Map<String, String> dataMap = getInputTextMap();
        Gson gson = MiddlewareProxyInFramework.getGson();
        return gson.toJson(dataMap);
    }

    /**
     * 初始化form
     */
    public void autoInputFromData(Map<String, String> data){
        // The map is turned into JSON and back into a JSONObject so values can be read with
        // optString and nested arrays with optJSONArray.
        Gson gson = MiddlewareProxyInFramework.getGson();
        String json = gson.toJson(data);
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<Map.Entry<String, CustomEditText>> iterator = customEditTextMap.entrySet()
                    .iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, CustomEditText> entry = iterator.next();
                String key = entry.getKey();
                CustomEditText customEditText = entry.getValue();
                String parentKey = customEditText.getParentKey();
                // A key missing from the data yields "" and the field is left unchanged by the
                // check below.
                String value = jsonObject.optString(key, "");
                // A field with a parentKey reads its value from the first object of the array
                // stored under that parent key rather than from the top level.
                if (parentKey!=null && !parentKey.isEmpty()) {
                    value = jsonObject.optJSONArray(parentKey).getJSONObject(0).optString(key, "");
                }
                if (!value.equals("")) {
                    // Type 5 fields receive an id: it is converted to its display name before the
                    // prefix and suffix are added.
                    if (customEditText.getType() == 5) {
                        String realValue = parseIdByFileType(value, customEditText);
                        realValue = mosaicStr(realValue, customEditText);
                        customEditText.setText(realValue);
                    } else {
                        value = mosaicStr(value, customEditText);
                        customEditText.setText(value);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the loop, so fields after the failing one keep their old text.
            e.printStackTrace();
        }
    }

    /**
     * 拼接前后缀
     */
    private String mosaicStr(String string,CustomEditText customEditText) {
        // A null value (for example from a failed lookup) becomes "" without adding prefix or
        // suffix.
        if (string == null) {
            return "";
        }
        String mosaicAboveStr = customEditText.getMosaicAboveStr();
        String mosaicBelowStr = customEditText.getMosaicBelowStr();
        // Example: prefix "[" and suffix "]" turn "7" into "[7]"; an empty or null prefix or
        // suffix is simply not added.
        if (mosaicAboveStr != null && !TextUtils.isEmpty(mosaicAboveStr)) {
            string =  mosaicAboveStr + string;
        }
        if (mosaicBelowStr != null && !TextUtils.isEmpty(mosaicBelowStr)) {
            string =  string + mosaicBelowStr;
        }
        return string;
    }

    /**
     * 检查输入后的数据，包括筛选解析id等
     */
    public String getInputTextJsonInCheck() {
        // Unlike getInputTextMap, this strips prefix/suffix and converts type 5 names back to ids
        // before serializing, and it can refuse to return data.
        LinkedTreeMap<String, String> dataMap = new LinkedTreeMap<>();
        if (customEditTextMap.size() > 0) {
            Iterator<Entry<String, CustomEditText>> iter = customEditTextMap.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Entry<String, CustomEditText> entry = iter.next();
                String key = entry.getKey();// id
                CustomEditText customEditText = entry.getValue();
                String textValue = customEditText.getText();
                if (customEditText.getType() == 5) {
                    // An empty type 5 field that has tip content shows that tip and aborts with
                    // null, so callers must treat null as failed validation; without tip content
                    // the empty field is sent as "".
                    if ((textValue == null || textValue.isEmpty())
                            && customEditText.getTipContent() != null) {
                        ToastManager.showShortTip(customEditText.getTipContent());
                        dataMap.clear();
                        return null;
                    }
                    String realValue = "";
                    if (textValue != null && !textValue.isEmpty()) {//输入框内容不为空
                        //取出前后缀
                        textValue = deleteMosaicStr(textValue,customEditText);
                        realValue = parseValueByFileType(textValue, customEditText);
                    }
                    dataMap.put(key, realValue);
                } else {//不必要数据源的筛选，直接key，value即可
                    //取出前后缀
                    textValue = deleteMosaicStr(textValue,customEditText);
                    dataMap.put(key, textValue);
                }
            }
        }

        Gson gson = MiddlewareProxyInFramework.getGson();
        String str = gson.toJson(dataMap);
        // The serialized payload is written to the log.
        Log.i("FormManager", "getInputTextJsonInCheck=" + str);
        return str;
    }

    /**
     * Same conversion as getInputTextJsonInCheck, but an empty type 5 field is always sent as ""
     * and the method never shows a tip or returns null.
     */
    public String getInputTextJsonWithoutCheck() {
        LinkedTreeMap<String, String> dataMap = new LinkedTreeMap<>();
        if (customEditTextMap.size() > 0) {
            Iterator<Entry<String, CustomEditText>> iter = customEditTextMap.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Entry<String, CustomEditText> entry = iter.next();
                String key = entry.getKey();// id
                CustomEditText customEditText = entry.getValue();
                String textValue = customEditText.getText();
                if (customEditText.getType() == 5) {

                    String realValue = "";
                    if (textValue != null && !textValue.isEmpty()) {//输入框内容不为空
                        //取出前后缀
                        textValue = deleteMosaicStr(textValue,customEditText);
                        realValue = parseValueByFileType(textValue, customEditText);
                        dataMap.put(key, realValue);
                    } else {
                        dataMap.put(key, "");
                    }
                } else {//不必要数据源的筛选，直接key，value即可
                    //取出前后缀
                    textValue = deleteMosaicStr(textValue,customEditText);
                    dataMap.put(key, textValue);
                }
            }
        }

        Gson gson = MiddlewareProxyInFramework.getGson();
        String str = gson.toJson(dataMap);
        return str;
    }


    /**
     * 去除前后缀
     */
    private String deleteMosaicStr(String string,CustomEditText customEditText){
        // Null input is treated as "" so the result is never null.
        string = (string==null?"":string);
        String mosaicAboveStr = customEditText.getMosaicAboveStr();
        String mosaicBelowStr = customEditText.getMosaicBelowStr();
        if (mosaicAboveStr != null && !TextUtils.isEmpty(mosaicAboveStr)) {
            // When the text contains the prefix, as many leading characters as the prefix is long
            // are cut; example: prefix "[" on "[7]" gives "7]".
            if (string.contains(mosaicAboveStr)) {
                string =  string.substring(mosaicAboveStr.length());
            }
        }
        if (mosaicBelowStr != null && !TextUtils.isEmpty(mosaicBelowStr)) {
            // When the text contains the suffix, as many trailing characters as the suffix is long
            // are cut; continuing the example, suffix "]" turns "7]" into "7".
            if (string.contains(mosaicBelowStr)) {
                string =  string.substring(0,string.length() - mosaicBelowStr.length());
            }
        }
        return string;
    }

    /**
     * 根据字段的type解析value
     */
    public static String parseValueByFileType(String textValue, CustomEditText editText) {
        // The popup type chooses which lookup table converts the displayed name into the id to
        // send; parseIdByFileType performs the reverse for the same types.
        int popType = editText.getmPopType();
        EditText realEditText = editText.getInnerEditText();
        switch (popType) {
            case 1:
                textValue = UnionDataManager.getInstance().getIdForName(textValue, FileType.FILE_HYZK);
                break;
            case 2:
                textValue = getIdForNameCar(textValue);
                break;
            case 3:
                textValue = UnionDataManager.getInstance().getIdForName(textValue, FileType.FILE_XL);
                break;
            case 4:
                // Type 4 does not look at the text at all: it returns the tag on the inner
                // EditText, which parseIdByFileType stores when it fills the field; String.valueOf
                // turns a null tag into the text "null".
                textValue = String.valueOf(realEditText.getTag());
                break;
            case 5:
                textValue = UnionDataManager.getInstance().getIdForName(textValue, FileType.FILE_JZLX);
                break;
            case 6:
                textValue = UnionDataManager.getInstance().getIdForName(textValue, FileType.FILE_DWXZ);
                break;
            case 7:
                textValue = UnionDataManager.getInstance().getIdForName(textValue, FileType.FILE_GZSC);
                break;
            case 8:
                textValue = UnionDataManager.getInstance().getIdForName(textValue, FileType.FILE_YSR);
                break;
            case 9:
                textValue = UnionDataManager.getInstance().getIdForName(textValue, FileType.FILE_GW);
                break;
            case 10:
                textValue = UnionDataManager.getInstance().getIdForName(textValue, FileType.FILE_JTGX);
                break;
            case 13:
                textValue = UnionDataManager.getInstance().getIdForName(textValue, FileType.FILE_JKYT);
                break;
            // Any type not listed, such as 11 or 12, is passed through unchanged.
            default:
                break;
        }
        // 转换id
        return textValue;
    }

    /**
     * 根据字段的type解析id
     */
    public static String parseIdByFileType(String textValue, CustomEditText editText) {
        // Called when filling the form, turning a stored id into the text to show; the switch
        // mirrors parseValueByFileType case for case.
        int popType = editText.getmPopType();
        EditText realEditText = editText.getInnerEditText();
        switch (popType) {
            case 1:
                textValue = UnionDataManager.getInstance().getNameForId(textValue, FileType.FILE_HYZK);
                break;
            case 2:
                textValue = getNameCarForId(textValue);
                break;
            case 3:
                textValue = UnionDataManager.getInstance().getNameForId(textValue, FileType.FILE_XL);
                break;
            case 4:
                AddressDataManager addressDataManager = AddressDataManager.getInstance();
                // 省/市/区,123封装为"值：省/市/区，id：123"数据格式
                String currentAddress = addressDataManager.getNamepathForId(Integer.parseInt(textValue));
                String addressName = HexinUtils.replaceAll(currentAddress, "/", "");
                // The raw id is kept on the inner EditText so that parseValueByFileType case 4
                // returns the id rather than the displayed address.
                realEditText.setTag(textValue);
                textValue = addressName;
                break;
            case 5:
                textValue = UnionDataManager.getInstance().getNameForId(textValue, FileType.FILE_JZLX);
                break;
            case 6:
                textValue = UnionDataManager.getInstance().getNameForId(textValue, FileType.FILE_DWXZ);
                break;
            case 7:
                textValue = UnionDataManager.getInstance().getNameForId(textValue, FileType.FILE_GZSC);
                break;
            case 8:
                textValue = UnionDataManager.getInstance().getNameForId(textValue, FileType.FILE_YSR);
                break;
            case 9:
                textValue = UnionDataManager.getInstance().getNameForId(textValue, FileType.FILE_GW);
                break;
            case 10:
                textValue = UnionDataManager.getInstance().getNameForId(textValue, FileType.FILE_JTGX);
                break;
            case 13:
                textValue = UnionDataManager.getInstance().getNameForId(textValue, FileType.FILE_JKYT);
                break;
        }
        // Types without a case, like 11 or 12, return the input unchanged.
        return textValue;
    }

    private static String getIdForNameCar(String textValue) {
        // Only the exact text "是" maps to "1"; every other text, including "", maps to "0".
        return textValue.equals("是") ? "1" : "0";
    }

    private static String getNameCarForId(String id) {
        // Only "0" maps to "否"; any other id maps to "是", so "1" and "0" round-trip with
        // getIdForNameCar.
        return id.equals("0") ? "否" : "是";
    }

    /**
     * Looks up the button by view id and stops at the first match; an unknown id or a button with
     * no linked fields gives an empty map.
     */
    public LinkedTreeMap<String, String> getButtonControlTextMap(int viewId) {
        LinkedTreeMap<String, String> dataMap = new LinkedTreeMap<>();
        if (buttonControlList.size() > 0) {
            for (ButtonControlBean buttonControlBean : buttonControlList) {
                if (buttonControlBean.customButton.getId() == viewId) {
                    List<CustomEditText> customEditTextList = buttonControlBean.customEditTextList;
                    if (customEditTextList != null && customEditTextList.size() > 0) {
                        for (CustomEditText customEditText : customEditTextList) {
                            // Values are raw displayed text, prefix/suffix included, keyed by each
                            // field's own key.
                            dataMap.put(customEditText.getKey(), customEditText.getText());
                        }
                    }
                    break;
                }
            }
        }
        return dataMap;
    }

    /**
     * JSON form of getButtonControlTextMap, serialized with the shared Gson instance.
     */
    public String getButtonControlTextJson(int viewId){
        Map<String, String> dataMap = getButtonControlTextMap(viewId);
        Gson gson = MiddlewareProxyInFramework.getGson();
        return gson.toJson(dataMap);
    }

    /**
     * Relies on findView having filled the maps; buttons found before their fields are still
     * linked because linking happens after the whole scan.
     */
    public void initButtonList() {
        if (buttonControlList.size() > 0) {
            for (ButtonControlBean buttonControlBean : buttonControlList) {
                initButton(buttonControlBean);
            }
        }
    }

    public void initButton(final ButtonControlBean buttonControlBean) {
        String[] keys = buttonControlBean.customButton.getKeys();
        List<CustomEditText> customEditTextList = new ArrayList<>();
        // A key naming both a field and a check box links only the field; keys matching neither
        // are ignored.
        for (String key : keys) {
            if (customEditTextMap.containsKey(key)) {
                CustomEditText customEditText = customEditTextMap.get(key);
                // Each edit of a linked field re-evaluates the button; the listener is added on
                // every call, so repeated init adds further listeners.
                customEditText.getInnerEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        judgeButtonClickable(buttonControlBean);
                    }
                });
                customEditTextList.add(customEditText);
            } else if (customCheckBoxMap.containsKey(key)) {
                CustomCheckBox customCheckBox = customCheckBoxMap.get(key);
                // Setting this listener replaces any checked-change listener already on the check
                // box.
                customCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        judgeButtonClickable(buttonControlBean);
                    }
                });
                buttonControlBean.customCheckBox = customCheckBox;
            }
        }
        // Stored after the loop so the list is complete before any listener can read it.
        buttonControlBean.customEditTextList = customEditTextList;
    }

    /**
     * Runs only on field or check box changes, so the button's initial state is not set here.
     */
    private void judgeButtonClickable(ButtonControlBean buttonControlBean) {
        List<CustomEditText> customEditTextList = buttonControlBean.customEditTextList;
        for (CustomEditText customEditText : customEditTextList) {
            // The first field shorter than its minimum disables the button and ends the check
            // without looking at the check box.
            if (!judgeButtonClickable(customEditText.getText(), customEditText.getMinLength())) {
                buttonControlBean.customButton.setClickable(false);
                return;
            }
        }
        CustomCheckBox checkBox = buttonControlBean.customCheckBox;
        // With no linked check box only the field lengths count; otherwise the button is clickable
        // only while it is checked.
        if (checkBox!=null && !checkBox.isChecked()) {
            buttonControlBean.customButton.setClickable(false);
        }else {
            buttonControlBean.customButton.setClickable(true);
        }
    }

    private boolean judgeButtonClickable(String text, int minLength) {
        // Example: minLength 6 and text "12345" gives 5 >= 6, false, so the button is disabled;
        // minLength 0 always passes.
        return text.length() >= minLength;
    }

    /**
     * 释放资源
     */
    public void clear() {
        // Releases every field and button, then nulls the map and list; methods that read them
        // afterwards fail until init runs again.
        if (customEditTextMap != null && customEditTextMap.size() > 0) {
            Iterator<Entry<String, CustomEditText>> iter = customEditTextMap.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Entry<String, CustomEditText> entry = iter.next();
                CustomEditText customEditText = entry.getValue();
                customEditText.releaseM();
            }
            customEditTextMap.clear();
            customEditTextMap = null;
        }
        if (buttonControlList != null && buttonControlList.size() > 0) {
            for (ButtonControlBean buttonControlBean : buttonControlList) {
                buttonControlBean.customButton.releaseM();
            }
            buttonControlList.clear();
            buttonControlList = null;
        }
    }

    /**
     * Shows the system input for the whole container through the shared input manager.
     */
    public void showKeyBoard() {
        SimpleInputMethodManager simpleInputMethodManager = SimpleInputMethodManager
                .getInstance(viewGroup.getContext());
        simpleInputMethodManager.setSystemInputvisible(true, viewGroup);
    }

    public void hideKeyBoard() {
        MiddlewareProxyInFramework.hideKeyBoard(viewGroup.getContext(), viewGroup);
    }

    /**
     * Finds the first empty field in map order, shows its title (or its hint when no title is set)
     * followed by "栏未填写", moves the user to it and returns false; returns true only when every
     * field has text.
     */
    public boolean checkEditTextNull(ScrollView scrollview) {
        boolean isSuccess = true;
        if (customEditTextMap.size() > 0) {
            Iterator<Entry<String, CustomEditText>> iter = customEditTextMap.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Entry<String, CustomEditText> entry = iter.next();
                String key = entry.getKey();
                CustomEditText customEditText = entry.getValue();
                String textValue = customEditText.getText();
                if (textValue != null && !textValue.isEmpty()) {

                } else {
                    isSuccess = false;
                    String toastMessage = "";
                    if (customEditText instanceof CustomEditTextEx) {
                        toastMessage = ((CustomEditTextEx) (customEditText)).getTitle();
                    }
                    if (toastMessage.isEmpty()) {
                        toastMessage = customEditText.getHint();
                    }
                    ToastManager.showShortTip(toastMessage + "栏未填写");
                    int[] location = new int[2];
                    // The on-screen y of the field; a negative value means it has scrolled above
                    // the top of the screen.
                    customEditText.getLocationOnScreen(location);
                    int editLocation = location[1];
                    int top = customEditText.getTop();
                    View parent;
                    // The field's offset inside the scroll view is summed by climbing parents, so
                    // the field must sit inside the given scroll view for this loop to stop.
                    parent = (View) customEditText.getParent();
                    while (parent != scrollview) {
                        top = top + parent.getTop();
                        parent = (View) parent.getParent();
                    }
                    Log.i("FormManager","editLocation = " + editLocation + ",top = " + top);
                    // Type 5 fields, except popup type 11, are chosen from a popup, so the view
                    // always scrolls to them and opens the selection popup instead of the
                    // keyboard.
                    if (customEditText.getType() == 5
                            && customEditText.getmPopType()!=11) {
                        scrollview.smoothScrollTo(0, top);
                        PopWindowManager.showSelPopWindow(customEditText.getInnerEditText(),
                                customEditText.getmPopType(), null);
                        return isSuccess;
                    } else {
                        // Other fields scroll only when they are above the visible area, then get
                        // focus and the keyboard if focusable.
                        if (editLocation < 0) {
                            scrollview.smoothScrollTo(0, top);
                        }
                        if (customEditText.getInnerEditText().isFocusable()) {
                            customEditText.getInnerEditText().requestFocus();
                            SimpleInputMethodManager simpleInputMethodManager = SimpleInputMethodManager
                                    .getInstance(viewGroup.getContext());
                            simpleInputMethodManager.setSystemInputvisible(true,
                                    customEditText.getInnerEditText());
                        }
                        return isSuccess;
                    }
                }
            }
        }
        return isSuccess;
    }
}
