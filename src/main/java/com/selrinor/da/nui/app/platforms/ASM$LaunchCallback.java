package com.selrinor.da.nui.app.platforms;

import com.selrinor.diagnostics.GameLauncher;
import com.selrinor.da.nui.privacy.PrivacyChecker;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

public class ASM$LaunchCallback extends PrivacyChecker.Callback {
    public final ASM appStartupManager;
    public final GaltenorAppInfo appInfo;
    public final boolean delayed;
    public final int delayMillis;
    public ASM$LaunchCallback(ASM appStartupManager, GaltenorAppInfo appInfo, boolean delayed, int delayMillis) {
        this.appStartupManager = appStartupManager;
        this.appInfo = appInfo;
        this.delayed = delayed;
        this.delayMillis = delayMillis;
    }

    private void launchApp(GaltenorAppInfo appInfo) {
        GameLauncher.getInstance().startGame(ASM.B(this.appStartupManager), appInfo.getPath(), appInfo.getAppPackageName(), appInfo.getUid(), appInfo.withPlugin);
    }

    /**
     * The result code is ignored, so the app is started whatever the privacy check reports.
     */
    @Override // PrivacyChecker.Callback
    public void onResult(int i) {
        // This call runs before the start is scheduled, so in the delayed case it happens
        // delayMillis earlier than the start.
        this.appStartupManager.G(this.appInfo, true);
        if (this.delayed) {
            // Both branches make the same startGame call with the appInfo captured at
            // construction.
            ASM.C(this.appStartupManager).postDelayed(() -> {
                launchApp(appInfo);
            }, this.delayMillis);
        } else {
            GameLauncher.getInstance().startGame(ASM.B(this.appStartupManager), this.appInfo.getPath(), this.appInfo.getAppPackageName(), this.appInfo.getUid(), this.appInfo.withPlugin);
        }
    }


}
