/*
 * Handles DownloadManager broadcasts for the app's own update download. When a completed
 * download's id matches the id saved under "downloadId" in PreferenceHelper, it reads that
 * download's status from DownloadManager, passes the local file to ApkInstaller when the status is
 * successful, and shows a toast. On success it then broadcasts "<package>.action.upgrade.done". A
 * click on the download notification sends the same broadcast without checking the id or the
 * status.
 */
package com.selrinor.da.nui.abi;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.android.app.resource.R;

import java.io.File;

public class ApkDownloadCompleteReceiver extends BroadcastReceiver {

    /** Installs the finished download and says whether it succeeded. */
    @SuppressLint("Range")
    private static boolean handleDownloadComplete(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = dm.query(query);
        boolean success = false;
        // If the query finds no row for this id, no toast is shown and false is returned.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            int messageId = R.string.complete_update;
            // The result depends only on the download status, so it stays true even when the local
            // URI is empty or the install throws.
            success = status == DownloadManager.STATUS_SUCCESSFUL;
            if (success) {
                String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (uriString != null && uriString.length() > 0) {
                    try {
                        Log.d("ApkDownloadCompleteRec", "uriString = " + uriString);
                        String apkPath = Uri.parse(uriString).getPath();
                        Log.d("ApkDownloadCompleteRec", "apkPath2 = " + apkPath);
                        ApkInstaller.install(context, new File(apkPath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                messageId = R.string.ds_error_dload_failed;
            }

            if (messageId != 0) {
                Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return success;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an intent without an action is ignored.
        String action = intent != null ? intent.getAction() : null;
        if (action == null)
            return;

        Log.d("ApkDownloadCompleteRec", "action = " + action);

        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            long id = PreferenceHelper.getInstance(context).getLong("downloadId", -1L);
            Log.d("ApkDownloadCompleteRec", "downloadApkId = " + downloadApkId + ", id = " + id);
            // Finished downloads whose id differs from the one stored under "downloadId" are
            // ignored.
            if (downloadApkId == id) {
                if (handleDownloadComplete(context, downloadApkId)) {
                    // 这里告知开发者的调用者，下载已经完成
                    Intent upgradeAction = new Intent(context.getPackageName() + ".action.upgrade.done");
                    context.sendBroadcast(upgradeAction);
                }
            }
        } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            // Sends the same action as a completed install, whichever download's notification was
            // clicked.
            Intent upgradeAction = new Intent(context.getPackageName() + ".action.upgrade.done");
            context.sendBroadcast(upgradeAction);
        }
    }

}
