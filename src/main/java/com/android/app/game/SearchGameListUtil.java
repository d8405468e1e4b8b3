package com.android.app.game;

/**
 * Lookups over the app lists the add-clone screen searches.
 */
public class SearchGameListUtil {

    /**
     * The icon resource of an app in PackageConstants.SPECIAL_ICON_PACKAGES, for when its real
     * app is not installed; no bundled icon is known for such a package, so the system's default
     * app icon stands for it.
     */
    public static int getSpecialAppIcon(String packageName) {
        return android.R.drawable.sym_def_app_icon;
    }
}
