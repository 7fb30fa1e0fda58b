// Stand-in for the WeBank OCR SDK's bank-card result (com.webank.mbank.ocr.net.EXBankCardResult).
package com.webank.mbank.ocr.net;

import android.graphics.Bitmap;

public class EXBankCardResult {
    public String ocrId;
    public String bankcardNo;
    public String orderNo;
    public String bankcardValidDate;
    public String warningCode;
    public String warningMsg;
    public Bitmap bankcardNoPhoto;

    public EXBankCardResult() {
    }
}
