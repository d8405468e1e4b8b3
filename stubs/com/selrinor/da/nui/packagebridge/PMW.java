/*
 * Stand-in for the app-cloning engine's package manager wrapper (the engine host is not in the
 * sources and no registry serves it). It keeps what the app hands it at start: the id source
 * and the package listener, which the engine side would call. The clones it knows are those of
 * the engine host stand-in (GameSdk); a clone's app info is the installed app's, and its engine
 * flags are kept per (user, package) in memory: a clone never flagged has only FLAG_NOTICE set
 * (its notifications come through) until the app sets or clears a bit.
 */
package com.selrinor.da.nui.packagebridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galtenor.kxqp.GameSdk;

import java.util.HashMap;
import java.util.Map;

public class PMW {

    /** What the engine asks the app for its ids: the SDK version and the retry count. */
    public interface IdSource {
        int getSdkVersion();

        int getRetryCount();
    }

    /** Told of package events in the engine and asked whether a package may be used. */
    public interface PackageListener {
        void onPackageEvent(Context context, int event, String value);

        boolean shouldAllow(PackageInfo packageInfo, String callerPackage);

        boolean onPackageRemoved(Context context, String packageName, int flags);
    }

    private static volatile Context context;
    private static volatile IdSource idSource;
    private static volatile PackageListener packageListener;

    public static void init(Context base, IdSource source) {
        context = base;
        idSource = source;
    }

    public static void setPackageCallback(PackageListener listener) {
        packageListener = listener;
    }

    public static IdSource getIdSource() {
        return idSource;
    }

    public static PackageListener getPackageListener() {
        return packageListener;
    }

    /** The flag bit that lets a clone's notifications through (what NoticeSettingActivity switches). */
    public static final long FLAG_NOTICE = 33554432L;

    private static final PMW INSTANCE = new PMW();
    private final Map<String, Long> appFlags = new HashMap<>();

    public static PMW getInstance() {
        return INSTANCE;
    }

    /** The engine's uid of the clone; this stand-in gives none but the virtual user id, -1 for no clone. */
    public static int getVirtualUid(int uid, String packageName) {
        return GameSdk.getInstance().isInstalled(packageName, uid) ? uid : -1;
    }

    /** The clone's app info (the installed app's), or null when the engine holds no such clone. */
    public ApplicationInfo getApplicationInfo(int uid, String packageName, int flags) {
        if (context == null || !GameSdk.getInstance().isInstalled(packageName, uid)) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The sandbox the engine runs the clone in: this host keeps none. */
    public String getSandbox(int uid, String packageName) {
        return null;
    }

    /** The clone's flag bits (setAppFlag). */
    public synchronized long getFlags(int uid, String packageName) {
        Long flags = appFlags.get(uid + ":" + packageName);
        return flags == null ? FLAG_NOTICE : flags;
    }

    /** The clone's second flag word: this host sets none. */
    public long getFlags2(int uid, String packageName) {
        return 0L;
    }

    /** Sets (on) or clears the flag bits of the clone; true when that changed them. */
    public synchronized boolean setAppFlag(int uid, String packageName, long flag, boolean on) {
        String key = uid + ":" + packageName;
        long old = getFlags(uid, packageName);
        long now = on ? (old | flag) : (old & ~flag);
        appFlags.put(key, now);
        return now != old;
    }

    /**
     * The clones' unread-message counts as the engine marshals them (version int, then a
     * SparseArray by uid of package-to-count maps), or null: the engine host here counts none.
     */
    public byte[] getBadgeData() {
        return null;
    }
}
