/*
 * Runnable that, when run, shows a fixed blur tip on the preview mask view of its DecodeHandler.
 */
package com.webank.mbank.ocr.camera;

/**
 * handle when blur.
 */
class BlurTipTask implements Runnable {

    final DecodeHandler owner;

    BlurTipTask(DecodeHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.previewMaskView.setTipInfo("银行卡模糊");
    }
}
