package com.selrinor.da.nui.privacy.gesturelock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.selrinor.da.nui.common.SpM;

/**
 * The "starting ..." screen shown over a clone's launch. The setters return this so a launch can
 * set them in one chain before prepare/show.
 */
public class LaunchAnimator {
    private static final LaunchAnimator INSTANCE = new LaunchAnimator();

    private GaltenorAppInfo appInfo;
    private boolean showing;
    private boolean cancelable = true;
    private boolean adVisible = true;
    private ProgressDialog dialog;

    public static LaunchAnimator getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        showing = false;
    }

    /** Switched off in the settings ("launch_anim", "enabled"); on by default. */
    public boolean isEnabled(Context context) {
        return SpM.getBoolean(context, "launch_anim", "enabled", true);
    }

    public LaunchAnimator setAppInfo(GaltenorAppInfo appInfo) {
        this.appInfo = appInfo;
        return this;
    }

    public LaunchAnimator setShowing(boolean showing) {
        this.showing = showing;
        return this;
    }

    public LaunchAnimator setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LaunchAnimator setAdVisible(boolean adVisible) {
        this.adVisible = adVisible;
        return this;
    }

    /** Builds the screen for the app without showing it. */
    public void prepare(Context context) {
        if (dialog == null || dialog.getContext() != context) {
            dismiss();
            dialog = new ProgressDialog(context);
        }
        dialog.setCancelable(cancelable);
        dialog.setMessage(appInfo != null && appInfo.getAppName() != null ? appInfo.getAppName() : "");
    }

    public void show(Context context, boolean fullScreen) {
        prepare(context);
        if (showing && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void release(Context context) {
        dismiss();
        dialog = null;
        appInfo = null;
    }
}
