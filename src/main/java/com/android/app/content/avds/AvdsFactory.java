package com.android.app.content.avds;

import android.app.Application;
import android.content.Context;

/**
 * The base of one ad platform's factory. InitFactory finds a platform's factory class by name and
 * takes it from its static getInstance(Context[, int]); the factory then makes that platform's
 * ads. Platforms 119 to 122 are the Oppo mediation.
 */
public abstract class AvdsFactory {
    protected int adPlatId;
    protected Application application;
    protected boolean personalStatus = true;
    protected String version = "0";

    public static boolean isOppoPlat(int type) {
        return type >= 119 && type <= 122;
    }

    public void setAdPlatId(int adPlatId) {
        this.adPlatId = adPlatId;
    }

    public int getAdPlatId() {
        return adPlatId;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Passes the user's personalised-ads setting to the platform.
     *
     * @return true when personalised ads are limited
     */
    public boolean setPersonalStatus(boolean status) {
        personalStatus = status;
        return !status;
    }

    /**
     * Starts the platform's SDK.
     */
    public abstract void initSdk(Context context);

    /**
     * The version of the platform's jar.
     */
    public String getJarVersion() {
        return version;
    }

    /**
     * Asks the platform for a native ad (the main-screen banner: adType 1) on the given request
     * path; null when it fills none.
     */
    public NativeAvd loadNativeAd(Context context, int adType, int requestPath) {
        return null;
    }

    /**
     * Asks the platform for an interstitial ad at the position; null when it fills none.
     */
    public InterstitialAvd loadInterstitialAd(Context context, int position) {
        return null;
    }

    /**
     * Drops the ads this factory made.
     */
    public void destory() {
    }
}
