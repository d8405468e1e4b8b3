package com.android.app.mirror;

import android.content.Context;

import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.selrinor.da.nui.privacy.ToastUtil;

/**
 * The independent clone (a "mirror": the app rebuilt as an app of its own, type 1). launch starts
 * the mirror of a clone; chooseType asks which kind of clone a not-yet-typed app gets. The mirror
 * producer runs on the engine vendor's side, which this build's engine host does not have: every
 * app is an ordinary clone (type 0), and a mirror launch starts the clone itself.
 */
public class MirrorHelper {
    public static final MirrorHelper INSTANCE = new MirrorHelper();

    public interface TypeCallback {
        void onType(int type);
    }

    public void launch(Context context, GaltenorAppInfo info) {
        if (!GameSdk.getInstance().startApp(context, info.getAppPackageName(), info.getUid())) {
            ToastUtil.show(context, "启动失败");
        }
    }

    public void chooseType(Context context, GaltenorAppInfo info, TypeCallback callback) {
        callback.onType(0);
    }

    /**
     * Opens the producer that builds the independent copy of the app for user uid (the
     * MirrorProducerActivity screen, which needs the vendor's producer and stays out of this
     * build): the user is told it is not available.
     */
    public void startProducer(Context context, String packageName, boolean forLaunch, int uid) {
        ToastUtil.show(context, "暂不支持独立分身");
    }
}
