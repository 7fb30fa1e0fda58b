// Stand-in for the WeBank OCR SDK's bank-card server result (com.webank.mbank.ocr.net.ResultOfBank).
package com.webank.mbank.ocr.net;

public class ResultOfBank {
    public String bankcardNo;
    public String ocrId;
    public String orderNo;
    public String bankcardValidDate;
    public String warningCode;
    public String warningMsg;
    public String bankcardNoPhoto;
}
