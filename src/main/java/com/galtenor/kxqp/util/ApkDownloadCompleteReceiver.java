/*
 * Listens for DownloadManager broadcasts and acts only on a completed download whose id equals the
 * "downloadId" stored through SpUtils. For that id it queries DownloadManager for the status. On
 * success it passes the file path of the local URI to ApkUpdateUtils.startInstall and shows the
 * "complete_update" toast. Any other status shows the "ds_error_dload_failed" toast.
 */
package com.galtenor.kxqp.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class ApkDownloadCompleteReceiver extends BroadcastReceiver {

	private static final String TAG = "ApkDownloadCompleteRec";

	private static void installApk(Context context, long downloadId) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = dm.query(query);
		int strId = 0;
		// Filtering by id yields at most one row. With no row, no toast is shown and only the
		// cursor is closed.
		if (c.moveToFirst()) {
			int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
			int status = c.getInt(columnIndex);
			strId = context.getResources().getIdentifier("complete_update", "string", context.getPackageName());
			if (status == DownloadManager.STATUS_SUCCESSFUL) {
				String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				if (uriString != null && uriString.length() > 0) {
					try {
						Log.d(TAG, "uriString = " + uriString);
						String apkPath = Uri.parse(uriString).getPath();
						Log.d(TAG, "apkPath2 = " + apkPath);

						ApkUpdateUtils.startInstall(context, new File(apkPath));
					} catch (Exception e) {
						e.printStackTrace();
						// A failed install start resets strId, so no success toast appears.
						strId = 0;
					}
				}
			} else {
				strId = context.getResources()
						.getIdentifier("ds_error_dload_failed", "string", context.getPackageName());
			}
			if (strId != 0) {
				Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
			}
		}
		c.close();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = null;

		if (intent != null) {
			action = intent.getAction();
		}
		if (action == null) {
			return;
		}

		Log.d(TAG, "action = " + action);
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			long dowloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			long id = SpUtils.getInstance(context).getLong("downloadId",-1);
			Log.d(TAG, "downloadApkId = " + dowloadApkId + ", id = " + id);
			// Downloads with any other id are ignored.
			if (dowloadApkId == id) {
				installApk(context, dowloadApkId);
			}
		} else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {

		}
	}
}
