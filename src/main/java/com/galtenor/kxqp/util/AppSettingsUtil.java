package com.galtenor.kxqp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where the user grants what was refused.
 */
public class AppSettingsUtil {

    public static Intent getAppDetailIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void openAppSettings(Context context) {
        try {
            context.startActivity(getAppDetailIntent(context.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
