package com.android.app.content.avds;

/**
 * The non-standard (floating) ad beside the main-screen banner, driven by the banner manager.
 */
public interface NonStandardManager {
    void loadNonStandardAd();

    void hideNonStandardView();

    void onPause();

    void destroy();
}
