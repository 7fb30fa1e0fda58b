/*
 * Runnable that, when run, shows a fixed tip on the owning handler's preview mask view.
 */
package com.webank.mbank.ocr.camera;

/**
 * handle when glare.
 */
class GlareTipTask implements Runnable {
    /**
     * Set once in the constructor; run() reads its previewMaskView each time.
     */
    final DecodeHandler owner;

    GlareTipTask(DecodeHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.previewMaskView.setTipInfo("请勿遮挡或反光");
    }
}
