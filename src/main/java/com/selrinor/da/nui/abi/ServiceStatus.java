package com.selrinor.da.nui.abi;

import android.content.Context;

import applist.ActivityHooks;
import login.LoginController;

/**
 * The app's account state, as the screens ask it without a context of their own.
 */
public class ServiceStatus {

    /** Whether the user has an account and is signed in to it; false before the app's attach step. */
    public static boolean isCompleteRegister() {
        Context context = ActivityHooks.getContext();
        return context != null && LoginController.instance.isLoggedIn(context);
    }

    /** Whether the app is showing its private space; nothing in the sources records it, so false. */
    public static boolean isPrivateSpace() {
        return false;
    }
}
