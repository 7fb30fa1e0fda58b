// Stand-in for the R class of the WeBank OCR SDK (com.webank.mbank.ocr.R): the message ids its camera code
// uses, with the same values as the app's R (com.example.mytest.R), which holds the merged resources.
package com.webank.mbank.ocr;

public final class R {
    public static final class id {
        public static final int auto_focus = com.example.mytest.R.id.auto_focus;
        public static final int decode = com.example.mytest.R.id.decode;
        public static final int decode_failed = com.example.mytest.R.id.decode_failed;
        public static final int decode_succeeded = com.example.mytest.R.id.decode_succeeded;
        public static final int quit = com.example.mytest.R.id.quit;
        public static final int restart_preview = com.example.mytest.R.id.restart_preview;
    }
}
