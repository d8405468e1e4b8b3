package com.galtenor.kxqp.nat;

import android.content.Context;

/**
 * The first step of the application's attachBaseContext.
 */
public class NativeHelper {

    /**
     * On a device this is where the app's native library is loaded, before anything else runs.
     * No such library is part of this build, so this step does nothing and lets the start go on.
     * The methods it served stay native (a call throws UnsatisfiedLinkError) except those the app
     * reaches, which have Java bodies.
     */
    public static void onAttachBaseContext(Context base) {
    }
}
