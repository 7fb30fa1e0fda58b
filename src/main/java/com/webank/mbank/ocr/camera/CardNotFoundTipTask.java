package com.webank.mbank.ocr.camera;

/**
 * handle when card not found.
 */
class CardNotFoundTipTask implements Runnable {
    final CaptureHandler owner;

    CardNotFoundTipTask(CaptureHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.tipReceiver.setTipInfo("未找到银行卡");
    }
}
