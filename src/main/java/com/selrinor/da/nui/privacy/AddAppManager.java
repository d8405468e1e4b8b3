package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.galtenor.kxqp.GameUtilExt;
import com.selrinor.diagnostics.AppInfo;
import com.selrinor.diagnostics.GameUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adding an app to the engine through the helper app of the other ABI: the helper's record (its
 * package, version and update type), the checks before an add goes through it, and the packages
 * added so far, which the helper reads. The steps report through AddAppCallback.
 */
public class AddAppManager {
    private static final String SP_NAME = "add_app_manager";
    private static final String KEY_PACKAGES = "packages";
    private static volatile AddAppManager instance;

    public interface AddAppCallback {
        void onConfirm();

        void onLoading();

        void onCancel();
    }

    private final Context context;
    private final int type;
    private AppRecord record;
    private AddAppCallback callback;
    private boolean adding;

    private AddAppManager(Context context, int type) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.type = type;
    }

    /** A manager for the screen; type tells which add path it serves (3: the add screen). */
    public static AddAppManager create(Context context, int type) {
        return new AddAppManager(context, type);
    }

    public static AddAppManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AddAppManager.class) {
                if (instance == null) {
                    instance = new AddAppManager(context, 0);
                }
            }
        }
        return instance;
    }

    /** The app's main channel, as text. */
    public String getChannelId() {
        return String.valueOf(GameUtilExt.getApkMainCh(context));
    }

    /** The app's sub channel, as text. */
    public String getSubChannelId() {
        return String.valueOf(GameUtilExt.getApkSubCh(context));
    }

    /** The helper's record, or null when no helper is known (none here). */
    public AppRecord getCurrentRecord() {
        return record;
    }

    public void setRecord(AppRecord record) {
        this.record = record;
    }

    public void setCallback(AddAppCallback callback) {
        this.callback = callback;
    }

    /** Whether the helper's version is known. */
    public boolean hasVersion(Context context, boolean refresh) {
        return record != null;
    }

    /** Whether the app must run through the helper: it needs the other ABI. */
    public boolean canAdd(AppRecord record, AppInfo app) {
        return record != null && app != null && AbiUtil.isRalArm64(context, app.packageName);
    }

    /** Whether this app may install the helper. */
    public boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
    }

    /** Whether the helper is installed on the device. */
    public boolean checkPackage(String packageName) {
        return GameUtil.isAppInstalled(context, packageName);
    }

    /** Whether the installed helper is older than version. */
    public boolean isNeedUpgrade(Context context, String version) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(record.getPackageName(), 0);
            return info.versionCode < Integer.parseInt(version.trim());
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts (or ends) an add through the helper; the callback carries it on. */
    public void setAdding(Context context, boolean adding) {
        this.adding = adding;
        if (adding && callback != null) {
            callback.onConfirm();
        }
    }

    /** Keeps the packages just added, for the helper to read. */
    public void addPackages(List<String> packages) {
        Set<String> set = new HashSet<>(context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getStringSet(KEY_PACKAGES, new HashSet<>()));
        set.addAll(packages);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putStringSet(KEY_PACKAGES, set).apply();
    }

    /** The added packages changed; nothing is pushed to a helper here, as none is installed. */
    public void notifyChanged(Context context, boolean force) {
        adding = false;
    }
}
