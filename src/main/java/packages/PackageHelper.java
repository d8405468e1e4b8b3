package packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Package lookups that answer null for a package that is not installed.
 */
public class PackageHelper {

    @SuppressWarnings("deprecation")
    public static PackageInfo getPackageInfo(Context context, String packageName, boolean withSignatures) {
        try {
            return context.getPackageManager().getPackageInfo(packageName,
                    withSignatures ? PackageManager.GET_SIGNATURES : 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        return getPackageInfo(context, packageName, false);
    }

    /** The installed app's info, or null when the package is not installed. */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The fallback lookup: finds the package in the list of installed packages, for systems where
     * the direct lookup misses it. Null when it is not there.
     */
    @SuppressWarnings("deprecation")
    public static PackageInfo findPackageInfo(Context context, String packageName, boolean withSignatures) {
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(withSignatures ? PackageManager.GET_SIGNATURES : 0);
        for (PackageInfo info : packages) {
            if (info.packageName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }
}
