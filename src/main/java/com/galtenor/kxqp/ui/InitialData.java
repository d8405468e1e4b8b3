package com.galtenor.kxqp.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.SearchedGame;
import com.galtenor.kxqp.VersionManagerExt;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The clones the user has added, read from the engine: one entry per app and virtual user, in the
 * order the user arranged them (kept in the prefs "initial_data" as "pkg:uid" keys).
 */
public class InitialData {
    private static volatile InitialData instance;

    private final Context context;

    private InitialData(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The one of the application of context (its app list files and prefs are that application's). */
    public static InitialData getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            synchronized (InitialData.class) {
                if (instance == null || instance.context != context.getApplicationContext()) {
                    instance = new InitialData(context);
                }
            }
        }
        return instance;
    }

    /** key with its first letter upper-cased ("comp" -> "Comp"). */
    public static String capitalize(String key) {
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        return Character.toUpperCase(key.charAt(0)) + key.substring(1);
    }

    /**
     * Ad platforms load from the app itself here; none needs an aid jar.
     */
    public static boolean needAid(Context context, String jarName) {
        return false;
    }

    /** Loads a downloaded ad platform jar; none is ever downloaded here. */
    public void loadDynamicJar(String jarName, String factoryName) {
        com.selrinor.da.nui.util.LogUtil.debug("InitialData", "loadDynamicJar: no jar " + jarName + " for " + factoryName);
    }

    public void prepareAid(Context context, String jarName, String factoryName, Object unused) {
        loadDynamicJar(jarName, factoryName);
    }

    /** The clones of the given type (as getMDownloadedAppList(type)). */
    public List<GaltenorAppInfo> getAppList(int type) {
        return getMDownloadedAppList(type);
    }

    /**
     * The clones of the given type: the type is the gtype of the clone's entry in its virtual
     * user's app list file (the private space's add enters its apps with gtype 1), -1 takes every
     * clone. A clone with an entry carries the entry's game id and flag.
     */
    public ArrayList<GaltenorAppInfo> getMDownloadedAppList(int type) {
        VersionManagerExt versionManager = VersionManagerExt.getInstance();
        versionManager.setContext(context);
        Map<Integer, List> entries = new HashMap<>();
        ArrayList<GaltenorAppInfo> list = new ArrayList<>();
        for (GaltenorAppInfo info : getMDownloadedAppList()) {
            if (!entries.containsKey(info.getUid())) {
                entries.put(info.getUid(), versionManager.getAllProviderApps(false, info.getUid()));
            }
            SearchedGame entry = null;
            for (Object game : entries.get(info.getUid())) {
                if (TextUtils.equals(((SearchedGame) game).gameLib, info.getAppPackageName())) {
                    entry = (SearchedGame) game;
                }
            }
            if (entry != null) {
                info.setGameId(entry.gameId);
                info.setFlag(String.valueOf(entry.flag));
            }
            if (type == -1 || (entry != null && entry.gameType == type)) {
                list.add(info);
            }
        }
        return list;
    }

    /** The clones of the given type in virtual user uid. */
    public List<GaltenorAppInfo> getAppList(int type, int uid) {
        List<GaltenorAppInfo> list = new ArrayList<>();
        for (GaltenorAppInfo info : getAppList(type)) {
            if (info.getUid() == uid) {
                list.add(info);
            }
        }
        return list;
    }

    /** The clones of the given type (as getAppList(type)). */
    public ArrayList<GaltenorAppInfo> getAppsByType(int type) {
        return getMDownloadedAppList(type);
    }

    /** The clones in virtual user uid; type -1 takes every type. */
    public ArrayList<GaltenorAppInfo> getApps(int type, int uid) {
        return new ArrayList<>(getAppList(type, uid));
    }

    /** The clone of the package in virtual user uid (type -1: any type), or null. */
    public GaltenorAppInfo getAppInfo(int type, int uid, String packageName) {
        for (GaltenorAppInfo info : getApps(type, uid)) {
            if (TextUtils.equals(info.getAppPackageName(), packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Swaps, in the kept order, the clones at positions from and to of the private space's list
     * (its drag grid is the caller); type is not used here.
     */
    public synchronized void swapAppPosition(int from, int to, int type) {
        List<GaltenorAppInfo> list = getMDownloadedAppList(1);
        if (from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
            return;
        }
        List<String> keys = new ArrayList<>();
        for (GaltenorAppInfo info : getMDownloadedAppList()) {
            keys.add(key(info));
        }
        String moved = key(list.get(from));
        int at = keys.indexOf(key(list.get(to)));
        keys.set(keys.indexOf(moved), key(list.get(to)));
        keys.set(at, moved);
        prefs().edit().putString("app_order", TextUtils.join(",", keys)).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("initial_data", Context.MODE_PRIVATE);
    }

    private static String key(GaltenorAppInfo info) {
        return info.getAppPackageName() + ":" + info.getUid();
    }

    /**
     * The added clones in the kept order (new ones last, in the order they were added); the name
     * and path come from the installed app (an app gone from the device keeps its package name as
     * its name).
     */
    public ArrayList<GaltenorAppInfo> getMDownloadedAppList() {
        ArrayList<GaltenorAppInfo> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        GameSdk sdk = GameSdk.getInstance();
        for (Integer uid : sdk.getAllUsers()) {
            for (String pkg : sdk.getPackages(uid)) {
                GaltenorAppInfo info = new GaltenorAppInfo();
                info.setAppPackageName(pkg);
                info.setUid(uid);
                info.setAppName(pkg);
                try {
                    ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
                    CharSequence label = app.loadLabel(pm);
                    info.setAppName(label != null ? label.toString() : pkg);
                    info.setPath(app.sourceDir);
                } catch (PackageManager.NameNotFoundException e) {
                    // the app is gone from the device: the clone stays listed by its package name
                }
                list.add(info);
            }
        }
        String order = prefs().getString("app_order", "");
        if (!TextUtils.isEmpty(order)) {
            List<String> keys = Arrays.asList(order.split(","));
            list.sort((a, b) -> Integer.compare(rank(keys, a), rank(keys, b)));
        }
        return list;
    }

    private static int rank(List<String> keys, GaltenorAppInfo info) {
        int index = keys.indexOf(key(info));
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}
