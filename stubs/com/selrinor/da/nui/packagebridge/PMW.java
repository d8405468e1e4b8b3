/*
 * Stand-in for the app-cloning engine's package manager wrapper (the engine host is not in the
 * sources and no registry serves it). It keeps what the app hands it at start: the version
 * provider and the package listener, which the engine side would call.
 */
package com.selrinor.da.nui.packagebridge;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PMW {

    /** Answers the engine's questions about the host app's versions. */
    public interface VersionProvider {
        int getFirstApkVersion();

        int getVersionCode();
    }

    /** Told of package events in the engine and asked whether a package may be used. */
    public interface PackageListener {
        void onPackageEvent(Context context, int event, String value);

        boolean shouldAllow(PackageInfo packageInfo, String callerPackage);

        boolean onPackageRemoved(Context context, String packageName, int flags);
    }

    private static volatile Context context;
    private static volatile VersionProvider versionProvider;
    private static volatile PackageListener packageListener;

    public static void init(Context base, VersionProvider provider) {
        context = base;
        versionProvider = provider;
    }

    public static void setPackageCallback(PackageListener listener) {
        packageListener = listener;
    }

    public static VersionProvider getVersionProvider() {
        return versionProvider;
    }

    public static PackageListener getPackageListener() {
        return packageListener;
    }
}
