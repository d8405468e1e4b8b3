package com.galtenor.kxqp.yhsuper.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.selrinor.da.nui.privacy.ToastUtil;

/**
 * Downloads the app an ad links to through the system download manager.
 */
public class AppDownloader {
    private static final String TAG = "AppDownloader";
    private final Context context;

    public AppDownloader(Context context) {
        this.context = context;
    }

    /**
     * Starts the download of link, shown in the notification under title.
     */
    public void open(String title, String link) {
        if (!AccountUtils.isNotEmpty(link)) {
            return;
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
            request.setTitle(title);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, title + ".apk");
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            ToastUtil.show(context, "开始下载" + title);
        } catch (Exception e) {
            Log.w(TAG, "open: " + link, e);
        }
    }

    /**
     * Opens packageName when it is installed, else downloads it as open does.
     */
    public void openWithPackage(String title, String link, String packageName) {
        Intent launch = AccountUtils.isNotEmpty(packageName)
                ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        } else {
            open(title, link);
        }
    }
}
