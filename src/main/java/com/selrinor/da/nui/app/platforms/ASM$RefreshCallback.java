package com.selrinor.da.nui.app.platforms;

import com.selrinor.da.nui.privacy.PrivacyChecker;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.ThreadUtil;

public class ASM$RefreshCallback extends PrivacyChecker.Callback {
    public final ASM appStartupManager;
    public final GaltenorAppInfo appInfo;

    public ASM$RefreshCallback(ASM appStartupManager, GaltenorAppInfo appInfo) {
        this.appStartupManager = appStartupManager;
        this.appInfo = appInfo;
    }

    private void refreshAppInfo(GaltenorAppInfo appInfo) {
        this.appStartupManager.B0(appInfo);
    }

    /**
     * The result code is ignored, so the refresh is posted whatever the check returns.
     */
    @Override // PrivacyChecker.Callback
    public void onResult(int i) {
        ThreadUtil.post(() -> {
            // The lambda reads the appInfo field set at construction.
            refreshAppInfo(appInfo);
        });
    }



}
