package com.torsarix.nui;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app-cloning engine's plugin loader, which ships with the engine and no
 * registry serves. It keeps only the loaded flag the main screen asks about: load marks the
 * plugin loaded.
 */
public class PluginLoader {
    private static final PluginLoader INSTANCE = new PluginLoader();

    public Activity host;
    public volatile boolean loaded;

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        host = activity;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(Context context) {
        loaded = true;
    }

    /**
     * Loads the plugin ahead of its first use, off the calling thread; onLoaded (may be null) runs
     * once it is loaded.
     */
    public static void preload(Context context, Runnable onLoaded) {
        new Thread(() -> {
            INSTANCE.load(context);
            if (onLoaded != null) {
                onLoaded.run();
            }
        }, "plugin-preload").start();
    }
}
