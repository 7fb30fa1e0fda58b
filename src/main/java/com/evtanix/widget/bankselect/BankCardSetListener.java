package com.evtanix.widget.bankselect;

/**
 * 银行卡设置接口
 */
public interface BankCardSetListener {

    //设为主卡
    void onSetMainCard(BankData bankData);

    //删除卡
    void onDeleteCard(BankData bankData);


}
