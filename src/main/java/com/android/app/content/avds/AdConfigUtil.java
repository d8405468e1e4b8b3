package com.android.app.content.avds;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galtenor.kxqp.GameUtilBuild;
import com.galtenor.kxqp.ads.FactoryData;
import com.galtenor.kxqp.util.ClassReflectUtil;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.yhsuper.util.AdReporter;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.google.gson.Gson;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.diagnostics.ConfigRequester;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * Ad settings: the ad config the server serves for the app's ad site, the launch counters the ad
 * rules read and the ad platforms this build supports.
 */
public class AdConfigUtil {

    private static final String TAG = "AdConfigUtil";
    private static final String SP_NAME = "ad_config";
    private static final AdConfigUtil INSTANCE = new AdConfigUtil();
    /** The ad site whose list the splash shows (HelloActivity asks site "1"). */
    public static final String AD_SITE = "1";
    /** Where the splash reads the site's ad list (AdDisplayHelper). */
    public static final String AD_LIST_FILE = "game_res/adverinfo.cfg";
    /** Platform id -> the factory class InitFactory builds for it. */
    private static final String[][] AD_PLATS = {
            {"1", "com.android.app.content.avds.baidu.BdFactory"},
            {"17", "com.android.app.content.avds.guangdiantongnew.GdtnewFactory"},
            {"31", "com.android.app.content.avds.jrttnew.JrttNewFactory"},
            {"70", "com.android.app.content.jingdong.JingdongFactory"},
            {"116", "com.android.app.content.umeng.UMengFactory"},
            {"119", "com.android.app.content.oppo.OppoFactory"},
    };

    public static AdConfigUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server for the ad site's config (v1/ad/index) and stores it where the ad wrappers
     * read it: the ad list in AD_LIST_FILE, the switches in the "adSwitcher" preferences; then
     * reads the ad platforms again from those switches. Blocking: call it off the main thread.
     */
    public void queryAdSwitcherNew(Context context) {
        String json = requestSite(context, AD_SITE);
        if (json != null) {
            store(context, json);
        }
        FactoryData.getFactoryData(true, context);
    }

    private static String requestSite(Context context, String site) {
        NativeUserInfoBean user = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        HttpUrl.Builder url = HttpUrl.get(CommonData.multiOpenServerHostUrlSsl + "v1/ad/index").newBuilder()
                .addQueryParameter("access_token", user == null || user.getAccessToken() == null ? "" : user.getAccessToken())
                .addQueryParameter("ad_site_id", site)
                .addQueryParameter("is_new_user", SpUtils2.getString(context, "SPKEY_IS_NEWUSER"));
        for (Map.Entry<String, String> param : AdReporter.getAdParams(context, site).entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return ConfigRequester.getUrl(url.build().toString());
    }

    /** Keeps a v1/ad/index reply: its list for the splash, its "config" switches as they are typed. */
    static void store(Context context, String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data == null) {
                return;
            }
            File file = new File(GameUtilBuild.getAppRootDir(context), AD_LIST_FILE);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            JSONObject config = data.optJSONObject("config");
            SharedPreferences.Editor editor = context.getSharedPreferences(InitFactory.ADSP_NAME, Context.MODE_PRIVATE).edit();
            for (Iterator<String> keys = config == null ? null : config.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                Object value = config.get(key);
                if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else {
                    editor.putString(key, String.valueOf(value));
                }
            }
            editor.commit();
        } catch (Exception e) {
            LogUtil.log(TAG, "store: " + e);
        }
    }

    public static int getOtherAppLaunchCount(Context context) {
        return SpM.getInt(context, SP_NAME, "other_app_launch_count", 0);
    }

    public static int getHistoryAppLaunchCount(Context context) {
        return SpM.getInt(context, SP_NAME, "history_app_launch_count", 0);
    }

    public static int getLast3DaysAppLaunchCount(Context context) {
        return SpM.getInt(context, SP_NAME, "last3days_app_launch_count", 0);
    }

    public static int getMMAppLaunchCount(Context context) {
        return SpM.getInt(context, SP_NAME, "mm_app_launch_count", 0);
    }

    /**
     * Stores the ad platforms this build carries (those whose factory class it has), comma
     * separated, e.g. "17".
     */
    public static void initSupportAdPlat(Context context) {
        StringBuilder plats = new StringBuilder();
        for (String[] plat : AD_PLATS) {
            if (ClassReflectUtil.loadClass(plat[1]) != null) {
                plats.append(plats.length() > 0 ? "," : "").append(plat[0]);
            }
        }
        SpM.putString(context, SP_NAME, "support_ad_plat", plats.toString());
    }

    public static boolean isSupportAdPlat(Context context, String plat) {
        String supported = SpM.getString(context, SP_NAME, "support_ad_plat", "");
        return !TextUtils.isEmpty(plat) && ("," + supported + ",").contains("," + plat.trim() + ",");
    }

    /**
     * Whether the ad config blacklists ads for the clone's package at the position: its
     * "black_list_&lt;position&gt;" switch lists the packages, comma separated.
     */
    public static boolean inBlackList(Context context, String packageName, int position, int type) {
        String list = context.getSharedPreferences(InitFactory.ADSP_NAME, Context.MODE_PRIVATE)
                .getString("black_list_" + position, "");
        return !TextUtils.isEmpty(packageName) && ("," + list + ",").contains("," + packageName + ",");
    }

    /** The stored ad-to-no-ad config, null when there is none or it does not parse. */
    public static AdToNoAdBean getAdToNoAdBean(Context context) {
        String json = SpM.getString(context, SP_NAME, "ad_to_no_ad", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AdToNoAdBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
