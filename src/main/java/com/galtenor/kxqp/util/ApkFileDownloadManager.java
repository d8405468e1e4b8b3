/*
 * Wraps the system DownloadManager in one shared instance. startDownload queues an APK download
 * into the app's external Downloads folder and returns its id. The query methods take that id back
 * to read the download's status, local URI or content URI. Callers must keep the id themselves,
 * because this class keeps no record of downloads.
 */
package com.galtenor.kxqp.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * 安装包下载管理
 */
public class ApkFileDownloadManager {
    private static ApkFileDownloadManager instance;
    private DownloadManager dm;
    private Context context;

    /**
     * Only the application context is kept, so the singleton does not hold on to the caller's
     * activity.
     */
    private ApkFileDownloadManager(Context context) {
        dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.context = context.getApplicationContext();
    }

    /**
     * The method is not synchronized. The first context passed creates the instance, and later
     * arguments are ignored.
     */
    public static ApkFileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApkFileDownloadManager(context);
        }
        return instance;
    }

    /**
     * 开始下载.
     */
    public long startDownload(String url) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //下载过程和下载完成后通知栏有通知消息
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name comes from the app label, so a label of Game gives Game.apk. Every new
        // download therefore targets the same file name.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, getAppName() + ".apk");
        return dm.enqueue(request);
    }


    /**
     * 查询下载目录.
     */
    public String getDownloadPath(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = dm.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    int filenameIdx = c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
                    return c.getString(filenameIdx);
                }
            } finally {
                c.close();
            }
        }

        return null;
    }

    public Uri getDownloadUri(long downloadId){
       return dm.getUriForDownloadedFile(downloadId);
    }

    public DownloadManager getDm(){
        return dm;
    }

    /**
     * 查询下载状态.
     */
    public int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = dm.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {

                    int statusIdx = c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                    return c.getInt(statusIdx);
                }
            } finally {
                c.close();
            }
        }

        // -1 means there was no cursor or no row for this id, for example after the download was
        // removed. It matches none of the DownloadManager status constants.
        return -1;
    }

    public String getAppName() {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo.loadLabel(packageManager).toString();
    }
}
