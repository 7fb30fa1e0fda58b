// Stand-in for the WeBank OCR SDK's ID-card result page (com.webank.mbank.ocr.ui.IDCardEditActivity): only the
// start time of the current recognition, which the camera code measures its timings from.
package com.webank.mbank.ocr.ui;

public class IDCardEditActivity {
    public static long initStartTime;
}
