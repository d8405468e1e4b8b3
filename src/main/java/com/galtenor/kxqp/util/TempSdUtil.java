package com.galtenor.kxqp.util;

/**
 * The temporary-SD mode, in which a clone runs from a copy of its apk kept on the SD card rather
 * than from the installed app's own apk. This build runs clones from the installed apk only.
 */
public class TempSdUtil {
    public static boolean isEnabled() {
        return false;
    }
}
