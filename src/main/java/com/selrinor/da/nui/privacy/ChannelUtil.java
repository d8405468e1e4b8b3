package com.selrinor.da.nui.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.widget.CheckBox;

import applist.ActivityHooks;
import download.FileDownloader;
import storage.PathUtil;

import com.galtenor.kxqp.model.AssistantInfo;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.ThreadUtil;
import com.google.gson.Gson;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;

import java.io.File;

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
            AssistantRecorder.record(context, appInfo, true);
            if (onComplete != null) {
                ThreadUtil.runOnMain(onComplete);
            }
        });
    }

    /** The device also runs the ABI this process does not, so the assistant can run there. */
    public static boolean isOtherAbiSupported() {
        return (Process.is64Bit() ? Build.SUPPORTED_32_BIT_ABIS : Build.SUPPORTED_64_BIT_ABIS).length > 0;
    }

    /**
     * A clone of the other ABI runs in the assistant: without it, or with an older one, the offer
     * to install it shows; otherwise the clone is handed to it and the assistant started.
     */
    public static void startInAssistant(Context context, GaltenorAppInfo appInfo) {
        if (!isAssistantInstalled(context) || needUpdateAssistant(context)) {
            Dialog dialog = new DialogHelper.Builder()
                    .setContent(String.format(context.getString(com.android.app.resource.R.string.assistant_install_tip),
                            appInfo.getAppName()))
                    .setLeftText(context.getString(com.android.app.resource.R.string.gesture_dialog_cancel))
                    .setRightText(context.getString(com.android.app.resource.R.string.assistant_install))
                    .setCancelable(true)
                    .setListener(new AssistantInfoDialogListener(context))
                    .create(context);
            if (dialog != null) {
                dialog.show();
            }
            return;
        }
        installAppAsync(context, appInfo, () -> {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(getAssistantPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        });
    }

    /** The assistant's download info as PlatformChecker stored it; null before it is fetched. */
    public static AssistantInfo getStoredAssistantInfo() {
        String json = SpM.getString(ActivityHooks.getContext(), "abi_config", "assistant_info", null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AssistantInfo.class);
    }

    /** Downloads the assistant's APK; AssistantDownloadListener hands it to the installer. */
    public static void downloadAssistant(Context context, AssistantInfo info) {
        String pkg = getAssistantPackageName();
        File apk = new File(PathUtil.getApkDir(context, pkg) + pkg + ".apk");
        FileDownloader.download(context.getApplicationContext(), info.downloadUrl,
                new File(apk.getAbsolutePath() + ".tmp"), new AssistantDownloadListener(context, apk));
    }

    /** The clones of every virtual user (WPM sends their packages for the white list). */
    public static java.util.List<GaltenorAppInfo> getAppList(Context context) {
        return com.galtenor.kxqp.ui.InitialData.getInstance(context).getMDownloadedAppList();
    }
}
