package com.webank.mbank.ocr.camera;

/**
 * handle when the card is covered or glaring.
 */
class OcclusionTipTask implements Runnable {

    final DecodeHandler owner;

    OcclusionTipTask(DecodeHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.previewMaskView.setTipInfo("请避免遮挡或反光");
    }
}
