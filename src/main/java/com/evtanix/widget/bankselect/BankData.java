/*
 * Holds one bound card's display values (a number formatted by HexinUtils.getBankCard and a holder
 * name masked to its last character) beside their raw forms and two flags. BankCardSetting fills,
 * sorts and renders it.
 */
package com.evtanix.widget.bankselect;

/**
 * 银行卡数据
 */
public class BankData {
    //银行卡图标url
    public String bankImgUrl;
    //银行卡名称
    public String bankName;
    //银行卡号
    public String bankNumber;
    //银行卡号real
    public String bankNumberReal;
    //银行卡流水号
    public String bankFlowNo;
    //持卡人姓名
    public String cardUserName;
    //持卡人姓名real
    public String cardUserNameReal;
    //是否选中
    public boolean isChecked;
    //是否是主卡
    public boolean isMainCard;

    public String getBankNumber() {
        return this.bankNumber;
    }

    public String getBankNumberReal() {
        return this.bankNumberReal;
    }
}
