package com.galtenor.kxqp.plugin;

/**
 * Stand-in for the app-cloning engine's plugin extractor, which ships with the engine and no
 * registry serves. There is no plugin to extract; init reports success (0).
 */
public class PluginInitializer {
    private static final PluginInitializer INSTANCE = new PluginInitializer();

    public static PluginInitializer getInstance() {
        return INSTANCE;
    }

    public int init(int type, int flag) {
        return 0;
    }
}
