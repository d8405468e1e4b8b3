package com.galtenor.kxqp.util;

import android.content.Context;

import config.ConfigBootstrap;

/**
 * Work done when the user's app start is confirmed by ApiService.
 */
public class AppStartUtil {

    /** Reloads the app config. */
    public static void start(Context context) {
        ConfigBootstrap.init(context);
    }
}
