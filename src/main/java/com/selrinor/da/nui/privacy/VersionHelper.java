package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.galtenor.kxqp.util.ApkUpdateUtils;
import com.galtenor.kxqp.util.ApkVersionInfo;
import com.galtenor.kxqp.util.ApkXMLReadUtil;
import com.galtenor.kxqp.util.CustomNoticeDialogUtil;
import com.galtenor.kxqp.util.SpUtils;
import com.galtenor.kxqp.util.ThreadUtil;
import com.galtenor.kxqp.util.Upl;
import com.selrinor.da.nui.util.LogUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This app's own version, and the check for a newer one: the server's check (ApkVersionInfo's url,
 * read by ApkXMLReadUtil) is kept in the stored config (ConfigStore "mVerCose", "isNewVersion").
 * A newer version is offered in the app's update dialog (ApkUpdateUtils), whose "update" downloads
 * its apk; ApkDownloadCompleteReceiver installs it when the download completes.
 */
public class VersionHelper {
    private static volatile VersionHelper instance;

    public final Context context;
    private volatile boolean checking;
    private boolean force;
    private UpdateListener listener;
    /** What the server offered at the last check, or null. */
    private volatile Upl serverVersion;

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
        fetchServerVersion(context);
        boolean newer = isUpdateEnabled(context)
                && isNewerVersion(ConfigStore.getInstance(context).getString("mVerCose", "0"));
        LogUtil.debug("VersionHelper", "checkNewVersion: " + newer + ", " + userAsked);
        checking = false;
        if (newer && userAsked) {
            ThreadUtil.runOnMainThread(() -> showUpdateDialog(context, false));
        }
        return newer;
    }

    /** Asks the server for its newest version and stores it; nothing changes when it can't be reached. */
    private void fetchServerVersion(Context context) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ApkVersionInfo.getInstance(context).getUrlPath(ApkVersionInfo.ENTRY_MAIN)).openConnection();
            conn.setConnectTimeout(5000);
            Upl upl = ApkXMLReadUtil.getInstance().readXML(conn.getInputStream());
            if (upl != null && !TextUtils.isEmpty(upl.getVc())) {
                serverVersion = upl;
                SpUtils.getInstance(context).putString("MD5", upl.getMd5());
                ConfigStore.getInstance(context).prefs.edit().putString("mVerCose", upl.getVc())
                        .putBoolean("isNewVersion", isNewerVersion(upl.getVc())).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Runs the check off the main thread. */
    public void checkUpdate(Context context, boolean userAsked) {
        if (checking) {
            return;
        }
        checking = true;
        ThreadUtil.runInBackground(() -> checkNewVersion(context, userAsked));
    }

    /** The downloaded update as an AppRecord; nothing in the sources makes one, so none. */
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

    /** The update dialog of the last check's version; "update" downloads its apk. Shown only over an activity. */
    public void showUpdateDialog(Context context, boolean force) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final UpdateListener updateListener = listener;
        final Upl upl = serverVersion;
        Bundle bundle = new Bundle();
        bundle.putString("showDialog", force || this.force ? "3" : "2");
        if (upl != null) {
            bundle.putString("verName", upl.getVn());
            bundle.putString("content", upl.getContent());
        }
        Dialog dialog = ApkUpdateUtils.getUpdateDialog(context, bundle, new CustomNoticeDialogUtil.ClickCallBack() {
            @Override
            public void onClickLeft(Dialog dialog) {
                dialog.dismiss();
                if (updateListener != null) {
                    updateListener.onCancel();
                }
            }

            @Override
            public void onClickRight(Dialog dialog) {
                dialog.dismiss();
                if (updateListener != null) {
                    updateListener.onLoading();
                }
                if (upl != null && !TextUtils.isEmpty(upl.getUrl())) {
                    ApkUpdateUtils.download(context, upl.getUrl());
                }
                if (updateListener != null) {
                    updateListener.onFinish();
                }
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }
}
