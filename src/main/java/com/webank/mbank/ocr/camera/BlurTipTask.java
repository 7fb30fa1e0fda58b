package com.webank.mbank.ocr.camera;

/**
 * handle when blur.
 */
class BlurTipTask implements Runnable {

    final CaptureHandler owner;

    BlurTipTask(CaptureHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.tipReceiver.setTipInfo("银行卡模糊");
    }
}
