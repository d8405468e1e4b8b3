package com.android.app.content.avds;

/**
 * A native (self-rendered) ad as a platform delivered it: its source platform, whether it
 * promotes an app and whether its title bar is hidden. The ad networks here fill nothing, so no
 * instance is made at run time.
 */
public class NativeAvd {
    private final int adSource;
    private final boolean app;
    private final boolean hideTitleBar;
    private boolean shown;

    public NativeAvd(int adSource, boolean app, boolean hideTitleBar) {
        this.adSource = adSource;
        this.app = app;
        this.hideTitleBar = hideTitleBar;
    }

    public int getAd_source() {
        return adSource;
    }

    public boolean isApp() {
        return app;
    }

    public boolean isHideTitleBar() {
        return hideTitleBar;
    }

    /** Marks the ad as shown once its page is selected. */
    public void whenShow() {
        shown = true;
    }
}
