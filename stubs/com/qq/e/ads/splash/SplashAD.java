/*
 * Stand-in for the splash ad of an ad network SDK (com.qq.e), which no registry serves. The
 * splash screens reach it by reflection; it fills no ad: it tells the listener at once that there
 * is none (onNoAD), as the SDK does when nothing fills.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        listener.onNoAD(new AdError(5004, "no ad for " + posId));
    }
}
