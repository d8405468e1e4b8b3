package com.galtenor.kxqp.yhsuper.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galtenor.kxqp.GameUtilBuild;
import com.galtenor.kxqp.ui.HelloActivity;
import com.galtenor.kxqp.yhsuper.bean.ADBean;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Picks the splash ad from the cached ad list (game_res/adverinfo.cfg, the file the splash
 * deletes on a first run) and hands it to the splash by type; with no ad the splash goes on.
 */
public class AdDisplayHelper {
    private static final String TAG = "AdDisplayHelper";
    /** Error code given to onAdLoadFailed when there is no ad to show. */
    public static final int NO_AD = -1;

    private final Context context;
    private final HelloActivity activity;

    public AdDisplayHelper(Context context, HelloActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void loadAd(String adSiteId, String showTypeKey, String positionKey, String showCountKey) {
        ADBean bean = readCachedAds();
        List<ADBean.DataBean.ListBean> list = bean == null || bean.getData() == null ? null : bean.getData().getList();
        if (list == null || list.isEmpty()) {
            Log.d(TAG, "loadAd: no ad for site " + adSiteId);
            activity.onAdLoadFailed(NO_AD);
            return;
        }
        SpUtils2.putString(context, showTypeKey, bean.getData().getType());
        // The ads take turns: each showing takes the next one and counts the showings.
        int position = parse(SpUtils2.getString(context, positionKey), 0) % list.size();
        SpUtils2.putString(context, positionKey, String.valueOf((position + 1) % list.size()));
        SpUtils2.putString(context, showCountKey, String.valueOf(parse(SpUtils2.getString(context, showCountKey), 0) + 1));

        ADBean.DataBean.ListBean ad = list.get(position);
        int type = parse(ad.getType(), -1);
        if (type == 1) {
            activity.showSplashAd(ad);
        } else if (type >= 2 && type <= 5) {
            activity.showAdItem(list, type, position);
        } else {
            activity.showWebAd(list, position);
        }
    }

    private ADBean readCachedAds() {
        File file = new File(GameUtilBuild.getAppRootDir(context), "game_res/adverinfo.cfg");
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new Gson().fromJson(new String(bytes, 0, read, StandardCharsets.UTF_8), ADBean.class);
        } catch (Exception e) {
            Log.w(TAG, "readCachedAds", e);
            return null;
        }
    }

    private static int parse(String text, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
