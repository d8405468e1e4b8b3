package com.galtenor.kxqp.yhsuper.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galtenor.kxqp.yhsuper.bean.ADBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /**
     * What the ad config request (v1/ad/index) says about this device for a page: meid (the
     * device id, "0" when it can't be read), version, app_count (empty: not known here), channel
     * and meid_create_time (kept by the splash's new-user upload).
     */
    public static Map<String, String> getAdParams(Context context, String pageId) {
        Map<String, String> params = new HashMap<>();
        String meid = null;
        if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                meid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (RuntimeException e) {
                meid = null;
            }
        }
        String channel = AnalyticsConfig.getChannel(context);
        params.put("meid", TextUtils.isEmpty(meid) ? "0" : meid);
        params.put("version", String.valueOf(AppUtil.getVersionCode(context, context.getPackageName())));
        params.put("app_count", "");
        params.put("channel", TextUtils.isEmpty(channel) ? "unknown" : channel);
        params.put("meid_create_time", SpUtils2.getString(context, "SPKEY_NEWUSER_CREATETIME"));
        return params;
    }

    /**
     * The ads of a page take turns: each call gives the one after the last shown (kept under
     * positionKey), starting with the first. The caller counts the showings under showCountKey.
     */
    public static int pickAdIndex(Context context, String type, List<ADBean.DataBean.ListBean> list,
                                  String positionKey, String showCountKey) {
        int last = SpUtils2.getInt(context, positionKey);
        int index = last < 0 ? 0 : (last + 1) % list.size();
        SpUtils2.putInt(context, positionKey, index);
        return index;
    }

    /** An ad cell shows its hint until the user has opened that ad once. */
    public static void showAdHint(Context context, ADBean.DataBean.ListBean ad, TextView hintView, String pageId) {
        if (hintView == null) {
            return;
        }
        boolean clicked = SpUtils2.getBoolean(context, hintKey(ad, pageId));
        hintView.setText("1");
        hintView.setVisibility(clicked ? View.GONE : View.VISIBLE);
    }

    static void markAdClicked(Context context, ADBean.DataBean.ListBean ad, TextView hintView, String pageId) {
        SpUtils2.putBoolean(context, hintKey(ad, pageId), true);
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }

    private static String hintKey(ADBean.DataBean.ListBean ad, String pageId) {
        return "SPKEY_AD_HINT_CLICKED" + pageId + "_" + ad.getId();
    }
}
