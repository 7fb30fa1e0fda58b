/*
 * Runnable that, when run, shows a fixed card-not-found tip on the preview mask view of its
 * DecodeHandler.
 */
package com.webank.mbank.ocr.camera;

/**
 * handle when card not found.
 */
class CardNotFoundTipTask implements Runnable {
    final DecodeHandler owner;

    CardNotFoundTipTask(DecodeHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.previewMaskView.setTipInfo("未找到银行卡");
    }
}
