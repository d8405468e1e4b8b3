/*
 * Stand-in for an ad network SDK's factory (platform 17, the class InitFactory's built-in table
 * names), which no registry serves. It keeps the requests it is sent and fills none of them.
 */
package com.android.app.content.avds.guangdiantongnew;

import android.content.Context;

import com.android.app.content.avds.AvdsFactory;
import com.android.app.content.avds.InterstitialAvd;
import com.android.app.content.avds.NativeAvd;

import java.util.ArrayList;
import java.util.List;

public class GdtnewFactory extends AvdsFactory {
    private static GdtnewFactory instance;
    /** The requests asked of this SDK, as "native:&lt;adType&gt;:&lt;requestPath&gt;" or "interstitial:&lt;position&gt;". */
    public final List<String> requests = new ArrayList<>();
    public boolean initialized;

    public static synchronized GdtnewFactory getInstance(Context context) {
        if (instance == null) {
            instance = new GdtnewFactory();
        }
        return instance;
    }

    @Override
    public void initSdk(Context context) {
        initialized = true;
    }

    @Override
    public NativeAvd loadNativeAd(Context context, int adType, int requestPath) {
        requests.add("native:" + adType + ":" + requestPath);
        return null;
    }

    @Override
    public InterstitialAvd loadInterstitialAd(Context context, int position) {
        requests.add("interstitial:" + position);
        return null;
    }
}
