/*
 * Download listener that posts all of its UI work to the main thread, so the downloader may
 * deliver callbacks on any thread. The progress dialog field is created and read only inside those
 * posted tasks. On success it dismisses the dialog, shows a toast, renames the file into place and
 * installs it only if the rename succeeded. It has no completion callback.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.android.app.resource.R;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.util.ThreadUtil;

import java.io.File;

import download.Downloader;

public class PostedDownloadListener implements Downloader.DownloadListener {
    public final Context context;
    public final File targetFile;
    /**
     * Assigned and read only inside runnables posted to the main thread, which keeps all dialog
     * access on that thread.
     */
    public ProgressDialog progressDialog;

    public PostedDownloadListener(Context context, File targetFile) {
        this.context = context;
        this.targetFile = targetFile;
    }

    @Override
    public void onStart() {
        // Building the dialog inside the posted task means it is created on the main thread, even
        // when the downloader calls onStart from elsewhere.
        ThreadUtil.postToMainThread(() -> showDownloadStart(context));
    }

    private void showDownloadStart(Context context) {
        progressDialog = new ProgressDialog.Builder()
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
        // The progress value is captured when the task is posted, so each posted update carries
        // its own number.
        ThreadUtil.postToMainThread(() -> updateDownloadProgress(progress));
    }

    private void updateDownloadProgress(int progress) {
        // Guards against a progress update that runs before the dialog exists, which can happen if
        // onStart was never delivered.
        if (progressDialog != null) {
            progressDialog.updateProgress(progress);
        }
    }

    @Override
    public void onSuccess(String path) {
        LogUtil.d("AbiManager", "onSuccess: " + path);
        // The path is captured at this point. The file-existence check and the rename happen
        // later, on the main thread.
        ThreadUtil.postToMainThread(() -> handleDownloadSuccess(path, context, targetFile));
    }

    @Override
    public void onFailed(String message) {
        LogUtil.d("AbiManager", "onFailed: " + message);
        ThreadUtil.postToMainThread(() -> showDownloadFailed(context));
    }

    private void showDownloadFailed(Context context) {
        // The toast comes first; the dialog is dismissed only if it was ever created.
        ToastUtil2.showToast(context, "下载失败");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void handleDownloadSuccess(String path, Context context, File targetFile) {
        File downloadedFile = new File(path);
        // A nonexistent path skips everything, leaving the dialog open and showing no toast.
        if (downloadedFile.exists()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // This success toast is shown before the rename, so it appears even when the rename
            // returns false.
            ToastUtil2.showToast(context, "下载成功");
            boolean rename = downloadedFile.renameTo(targetFile);
            LogUtil.d("AbiManager", "onSuccess: renameTo = " + rename);
            // The installer is called only after a successful rename. When the rename fails, the
            // result is only logged.
            if (rename) {
                ApkInstaller.install(context, targetFile);
            }
        }
    }
}
