package com.selrinor.da.nui.process;

import android.content.Context;

import applist.ActivityHooks;

import com.selrinor.da.nui.privacy.AdSuppressionChecker;

/**
 * Stand-in for the app-cloning engine's virtual-space launcher, which ships with the engine and no
 * registry serves, with the members the app calls. shutdown stops the engine when the app exits;
 * here no engine runs, so it only clears the busy flag. isVip answers from the app's own
 * membership state (nobody signed in: not VIP).
 */
public class VL {
    public static volatile boolean busy;

    public static void shutdown(Context context) {
        busy = false;
    }

    public static boolean isVip() {
        Context context = ActivityHooks.getContext();
        return context != null && AdSuppressionChecker.isVipValid(context, false);
    }
}
