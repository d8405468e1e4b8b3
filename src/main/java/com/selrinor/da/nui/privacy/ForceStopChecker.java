package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Clones the user stopped ("pkg:uid"); a stopped clone does not count as running.
 */
public class ForceStopChecker {
    private static final ForceStopChecker INSTANCE = new ForceStopChecker();

    public final Set<String> stopped = Collections.synchronizedSet(new HashSet<>());

    public static ForceStopChecker getInstance() {
        return INSTANCE;
    }

    public boolean isForceStopped(Context context, GaltenorAppInfo appInfo) {
        return stopped.contains(appInfo.getAppPackageName() + ":" + appInfo.getUid());
    }
}
