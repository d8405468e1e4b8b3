package com.galtenor.kxqp.ui;

/**
 * The app's colour themes. This build shows the blue theme only (DeviceConfig.isBlueTheme,
 * ResourceStyle's "_blue" style) and carries no skins (FeatureFlags.isSkinDisabled), so the light,
 * white and pure themes are never on.
 */
public class ThemeConfig {

    public static boolean isLightTheme() {
        return false;
    }

    public static boolean isWhiteTheme() {
        return false;
    }

    public static boolean isPureTheme() {
        return false;
    }
}
