/*
 * Stand-in for the splash ad listener of an ad network SDK (com.qq.e), which no registry serves:
 * the callbacks the app's splash screens handle.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
