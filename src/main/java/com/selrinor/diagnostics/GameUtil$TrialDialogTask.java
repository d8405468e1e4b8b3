package com.selrinor.diagnostics;

import android.content.Context;

import com.selrinor.da.nui.common.SpM;

public class GameUtil$TrialDialogTask implements Runnable {
    public final Context val$context;

    public GameUtil$TrialDialogTask(Context context) {
        this.val$context = context;
    }

    @Override
    public void run() {
        // The shared VersionManager gets this context before the dialog. The flag is written again
        // on every run.
        VersionManager versionManager = VersionManager.getInstance();
        versionManager.attachContext(val$context);
        // 跳出试用期弹框。
        GameUtil.e("onClickRight: popTrialDialog");
        versionManager.popTrialDialog(6000, 6000);
        SpM.putBoolean(val$context, "ext_app_info", "login_multi", true);
    }
}
