/*
 * Works out screen widths for a split-screen layout and classifies screen configurations as none,
 * ordinary or full. The shared static flag isOpenScreen decides whether width queries return a
 * split primary and secondary width or the whole screen width. onCreate builds a Configuration in
 * dp from the current screen pixels and hands it to the Activity's onConfigurationChanged.
 */
package com.galtenor.kxqp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.android.app.util.resource.ResourceUtil;
import com.selrinor.da.nui.util.LogUtil;

/**
 * 分屏模式时 计算获取屏幕尺寸.<br/>
 */
public class ScreenChangeHelper {


    private static final String TAG = "ScreenChangeHelper";
    /**
     * When true, the screen is treated as split into a primary width from getNeedMinScreenWidth
     * and the remaining width.
     */
    public static boolean isOpenScreen = false;
    public static final int SCREEN_NONE = 0;
    public static final int SCREEN_ORDINARY = 1;
    public static final int SCREEN_FULL = 2;
    public static final float RATE = 1.3f;//分屏比率


    public static int getOtherScreenWidth(Context context) {
        // Remainder beside the primary pane, e.g. a 1000px screen with a 600px primary gives 400;
        // 0 when not split.
        return isOpenScreen ? ResourceUtil.getScreenWidth(context) - getNeedMinScreenWidth(context) : 0;
    }

    public static int getRealScreenWidth(Context context) {
        return isOpenScreen ? getNeedMinScreenWidth(context) : ResourceUtil.getScreenWidth(context);
    }

    /**
     * 360dp 与屏幕宽度中的较小值
     */
    public static int getScreenWidth360(Context context) {
        //需求宽度
        int needWidth = ResourceUtil.dip2px(context, 360);
        int screenWidth = ResourceUtil.getScreenWidth(context);
        LogUtil.verbose(TAG, String.format("%s", needWidth));
        return (needWidth < screenWidth) ? needWidth : screenWidth;
    }

    public static int getNeedMinScreenWidth(Context context) {
        int needWidth = ResourceUtil.dip2px(context, 360);
        int screenWidth = ResourceUtil.getScreenWidth(context);
        // Caps 360dp at three fifths of the screen, then raises it to at least half, so half wins
        // last: density 2, screen 1000px gives min(720,600)=600, then max(600,500)=600; screen
        // 2000px gives max(720,1000)=1000.
        needWidth = Math.min(needWidth, screenWidth * 3 / 5);
        int minWidth = screenWidth / 2;
        needWidth = Math.max(needWidth, minWidth);


        LogUtil.verbose(TAG, String.format("%s\t%s", needWidth, minWidth));
        return needWidth;
    }

    /**
     * @return ScreenChangeHelper.SCREEN_NONE;SCREEN_ORDINARY;ScreenChangeHelper.SCREEN_FULL
     */
    public static int onConfigurationChanged(Configuration newConfig) {
        LogUtil.verbose(TAG, "onConfigurationChanged: " + newConfig);
        boolean isScreenMax = false;
        boolean isChanged = false;
        double rateMax = RATE;
        double rate = 0;
        if (newConfig != null) {
            isChanged = true;
            // Height-to-width ratio in dp, computed in floating point to avoid integer truncation.
            double heightHitGap = newConfig.screenHeightDp * 1.0 / newConfig.screenWidthDp;
            // Full needs a ratio under 1.3 and at least 500dp width: 800x1000dp gives 1.25, so
            // SCREEN_FULL; 400x800dp gives 2.0, so SCREEN_ORDINARY.
            isScreenMax = heightHitGap < rateMax && newConfig.screenWidthDp >= 500;
            rate = heightHitGap;
            LogUtil.verbose(TAG, String.format("onConfigurationChanged: %s\t%s\t%s\t%s\t%s", "newConfig", isScreenMax, rate, newConfig.screenHeightDp, newConfig.screenWidthDp));
        }
        // A null configuration yields SCREEN_NONE.
        int res = isChanged ? (isScreenMax ? ScreenChangeHelper.SCREEN_FULL : ScreenChangeHelper.SCREEN_ORDINARY) : ScreenChangeHelper.SCREEN_NONE;
        LogUtil.verbose(TAG, "onConfigurationChanged: " + res);
        return res;
    }

    /**
     * 以当前屏幕宽高构造配置并通知 Activity
     */
    public static void onCreate(Activity activity) {
        Configuration newConfig = new Configuration();
        float density = activity.getResources().getDisplayMetrics().density;
        // Pixels divided by density, truncated to whole dp.
        newConfig.screenWidthDp = (int) (ResourceUtil.getScreenWidth(activity) / density);
        newConfig.screenHeightDp = (int) (ResourceUtil.getScreenHeight(activity) / density);
        activity.onConfigurationChanged(newConfig);
    }
}
