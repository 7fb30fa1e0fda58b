// Stand-in for the WeBank OCR SDK's request parameters (com.webank.mbank.ocr.net.Param): the ocrId of the
// current recognition and the side of the card being uploaded ("0" portrait side, "1" emblem side).
package com.webank.mbank.ocr.net;

public class Param {
    private static String ocrId;
    private static String cardType;

    public static void setOcrId(String id) {
        ocrId = id;
    }

    public static String getOcrId() {
        return ocrId;
    }

    public static void setCardType(String type) {
        cardType = type;
    }

    static String getCardType() {
        return cardType;
    }
}
