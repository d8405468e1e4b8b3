/*
 * Shows a non-cancelable progress dialog while a download runs. On success it moves the downloaded
 * file to the target path, sends an analytics event and shows a toast; on failure it shows an
 * error toast. The dialog is created in onStart and reused by the later callbacks, so progress is
 * only displayed if onStart was called first. The supplied callback runs after both a successful
 * rename attempt and a failure, so the caller can continue either way.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.android.app.resource.R;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.model.AppBean;

import java.io.File;

import download.Downloader;

public class ApkDownloadListener implements Downloader.DownloadListener {
    public final Context context;
    public final AppBean.Ext.InstallConfig installInfo;
    public final File targetFile;
    public final Runnable callback;
    /**
     * Stays null until onStart runs, which is why every later callback null-checks it.
     */
    public ProgressDialog progressDialog;

    public ApkDownloadListener(Context context, AppBean.Ext.InstallConfig installInfo, File targetFile, Runnable callback) {
        this.context = context;
        this.installInfo = installInfo;
        this.targetFile = targetFile;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        LogUtil.d("AbiManager", "onStart: ");
        // The maximum is 100, so progress values are read as percentages: a progress of 45 fills
        // 45 of 100.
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
        if (progressDialog != null) {
            progressDialog.updateProgress(progress);
        }
    }

    @Override
    public void onSuccess(String path) {
        LogUtil.d("AbiManager", "onSuccess: " + path);
        File downloadedFile = new File(path);
        // If the reported path does not exist, nothing in this branch runs. The dialog stays open
        // and the callback is not invoked.
        if (downloadedFile.exists()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            BiReport.builder()
                    .putKey("da_toast", "内置安装包下载成功")
                    .putKey("da_pkg", installInfo.getPackageName())
                    .apply("da_toast_exposure");
            // renameTo reports failure by returning false rather than throwing. In that case the
            // failure toast is shown below, but the callback still runs.
            boolean renameTo = downloadedFile.renameTo(new File(targetFile.getAbsolutePath()));
            LogUtil.d("AbiManager", "onSuccess: renameTo = " + renameTo);
            ToastUtil2.showToast(context, renameTo ? R.string.download_success : R.string.ds_error_dload_failed);
            if (callback != null) {
                callback.run();
            }
        }
    }

    @Override
    public void onFailed(String message) {
        LogUtil.d("AbiManager", "onFailed: " + message);
        // Shows the toast before dismissing the dialog. The callback runs afterwards, just as it
        // does on success.
        ToastUtil2.showToast(context, R.string.ds_error_dload_failed);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (callback != null) {
            callback.run();
        }
    }
}
