package com.galtenor.kxqp.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on the apps installed on the device.
 */
public class InstalledAppChecker {

	/** Whether the package is installed. */
	public static boolean isInstalled(Context context, String pkgName) {
		try {
			context.getPackageManager().getPackageInfo(pkgName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
