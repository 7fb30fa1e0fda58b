/*
 * Shows either a summary of the selected bank card or a no-card prompt, and opens a bottom popup
 * listing the bound cards so one can be picked. initJsonData turns raw maps into BankData with a
 * masked holder name and hands them to initData. initData chooses the selected card and posts the
 * summary update through refreshView. Each showDialog builds a fresh popup whose row clicks update
 * the checked flags, the selection and the summary. The view fields are set in onFinishInflate, so
 * initData and showDialog need inflation to have finished first.
 */
package com.evtanix.widget.bankselect;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.common.HexinUtils;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.passwordview.popupWindowDismissListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义银行选择UI
 */
public class BankSelectCtrl extends LinearLayout implements View.OnClickListener {
    //最多支持绑定银行卡数目
    private static final int BANK_CARD_MAX_COUNT = 3;
    /**
     * Replaced wholesale by initData, which keeps the caller's list itself rather than a copy; the
     * popup rows are built from it.
     */
    private List<BankData> bankList = null;
    /**
     * Null when there are no cards; otherwise the same object as the list entry whose isChecked is
     * true.
     */
    private BankData curSelectedBank = null;
    /**
     * Recreated on every showDialog; closeDialog also clears it.
     */
    private PopupWindow dialog = null;

    private LinearLayout llContainer;
    private LinearLayout llBankExist;
    private LinearLayout llNoBank;
    private ImageView bankImg;
    private TextView bankName;
    private TextView bankUserName;
    private TextView bankNumber;
    /**
     * Used only when non-empty; otherwise the popup keeps its layout's own title.
     */
    private String popWindowTitle;


    public BankSelectCtrl(Context context) {
        super(context);
    }

    public BankSelectCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankSelectCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the card layout into this view, then looks its children up. findViewById searches
     * descendants, so the lookups must come after addView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bankList = new ArrayList<BankData>();
        llContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_bank_view, null);
        // -1 is MATCH_PARENT, so the inflated content fills this control both ways.
        llContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        addView(llContainer);
        llBankExist = (LinearLayout) findViewById(R.id.ll_bank_exist);
        llNoBank = (LinearLayout) findViewById(R.id.ll_bank_no_exist);
        bankImg = (ImageView) findViewById(R.id.bank_img);
        bankName = (TextView) findViewById(R.id.bank_name);
        bankUserName = (TextView) findViewById(R.id.bank_user_name);
        bankNumber = (TextView) findViewById(R.id.bank_number);

        llBankExist.setOnClickListener(this);
        llNoBank.setOnClickListener(this);
        bankImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bank_exist:
            case R.id.bank_img:
                // The keyboard is hidden first so it does not cover the bottom popup.
                MiddlewareProxy.hideKeyBoard(getContext(), this);
                showDialog();
                break;
            case R.id.ll_bank_no_exist:
                // Opens the same page as the popup's bind entry.
                PublicInterface.gotoPageWithPageId(4005);
                break;
        }
    }

    /**
     * False both before inflation (list still null) and after initData with no cards.
     */
    public boolean isBindCard() {
        boolean bRet = false;
        if (bankList != null && bankList.size() > 0) {
            bRet = true;
        }
        return bRet;
    }

    public BankData getCurSelectedBank() {
        return curSelectedBank;
    }

    public void setPopWindowTitle(String title) {
        this.popWindowTitle = title;
    }

    /**
     * Each element is cast to Map<String,String>, so a non-map element throws ClassCastException.
     * Keys that are absent leave the BankData field at its default. A null list is handled like an
     * empty one.
     */
    public void initJsonData(List<Object> listJsonObj) {
        if (listJsonObj == null) {
            initData(null);
        } else {
            List<BankData> bankListTemp = new ArrayList<BankData>();
            int count = listJsonObj.size();
            for (int i = 0; i < count; i++) {
                BankData data = new BankData();
                Map<String, String> mapSingle = (Map<String, String>) listJsonObj.get(i);
                if (mapSingle.containsKey("customBankUrl")) {
                    data.bankImgUrl = mapSingle.get("customBankUrl");
                }
                if (mapSingle.containsKey("customBankName")) {
                    data.bankName = mapSingle.get("customBankName");
                }
                if (mapSingle.containsKey("customBankCardNo")) {
                    String cardNumReal = mapSingle.get("customBankCardNo");
                    data.bankNumberReal = cardNumReal;
                    // The raw number is kept in bankNumberReal; the text shown comes from
                    // HexinUtils.getBankCard.
                    String cardNum = HexinUtils.getBankCard(cardNumReal);
                    data.bankNumber = cardNum;
                }
                if (mapSingle.containsKey("customBankAccName")) {
                    String accNameReal = mapSingle.get("customBankAccName");
                    data.cardUserNameReal = accNameReal;
                    //持卡人姓名只显示最后一个字
                    if (accNameReal != null && !accNameReal.isEmpty() && accNameReal.length() > 1) {
                        int length = accNameReal.length();
                        String accNameEnd = accNameReal.substring(length - 1, length);
                        String accName = "**" + accNameEnd;
                        if (length == 2) {
                            accName = "*" + accNameEnd;
                        }
                        data.cardUserName = accName;
                    }
                }
                if (mapSingle.containsKey("customBankIsdefault")) {
                    // Only the exact value "1" marks a main card; a key present with a null value
                    // throws NullPointerException here.
                    data.isMainCard = mapSingle.get("customBankIsdefault").equals("1");
                }
                if (mapSingle.containsKey("customBankFlowNo")) {
                    data.bankFlowNo = mapSingle.get("customBankFlowNo");
                }
                bankListTemp.add(data);
            }
            initData(bankListTemp);
        }
    }

    /**
     * Flags already set on entries are kept, and only the chosen card is set to checked. If
     * several entries are main cards, each one is checked and the last one becomes
     * curSelectedBank.
     */
    public void initData(List<BankData> bankList) {
        if (bankList == null || bankList.size() == 0) {
            this.bankList = new ArrayList<BankData>();
            curSelectedBank = null;
            llBankExist.setVisibility(GONE);
            llNoBank.setVisibility(VISIBLE);
            return;
        }
        this.bankList = bankList;
        llNoBank.setVisibility(GONE);
        llBankExist.setVisibility(VISIBLE);
        int count = bankList.size();
        boolean haveMainCard = false;
        for (int i = 0; i < count; i++) {
            BankData data = bankList.get(i);
            if (data.isMainCard) {
                curSelectedBank = data;
                data.isChecked = true;
                haveMainCard = true;
                refreshView(data);
            }
        }
        // With no main card, the first entry becomes the selection.
        if (!haveMainCard) {
            BankData data = bankList.get(0);
            curSelectedBank = data;
            data.isChecked = true;
            refreshView(data);
        }
    }

    /**
     * Posts to the main looper so it can be called from any thread. The labels change only when
     * the main thread runs the posted task.
     */
    private void refreshView(final BankData data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(data.bankImgUrl, bankImg);
                bankName.setText(data.bankName);
                bankUserName.setText(data.cardUserName);
                bankNumber.setText(data.bankNumber);
            }
        });
    }

    //显示选择银行卡菜单
    public void showDialog() {
        // A new popup is inflated each time, so the rows always reflect the current list and its
        // checked flags. The window is dimmed to half alpha and the popup is anchored at the
        // bottom of the current page's root view.
        initDialog();
        MiddlewareProxy.backgroundAlpha(0.5f);
        dialog.showAtLocation(PublicInterface.getCurPageControl().GetRootView(), Gravity.BOTTOM, 0, 0);
    }

    //关闭选择银行卡菜单
    public void closeDialog() {
        // Only a visible popup is dismissed and forgotten. A row click dismisses without clearing
        // the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Leaves only index nSelIndex checked. Example: three cards with index 0 checked and nSelIndex
     * 2 gives index 0 unchecked, index 2 checked, index 1 unchanged.
     */
    private void changeBankListData(int nSelIndex) {
        int count = bankList.size();
        for (int i = 0; i < count; i++) {
            BankData data = bankList.get(i);
            if (data.isChecked && i != nSelIndex) {
                data.isChecked = false;
            }
            if (!data.isChecked && i == nSelIndex) {
                data.isChecked = true;
            }
        }
    }

    //初始化选择银行卡弹出框
    private void initDialog() {
        View llView = LayoutInflater.from(getContext()).inflate(R.layout.custom_sel_bank_view, null);
        // Full width, content height. Focusable, outside-touchable and a background drawable
        // together let taps outside the popup and the back key dismiss it.
        dialog = new PopupWindow(llView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setOnDismissListener(new popupWindowDismissListener());
        TextView textTitle = (TextView) llView.findViewById(R.id.text_banksel_title);
        LinearLayout llBankList = (LinearLayout) llView.findViewById(R.id.ll_bank_list);
        View bankMore = llView.findViewById(R.id.bank_bind);


        if (popWindowTitle != null && !popWindowTitle.isEmpty() && textTitle != null) {
            textTitle.setText(popWindowTitle);
        }

        if (bankList != null && bankList.size() > 0) {
            int count = bankList.size();
            for (int i = 0; i < count; i++) {
                final BankData data = bankList.get(i);
                // These locals are the row's own views and hide the summary fields of the same
                // names.
                View bankItem = LayoutInflater.from(getContext()).inflate(R.layout.custom_bank_item, null);
                ImageView bankImg = (ImageView) bankItem.findViewById(R.id.bank_img);
                TextView bankName = (TextView) bankItem.findViewById(R.id.bank_name);
                TextView bankUserName = (TextView) bankItem.findViewById(R.id.bank_user_name);
                TextView bankNumber = (TextView) bankItem.findViewById(R.id.bank_number);
                ImageView bankCheck = (ImageView) bankItem.findViewById(R.id.bank_check);

                ImageLoader.getInstance().displayImage(data.bankImgUrl, bankImg);
                bankName.setText(data.bankName);
                bankUserName.setText(data.cardUserName);
                bankNumber.setText(data.bankNumber);

                // The check mark shows the state at build time; rows are never redrawn, since
                // choosing one closes the popup.
                if (data.isChecked) {
                    bankCheck.setBackground(getResources().getDrawable(R.drawable.bank_card_check));
                } else {
                    bankCheck.setBackground(getResources().getDrawable(R.drawable.bank_card_uncheck));
                }

                llBankList.addView(bankItem);
                // Final copy of the loop index for the click listener below.
                final int nSelIndex = i;

                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is updated before the flags and the summary so that
                        // getCurSelectedBank matches the refreshed display.
                        curSelectedBank = data;
                        //更新list数据
                        changeBankListData(nSelIndex);
                        //需要刷新UI
                        refreshView(data);
                        dialog.dismiss();
                    }
                };
                bankItem.setOnClickListener(listener);
                bankImg.setOnClickListener(listener);
                bankCheck.setOnClickListener(listener);

            }
        }
        // The bind entry shows only below BANK_CARD_MAX_COUNT: with 2 cards it is visible, with 3
        // it is hidden.
        if (bankList.size() >= BANK_CARD_MAX_COUNT) {
            bankMore.setVisibility(GONE);
        } else {
            bankMore.setVisibility(VISIBLE);
            bankMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before leaving for the bind page.
                    dialog.dismiss();
                    PublicInterface.gotoPageWithPageId(4005);
                }
            });
        }
    }
}
