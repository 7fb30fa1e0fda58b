/*
 * Payment request data: serial number, amount, card number, mobile, customer name and bank package
 * keyword, all public fields. Only the serial number and the amount also have getters.
 */
package com.evtanix.component.refund;

public class PayBean {
    /**
     * Web支付请求序列号
     */
    public String paySerialNo;
    /**
     * 支付金额
     */
    public String totalAmount;
    /**
     * 银行卡号
     */
    public String bankCardNum;
    /**
     * 手机号码
     */
    public String mobile;
    /**
     * 客户姓名
     */
    public String name;
    /**
     * 银行套餐关键字
     */
    public String bankKeyWord;

    public String getPaySerialNo() {
        return paySerialNo;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
