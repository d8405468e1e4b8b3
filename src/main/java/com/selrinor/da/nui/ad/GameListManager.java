package com.selrinor.da.nui.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.app.tansform.StringHandleUtil;
import com.galtenor.kxqp.PinyinParser;
import com.selrinor.diagnostics.AppInfo;
import com.selrinor.diagnostics.VersionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import constants.PackageConstants;

/**
 * The apps that can be cloned: the launchable apps installed on the device that are neither
 * system apps, this app nor on the black list, and among them the recommended ones (the popular
 * apps, in their order). A load tells the callback when it is done. The recommended apps and the
 * black list are names of the hidden string table, read through its placeholders.
 */
public class GameListManager {
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    /** Apps that are never offered for cloning: the default black list of the hidden string table. */
    private static final List<String> BLACK_LIST = Arrays.asList(PackageConstants.defaultBlackList);
    /**
     * The recommended apps, in the order they are shown: the package names that
     * CommAppPresenter.buildDefaultAppInfos reads from the hidden string table.
     */
    private static final String[] RECOMMEND_PACKAGES = {StringHandleUtil.value(2433), StringHandleUtil.value(4897),
            StringHandleUtil.value(5224), StringHandleUtil.value(3137), StringHandleUtil.value(8919)};

    private static volatile Callback callback;
    private static volatile List<AppInfo> appList = new ArrayList<>();
    private static volatile List<AppInfo> recommendList = new ArrayList<>();

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    /** Reads the installed apps; call off the main thread. */
    public static void loadAppList(Context context) {
        Callback cb = callback;
        try {
            appList = new ArrayList<>(installedApps(context).values());
        } catch (Exception e) {
            if (cb != null) {
                cb.onFailure();
            }
            return;
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    /** Picks the recommended apps among the installed ones; refresh is not used here. */
    public static void loadRecommendList(Context context, boolean refresh) {
        Map<String, AppInfo> installed = installedApps(context);
        List<AppInfo> list = new ArrayList<>();
        for (String pkg : RECOMMEND_PACKAGES) {
            if (installed.containsKey(pkg)) {
                list.add(installed.get(pkg));
            }
        }
        recommendList = list;
    }

    public static List<AppInfo> getAppList() {
        return appList;
    }

    public static List<AppInfo> getRecommendList() {
        return recommendList;
    }

    /** Whether the app is kept out of the list (this app or on the black list). */
    public static boolean isAdded(Context context, String packageName) {
        return TextUtils.equals(context.getPackageName(), packageName) || BLACK_LIST.contains(packageName);
    }

    private static Map<String, AppInfo> installedApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Map<String, AppInfo> apps = new LinkedHashMap<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || apps.containsKey(app.packageName)) {
                continue;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = app.packageName;
            appInfo.name = String.valueOf(app.loadLabel(pm));
            appInfo.apkPath = app.sourceDir;
            appInfo.iconPath = VersionManager.getInstance().getBasePath() + "game_res/3rd/icon/" + app.packageName + ".png";
            String pinyin = PinyinParser.getInstance().getSelling(appInfo.name).toUpperCase(Locale.ROOT);
            appInfo.sortLetters = !pinyin.isEmpty() && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z'
                    ? pinyin.substring(0, 1) : "#";
            apps.put(app.packageName, appInfo);
        }
        return apps;
    }
}
