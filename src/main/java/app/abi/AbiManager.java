/*
 * Decides whether a cloned app can run under the device's ABI and, when it cannot, leads the user
 * to a matching APK. checkAbiCompatible either hands the app to the assistant, or reads the cached
 * MultiApkConfig parsed from preferences. When that config lacks this package, it refreshes the
 * config on a background thread through fetchAbiConfig. findAbiEntry picks the package's entry,
 * showDialogForUpdateApp asks the user to reinstall, and downloadMultiApk reuses a verified local
 * APK or downloads one to a ".tmp" file. The download is checked against its MD5, renamed into
 * place, and then installed through the given callback.
 */
package app.abi;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.android.app.resource.R;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.FileHasher;
import com.selrinor.da.nui.privacy.ArmChecker;
import com.selrinor.da.nui.privacy.ChannelUtil;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.privacy.ApkInstaller;
import com.selrinor.da.nui.privacy.DialogHelper;
import com.selrinor.da.nui.privacy.DownloadProgressDialog;
import com.selrinor.diagnostics.ConfigRequester;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.model.MultiApkConfig;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.FileUtil;
import com.galtenor.kxqp.util.ThreadUtil;
import com.google.gson.Gson;

import app.device.PhoneInfo;
import download.FileDownloader;
import storage.PathUtil;

import java.io.File;
import java.io.IOException;

/**
 * abi: 32/64位 app管理类
 */
public class AbiManager {

    /**
     * Shared parse cache for the config JSON. Null means nothing was stored or parsing failed, so
     * getAbiConfig tries again on its next call; fetchAbiConfig clears it after a successful
     * request so the stored JSON is read afresh.
     */
    public static MultiApkConfig abiConfig;

    /**
     * Returns true only when ArmChecker reports a match. Every other path returns false at once,
     * while its follow-up (assistant launch, background fetch or update dialog) carries on by
     * itself.
     */
    public static boolean checkAbiCompatible(Context context, GaltenorAppInfo appInfo) {
        final boolean abiSupported = ArmChecker.checkArmMatch(context, appInfo.getAppPackageName());
        if (!abiSupported && ChannelUtil.isOtherAbiSupported()) {
            // The device runs the other ABI: the 32/64-bit assistant runs the clone.
            ChannelUtil.startInAssistant(context, appInfo);
            return false;
        }
        if (!abiSupported) {
            // A one-element array lets the background lambda write the refreshed config back,
            // since a local captured by a lambda must be effectively final.
            final MultiApkConfig[] abiConfigs = {getAbiConfig(context)};
            // The cached config is used only if it has data, an APK list and a package-name list
            // that contains this package; any gap triggers a fresh request instead.
            if (abiConfigs[0] == null || abiConfigs[0].getData() == null
                    || abiConfigs[0].getData().getApkList() == null
                    || abiConfigs[0].getData().getPackageNames() == null
                    || !abiConfigs[0].getData().getPackageNames().contains(appInfo.getAppPackageName())) {
                // no usable config for this package yet: request it in the background
                ThreadUtil.runOnBackground(() -> fetchAbiConfig(context, abiConfigs, appInfo));
            } else {
                // findAbiEntry already reports and toasts when it finds nothing usable, so a null
                // result here just ends the flow without a dialog.
                MultiApkConfig.Data.ApkEntry apkEntry = findAbiEntry(context, appInfo, abiConfigs[0]);
                if (apkEntry != null) {
                    showDialogForUpdateApp(context, apkEntry);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Runs off the main thread when started from checkAbiCompatible. A failed request, or a
     * refreshed config still without data or an APK list, ends in the same failure report and "not
     * supported" toast.
     */
    public static void fetchAbiConfig(Context context, MultiApkConfig[] abiConfigs, GaltenorAppInfo appInfo) {
        if (ConfigRequester.request(context)) {
            abiConfig = null;
            abiConfigs[0] = getAbiConfig(context);
            if (abiConfigs[0] == null || abiConfigs[0].getData() == null
                    || abiConfigs[0].getData().getApkList() == null) {
                reportInstallFailure(appInfo);
                ToastUtil.showText(context, context.getResources().getString(R.string.app_not_support_64_abi));
                return;
            }
            final MultiApkConfig.Data.ApkEntry apkEntry = findAbiEntry(context, appInfo, abiConfigs[0]);
            if (apkEntry != null) {
                // The dialog is posted to the main thread because this method runs on a background
                // thread.
                ThreadUtil.runOnMainThread(() -> promptUpdate(context, apkEntry));
            }
        } else {
            reportInstallFailure(appInfo);
            ToastUtil.showText(context, context.getResources().getString(R.string.app_not_support_64_abi));
        }
    }

    /**
     * Reads "original_abi" from the "abi_config" preference store; an unset value defaults to 32,
     * so this is true until another value is written.
     */
    public static boolean isOriginalAbi32(Context context) {
        return SpM.getInt(context, "abi_config", "original_abi", 32) == 32;
    }

    /**
     * Takes the first entry whose package name matches. An installed version newer than the
     * entry's, e.g. installed 120 against entry "110", means the served APK is older, so it
     * reports, toasts and returns null. Equal or lower installed versions keep the entry. The
     * entry's version code must parse as a decimal integer.
     */
    public static MultiApkConfig.Data.ApkEntry findAbiEntry(Context context, GaltenorAppInfo appInfo, MultiApkConfig config) {
        MultiApkConfig.Data.ApkEntry apkEntry = null;
        for (MultiApkConfig.Data.ApkEntry candidate : config.getData().getApkList()) {
            if (TextUtils.equals(candidate.getPackageName(), appInfo.getAppPackageName())) {
                apkEntry = candidate;
                boolean needUpdateApp = GameUtil.getVersionCode(context, appInfo.getAppPackageName())
                        > Integer.parseInt(apkEntry.getVersionCode());
                if (needUpdateApp) {
                    reportInstallFailure(appInfo);
                    ToastUtil.showText(context, context.getResources().getString(R.string.app_not_support_64_abi));
                    return null;
                }
                break;
            }
        }
        // Reached with null only when no entry matched; the newer-version case returned earlier.
        if (apkEntry == null) {
            reportInstallFailure(appInfo);
            ToastUtil.showText(context, context.getResources().getString(R.string.app_not_support_64_abi));
        }
        return apkEntry;
    }

    /**
     * Parses lazily. A missing or empty JSON string leaves the cache null, and a parse exception
     * is printed and also leaves it null.
     */
    public static MultiApkConfig getAbiConfig(Context context) {
        if (abiConfig == null) {
            String json = SpM.getString(context, "abi_config", "abi_config", null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    abiConfig = new Gson().fromJson(json, MultiApkConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return abiConfig;
    }

    public static void promptUpdate(Context context, MultiApkConfig.Data.ApkEntry apkEntry) {
        showDialogForUpdateApp(context, apkEntry);
    }

    /**
     * Sends a "da_result_app_add" event with result "da_fail" and a fixed ABI value of "32".
     */
    public static void reportInstallFailure(GaltenorAppInfo appInfo) {
        BiReport.builder()
                .putKey("da_pkg", appInfo.getAppPackageName())
                .putKey("da_uid", appInfo.getUid())
                .putKey("da_abi", "32")
                .putKey("da_result", "da_fail")
                .apply("da_result_app_add");
    }

    /**
     * Fills the package's app name, "32" and "64" into the multi_app_need_update template and
     * shows a single-button dialog. Its button dismisses the dialog, logs the click, downloads to
     * "<apk dir><package>.apk", and installs the file once it is ready.
     */
    public static void showDialogForUpdateApp(final Context context, final MultiApkConfig.Data.ApkEntry entry) {
        LogUtil.info("AbiManager", "showDialogForUpdateApp: " + entry);
        String content = String.format(context.getString(R.string.multi_app_need_update),
                GameUtil.getAppName(context, entry.getPackageName()), "32", "64");
        LogUtil.info("AbiManager", "showDialogForUpdateApp: content = " + content);
        Dialog dialog = new DialogHelper.Builder()
                .setContent(content)
                .setSingleButton(true)
                .setPositiveText(context.getString(R.string.reinstall))
                .setCancelable(true)
                .setListener(new DialogHelper.DialogListener() {
                    // No handling here; the dialog has only one button.
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        BiReport.builder()
                                .putKey("da_pkg", entry.getPackageName())
                                .putKey("da_dialog", "提示32->64位升级弹窗")
                                .putKey("da_button", context.getString(R.string.reinstall))
                                .apply("da_click");
                        // This is the final path; downloadMultiApk downloads to a ".tmp" sibling
                        // and renames it to this path only after the MD5 check passes.
                        String path = PathUtil.getApkDir(context, entry.getPackageName()) + entry.getPackageName() + ".apk";
                        final File file = new File(path);
                        AbiManager.downloadMultiApk(context, entry, file, new Runnable() {
                            @Override
                            public void run() {
                                ApkInstaller.install(context, file);
                            }
                        });
                    }
                })
                .create(context);
        // The exposure event is sent only when a dialog was created and is not already showing, so
        // it fires once per dialog actually shown.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            BiReport.builder()
                    .putKey("da_pkg", entry.getPackageName())
                    .putKey("da_dialog", "提示32->64位升级弹窗")
                    .apply("da_dialog_exposure");
            dialog.show();
        }
    }

    /**
     * Any hashing exception or null hash counts as a mismatch. The comparison ignores case, so
     * upper- and lowercase hex digests both match.
     */
    private static boolean matchesMd5(File file, String md5) {
        try {
            String fileMd5 = FileHasher.getFileMd5(file);
            return fileMd5 != null && fileMd5.equalsIgnoreCase(md5);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Works in two stages. On the IO thread it checks an existing file; if that file is absent,
     * outdated, unreadable or fails the MD5 check, the main thread starts a new download.
     * installRunnable runs on the IO thread for a reused file, and from the download callback for
     * a fresh one.
     */
    public static void downloadMultiApk(Context context, MultiApkConfig.Data.ApkEntry entry, File apkFile, Runnable installRunnable) {
        LogUtil.info("AbiManager", "downloadMultiApk: " + entry);
        ThreadUtil.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                boolean exists = apkFile.exists();
                LogUtil.info("AbiManager", "downloadMultiApk: exists = " + exists);
                if (exists) {
                    ToastUtil.showText(context, context.getResources().getString(R.string.checking));
                    // Example: a local archive at 110 with server "120" gives 110 < 120, so the
                    // file is deleted and downloaded again; a local 120 goes on to the MD5 check.
                    int versionCode = GameUtil.getApkVersionCode(context, apkFile.getAbsolutePath());
                    //服务器版本若比本地版本大表示服务器apk有更新，删除本地apk；否则md5一致则执行安装
                    boolean updateApp = versionCode < Integer.parseInt(entry.getVersionCode());
                    if (updateApp) {
                        FileUtil.deleteFile(apkFile);
                    } else {
                        // Stays false if hashing throws; in that case the file is not deleted but
                        // still falls through to a new download.
                        boolean apkIsOk = false;
                        try {
                            //md5不一致则删除被更新的apk
                            apkIsOk = FileHasher.getFileMd5(apkFile).equalsIgnoreCase(entry.getMd5());
                            if (!apkIsOk) {
                                FileUtil.deleteFile(apkFile);
                                LogUtil.d("AbiManager", "downloadMultiApk: md5 different");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtil.info("AbiManager", "downloadMultiApk: apkIsOk = " + apkIsOk);
                        // A valid file with a null installRunnable also falls through and is
                        // downloaded again.
                        if (apkIsOk && installRunnable != null) {
                            installRunnable.run();
                            return;
                        }
                    }
                }
                LogUtil.info("AbiManager", "downloadMultiApk: mainThread ");
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a connection it toasts and stops; nothing is downloaded and no
                        // progress dialog appears.
                        boolean networkConnected = PhoneInfo.isNetworkConnected(context);
                        if (!networkConnected) {
                            ToastUtil.showTextRes(context, R.string.arm_app_not_connect_network);
                            return;
                        }
                        LogUtil.info("AbiManager", "downloadMultiApk: startDownLoadFile");
                        // Writing to ".tmp" keeps a partial download away from the final path that
                        // the existence check above inspects.
                        FileDownloader.download(context.getApplicationContext(), entry.getDownloadUrl(),
                                new File(apkFile.getAbsolutePath() + ".tmp"), new FileDownloader.DownloadCallback() {
                                    // Created in onStart; the null checks cover progress or
                                    // failure callbacks arriving before it exists.
                                    public DownloadProgressDialog progressDialog;

                                    @Override
                                    public void onStart() {
                                        LogUtil.info("AbiManager", "onStart: ");
                                        // progress dialog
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
                                        LogUtil.info("AbiManager", "onProgress: " + progress);
                                        if (progressDialog != null) {
                                            // update download progress
                                            progressDialog.updateProgress(progress);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String localPath) {
                                        LogUtil.info("AbiManager", "onSuccess: " + localPath);
                                        File destFile = new File(localPath);
                                        // Everything below, including dismissing the progress
                                        // dialog, runs only when the reported file exists.
                                        if (destFile.exists()) {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            // On mismatch the temp file is deleted and a download
                                            // failure is shown; the final path is left as it was.
                                            if (!matchesMd5(destFile, entry.getMd5())) {
                                                LogUtil.d("AbiManager", "onSuccess: md5 different");
                                                FileUtil.deleteFile(destFile);
                                                ToastUtil.showTextRes(context, R.string.ds_error_dload_failed);
                                                return;
                                            }
                                            ToastUtil.showTextRes(context, R.string.download_success);
                                            // download success
                                            boolean renameTo = destFile.renameTo(new File(apkFile.getAbsolutePath()));
                                            LogUtil.info("AbiManager", "onSuccess: renameTo = " + renameTo);
                                            if (renameTo && installRunnable != null) {
                                                installRunnable.run();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailed(String error) {
                                        LogUtil.info("AbiManager", "onFailed: " + error);
                                        ToastUtil.showTextRes(context, R.string.ds_error_dload_failed);
                                        if (progressDialog != null) {
                                            // dismiss download progress
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }

}
