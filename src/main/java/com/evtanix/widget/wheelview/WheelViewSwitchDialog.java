/*
 * Shows a full-width popup at the bottom of the anchor view's window, holding one of five
 * wheel-picker layouts chosen by a mode, and reports the user's choice to a listener. Constructors
 * record the anchor view, mode and optional list items. Column data, column count, bottom-view
 * flag and listeners must be set before showDialog, because the popup and its picker are built
 * only when showDialog finds none. closeDialog discards the popup, so the next showDialog builds a
 * new one from the current fields. Confirm reads the active picker's text and id and calls
 * onConfirmBtnClick, cancel calls onCancelBtnClick, and both then close the popup.
 */
package com.evtanix.widget.wheelview;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mytest.R;
import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.widget.passwordview.popupWindowDismissListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WheelViewSwitchDialog implements View.OnClickListener{
    private WheelViewDateCtrl wheelViewDateCtrl = null;
    private WheelViewAddressCtrl wheelViewAddressCtrl = null;
    private WheelViewPlateCtrl wheelViewPlateCtrl = null;
    private WheelViewSingleCtrl wheelViewSingleCtrl = null;
    private PopupWindow dialog;
    private TextView dialog_cancel, dialog_confirm;
    private OnSwitchDialogClickListener onSwitchDialogClickListener;
    private WheelViewDlgMode dlgMode;
    /**
     * Read only in address mode: any value other than 3, for example 2, hides the third wheel.
     */
    private int columnNum = 3;
    private View parentView;
    /**
     * First-column items handed to the plate picker together with mapSecondCol when the plate
     * popup is built.
     */
    private List<String> listFirstCol = new ArrayList<String>();
    private Map<String, ArrayList> mapSecondCol = new LinkedTreeMap<String, ArrayList>();
    private Map<String, ArrayList> mapThirdCol = new LinkedTreeMap<String, ArrayList>();
    /**
     * Items for the single and edit modes, passed to the wheel when the popup is built.
     */
    private List<String> mDatas = new ArrayList<String>();
    private boolean showBottomView = false;
    private WheelViewSwitchDialog.OnBottomViewChangeListener onBottomViewChangeListener;

    public WheelViewSwitchDialog(View parent, WheelViewDlgMode mode){
        super();
        this.parentView = parent;
        this.dlgMode = mode;
        init();
    }

    /**
     * The int picks a constant by its position in WheelViewDlgMode.values(), so 0 selects the
     * first declared mode, and an out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    public WheelViewSwitchDialog(View parent, List<String> data, int type){
        super();
        this.parentView = parent;
        this.dlgMode = WheelViewDlgMode.values()[type];
        mDatas = data;
        init();
    }

    public WheelViewSwitchDialog(View parent, List<String> data, WheelViewDlgMode mode){
        super();
        this.parentView = parent;
        this.dlgMode = mode;
        mDatas = data;
        init();
    }

    /**
     * Stores the references as given. Plate mode reads them only while building the popup, so call
     * this before showDialog.
     */
    public void setColDatas(List<String> first, Map<String, ArrayList> second, Map<String, ArrayList> third){
        listFirstCol = first;
        mapSecondCol = second;
        mapThirdCol = third;
    }

    private void init(){
    }

    /**
     * Builds the popup on the first call, or after closeDialog, and then shows it only if it is
     * not already visible. This keeps a repeated call from dimming the background again.
     */
    public void showDialog(){
        if (dialog == null)
            initDialog();
        if (!dialog.isShowing()) {
            dialog.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            // Dims the background to half alpha while the popup is up.
            MiddlewareProxy.backgroundAlpha(0.5f);
        }
    }

    /**
     * Does nothing unless the popup is showing. Clearing the field makes the next showDialog
     * rebuild the layout, so settings changed in the meantime take effect.
     */
    public void closeDialog(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void initDialog(){
        if (dlgMode == WheelViewDlgMode.DLG_DATE) {
            initDateDialog();
        }else if(dlgMode == WheelViewDlgMode.DLG_ADDRESS) {
            initAddressDialog();
            // Runs after the address picker exists, because hideThirdWheel needs the inflated
            // control.
            if (columnNum != 3)
                wheelViewAddressCtrl.hideThirdWheel();
        }else if (dlgMode == WheelViewDlgMode.DLG_PLATE) {
            initPlateDialog();
        }else if (dlgMode == WheelViewDlgMode.DLG_SINGLE) {
            initSingleDialog(mDatas);
        }else if (dlgMode == WheelViewDlgMode.DLG_EDIT) {
            initSingleEditDialog(mDatas);
        }

        if (dialog != null) { // 设置动画
            dialog.setAnimationStyle(R.style.popwin_anim_style);
        }
    }

    /**
     * Both buttons are routed to onClick, which reads the wheel's content and current id for
     * single mode.
     */
    private void initSingleDialog(List<String> datas) {
        View content = LayoutInflater.from(parentView.getContext()).inflate(R.layout.wheel_single_dialog, null);

        // Full width with content height. Being focusable and touchable outside, with a background
        // drawable, lets a touch outside or the back key dismiss it.
        dialog = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setOnDismissListener(new popupWindowDismissListener());
        wheelViewSingleCtrl = (WheelViewSingleCtrl) content.findViewById(R.id.wheel_Single_ctrl);
        wheelViewSingleCtrl.setDatas(datas);
        dialog_confirm = (TextView) content.findViewById(R.id.dialog_confirm);
        dialog_cancel = (TextView) content.findViewById(R.id.dialog_cancel);
        dialog_confirm.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
    }

    /**
     * Centers the wheel selection and adds a text field. Confirm has its own handler and the
     * cancel button is not bound here.
     */
    private void initSingleEditDialog(List<String> datas) {
        View content = LayoutInflater.from(parentView.getContext()).inflate(R.layout.wheel_single_edit_dialog, null);

        dialog = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setOnDismissListener(new popupWindowDismissListener());
        dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        wheelViewSingleCtrl = (WheelViewSingleCtrl) content.findViewById(R.id.wheel_Single_ctrl);
        wheelViewSingleCtrl.setSelectCenter(true);
        wheelViewSingleCtrl.setDatas(datas);
        dialog_confirm = (TextView) content.findViewById(R.id.dialog_confirm);
        final EditText editText = (EditText) content.findViewById(R.id.dialog_edit);
        View bottomView = (View)content.findViewById(R.id.dialog_bottom);
        final TextView textview = (TextView) content.findViewById(R.id.dialog_tip);

        // The flag is read once, at build time. GONE also frees the space the view would take up.
        if (showBottomView)
            bottomView.setVisibility(View.VISIBLE);
        else
            bottomView.setVisibility(View.GONE);

        // A non-empty typed value wins over the wheel: typing "abc" reports ("abc", -1), while an
        // empty field reports the wheel's content and current id. The popup closes even when no
        // listener is set.
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSwitchDialogClickListener != null) {
                    String editStr = editText.getText().toString();
                    if (editStr.isEmpty()){
                        String strData = wheelViewSingleCtrl.getContent();
                        int id = wheelViewSingleCtrl.getCurId();
                        onSwitchDialogClickListener.onConfirmBtnClick(strData, id);
                    } else{
                        onSwitchDialogClickListener.onConfirmBtnClick(editStr, -1);
                    }
                }
                closeDialog();
            }
        });

        // After each edit, the full current text and the tip TextView go to the bottom-view
        // listener, so the caller can update the tip as the user types.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onBottomViewChangeListener != null)
                    onBottomViewChangeListener.onBottomChange(s.toString(), textview);
            }
        });

    }

    /**
     * Confirm in this mode reports the formatted date with id 0.
     */
    private void initDateDialog(){
        View content = LayoutInflater.from(parentView.getContext()).inflate(R.layout.wheel_date_dialog, null);

        dialog = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setOnDismissListener(new popupWindowDismissListener());
        wheelViewDateCtrl = (WheelViewDateCtrl) content.findViewById(R.id.wheel_date_ctrl);
        dialog_confirm = (TextView) content.findViewById(R.id.dialog_confirm);
        dialog_cancel = (TextView) content.findViewById(R.id.dialog_cancel);
        dialog_confirm.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
    }

    /**
     * The anchor view's tag, turned into a string, tells the picker which province to prepare. A
     * null tag becomes the text "null".
     */
    private void initAddressDialog(){
        View content = LayoutInflater.from(parentView.getContext()).inflate(R.layout.wheel_address_dialog, null);

        dialog = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setOnDismissListener(new popupWindowDismissListener());
        wheelViewAddressCtrl = (WheelViewAddressCtrl) content.findViewById(R.id.wheel_Address_ctrl);
        String curProv = String.valueOf(parentView.getTag());
        wheelViewAddressCtrl.prepareData(curProv);
        dialog_confirm = (TextView) content.findViewById(R.id.dialog_confirm);
        dialog_cancel = (TextView) content.findViewById(R.id.dialog_cancel);
        dialog_confirm.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
    }

    /**
     * Hands over the first two column sets, so setColDatas must come before the popup is built.
     */
    private void initPlateDialog(){
        View content = LayoutInflater.from(parentView.getContext()).inflate(R.layout.wheel_plate_dialog, null);

        dialog = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setOnDismissListener(new popupWindowDismissListener());
        wheelViewPlateCtrl = (WheelViewPlateCtrl) content.findViewById(R.id.wheel_plate_ctrl);
        wheelViewPlateCtrl.setColDatas(listFirstCol, mapSecondCol);
        dialog_confirm = (TextView) content.findViewById(R.id.dialog_confirm);
        dialog_cancel = (TextView) content.findViewById(R.id.dialog_cancel);
        dialog_confirm.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
    }

    /**
     * Shared click handler for the date, address, plate and single modes. Any other view id skips
     * both branches but still closes the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm:
                if (onSwitchDialogClickListener != null) {
                    // These defaults are what the listener gets for any mode that has no branch
                    // below. Date mode also leaves id at 0.
                    String strData = "";
                    int id = 0;
                    if (dlgMode == WheelViewDlgMode.DLG_DATE) {
                        strData = wheelViewDateCtrl.getFormatDate();
                    } else if (dlgMode == WheelViewDlgMode.DLG_ADDRESS) {
                        strData = wheelViewAddressCtrl.getFormatAddress();
                        id = wheelViewAddressCtrl.getCurAdressId();
                    } else if (dlgMode == WheelViewDlgMode.DLG_PLATE) {
                        strData = wheelViewPlateCtrl.getFormatPlate();
                        id = wheelViewPlateCtrl.getCurId();
                    } else if (dlgMode == WheelViewDlgMode.DLG_SINGLE) {
                        strData = wheelViewSingleCtrl.getContent();
                        id = wheelViewSingleCtrl.getCurId();
                    }

                    onSwitchDialogClickListener.onConfirmBtnClick(strData, id);
                }
                break;
            case R.id.dialog_cancel:
                if (onSwitchDialogClickListener != null) {
                    onSwitchDialogClickListener.onCancelBtnClick();
                }
                break;
        }
        // Runs after either button, after the listener call, so the listener sees the popup still
        // open.
        closeDialog();
    }

    /**
     * Takes effect only when the address popup is next built.
     */
    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public void setOnSwitchDialogClickListener(OnSwitchDialogClickListener onSwitchDialogClickListener) {
        this.onSwitchDialogClickListener = onSwitchDialogClickListener;
    }

    /**
     * data is the picker's formatted text. id is the picker's current id, 0 for date mode, or -1
     * when typed text was confirmed in edit mode.
     */
    public interface OnSwitchDialogClickListener {
        public void onConfirmBtnClick(String data, int id);

        public void onCancelBtnClick();
    }

    /**
     * In edit mode, v is the tip TextView below the field, and data is the field's full text after
     * each change.
     */
    public interface OnBottomViewChangeListener {
        public void onBottomChange(String data, View v);
    }

    /**
     * Read only when the edit-mode popup is built, so set it before showDialog.
     */
    public void setShowBottomView(boolean showBottomView) {
        this.showBottomView = showBottomView;
    }

    public OnBottomViewChangeListener getOnBottomViewChangeListener() {
        return onBottomViewChangeListener;
    }

    /**
     * Checked on each text change, so it can be set or replaced while the popup is open.
     */
    public void setOnBottomViewChangeListener(OnBottomViewChangeListener onBottomViewChangeListener) {
        this.onBottomViewChangeListener = onBottomViewChangeListener;
    }
}
