package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.selrinor.da.nui.util.LogUtil;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer, through the app's file provider
 * (package + ".fileProvider", as the manifest names it).
 */
public class ApkInstaller {

    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.log("ApkInstaller", "install: " + e);
        }
    }
}
