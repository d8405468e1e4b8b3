package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.android.app.resource.R;
import com.galtenor.kxqp.util.ThreadUtil;
import com.selrinor.da.nui.util.LogUtil;

import java.io.File;

/**
 * This app's own version, and the check for a newer one: the newest version the server reported
 * is kept in the stored config (ConfigStore "mVerCose", "isNewVersion"). An update is taken from
 * the app's store page; no update apk is downloaded by the app itself here.
 */
public class VersionHelper {
    private static volatile VersionHelper instance;

    public final Context context;
    private volatile boolean checking;
    private boolean force;
    private UpdateListener listener;

    /** Told what the user does with the update dialog. */
    public interface UpdateListener {
        void onCancel();

        void onLoading();

        void onFinish();
    }

    private VersionHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static VersionHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (VersionHelper.class) {
                if (instance == null) {
                    instance = new VersionHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The installed version code, or 0 when the package manager does not know this package.
     */
    public int getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** The app's sub channel; this build has none (0). */
    public int getSubChannelId() {
        return 0;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    /**
     * Whether the stored config reports a version newer than this one. When the user asked, the
     * update dialog then shows (on the main thread).
     */
    public boolean checkNewVersion(Context context, boolean userAsked) {
        boolean newer = isUpdateEnabled(context)
                && isNewerVersion(ConfigStore.getInstance(context).getString("mVerCose", "0"));
        LogUtil.debug("VersionHelper", "checkNewVersion: " + newer + ", " + userAsked);
        checking = false;
        if (newer && userAsked) {
            ThreadUtil.runOnMainThread(() -> showUpdateDialog(context, false));
        }
        return newer;
    }

    /** Runs the check off the main thread. */
    public void checkUpdate(Context context, boolean userAsked) {
        if (checking) {
            return;
        }
        checking = true;
        ThreadUtil.runInBackground(() -> checkNewVersion(context, userAsked));
    }

    /** The downloaded update; none is downloaded here. */
    public AppRecord getUpdateInfo() {
        return null;
    }

    public boolean isUpdateEnabled(Context context) {
        return ConfigStore.getInstance(context).getBoolean("isNewVersion", false);
    }

    /** Whether the version code (as text) is above this app's. */
    public boolean isNewerVersion(String version) {
        try {
            return Integer.parseInt(version.trim()) > getVersionCode();
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the apk file is this app at a newer version. */
    public boolean isApkValid(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath) || !new File(apkPath).isFile()) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null && TextUtils.equals(info.packageName, context.getPackageName())
                && info.versionCode > getVersionCode();
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /** A forced update offers no "later". */
    public void setForce(boolean force) {
        this.force = force;
    }

    public void release() {
        listener = null;
        force = false;
    }

    /** The update dialog; "update now" opens the app's store page. Shown only over an activity. */
    public void showUpdateDialog(Context context, boolean force) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final UpdateListener l = listener;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.update_dialog_title)
                .setMessage(R.string.about_new_version)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    if (l != null) {
                        l.onLoading();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                    if (l != null) {
                        l.onFinish();
                    }
                });
        if (!(force || this.force)) {
            builder.setNegativeButton(R.string.update_later, (dialog, which) -> {
                if (l != null) {
                    l.onCancel();
                }
            });
        }
        builder.show();
    }
}
