package com.selrinor.da.nui.privacy;

import applist.ActivityHooks;

/**
 * The 32/64-bit assistant app that runs clones of the other ABI.
 */
public class ChannelUtil {
    /** The assistant's package name is the app's own with this suffix. */
    public static final String ASSISTANT_SUFFIX = ".assistant";

    public static String getAssistantPackageName() {
        return ActivityHooks.getContext().getPackageName() + ASSISTANT_SUFFIX;
    }
}
