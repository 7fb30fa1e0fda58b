/*
 * Shows the bound bank cards in a scrolling list and lets the user pick a card other than the main
 * one to make main or delete. Card data arrives as maps through initJsonData and is turned into
 * BankData. initData then puts the main card first and rebuilds every item view. Tapping a card
 * records curSelectedBank and curSelectedIndex and opens a bottom popup, and confirming an action
 * only notifies bankCardSetListener. The list itself changes only when the caller later calls
 * changeBankListData or delBankCardData, which reuse that recorded index, so they belong after a
 * selection. onFinishInflate must have run before any data call, since it creates the container,
 * the add button and the popup.
 */
package com.evtanix.widget.bankselect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.common.HexinUtils;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.dialog.CustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置银行卡View
 */
public class BankCardSetting extends ScrollView {

    //最多支持绑定银行卡数目
    private static final int BANK_CARD_MAX_COUNT = 3;
    //绑定银行卡列表
    private List<BankData> bankList = null;
    //当前选择银行卡
    private BankData curSelectedBank = null;
    //当前选择银行卡索引
    private int curSelectedIndex = -1;
    //弹出选择银行卡操作菜单
    private PopupWindow dialog = null;
    //绑定银行卡按钮
    private View addCardView = null;
    //容器
    private LinearLayout llContainer;
    //银行卡限额提示
    private TextView bankLimit;
    //银行卡设置监听器
    private BankCardSetListener bankCardSetListener = null;

    /**
     * The constructors only delegate; the child views are built in onFinishInflate, which runs
     * after inflation from XML, so a view built directly in code has no container.
     */
    public BankCardSetting(Context context) {
        super(context);
    }

    public BankCardSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankCardSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the content once inflation finishes: an empty bankList, the card layout as this
     * view's child, the add-card button that opens page 4005, the clickable limit hint, and the
     * action popup.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bankList = new ArrayList<BankData>();
        LinearLayout llView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bank_card_sel_view, null);
        // -1 is MATCH_PARENT, so the inner layout fills the ScrollView in both directions.
        llView.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
        // A ScrollView takes only one direct child, so all content lives inside llView.
        addView(llView);
        llContainer = (LinearLayout) llView.findViewById(R.id.ll_bank_list);
        addCardView = llView.findViewById(R.id.bank_bind);
        addCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicInterface.gotoPageWithPageId(4005);
            }
        });
        bankLimit = (TextView) llView.findViewById(R.id.text_bank_limit);
        bankLimit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MiddlewareProxy.showBankLimit(PublicInterface.GetContext(),view);
            }
        });
        // showDialog does nothing while dialog is null, so the popup has to be built here before
        // any card can be tapped.
        initDialog();

    }

    public void setBankCardSetListener(BankCardSetListener bankCardSetListener) {
        this.bankCardSetListener = bankCardSetListener;
    }

    /**
     * Each element is cast to Map<String,String>. A null list leaves everything unchanged. An
     * empty list still reaches initData, which clears the item views.
     */
    public void initJsonData(List<Object> listJsonObj){
        if (listJsonObj != null){
            List<BankData> bankListTemp = new ArrayList<BankData>();
            int count = listJsonObj.size();
            boolean haveMainCard = false;
            for(int i = 0;i < count;i++){
                BankData data = new BankData();
                Map<String,String> mapSingle = (Map<String,String>)listJsonObj.get(i);
                if (mapSingle.containsKey("customBankUrl")) {
                    data.bankImgUrl = mapSingle.get("customBankUrl");
                }
                if (mapSingle.containsKey("customBankName")) {
                    data.bankName = mapSingle.get("customBankName");
                }
                if (mapSingle.containsKey("customBankCardNo")) {
                    String cardNumReal = mapSingle.get("customBankCardNo");
                    data.bankNumberReal = cardNumReal;
                    // The displayed number comes from HexinUtils.getBankCard, and the raw number
                    // is kept in bankNumberReal for callers that need it.
                    String cardNum = HexinUtils.getBankCard(cardNumReal);
                    data.bankNumber = cardNum;
                }
                if (mapSingle.containsKey("customBankAccName")) {
                    String accNameReal = mapSingle.get("customBankAccName");
                    data.cardUserNameReal = accNameReal;
                    //持卡人姓名只显示最后一个字
                    if(accNameReal != null && !accNameReal.isEmpty() && accNameReal.length() > 1) {
                        int length = accNameReal.length();
                        String accNameEnd = accNameReal.substring(length - 1,length);
                        String accName = "**" + accNameEnd;
                        if(length == 2) {
                            accName = "*" + accNameEnd;
                        }
                        data.cardUserName = accName;
                    }
                }
                if (mapSingle.containsKey("customBankIsdefault")) {
                    // Only the exact string "1" marks a main card. More than one entry can carry
                    // it, and haveMainCard just records whether any did.
                    data.isMainCard = mapSingle.get("customBankIsdefault").equals("1");
                    haveMainCard = haveMainCard || data.isMainCard;
                }
                if (mapSingle.containsKey("customBankFlowNo")){
                    data.bankFlowNo = mapSingle.get("customBankFlowNo");
                }
                bankListTemp.add(data);
            }
            // When no entry is flagged, the first card is made main, so the rendered list always
            // has a main card.
            if (count > 0 && !haveMainCard){
                bankListTemp.get(0).isMainCard = true;
            }
            initData(bankListTemp);
        }
    }

    /**
     * 初始化数据
     *
     */
    public void initData(List<BankData> bankList){
        // The old rows are cleared first because createViews only appends. The passed list is
        // sorted in place and kept as bankList, so the caller's list and this view share one
        // object.
        llContainer.removeAllViews();
        sortBankList(bankList);
        this.bankList = bankList;
        //生成view
        createViews(bankList);
    }

    /**
     * Moves the first main card found after index 0 to the front and stops, so even a flagged card
     * at index 0 is displaced by a later flagged one. Example: [A, B(main), C] becomes [B, A, C],
     * and [A(main), B, C(main)] becomes [C, A, B].
     */
    private void sortBankList(List<BankData> bankList){
        if(bankList == null || bankList.size() <= 0) return ;
        int count = bankList.size();
        for(int i = 0;i < count;i++){
            BankData data = bankList.get(i);
            if(i == 0) continue;
            if(data.isMainCard){
                bankList.remove(data);
                bankList.add(0,data);
                return ;
            }
        }
    }

    /**
     * The add button is hidden once three or more cards are bound. For example, 3 cards hide it
     * and 2 show it. An empty list returns before this, leaving the button as it was.
     */
    private void createViews(List<BankData> bankList){
        if (bankList == null || bankList.size() <= 0) return ;
        int count = bankList.size();
        if(count >= BANK_CARD_MAX_COUNT) {
            addCardView.setVisibility(GONE);
        }else{
            addCardView.setVisibility(VISIBLE);
        }
        for(int i = 0;i < count;i++){
            // index and singleData are copied into finals per row so each click listener records
            // its own card; index refers to the sorted order.
            final int index = i;
            final BankData singleData = bankList.get(i);
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.bank_card_item,null);
            // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
            itemView.setLayoutParams(new FrameLayout.LayoutParams(-2, -1));
            ImageView imgview = (ImageView) itemView.findViewById(R.id.bank_img);
            TextView bankName = (TextView) itemView.findViewById(R.id.bank_name);
            TextView userName = (TextView) itemView.findViewById(R.id.user_name);
            TextView bankNumber = (TextView) itemView.findViewById(R.id.bank_number);
            TextView mainCard = (TextView) itemView.findViewById(R.id.bank_card_main);

            ImageLoader.getInstance().displayImage(singleData.bankImgUrl,imgview);
            bankName.setText(singleData.bankName);
            userName.setText(singleData.cardUserName);
            bankNumber.setText(singleData.bankNumber);

            // The main card only shows its badge and gets no click listeners, so it can never be
            // chosen in the popup. Every other card opens the popup from both the row and the
            // icon.
            if(singleData.isMainCard) {
                mainCard.setVisibility(VISIBLE);
            }else {
                mainCard.setVisibility(GONE);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curSelectedBank = singleData;
                        curSelectedIndex = index;
                        showDialog();
                    }
                });

                imgview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curSelectedBank = singleData;
                        curSelectedIndex = index;
                        showDialog();
                    }
                });
            }
            llContainer.addView(itemView);
        }
    }

    //显示选择银行卡后操作菜单
    public void showDialog() {
        // The popup is shown only when it is hidden, and it is anchored at the bottom of the
        // current page's root view rather than at this view.
        if (dialog != null && !dialog.isShowing()) {
            dialog.showAtLocation(PublicInterface.getCurPageControl().GetRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    //关闭选择银行卡后操作菜单
    public void closeDialog() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Used after a main-card change is accepted. It clears the flag on index 0, where sortBankList
     * put the main card, flags the recorded index, then re-sorts. Example: [A(main), B, C] with
     * index 2 becomes [C, A, B]. An index of -1, meaning no card was tapped, or one past the end
     * makes this a no-op.
     */
    public void changeBankListData() {
        int count = bankList.size();
        if (curSelectedIndex >= 0 && curSelectedIndex < count) {
            bankList.get(0).isMainCard = false;
            bankList.get(curSelectedIndex).isMainCard = true;
            initData(bankList);
        }
    }

    /**
     * Removes the card at the recorded index and rebuilds. Going from 3 cards to 2 makes the add
     * button visible again. Removing the last card leaves the button's visibility unchanged,
     * because createViews returns early on an empty list.
     */
    public void delBankCardData() {
        //bankList中删除数据，重新生成View
        int count = bankList.size();
        if(curSelectedIndex >= 0 && curSelectedIndex <count) {
            bankList.remove(curSelectedIndex);
            initData(bankList);
        }
    }

    //初始化银行卡操作弹出框
    private void initDialog() {
        View llView = LayoutInflater.from(getContext()).inflate(R.layout.bank_card_setting_dialog,null);
        // The popup spans the full width and wraps its content height. Being focusable and
        // outside-touchable, with a non-null background drawable, lets a tap outside it or the
        // back key dismiss it.
        dialog = new PopupWindow(llView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        TextView bankSet = (TextView) llView.findViewById(R.id.set_main_card);
        TextView bankDel = (TextView) llView.findViewById(R.id.delete_card);
        bankSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action popup is closed before the confirmation dialog opens so the two never
                // stack. The confirmation cannot be cancelled by back or by an outside tap, so
                // only its buttons close it.
                closeDialog();
                Dialog sureDialog = new CustomDialog.Builder(BankCardSetting.this.getContext())
                        .setMessage("确定 设为主卡？").setPosiButtonTextColor("#8e8e8e")
                        .setPosiButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming only reports curSelectedBank to the listener and does
                                // not touch bankList. Without a listener, confirming does nothing
                                // beyond closing the dialog.
                                if (bankCardSetListener != null){
                                    bankCardSetListener.onSetMainCard(curSelectedBank);
                                }
                            }
                        }).setNegaButtonTextColor("#8e8e8e")
                        .setNegaButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                sureDialog.setCancelable(false);
                sureDialog.setCanceledOnTouchOutside(false);
                sureDialog.show();
            }
        });
        bankDel.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // This works the same way as the set-main flow, but it asks to confirm deletion.
                closeDialog();
                Dialog sureDialog = new CustomDialog.Builder(BankCardSetting.this.getContext())
                        .setMessage("确定 删除？").setPosiButtonTextColor("#8e8e8e")
                        .setPosiButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (bankCardSetListener != null){
                                    // Deletion is only reported here; the row stays until the
                                    // caller invokes delBankCardData.
                                    bankCardSetListener.onDeleteCard(curSelectedBank);
                                }
                            }
                        }).setNegaButtonTextColor("#8e8e8e")
                        .setNegaButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                sureDialog.setCancelable(false);
                sureDialog.setCanceledOnTouchOutside(false);
                sureDialog.show();
            }
        });
    }
}
