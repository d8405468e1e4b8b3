package com.galtenor.kxqp.util;

/**
 * Names of the app's local config files.
 */
public class ConfigHelper {
    private static final ConfigHelper INSTANCE = new ConfigHelper();

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The flag file in the data dir that marks a delayed start; it is removed before a launch.
     */
    public String getFlagFileName() {
        return "delay_start.flag";
    }
}
