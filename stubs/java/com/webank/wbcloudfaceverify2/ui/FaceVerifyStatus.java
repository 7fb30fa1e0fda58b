// Stand-in for the WeBank face SDK's verification state (com.webank.wbcloudfaceverify2.ui.FaceVerifyStatus):
// the current step, when it began, and the liveness actions asked of the user, one after the other.
package com.webank.wbcloudfaceverify2.ui;

public class FaceVerifyStatus {
    public enum Mode {
        MIDDLE,
        FINDFACE,
        FINDEYE,
        ACTIVEDETECT,
        ERROR,
        OUTOFTIME
    }

    public enum LiveType {
        BLINKING,
        OPENMOUTH,
        SHAKEHEAD
    }

    private final LiveType[] actions;
    private int actionIndex;
    private Mode currentMode;
    private long startTime;

    public FaceVerifyStatus(LiveType... actions) {
        this.actions = actions;
        setCurrentMode(Mode.FINDFACE);
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(Mode mode) {
        currentMode = mode;
        startTime = System.currentTimeMillis();
    }

    public LiveType getLiveType() {
        return actions[actionIndex];
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isLastAction() {
        return actionIndex == actions.length - 1;
    }

    public void nextAction() {
        if (!isLastAction()) {
            actionIndex++;
        }
        startTime = System.currentTimeMillis();
    }
}
