package com.torsarix.nui;

import android.content.Context;

import java.io.File;

import com.galtenor.kxqp.GameSdk;

/**
 * Whether the cloning engine's space is ready for clones to be added and started; prepare gets
 * it ready.
 */
public class AppPathVerifier {
    private static final AppPathVerifier INSTANCE = new AppPathVerifier();

    public static AppPathVerifier getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prepare(context);
    }

    public boolean isReady() {
        return GameSdk.isPtInited();
    }

    /** Whether the engine is ready and the clone of virtual user uid can run from the apk at apkPath. */
    public boolean verify(String apkPath, int uid) {
        return isReady() && apkPath != null && new File(apkPath).isFile();
    }

    public void prepare(Context context) {
        if (context != null && !isReady()) {
            GameSdk.getInstance().initPt(context.getApplicationContext());
        }
    }
}
