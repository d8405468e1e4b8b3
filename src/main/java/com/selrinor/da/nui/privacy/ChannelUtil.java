package com.selrinor.da.nui.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.CheckBox;

import applist.ActivityHooks;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.ThreadUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;

/**
 * The 32/64-bit assistant app that runs clones of the other ABI. It is a package of its own; it
 * reads the app's settings through SpProvider.
 */
public class ChannelUtil {
    /** The assistant's package name is the app's own with this suffix. */
    public static final String ASSISTANT_SUFFIX = ".assistant";

    /** The "do not remind again" box of the last start-in-assistant dialog. */
    public static boolean startAssistantNotRemind;

    public interface NotRemindListener {
        void onNotRemindChanged(boolean notRemind);
    }

    public static String getAssistantPackageName() {
        return ActivityHooks.getContext().getPackageName() + ASSISTANT_SUFFIX;
    }

    /** "64" when this app runs as a 64-bit process, else "32". */
    public static String getMainPkgABI() {
        return Process.is64Bit() ? "64" : "32";
    }

    public static boolean isAssistantInstalled(Context context) {
        return getAssistantInfo(context) != null;
    }

    /** The installed assistant is older than this app, whose version it must match. */
    public static boolean needUpdateAssistant(Context context) {
        PackageInfo assistant = getAssistantInfo(context);
        if (assistant == null) {
            return false;
        }
        try {
            PackageInfo self = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return assistant.getLongVersionCode() < self.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static PackageInfo getAssistantInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(getAssistantPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether a clone may start as far as the 32/64-bit status goes (ShortCutActivity's
     * "checkAbiStatusCanUse"): it may unless the assistant it needs is installed but older than
     * this app.
     */
    public static boolean isNotRemindSet(Context context, boolean defaultValue) {
        return !needUpdateAssistant(context);
    }

    /**
     * The dialog before a clone starts in the assistant: left cancels, right starts; the box's
     * state goes to notRemindListener (the caller stores it on "start"). Returned shown.
     */
    public static Dialog createInstallDialog(Context context, GaltenorAppInfo appInfo, DialogFactory.DialogListener listener,
                                             NotRemindListener notRemindListener) {
        Dialog dialog = DialogFactory.createDialog(context,
                String.format(context.getString(com.android.app.resource.R.string.assistant_start_tip), appInfo.getAppName()),
                false, context.getString(com.android.app.resource.R.string.gesture_dialog_cancel),
                context.getString(com.android.app.resource.R.string.assistant_start), listener);
        CheckBox notRemind = new CheckBox(context);
        notRemind.setText(com.android.app.resource.R.string.assistant_not_remind);
        notRemind.setOnCheckedChangeListener((button, checked) -> notRemindListener.onNotRemindChanged(checked));
        ((android.app.AlertDialog) dialog).setView(notRemind);
        dialog.show();
        return dialog;
    }

    /**
     * Hands the clone to the assistant (it is marked as held there and recorded for the assistant
     * to read through SpProvider), then runs onComplete on the main thread; without the assistant
     * only a log line is written.
     */
    public static void installAppAsync(Context context, GaltenorAppInfo appInfo, Runnable onComplete) {
        ThreadUtil.execute(() -> {
            if (!isAssistantInstalled(context)) {
                LogUtil.log("ChannelUtil", "installAppAsync: no assistant for " + appInfo.getAppPackageName());
                return;
            }
            appInfo.setInAssistant(true);
            AssistantRecorder.record(context, appInfo, false);
            if (onComplete != null) {
                ThreadUtil.runOnMain(onComplete);
            }
        });
    }
}
