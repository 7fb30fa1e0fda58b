// Stand-in for the WeBank OCR SDK's ID-card result (com.webank.mbank.ocr.net.EXIDCardResult).
package com.webank.mbank.ocr.net;

public class EXIDCardResult {
    public String name;
    public String cardNum;
    public String ocrId;
    public String orderNo;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String frontFullImageSrc;
    public String backFullImageSrc;
    public String office;
    public String validDate;
    public String sign;
    public String warning;
}
