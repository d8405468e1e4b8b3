package com.selrinor.da.nui.app.platforms;

import android.content.Context;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.DownloadProgressDialog;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.util.LogUtil;

import java.io.File;

import download.FileDownloader;

/**
 * progressDialog exists only after onStart. Events that arrive before it skip the dialog through
 * the null checks.
 */
public class ASM$DownloadListener2 implements FileDownloader.DownloadListener {
    public DownloadProgressDialog progressDialog;
    public final Context context;
    public final File targetFile;
    public final Runnable onComplete;

    public ASM$DownloadListener2(Context context, File targetFile, Runnable onComplete) {
        this.context = context;
        this.targetFile = targetFile;
        this.onComplete = onComplete;
    }

    @Override // download.FileDownloader.DownloadListener
    public void onFailed(String str) {
        LogUtil.debug("AppStartupManager", "onFailed: " + str);
        ToastUtil.showToast(this.context, R.string.ds_error_dload_failed);
        DownloadProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // onComplete runs on failure as well, so it cannot assume targetFile exists. A null
        // onComplete throws here.
        onComplete.run();
    }

    @Override // download.FileDownloader.DownloadListener
    public void onProgress(int i) {
        // The dialog max is 100, so i is shown on a 0 to 100 scale.
        LogUtil.debug("AppStartupManager", "onProgress: " + i);
        DownloadProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.updateProgress(i);
        }
    }

    @Override // download.FileDownloader.DownloadListener
    public void onStart() {
        LogUtil.debug("AppStartupManager", "onStart: ");
        // The dialog is not cancelable, so only this listener can dismiss it.
        this.progressDialog = new DownloadProgressDialog.Builder().setMessage(this.context.getString(R.string.downloading_please_wait)).setMax(100).setProgress(0).setCancelable(false).build(this.context);
        this.progressDialog.show();
    }

    @Override // download.FileDownloader.DownloadListener
    public void onSuccess(String str) {
        LogUtil.debug("AppStartupManager", "onSuccess: " + str);
        // str is treated as the path of the downloaded file.
        File file = new File(str);
        if (file.exists()) {
            DownloadProgressDialog dialog = this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtil.showToast(this.context, R.string.download_success);
            // File.renameTo reports failure by returning false rather than throwing. onComplete
            // runs only when it returned true, unlike onFailed, which always runs it.
            boolean ok = file.renameTo(new File(this.targetFile.getAbsolutePath()));
            LogUtil.debug("AppStartupManager", "onSuccess: renameTo = " + ok);
            if (ok) {
                this.onComplete.run();
            }
        }
    }

}
