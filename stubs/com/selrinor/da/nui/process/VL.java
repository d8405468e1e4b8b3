package com.selrinor.da.nui.process;

import android.content.Context;

import applist.ActivityHooks;

import vmconfig.VmConfigBean;

import com.selrinor.da.nui.privacy.AdSuppressionChecker;

/**
 * Stand-in for the app-cloning engine's virtual-space launcher, which ships with the engine and no
 * registry serves, with the members the app calls. shutdown stops the engine when the app exits;
 * here no engine runs, so it only clears the busy flag. isVip answers from the app's own
 * membership state (nobody signed in: not VIP). The engine's VM config (the jump to another
 * launcher) comes with the engine; here there is none, so no jump is allowed.
 */
public class VL {
    public static volatile boolean busy;

    /** True while the engine prepares its VM; the engine host here has none to prepare. */
    public static volatile boolean vmPreparing;

    public static void shutdown(Context context) {
        busy = false;
    }

    public static boolean isVip() {
        Context context = ActivityHooks.getContext();
        return context != null && AdSuppressionChecker.isVipValid(context, false);
    }

    /** Loads the engine's VM config ahead of use; there is none here. */
    public static void preload(Context context) {
    }

    /** The engine's VM config, null when there is none. */
    public static VmConfigBean getVmConfig(Context context) {
        return null;
    }

    public static boolean isJumpAllowed(Context context) {
        return false;
    }

    public static boolean canJumpLogin(Context context) {
        return false;
    }
}
