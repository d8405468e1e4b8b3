package com.selrinor.da.nui.abi;

import android.content.Context;

import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

/**
 * Keeps the engine's packages in step with the clone list: a clone taken off the list is removed
 * from its virtual user in the engine.
 */
public class TempPackageManager {
    private static final TempPackageManager INSTANCE = new TempPackageManager();
    private Context context;

    public static TempPackageManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        GameSdk.getInstance().initPt(this.context);
    }

    public void remove(GaltenorAppInfo info) {
        GameSdk.getInstance().removeApp(info.getAppPackageName(), info.getUid());
    }
}
