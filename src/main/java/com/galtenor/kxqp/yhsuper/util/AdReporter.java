package com.galtenor.kxqp.yhsuper.util;

import android.content.Context;
import android.text.TextUtils;

import com.selrinor.da.nui.privacy.gesturelock.ApiClient;
import com.torsarix.nui.yhsuper.bean.UserClickBean;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports what happened to a shown ad: an analytics event, and the server's ad log (v1/ad/logs).
 */
public class AdReporter {
    /**
     * @param isNative  whether the ad came from a native ad network (the splash passes false)
     * @param eventName analytics event (gdt_ad_1, we_ad_1, we_ad_skip_1...), none when empty
     * @param slot      the ad site ("1" is the splash)
     * @param stayTime  seconds the ad was on screen
     * @param action    what was done: "0"/"1" dismissed, "2"/"3" clicked, "4"/"5" skipped (quickly/slowly)
     * @param appCount  the number of clones, -1 when not known
     */
    public static void report(boolean isNative, Context context, String eventName, String slot,
                              String adId, String stayTime, String action, int appCount) {
        if (!TextUtils.isEmpty(eventName)) {
            MobclickAgent.onEvent(context, eventName);
        }
        String version = String.valueOf(AppUtil.getVersionCode(context, context.getPackageName()));
        String channel = AnalyticsConfig.getChannel(context);
        ApiClient.getService().adClickCount(slot, adId, stayTime, action, "0",
                appCount < 0 ? "" : String.valueOf(appCount), version,
                TextUtils.isEmpty(channel) ? "unknown" : channel).enqueue(new Callback<UserClickBean>() {
            @Override
            public void onResponse(Call<UserClickBean> call, Response<UserClickBean> response) {
            }

            @Override
            public void onFailure(Call<UserClickBean> call, Throwable t) {
            }
        });
    }
}
