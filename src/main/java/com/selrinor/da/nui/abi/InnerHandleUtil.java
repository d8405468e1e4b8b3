/*
 * Checks an app item for a newer build, then reinstalls it, offers a download, or reports that it
 * is current. checkAppUpdate shows a checking dialog and loads app data off the calling thread.
 * Then, on the UI thread, it compares the version codes of the source APK, the local APK path and
 * the installed APK. Every outcome that is neither a reinstall nor a download offer ends in a
 * latest-version toast.
 */
package com.selrinor.da.nui.abi;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.android.app.resource.R;
import com.selrinor.da.nui.AppDataLoader;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.ad.model.ProgressDialogHelper;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.util.ThreadUtil;

import java.io.File;
import com.selrinor.da.nui.privacy.ToastUtil;

public class InnerHandleUtil {

    public static void checkAppUpdate(Context context, SkNativeInfoBean2 data) {
        Log.d("InnerHandleUtil", "checkAppUpdate: ");
        // The helper is given the caller's context before show, so the checking dialog attaches to
        // that context. It is dismissed on the UI thread before the comparison.
        ProgressDialogHelper progressDialogHelper = ProgressDialogHelper.getInstance();
        progressDialogHelper.setContext(context);
        progressDialogHelper.show(R.string.now_check);
        Runnable runnableCheck = () -> {
            // No callback is passed. The UI step is queued only after load returns on this
            // background thread.
            AppDataLoader.load(context, (AppDataLoader.Callback) null);

            ThreadUtil.runOnUiThread(() -> {
                String sourceDir = InnerApkUtil.getSourceDir(context, data.getAppPackageName());
                Log.d("InnerHandleUtil", "run: sourceDir=" + sourceDir);
                File sourceApk = new File(sourceDir);
                progressDialogHelper.dismiss();
                int minVer = GameUtil.getApkVersionCode(context, sourceDir);
                String apkPath = InnerApkUtil.getLocalApkPath(context, data.getAppPackageName());
                int backupVersion = GameUtil.getApkVersionCode(context, apkPath);
                String installedPath = GameUtil.getInstalledApkPath(context, data.getAppPackageName());
                boolean isInstalled = InnerApkUtil.isInstalled(context,
                        data.getAppPackageName(), installedPath);
                Log.d("InnerHandleUtil", "run: installedApkPath=" + installedPath+", "+apkPath);
                int installedVersion = GameUtil.getApkVersionCode(context, installedPath);
                Log.d("InnerHandleUtil", "apkVersionWithLocalPath: = " + installedVersion+", "+minVer+", "+backupVersion);
                if (isInstalled) {
                    // Both comparisons are strict. Example: installed 12, source 10 and local 11
                    // start a reinstall. Installed 11 with local 11 shows the latest-version
                    // toast.
                    if ((installedVersion > minVer)&&installedVersion>backupVersion) {
                        ProgressDialogHelper updatingDialog = ProgressDialogHelper.getInstance();
                        updatingDialog.setContext(context);
                        updatingDialog.show(R.string.inner_apk_has_update_ing);
                        // Install, record update and info refresh run in that order off the UI
                        // thread. The updating dialog closes and the toast appears only after all
                        // three finish.
                        ThreadUtil.runInBackground(() -> {
                            AppInstallHelper.installApp(context, data.getAppPackageName(), true);
                            AppRecordUpdater.update(context, null, data);
                            GameUtil.refreshAppInfo(context, data);
                            ThreadUtil.runOnUiThread(() -> {
                                updatingDialog.dismiss();
                                ToastUtil.showToast(context, context.getResources().getString(R.string.inner_apk_has_update_last));
                            });
                        });
                    }else {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.now_is_the_last_version));
                    }
                } else {
                    // For an item that is not installed, only arm64 packages are checked against
                    // remote version info. Any other package gets the latest-version toast.
                    boolean isArm64 = InnerApkUtil.isArm64(context, data.getAppPackageName());
                    Log.d("InnerHandleUtil", "run: arm64 = " + isArm64);
                    if (isArm64) {
                        ApkVersionInfo versionInfo = InnerApkUtil.getVersionInfo(context, data.getAppPackageName());
                        Log.d("InnerHandleUtil", (versionInfo != null ? versionInfo.getVersionCode() :0) + ", "+minVer+", "+backupVersion);
                        // A null versionInfo counts as no update. Example: remote 15 with source
                        // 10 and local 12 goes on to the MD5 check; remote 12 does not.
                        if (versionInfo != null && (versionInfo.getVersionCode() > minVer)&&versionInfo.getVersionCode()>backupVersion) {
                            String remoteMd5 = versionInfo.getMd5();
                            String localMd5 = GameUtil.getInstance().getFileMd5(apkPath);
                            Log.d("InnerHandleUtil", "TAG_ITEM_POP_CHECK_UPDATE: apkMd5 = " + remoteMd5 +", "+ localMd5);
                            // Digests are compared case-insensitively, and a match means the local
                            // APK already is the remote build. A null remote MD5 or any mismatch
                            // offers the download.
                            if (remoteMd5 != null && remoteMd5.equalsIgnoreCase(localMd5)) {
                                ToastUtil.showToast(context, context.getResources().getString(R.string.now_is_the_last_version));
                                Log.d("InnerHandleUtil", "md5 is same");
                            } else {
                                showNewVersionDialog(context, data);
                            }
                            // Returning here keeps the fallback toast below from following the
                            // dialog or toast just shown.
                            return;
                        }
                        ToastUtil.showToast(context, context.getResources().getString(R.string.now_is_the_last_version));
                    }else {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.now_is_the_last_version));
                    }

                }
            });
        };
        // The check never runs inline. It is wrapped in a task passed to ThreadUtil.post, which
        // hands runnableCheck to runInBackground.
        ThreadUtil.post(() -> ThreadUtil.runInBackground(runnableCheck));
    }

    private static void showNewVersionDialog(Context context, SkNativeInfoBean2 data) {
        String message = context.getResources().getString(R.string.app_wechat_need_update);
        String left = context.getResources().getString(R.string.no_check);
        String right = context.getResources().getString(R.string.update_yes);
        DialogBuilder.Listener listener = new DialogBuilder.Listener() {

            @Override
            public void onClickLeft(Dialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onClickRight(Dialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Version info is fetched again at click time, then tagged with the item's uid and
                // package name before the download starts.
                ApkVersionInfo versionInfo = InnerApkUtil.getVersionInfo(context, data.getAppPackageName());
                versionInfo.setUid(data.getUid());
                versionInfo.setPackageName(data.getAppPackageName());
                // The callback only logs the outcome; the dialog was already dismissed above.
                InnerApkUtil.downloadUpdate(context, versionInfo, false, data, true, new InnerApkUtil.Callback() {
                    @Override
                    public void onSuccess() {
                        Log.d("InnerHandleUtil", "onSuccess: ");
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.d("InnerHandleUtil", "onFailed: " + msg);
                    }
                });
            }
        };
        Dialog dialog = new DialogBuilder.Builder()
                .setMessage(message)
                .setLeftText(left)
                .setRightText(right)
                .setListener(listener)
                .build(context);
        Log.d("InnerHandleUtil", "showDialogForNewVersion: dialog = " + dialog);
        // build may yield null, so show is called only on a dialog that exists and is not already
        // visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
