package com.android.app.gknui;

/**
 * Keeps the A/B test info that goes with the app's requests.
 */
public class NuiGanker {

    private static volatile String sAbInfo;

    public static void init(String abInfo) {
        sAbInfo = abInfo;
    }

    public static String getAbInfo() {
        return sAbInfo;
    }
}
