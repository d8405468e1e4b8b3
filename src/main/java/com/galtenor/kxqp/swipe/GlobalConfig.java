/*
 * Holds style and feature constants, plus a few settings cached in static fields from the
 * "global_config" preferences, where -1 means "not loaded yet" and triggers a read. getUserType
 * instead reads the gameCenterBillingType value from "extractInfo" on every call, with no caching.
 */
package com.galtenor.kxqp.swipe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 全局配置常量，以及从SharedPreferences读取的配置
 */
public class GlobalConfig {

    /**
     * Keeps the int default of 0 (UI_STYLE_FS) unless assigned elsewhere; init and getStyle read
     * the preference only while it is -1.
     */
    public static int defStyle;

    public static final int UI_STYLE_FS = 0;
    public static final int UI_STYLE_SWIPE = 1;
    public static final int UI_STYLE_SWIPE_OFF = 2;
    public static final int BANNER_STYLE_NONE = 0;
    public static final int BANNER_STYLE_FIRST = 1;
    public static final int BANNER_STYLE_INTER = 2;

    public static final int FOLDER_ON = 1;
    public static final int FOLDER_OFF = 0;
    public static final int FOLDER_OFF_SHORTCUT = 2;

    public static final int DISPLAY_STYLE_SELF = 0;
    public static final int DISPLAY_STYLE_OTHER = 1;
    public static final int DISPLAY_STYLE_NO_SPLASH = 2;
    public static final int DISPLAY_STYLE_NO_SPLASH_AD = 3;
    public static final int DISPLAY_STYLE_SPLASH_AD = 4;
    public static final int DISPLAY_STYLE_BANNER_ONE = 5;
    public static final int DISPLAY_STYLE_BANNER_THREE = 6;
    //蓝色皮肤
    public static final int DISPLAY_STYLE_BLUE = 7;

    public static final String style_blue_suffix = "_blue";

    //是否显示任务管理
    public static final boolean IS_SHOW_TASK_MANAGER= true;
    /**
     * Starts at BANNER_STYLE_FIRST, so getBannerStyle reads the preference only after something
     * sets this to -1.
     */
    public static int defBannerStyle = BANNER_STYLE_FIRST;
    /**
     * -1 means not yet read; a stored -1 or a missing key leaves it at -1, so the file is read
     * again on the next call.
     */
    public static int defDisplayStyle = -1;

    public static int getBannerStyle(Context context) {
        if (defBannerStyle == -1 && context != null) {
            // MODE_MULTI_PROCESS does not exist below Honeycomb, so plain private mode is used
            // there; from Honeycomb on, multi-process mode makes the preferences reload when
            // another process has changed the file.
            SharedPreferences sp = context.getSharedPreferences("global_config", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? context.MODE_PRIVATE : context.MODE_MULTI_PROCESS);
            defBannerStyle = sp.getInt("defBannerStyle", -1);
        }
        // The loaded value is cached in defBannerStyle, but the method returns BANNER_STYLE_FIRST
        // whatever the preference holds.
        return BANNER_STYLE_FIRST;
    }

    public static int getDisplayStyle(Context context) {
        if (defDisplayStyle == -1 && context != null) {
            SharedPreferences sp = context.getSharedPreferences("global_config", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? context.MODE_PRIVATE : context.MODE_MULTI_PROCESS);
            defDisplayStyle = sp.getInt("defDisplayStyle", -1);
        }
        return defDisplayStyle;
    }

    public static boolean isBlue(Context context){
        // True only when the display style is DISPLAY_STYLE_BLUE (7); a null context with nothing
        // cached gives -1, and so false.
        return getDisplayStyle(context)== DISPLAY_STYLE_BLUE;
    }

    public static int getStyle(Context context) {
        if (defStyle == -1 && context != null) {
            SharedPreferences sp = context.getSharedPreferences("global_config", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? context.MODE_PRIVATE : context.MODE_MULTI_PROCESS);
            defStyle = sp.getInt("defStyle", -1);
        }
        // The result is UI_STYLE_FS whatever defStyle holds after the read.
        return UI_STYLE_FS;
    }

    public static int getUserType(Context context){
        int userType=-1;
        if (context != null ) {
            SharedPreferences sp = context.getSharedPreferences("extractInfo", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? context.MODE_PRIVATE : context.MODE_MULTI_PROCESS);
            // Read fresh on each call; -1 when the context is null or the key is missing.
            userType = sp.getInt("gameCenterBillingType", -1);
        }
        return userType;
    }

    public static void init(Context context) {
        // Same load as getStyle, but returns nothing; a null context leaves defStyle unchanged.
        if (context != null && defStyle == -1) {
            SharedPreferences sp = context.getSharedPreferences("global_config", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? context.MODE_PRIVATE : context.MODE_MULTI_PROCESS);
            defStyle = sp.getInt("defStyle", -1);
        }
    }
    public static final boolean FEATURE_ADVANCED = false;
    public static final boolean FEATURE_ADVANCED_BILLING = false;
}
