package com.webank.mbank.ocr.camera;

/**
 * handle when the card is covered or glaring.
 */
class OcclusionTipTask implements Runnable {

    final CaptureHandler owner;

    OcclusionTipTask(CaptureHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.tipReceiver.setTipInfo("请避免遮挡或反光");
    }
}
