package com.selrinor.da.nui.gesturelock;

/**
 * What GestureLockView reports to its screen while a pattern is drawn, set or checked.
 */
public interface GestureLockListener2 {
    void onDrawingStarted();

    void onFirstPatternRecorded();

    void onNewPatternDrawn();

    void onPasswordMismatch();

    void onTooFewPoints();

    void onPasswordConfirmed();

    void onSaveFailed();

    void onVerifySuccess();

    void onVerifyFailed();
}
