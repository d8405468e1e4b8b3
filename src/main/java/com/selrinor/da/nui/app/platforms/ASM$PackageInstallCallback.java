package com.selrinor.da.nui.app.platforms;

import android.content.Context;

import com.selrinor.da.nui.kxqp.util.IHU;
import com.selrinor.da.nui.util.LogUtil;

public class ASM$PackageInstallCallback implements IHU.InstallCallback {
    public final ASM appStartupManager;
    public final Context context;

    public ASM$PackageInstallCallback(ASM appStartupManager, Context context) {
        this.appStartupManager = appStartupManager;
        this.context = context;
    }

    @Override // com.selrinor.da.nui.kxqp.util.IHU.InstallCallback
    public void handleUIWithPkg(int i, String pkg) {
        LogUtil.debug("AppStartupManager", "dataInstallLaunch handleUIWithPkg: " + i + ", " + pkg);
        // Only status 1001 launches. Every other status is logged and dropped.
        if (i == 1001) {
            // The launch uses the package name from the callback, with 0 as the second argument.
            IHU.launchByPackage(this.context, 0, pkg);
        }
    }
}
