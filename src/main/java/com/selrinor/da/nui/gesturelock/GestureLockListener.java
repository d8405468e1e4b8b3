package com.selrinor.da.nui.gesturelock;

/**
 * What ReviseGestureLockView reports to the revise screen while the old pattern is checked and a
 * new one is drawn, confirmed and saved.
 */
public interface GestureLockListener {
    void onSaveSuccess();

    void onSaveFailed();

    void onPatternMismatch();

    void onFirstPatternRecorded();

    void onVerifySuccess();

    void onVerifyFailed();

    void onDrawing();

    void onTooFewPoints();

    void onNewPatternConfirmed();
}
