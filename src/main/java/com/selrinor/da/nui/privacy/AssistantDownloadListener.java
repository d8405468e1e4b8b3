/*
 * Downloads the assistant package behind a non-cancelable progress dialog. On success it reports a
 * statistic, shows a toast and renames the file into place. Only when that rename succeeds does it
 * record an install-start timestamp and hand the file to ApkInstaller. Unlike the other download
 * listeners it takes no completion callback, and on failure it only shows a toast and dismisses
 * the dialog.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.android.app.resource.R;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.statistic.StatisticUtil;
import com.selrinor.da.nui.util.LogUtil;

import java.io.File;

import download.FileDownloader;

public class AssistantDownloadListener implements FileDownloader.DownloadCallback {
    public final Context context;
    public final File targetFile;
    /**
     * Created in onStart. It stays null if the downloader never calls onStart, and the other
     * callbacks tolerate that.
     */
    public DownloadProgressDialog progressDialog;

    public AssistantDownloadListener(Context context, File targetFile) {
        this.context = context;
        this.targetFile = targetFile;
    }

    @Override
    public void onStart() {
        progressDialog = new DownloadProgressDialog.Builder()
                .setMessage(context.getString(R.string.downloading_please_wait))
                .setMax(100)
                .setProgress(0)
                .setCancelable(false)
                .build(context);
        progressDialog.show();
    }

    @Override
    public void onProgress(int progress) {
        LogUtil.d("AbiManager", "onProgress: " + progress);
        if (progressDialog != null) {
            progressDialog.updateProgress(progress);
        }
    }

    @Override
    public void onSuccess(String path) {
        LogUtil.d("AbiManager", "onSuccess: " + path);
        File downloadedFile = new File(path);
        // A nonexistent path skips every step, including the dismiss, so the dialog remains on
        // screen.
        if (downloadedFile.exists()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            StatisticUtil.reportDownloadSuccess(context);
            // This toast appears before the rename is attempted, so it is shown even when the
            // rename fails.
            ToastUtil2.showToast(context, "下载成功");
            boolean rename = downloadedFile.renameTo(targetFile);
            LogUtil.d("AbiManager", "onSuccess: renameTo = " + rename);
            // If the rename fails, neither the timestamp nor the install happens; the only trace
            // is the log line above.
            if (rename) {
                // Stores the current time in milliseconds since the epoch under
                // "assistant_start_install_time". This happens before ApkInstaller.install is
                // called, so the timestamp exists even if the install does not go ahead.
                SpM.setLong(context, "abi_config", "assistant_start_install_time", System.currentTimeMillis(), true);
                ApkInstaller.install(context, targetFile);
            }
        }
    }

    @Override
    public void onFailed(String message) {
        LogUtil.d("AbiManager", "onFailed: " + message);
        ToastUtil2.showToast(context, "下载失败");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
