// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: QQ can't be reached here, so
// shareToQQ shares nothing and tells the listener so (onError).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ is not available", "app " + appId));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
