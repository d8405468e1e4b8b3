package com.selrinor.da.nui.statistic;

import android.content.Context;

import com.example.bytedancebi.BiReport;

/**
 * Launch statistics of clones.
 */
public class StatisticUtil {
    public static void reportShortcutLaunch(Context context, String pkg, int uid) {
        BiReport.builder().putKey("da_pkg", pkg).putKey("da_uid", uid)
                .putKey("da_launch_position", "统计通知").apply("da_launch_app");
    }

    public static void reportAssistantStart(Context context, String pkg, int uid) {
        BiReport.builder().putKey("da_pkg", pkg).putKey("da_uid", uid)
                .putKey("da_app_type", "助手分身").apply("da_launch_app");
    }

    public static void reportDownloadSuccess(Context context) {
        BiReport.builder().putKey("da_toast", "助手安装包下载成功").apply("da_toast_exposure");
    }
}
