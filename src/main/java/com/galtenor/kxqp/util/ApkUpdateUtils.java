/*
 * Runs the in-app APK update. download() either installs a package that was already downloaded or
 * starts a new download, and the two dialog builders show the update prompt. The download id is
 * kept in SpUtils under "downloadId": start writes it, and download reads it and checks its status
 * through ApkFileDownloadManager. A finished file is installed only if the stored "MD5" value
 * matches, its package name equals this app's, its version code is higher and its signing
 * certificates match. If any check fails, the entry is removed and the download starts again. The
 * dialogs inflate a layout by name, fill it from a Bundle and send button clicks to a callback.
 */
package com.galtenor.kxqp.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galtenor.kxqp.GameUtilExt;
import com.galtenor.kxqp.swipe.res.ResourceLookup;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * apk升级工具类.
 */
public class ApkUpdateUtils {
    /**
     * Preference key for the id of the last queued download. The default of -1 means no download
     * has been stored.
     */
    private static final String KEY_DOWNLOAD_ID = "downloadId";
    public static final String TAG = "ApkUpdateUtils";


    /**
     * 下载APK文件.
     *
     */
    public static void download(Context context, String url) {
        Log.d(TAG, "download");
        int id = context.getResources().getIdentifier("file_error", "string", context.getPackageName());
        String fileError = (String) context.getResources().getText(id);
        long downloadId = SpUtils.getInstance(context).getLong(KEY_DOWNLOAD_ID, -1);
        Log.d(TAG, "downloadId = " + downloadId);
        // The expected digest, read from preferences under "MD5". It must be stored before a
        // finished download can pass the check below.
        String md5 = SpUtils.getInstance(context).getString("MD5", "MD5");


        if (downloadId != -1) {

            ApkFileDownloadManager apkFileDownloadManager = ApkFileDownloadManager.getInstance(context);
            // Gives a DownloadManager STATUS_* value, or -1 if the id is no longer known. A -1
            // falls to the final else branch and starts a new download.
            int status = apkFileDownloadManager.getDownloadStatus(downloadId);
            Log.d(TAG, "status = " + status);


            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // The local file URI of the finished download. getPath turns it into the
                // filesystem path used both for the digest and for parsing the package.
                Uri fileUri = getUri(context, downloadId);
                if (fileUri != null) {
                    GameUtilExt instance = GameUtilExt.getIntance();
                    String fileMd5 = instance.computeFileMd5(fileUri.getPath());
                    Log.d(TAG, "path = " + fileMd5);

                    if (fileMd5 != null) {
                        // The checks run in a fixed order: first the digest, then package name,
                        // version and signatures inside compare. The first failure removes the
                        // download entry and falls through to a fresh start.
                        if (fileMd5.equals(md5)) {
                            String apkPath = fileUri.getPath();
                            Log.d(TAG, "apkPath = " + apkPath);

                            PackageInfo apkInfo = getApkInfo(context, apkPath);
                            if (compare(apkInfo, context)) {
                                File file = new File(apkPath);
                                startInstall(context, file);
                                return;
                            } else {
                                apkFileDownloadManager.getDm().remove(downloadId);
                            }
                        } else {
                            apkFileDownloadManager.getDm().remove(downloadId);
                        }
                    } else {
                        apkFileDownloadManager.getDm().remove(downloadId);
                    }
                }
                // Reached after any failed check. It is also reached when the file URI is null,
                // and in that case nothing is removed before the restart.
                start(context, url);

            } else if (status == DownloadManager.STATUS_FAILED) {
                start(context, url);
            } else {
                Log.d(TAG, "else status = " + status);
                // A pending, running or paused download is not waited for. A new download is
                // queued, and its id replaces the stored one.
                start(context, url);

            }
        } else {
            // No download has been recorded yet, so the first one starts here.
            start(context, url);
        }
    }

    /**
     * The request is queued before its id is saved, so the stored id belongs to a request the
     * DownloadManager accepted. The next download() call checks this id.
     */
    public static void start(Context context, String url) {
        long id = ApkFileDownloadManager.getInstance(context).startDownload(url);
        SpUtils.getInstance(context).putLong(KEY_DOWNLOAD_ID, id);
    }

    /**
     * Returns without doing anything if the context is null, the file is null or the file is not
     * on disk.
     */
    public static void startInstall(Context context, File file) {

        Log.d(TAG, "startInstall ");
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Log.d(TAG, "file = " + file.getAbsolutePath());


        Intent intent = new Intent("android.intent.action.VIEW");
        //7.0以上版本需要适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces all existing flags, so it must run before addFlags or it would
            // clear FLAG_ACTIVITY_NEW_TASK. NEW_TASK lets the intent start from a context that is
            // not an activity.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // If starting the installer fails, for example with ActivityNotFoundException, the error
        // is logged and swallowed. The caller gets no signal.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "exception = " + e.getMessage());
        }
    }


    /**
     * Queries the system DownloadManager directly and parses COLUMN_LOCAL_URI. Returns null when
     * the id has no row.
     */
    public static Uri getUri(Context context, Long id) {
        Uri uri = null;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            uri = Uri.parse(c.getString(columnIndex));
        }
        c.close();
        return uri;
    }

    /**
     * 获取apk包信息.
     */
    private static PackageInfo getApkInfo(Context context, String apkPath) {
        // Parses the archive at apkPath without installing it. GET_SIGNATURES fills in signatures
        // for compare, and the result is null when the file cannot be parsed as a package.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        if (packageInfo != null) {

            return packageInfo;
        }
        return null;
    }


    /**
     * 安装的apk与下载的apk对比.
     */
    private static boolean compare(PackageInfo apkInfo, Context context) {
        // True only for an update of this same app. The package name must match, the versionCode
        // must be strictly higher (12 over an installed 11 passes, 11 over 11 does not) and the
        // signing certificates must match. A NameNotFoundException is logged and gives false.
        if (apkInfo == null) {
            return false;
        }
        String localPackage = context.getPackageName();
        String apkPackageName = apkInfo.packageName;

        if (apkPackageName.equals(localPackage)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(localPackage, PackageManager.GET_SIGNATURES);
                int localCode = packageInfo.versionCode;
                int apkCode = apkInfo.versionCode;
                if (apkCode > localCode && signaturesMatch(packageInfo.signatures, apkInfo.signatures)) {
                    return true;
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Both arrays must be non-empty and the same length. Every certificate in the archive must
     * equal some non-null installed certificate, and order does not matter.
     */
    private static boolean signaturesMatch(Signature[] local, Signature[] apk) {
        if (local == null || apk == null || local.length == 0 || local.length != apk.length) {
            return false;
        }
        for (Signature s : apk) {
            boolean found = false;
            for (Signature l : local) {
                if (l != null && l.equals(s)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }


    /**
     * 获取apk的md5签名.
     */
    public static String getMD5(Context context, String apkPath) {
        // Hashes the archive's first signing certificate, not the file contents. The 16 digest
        // bytes become 32 lowercase hex characters, and the result is an empty string if MD5 is
        // unavailable.
        String md5 = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        try {
            Signature signature = packageInfo.signatures[0];

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(signature.toByteArray());
            byte[] digestBytes = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps two digits with any
                // leading zero. Byte 0x0a becomes 0x10a, "10a", then "0a". Byte -1 masks to 0xff,
                // becomes "1ff", then "ff".
                sb.append(Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5;
    }


    /**
     * 升级弹窗.
     */
    public static Dialog getUpdateDialog(Context context, Bundle bundle, final CustomNoticeDialogUtil.ClickCallBack mCallBack) {
        // The context must be an Activity, because it is cast to check isFinishing. The method
        // returns null for a null context, a missing layout or a finishing activity.
        if (context == null) {
            Log.d("ApkUpdateUtils", "getNoticeDialog context is null");

            return null;
        }
        View view = ResourceLookup.getLayoutView(context, "dialog_update_eg");
        if (view == null) {
            return null;
        }
        int style = ResourceLookup.getStyleId(context, "pop_custom_dialog_theme");
        final Dialog dialog = new Dialog(context, style);
        if(((Activity)context).isFinishing()){
            Log.d("ApkUpdateUtils", "activity is finish");
            return null;
        }


        // Bundle keys are size (a float byte count), showDialog, content and verName. showDialog
        // "3" sets istest to 1, which hides the cancel button and the never-remind row. "2" or any
        // other value leaves istest at 0, and both are shown.
        float sz = bundle.getFloat("size", 0);
        String showDialog = (String) bundle.get("showDialog");
        String content = (String) bundle.get("content");
        int istest = 0;
        if (TextUtils.equals(showDialog, "2")) {
            istest = 0;
        } else if (TextUtils.equals(showDialog, "3")) {
            istest = 1;
        }

        final String verName = (String) bundle.get("verName");

        int tv_sub_id = ResourceLookup.getViewId(context, "tv_subtitle");
        if (tv_sub_id != 0) {
            TextView tv_subTitle = view.findViewById(tv_sub_id);
            StringBuilder sb = new StringBuilder();
            sb.append("V");
            sb.append(verName);
            // Sizes below 102.4 show as 0.1, and larger ones are divided by 1024 twice. For
            // example, 5242880 gives 5.0, so the subtitle is V, then verName, then (5.0MB). A size
            // of 0 or less adds no size text.
            if (sz > 0) {
                if (sz < 102.4f) {
                    sz = 0.1f;
                } else {
                    //MB
                    sz = sz / 1024 / 1024;
                }
                sb.append("(");
                sb.append(String.format("%.1f", sz));
                sb.append("MB)");
            }
            tv_subTitle.setText(sb.toString());
        }

        int tv_content_id = ResourceLookup.getViewId(context, "tv_content");
        if (tv_content_id != 0) {
            TextView tv_content = view.findViewById(tv_content_id);
            //用"#"表示换行
            if (content != null && !"".equals(content.trim())) {
                String res = content.replaceAll("#", "\n");
                tv_content.setText(res);
            } else {
                // Reached when content is null or blank. With Wi-Fi connected, the
                // new_version_update string is shown. Otherwise the resource name gets istest
                // appended, giving new_no_wifi_version_update0 or new_no_wifi_version_update1. If
                // the named resource does not exist, the view keeps its layout text.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    int resIdWifi = context.getResources().getIdentifier("new_version_update", "string", context.getPackageName());
                    if (resIdWifi != 0) {
                        tv_content.setText(resIdWifi);
                    }
                } else {
                    int resIdNoWifi = context.getResources().getIdentifier("new_no_wifi_version_update" + istest, "string", context.getPackageName());
                    if (resIdNoWifi != 0) {
                        tv_content.setText(resIdNoWifi);
                    }

                }
            }
        }

        // With istest at 1 the cancel button is removed, leaving only the confirm button.
        if (istest == 1) {
            int tv_left_id = ResourceLookup.getViewId(context, "tv_left");
            if (tv_left_id != 0) {
                view.findViewById(tv_left_id).setVisibility(View.GONE);
            }
        }

        if (istest == 0) {

            int id = ResourceLookup.getViewId(context, "ll_check_box_never_remind");
            if (id != 0) {
                final View ll_check_box_never_remind = view.findViewById(id);
                id = ResourceLookup.getViewId(context, "check_box_never_remind");
                if (id != 0) {
                    final CheckBox cb_never_remind = view.findViewById(id);

                    if (ll_check_box_never_remind != null && cb_never_remind != null) {
                        ll_check_box_never_remind.setVisibility(View.VISIBLE);
                        // Tapping anywhere on the row toggles the checkbox.
                        ll_check_box_never_remind.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cb_never_remind.setChecked(!cb_never_remind.isChecked());
                            }
                        });

                        // The never-remind choice is only acted on when the dialog is dismissed.
                        // If the box is checked at that moment, verName is saved under isCheckVn.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                boolean checked = cb_never_remind.isChecked();
                                if (checked) {
                                    //选中
                                    Log.d(TAG, "verName = " + verName);
                                    SpUtils.getInstance(context).putString("isCheckVn", verName);
                                }
                            }
                        });
                    }
                }
            }

            int id_tv_cancel = ResourceLookup.getViewId(context, "tv_left");
            if (id_tv_cancel != 0) {
                View tv_cancel = view.findViewById(id_tv_cancel);
                if (tv_cancel != null) {
                    tv_cancel.setVisibility(View.VISIBLE);
                    // The cancel button is made visible and passes the dialog to the callback.
                    // This listener does not dismiss the dialog itself.
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBack.onClickLeft(dialog);
                        }
                    });
                }
            }
        }
        int id_tv_ok = ResourceLookup.getViewId(context, "tv_right");
        if (id_tv_ok != 0) {
            View tv_ok = view.findViewById(id_tv_ok);
            if (tv_ok != null) {
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.onClickRight(dialog);
                    }
                });
            }
        }

        dialog.setContentView(view);
        // The dialog is not cancelable, so back presses and outside taps do not close it. Closing
        // depends on code such as the callbacks.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // The background color resource is looked up by name. The window is stretched to full
        // width, centred, and its height wraps the content.
        int resBg = context.getResources().getIdentifier("dialog_bg_color", "color", context.getPackageName());
        window.setBackgroundDrawableResource(resBg);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        return dialog;
    }

    /**
     * 个人中心点击检查版本弹窗.
     */
    public static Dialog getUpdateDialogForUserCenter(Context context, Bundle bundle, final CustomNoticeDialogUtil.ClickCallBack mCallBack) {
        // Uses the same layout and filling as getUpdateDialog. Here the never-remind row is always
        // hidden and the cancel button always shown. The no-Wi-Fi text always uses the resource
        // ending in 0, because showDialog is not read.
        if (context == null) {
            Log.d("ApkUpdateUtils", "getNoticeDialog context is null");

            return null;
        }
        View view = ResourceLookup.getLayoutView(context, "dialog_update_eg");
        if (view == null) {
            return null;
        }
        int style = ResourceLookup.getStyleId(context, "pop_custom_dialog_theme");
        final Dialog dialog = new Dialog(context, style);
        if(((Activity)context).isFinishing()){
            Log.d("ApkUpdateUtils", "activity is finish");
            return null;
        }


        // Only size, content and verName are read. Size is formatted exactly as in
        // getUpdateDialog, so 50 bytes shows as 0.1MB.
        float sz = bundle.getFloat("size", 0);
        String content = (String) bundle.get("content");


        final String verName = (String) bundle.get("verName");

        int tv_sub_id = ResourceLookup.getViewId(context, "tv_subtitle");
        if (tv_sub_id != 0) {
            TextView tv_subTitle = view.findViewById(tv_sub_id);
            StringBuilder sb = new StringBuilder();
            sb.append("V");
            sb.append(verName);
            if (sz > 0) {
                if (sz < 102.4f) {
                    sz = 0.1f;
                } else {
                    //MB
                    sz = sz / 1024 / 1024;
                }
                sb.append("(");
                sb.append(String.format("%.1f", sz));
                sb.append("MB)");
            }
            tv_subTitle.setText(sb.toString());
        }

        int tv_content_id = ResourceLookup.getViewId(context, "tv_content");
        if (tv_content_id != 0) {
            TextView tv_content = view.findViewById(tv_content_id);
            //用"#"表示换行
            if (content != null && !"".equals(content.trim())) {
                String res = content.replaceAll("#", "\n");
                tv_content.setText(res);
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    int resIdWifi = context.getResources().getIdentifier("new_version_update", "string", context.getPackageName());
                    if (resIdWifi != 0) {
                        tv_content.setText(resIdWifi);
                    }
                } else {
                    int resIdNoWifi = context.getResources().getIdentifier("new_no_wifi_version_update" + 0, "string", context.getPackageName());
                    if (resIdNoWifi != 0) {
                        tv_content.setText(resIdNoWifi);
                    }

                }
            }
        }


            // The never-remind row is hidden and no dismiss listener is set, so this dialog never
            // saves an isCheckVn value.
            int id = ResourceLookup.getViewId(context, "ll_check_box_never_remind");
            if (id != 0) {
                 view.findViewById(id).setVisibility(View.GONE);
            }

            int id_tv_cancel = ResourceLookup.getViewId(context, "tv_left");
            if (id_tv_cancel != 0) {
                View tv_cancel = view.findViewById(id_tv_cancel);
                if (tv_cancel != null) {
                    tv_cancel.setVisibility(View.VISIBLE);
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBack.onClickLeft(dialog);
                        }
                    });
                }
            }



        int id_tv_ok = ResourceLookup.getViewId(context, "tv_right");
        if (id_tv_ok != 0) {
            View tv_ok = view.findViewById(id_tv_ok);
            if (tv_ok != null) {
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.onClickRight(dialog);
                    }
                });
            }
        }

        dialog.setContentView(view);
        // As in getUpdateDialog, back presses and outside taps cannot close the dialog.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        int resBg = context.getResources().getIdentifier("dialog_bg_color", "color", context.getPackageName());
        window.setBackgroundDrawableResource(resBg);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        return dialog;
    }
}
