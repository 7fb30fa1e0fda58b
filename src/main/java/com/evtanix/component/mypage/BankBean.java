/*
 * Holds a user's custom bank entry: a URL, a bank name and a card number, each a String stored and
 * returned unchanged through its getter and setter, with no formatting or masking of the card
 * number.
 */
package com.evtanix.component.mypage;

public class BankBean {
	private String customBankUrl;
    private String customBankName;
    private String customBankCardNo;
    public String getCustomBankUrl() {
        return customBankUrl;
    }
    public void setCustomBankUrl(String customBankUrl) {
        this.customBankUrl = customBankUrl;
    }
    public String getCustomBankName() {
        return customBankName;
    }
    public void setCustomBankName(String customBankName) {
        this.customBankName = customBankName;
    }
    public String getCustomBankCardNo() {
        return customBankCardNo;
    }
    public void setCustomBankCardNo(String customBankCardNo) {
        this.customBankCardNo = customBankCardNo;
    }
}
