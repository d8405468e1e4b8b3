package com.selrinor.da.nui.ad.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.galtenor.kxqp.yhsuper.bean.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended apps the grid shows after the clones: installed apps the user picked in the
 * one-click add dialog but has not cloned yet. Their package names are kept in order; name and
 * icon come from the installed app.
 */
public class AppStore {
    private static final String KEY = "recommend_packages";
    private final Context context;
    private final SharedPreferences prefs;

    public AppStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_store", Context.MODE_PRIVATE);
    }

    public List<String> getAllPackages() {
        List<String> list = new ArrayList<>();
        String saved = prefs.getString(KEY, "");
        if (!TextUtils.isEmpty(saved)) {
            for (String pkg : saved.split(",")) {
                if (!TextUtils.isEmpty(pkg)) {
                    list.add(pkg);
                }
            }
        }
        return list;
    }

    /** The entries of the given packages that are still installed, in the same order. */
    public List<AppInfoBean> getAppInfos(List<String> packages) {
        List<AppInfoBean> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String pkg : packages) {
            try {
                list.add(toBean(pm, pm.getApplicationInfo(pkg, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since it was picked: left out
            }
        }
        return list;
    }

    /** Adds the apps to the kept list (an app kept already keeps its place). */
    public void saveApps(List<AppInfoBean> apps) {
        List<String> pkgs = getAllPackages();
        for (AppInfoBean bean : apps) {
            if (!pkgs.contains(bean.appPackageName)) {
                pkgs.add(bean.appPackageName);
            }
        }
        prefs.edit().putString(KEY, TextUtils.join(",", pkgs)).apply();
    }

    public void removePackage(String packageName) {
        List<String> pkgs = getAllPackages();
        if (pkgs.remove(packageName)) {
            prefs.edit().putString(KEY, TextUtils.join(",", pkgs)).apply();
        }
    }

    /** Up to max installed apps with a launcher entry (other than this app), for the add dialog. */
    public List<AppInfoBean> loadApps(int max) {
        List<AppInfoBean> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            if (list.size() >= max) {
                break;
            }
            if (!TextUtils.equals(app.packageName, context.getPackageName()) && !contains(list, app.packageName)) {
                list.add(toBean(pm, app));
            }
        }
        return list;
    }

    private static boolean contains(List<AppInfoBean> list, String pkg) {
        for (AppInfoBean bean : list) {
            if (TextUtils.equals(bean.appPackageName, pkg)) {
                return true;
            }
        }
        return false;
    }

    private static AppInfoBean toBean(PackageManager pm, ApplicationInfo app) {
        AppInfoBean bean = new AppInfoBean();
        bean.appPackageName = app.packageName;
        bean.appName = String.valueOf(app.loadLabel(pm));
        bean.appIcon = app.loadIcon(pm);
        return bean;
    }
}
