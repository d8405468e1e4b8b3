package packages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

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
}
