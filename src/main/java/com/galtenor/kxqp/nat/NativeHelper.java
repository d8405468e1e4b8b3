package com.galtenor.kxqp.nat;

import android.content.Context;

/**
 * The first step of the application's attachBaseContext.
 */
public class NativeHelper {

    /**
     * On a device this is where the app's native library is loaded, before anything else runs.
     * No such library is part of this build (the methods it served have Java bodies where the
     * program reaches them), so this step does nothing and lets the start go on.
     */
    public static void onAttachBaseContext(Context base) {
    }
}
