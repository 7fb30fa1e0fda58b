/*
 * Carries one bank's id, name, image and keyword. Only the keyword can be read back; the other
 * three can only be set.
 */
package com.evtanix.component.insurance;

/**
 * 银行信息
 */
public class BankInfo {
    private int bankId;
    private String bankName;
    private String bankImage;
    private String keyWord;

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankImage(String bankImage) {
        this.bankImage = bankImage;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
