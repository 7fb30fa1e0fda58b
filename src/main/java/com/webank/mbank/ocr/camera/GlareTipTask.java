package com.webank.mbank.ocr.camera;

/**
 * handle when glare.
 */
class GlareTipTask implements Runnable {
    final CaptureHandler owner;

    GlareTipTask(CaptureHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.tipReceiver.setTipInfo("请勿遮挡或反光");
    }
}
