/*
 * Button listener for an export dialog. The left button dismisses the dialog and then either
 * passes the collected text to ATFU.D, or copies the app's own APK into files/packages and shares
 * it. The right button calls ATFU.j0 before dismissing.
 */
package com.selrinor.da.nui.uuu;

import android.app.Dialog;
import android.content.Context;

import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.privacy.FileShareUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.util.DialogUtil;

import java.io.File;

import km.FileUtil;

/**
 * 导出对话框按钮监听器。
 *
 * <ul>
 *   <li>左键：关闭对话框 → 根据 {@code GameUtil.shouldExportText()} 分两路
 *       <ul>
 *         <li>为真：把文本交给 ATFU.D 处理</li>
 *         <li>否则：把自身 APK 复制到 files/packages 目录后交给 FileShareUtil</li>
 *       </ul>
 *   </li>
 *   <li>右键：调用 ATFU.j0 → 关闭对话框</li>
 * </ul>
 */
public class ApkExportDialogListener implements DialogUtil.OnDialogClickListener {
    public final Context context;
    public final StringBuilder builder;

    public ApkExportDialogListener(Context context, StringBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    @Override
    public void onClickLeft(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // GameUtil.shouldExportText() picks the path, and builder is read only at click time, so
        // text appended after construction is included.
        if (GameUtil.shouldExportText()) {
            ATFU.D(context, builder.toString());
        } else {
            // 复制自身 APK 到 files/packages 目录
            File desktopDir = context.getFilesDir();
            File desktopFile = new File(desktopDir + File.separator + "packages" + File.separator +
                    context.getPackageName() + ".apk");
            // Deleting any earlier copy first makes the exists check below reflect this copy: if
            // the copy fails, no stale APK from a prior export gets shared.
            if (desktopFile.exists()) {
                FileUtil.deleteFile(desktopFile);
            }
            try {
                FileUtil.copyFile(new File(GameUtil.getSourceApkPath(context.getApplicationInfo())), desktopFile);
                if (desktopFile.exists()) {
                    FileShareUtil.shareFile(context, desktopFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("AppToolsForUserUtil", "onClickLeft: has exception = " + e.getMessage());
            }
        }
    }

    @Override
    public void onClickRight(Dialog dialog) {
        ATFU.j0(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
