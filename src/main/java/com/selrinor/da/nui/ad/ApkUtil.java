package com.selrinor.da.nui.ad;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the apk of a preinstalled app is put on the SD card (the app's folder of external
 * files), named by its package.
 */
public class ApkUtil {
    public static String getSdcardApkPath(Context context, String packageName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, packageName + ".apk").getAbsolutePath();
    }
}
