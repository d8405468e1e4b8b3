package com.android.app.content.avds.banner;

/**
 * Whether a banner is loaded but kept invisible (a shake banner waiting); no banner load starts
 * meanwhile.
 */
public class BannerState {
    public static volatile boolean hasInvisibleBanner = false;
}
