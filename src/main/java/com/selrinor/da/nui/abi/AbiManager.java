/*
 * Decides what happens when a game can't run under the device's ABI, and drives the flow that
 * replaces its package. checkAbiSupport asks AbiCompat first. If the game is not supported, it
 * looks the package up in a 64-bit config that is parsed once from SpM and kept in a static cache.
 * It then either shows the update dialog at once or hands off to a background fallback that checks
 * whether the device supports 64-bit. The dialog's button starts downloadMultiApk, which reuses a
 * verified local APK or downloads a fresh one, checks its MD5 and then runs the install callback.
 * Failures found while checking support send a 'da_fail' BI event and show a toast.
 */
package com.selrinor.da.nui.abi;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.app.resource.R;
import com.android.downloadmodule.FileDownloader;
import com.selrinor.da.nui.DeviceAbiUtil;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.data.ApkPaths;
import com.selrinor.da.nui.device.info.AppInfoUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.model.AbiConfigBean;
import com.galtenor.kxqp.model.AbiConfigBean.DataBean;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.FileUtil;
import com.galtenor.kxqp.util.ThreadUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import com.selrinor.da.nui.privacy.ToastUtil;

/**
 * 判断游戏兼容性相关逻辑
 */
public class AbiManager {
    /**
     * Parsed config kept for the life of the process. It stays null while nothing valid is stored,
     * so each call tries the read again.
     */
    private static AbiConfigBean cachedConfig;

    /**
     * Reads the JSON stored under key abi_config and parses it. A missing or empty value, or JSON
     * that Gson rejects, leaves the cache null and returns null. Once a parse succeeds, later
     * changes to the stored value are not seen.
     */
    private static AbiConfigBean getAbiConfig(Context context) {
        if (cachedConfig == null) {
            String data = SpM.getString(context, "abi_config", "abi_config", null);
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                try {
                    cachedConfig = gson.fromJson(data, AbiConfigBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedConfig;
    }

    public static void showUpdateDialog(Context context, DataBean.PkgBean pkgBean) {
        Log.d("AbiManager", "showDialogForUpdateApp: " + pkgBean);
        // The message template gets three arguments: the app name, then "32" and "64".
        String content = String.format(context.getString(R.string.multi_app_need_update),
            GameUtil.getAppName(context, pkgBean.getPkg()), "32", "64");
        Log.d("AbiManager", "showDialogForUpdateApp: content = " + content);
        // Only onClickRight has behavior; onClickLeft is empty.
        Dialog dialog = new DialogBuilder.Builder()
            .setContent((CharSequence) content)
            .setSingleButton(true)
            .setRightButtonText(context.getString(R.string.reinstall))
            .setCancelable(true)
            .setClickListener(new DialogBuilder.ClickListener() {
                @Override
                public void onClickLeft(Dialog dialog) {

                }

                @Override
                public void onClickRight(Dialog dialog) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    BiReport.builder()
                        .putKey("da_pkg", pkgBean.getPkg())
                        .putKey("da_dialog", "提示32->64位升级弹窗")
                        .putKey("da_button", context.getString(R.string.reinstall))
                        .apply("da_click");
                    String apkFolder = ApkPaths.getDownloadDir(context, pkgBean.getPkg());
                    // The folder string is joined to the name with no separator added, so
                    // getDownloadDir must return a path ending in one. For package p the target is
                    // <folder>p.apk.
                    String apkFile = apkFolder + pkgBean.getPkg() + ".apk";
                    final File file = new File(apkFile);
                    // The install callback runs inside an IO-thread task, both when a cached file
                    // is reused and when a fresh file is downloaded.
                    downloadMultiApk(context, pkgBean, file, new Runnable() {
                        @Override
                        public void run() {
                            ApkInstaller.install(context, file);
                        }
                    });
                }
            }).create(context);
        // The exposure event is sent only when the dialog is about to be shown. Touches outside
        // the dialog do not close it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            BiReport.builder()
                .putKey("da_pkg", pkgBean.getPkg())
                .putKey("da_dialog", "提示32->64位升级弹窗")
                .apply("da_dialog_exposure");
            dialog.show();
        }
    }

    /**
     * Makes sure a verified APK exists at file, then calls runnable. File checks run on an IO
     * thread. The network check and the start of the download are posted to the main thread, where
     * the progress dialog is created.
     */
    public static void downloadMultiApk(Context context, final DataBean.PkgBean pkgBean,
        final File file, final Runnable runnable) {
        LogUtil.debug("AbiManager", "downloadMultiApk: " + pkgBean);

        ThreadUtil.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                boolean fileExists = file.exists();
                Log.d("AbiManager", "downloadMultiApk: exists = " + fileExists);
                if (fileExists) {
                    // 显示正在校验
                    ToastUtil.show(context, context.getResources().getString(R.string.checking));
                    // 校验版本号
                    String apkPath = file.getAbsolutePath();
                    int version = GameUtil.getApkVersionCode(context, apkPath);
                    // An older local APK is thrown away. With ver "100" and a stored file at
                    // versionCode 90, the file is deleted and control falls through to a fresh
                    // download. Equal or newer files go on to the MD5 check.
                    if (version < Integer.parseInt(pkgBean.getVer())) {
                        // 删除文件，下载新版本
                        FileUtil.deleteFile(file);
                    } else {
                        // 进行md5校验
                        boolean apkIsOk = true;
                        // Any failure while reading the hash counts as a mismatch: the file is
                        // deleted and a download follows.
                        try {
                            String apkMd5 = Md5Util.getFileMd5(file);
                            if (!apkMd5.equalsIgnoreCase(pkgBean.getMd5())) {
                                // 删除文件，下载新版本
                                FileUtil.deleteFile(file);
                                apkIsOk = false;
                                Log.e("AbiManager", "downloadMultiApk: md5 different");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FileUtil.deleteFile(file);
                            apkIsOk = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileUtil.deleteFile(file);
                            apkIsOk = false;
                        }
                        Log.d("AbiManager", "downloadMultiApk: apkIsOk = " + apkIsOk);
                        // A verified file with a callback ends the flow here. In every other case
                        // control falls through to the download below.
                        if (apkIsOk) {
                            if (runnable != null) {
                                runnable.run();
                                return;
                            }
                        }
                    }
                }
                Log.d("AbiManager", "downloadMultiApk: mainThread ");
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a network the flow ends with a toast, and the callback is not
                        // run.
                        if (!AppInfoUtil.isNetworkAvailable(context)) {
                            ToastUtil.showRes(context, R.string.arm_app_not_connect_network);
                            return;
                        }
                        Log.d("AbiManager", "downloadMultiApk: startDownLoadFile");
                        FileDownloader.download(context.getApplicationContext(), pkgBean.getDown_url(),
                            new File(file.getAbsolutePath() + ".tmp"), new FileDownloader.Callback() {
                                // Created in onStart. The null checks in the other callbacks cover
                                // a callback that arrives before onStart.
                                private DownloadProgressDialog progress;

                                @Override
                                public void onFailed(String errorMsg) {
                                    LogUtil.debug("AbiManager", "onFailed: " + errorMsg);
                                    ToastUtil.showRes(context, R.string.ds_error_dload_failed);
                                    if (progress != null) {
                                        progress.dismiss();
                                    }
                                }

                                @Override
                                public void onProgress(int progressInt) {
                                    LogUtil.debug("AbiManager", "onProgress: " + progressInt);
                                    if (progress != null) {
                                        progress.setProgress(progressInt);
                                    }
                                }

                                @Override
                                public void onStart() {
                                    LogUtil.debug("AbiManager", "onStart: ");
                                    progress = new DownloadProgressDialog.Builder()
                                        .setMessage(context.getString(R.string.downloading_please_wait))
                                        .setMax(100).setProgress(0).setCancelable(false).create(context);
                                    progress.show();
                                }

                                @Override
                                public void onSuccess(String fileUrl) {
                                    LogUtil.debug("AbiManager", "onSuccess: " + fileUrl);
                                    File destFile = new File(fileUrl);
                                    if (destFile.exists()) {
                                        // 将文件名从.tmp改为.apk
                                        if (progress != null) {
                                            progress.dismiss();
                                        }
                                        ToastUtil.showRes(context, R.string.download_success);
                                        // Renames the .tmp file onto the final path. If the rename
                                        // fails, the callback is not run and the .tmp file stays
                                        // where it is.
                                        boolean isSuccess = destFile.renameTo(new File(
                                            file.getAbsolutePath()));
                                        LogUtil.debug("AbiManager", "onSuccess: renameTo = " + isSuccess);
                                        if (isSuccess && runnable != null) {
                                            // The hash is computed off the main thread. A mismatch
                                            // deletes the final file, so the next attempt
                                            // downloads again instead of trusting it.
                                            ThreadUtil.runOnIoThread(() -> {
                                                if (isMd5Matched(file, pkgBean.getMd5())) {
                                                    runnable.run();
                                                } else {
                                                    Log.e("AbiManager", "downloadMultiApk: md5 different");
                                                    FileUtil.deleteFile(file);
                                                    ToastUtil.showRes(context, R.string.ds_error_dload_failed);
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                    }
                });
            }
        });
    }

    /**
     * True only when a hash was produced and it equals expectedMd5, ignoring case. A null hash, or
     * any exception while hashing, gives false.
     */
    private static boolean isMd5Matched(File file, String expectedMd5) {
        try {
            String apkMd5 = Md5Util.getFileMd5(file);
            return apkMd5 != null && apkMd5.equalsIgnoreCase(expectedMd5);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns AbiCompat's verdict at once; the dialog or fallback started on a false result does
     * not change the return value. A package listed in support64pkg gets the dialog directly on
     * the calling thread. All other packages go to startFallbackInstall on a background thread.
     */
    public static boolean checkAbiSupport(final Context context, final GaltenorAppInfo app) {
        boolean support = AbiCompat.isSupported(context, app.getAppPackageName());
        if (!support) {
            final AbiConfigBean bean = getAbiConfig(context);
            String pkg = app.getAppPackageName();
            if (bean != null && bean.getData() != null && bean.getData().getPkg64List() != null
                && bean.getData().getSupport64pkg() != null
                && bean.getData().getSupport64pkg().contains(pkg)) {
                DataBean.PkgBean pkgBean = findPkg64Bean(context, app, bean);

                if (pkgBean != null) {
                    showUpdateDialog(context, pkgBean);
                }
            } else {
                ThreadUtil.runOnBackgroundThread(() -> startFallbackInstall(context, new AbiConfigBean[]{bean}, app));
            }
        }
        return support;
    }

    /**
     * A device without 64-bit support fails at once. On a 64-bit device the config is read again,
     * and a null config fails. Otherwise findPkg64Bean picks the entry, reporting its own
     * failures, and the dialog is posted to the main thread.
     */
    private static void startFallbackInstall(Context context, AbiConfigBean[] abiConfigs, GaltenorAppInfo app) {
        boolean supports64Bit = DeviceAbiUtil.is64BitSupported(context);
        if (supports64Bit) {
            abiConfigs[0] = getAbiConfig(context);
            if (abiConfigs[0] == null) {
                reportFailure(app);
                ToastUtil.show(context, context.getResources().getString(R.string.app_not_support_64_abi));
                return;
            }
            DataBean.PkgBean pkgBean = AbiManager.findPkg64Bean(context, app, abiConfigs[0]);
            if (pkgBean != null) {
                ThreadUtil.runOnMainThread(() -> promptUpdate(context, pkgBean));
            }
        } else {
            reportFailure(app);
            ToastUtil.show(context, context.getResources().getString(R.string.app_not_support_64_abi));
        }
    }

    private static void promptUpdate(Context context, DataBean.PkgBean pkgBean) {
        showUpdateDialog(context, pkgBean);
    }

    /**
     * Records a failed add for the app, with ABI "32", under the event da_result_app_add.
     */
    private static void reportFailure(GaltenorAppInfo app) {
        BiReport.builder()
            .putKey("da_pkg", app.getAppPackageName())
            .putKey("da_uid", app.getUid())
            .putKey("da_abi", "32")
            .putKey("da_result", "da_fail")
            .apply("da_result_app_add");
    }

    /**
     * Takes the first entry whose package matches the app, and expects the config's data and pkg64
     * list to be non-null. The match fails if the installed build is newer than the entry.
     * Installed 120 against ver "100" reports failure and returns null, while 100 against "100"
     * returns the entry. When no entry matches, it also reports failure and shows the toast, so
     * callers only need to handle the null.
     */
    public static DataBean.PkgBean findPkg64Bean(Context context, GaltenorAppInfo app, AbiConfigBean abiConfig) {
        DataBean.PkgBean pkgBean = null;
        for (DataBean.PkgBean item : abiConfig.getData().getPkg64List()) {
            if (TextUtils.equals(item.getPkg(), app.getAppPackageName())) {
                pkgBean = item;
                final String pkg = app.getAppPackageName();
                // 校验版本
                int version = GameUtil.getInstalledVersionCode(context, pkg);
                if (version > Integer.parseInt(pkgBean.getVer())) {
                    // 直接失败
                    reportFailure(app);
                    ToastUtil.show(context, context.getResources().getString(R.string.app_not_support_64_abi));
                    return null;
                }
                break;
            }
        }
        if (pkgBean == null) {
            reportFailure(app);
            ToastUtil.show(context, context.getResources().getString(R.string.app_not_support_64_abi));
        }
        return pkgBean;
    }

    /**
     * An unset original_abi defaults to 32, so the answer is true unless some other value was
     * stored.
     */
    public static boolean isOriginal32Abi(Context context) {
        // 获取原始abi
        return SpM.getInt(context, "abi_config", "original_abi", 32) == 32;
    }
}
