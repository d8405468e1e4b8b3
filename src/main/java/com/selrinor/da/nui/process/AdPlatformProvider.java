/*
 * Id source that CP hands to PMW in its attach step. It reports the first-installed apk version as
 * the SDK version and CP's app version code as the retry count.
 */
package com.selrinor.da.nui.process;

import android.content.Context;

import com.selrinor.da.nui.packagebridge.PMW;
import com.galtenor.kxqp.info.DualaidApkInfoUser;

public class AdPlatformProvider implements PMW.IdSource {

    public final CP mainHook;
    public final Context context;

    public AdPlatformProvider(CP mainHook, Context context) {
        this.mainHook = mainHook;
        this.context = context;
    }

    @Override
    public int getSdkVersion() {
        return DualaidApkInfoUser.getFirstApkVersion(context);
    }

    @Override
    public int getRetryCount() {
        // This value is 0 while ActivityHooks has no context.
        return CP.getAppVersionCode();
    }
}
