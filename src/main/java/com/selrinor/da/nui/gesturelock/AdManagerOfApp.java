/*
 * Decides whether a splash ad at a given ad position may show now, by running a fixed chain of
 * gates: a null context, VIP or paying users, AdFrequencyChecker, an optional package blacklist,
 * network state, a per-position interval, a device flag, and a minimum gap since the main ad. The
 * three public wrappers all funnel into canShowAdByFrequency. Each run sends a start event and,
 * for most outcomes, a pass or fail event to BiReport. The interval state lives in the
 * "adSwitcher" and "adSwitcherTime" SharedPreferences, and reading it can write a migrated
 * timestamp back.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.app.content.avds.AdConfigUtil;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.privacy.FlagUtil;
import com.selrinor.da.nui.privacy.IconAdFrequency;
import com.selrinor.da.nui.privacy.ShortcutAdFrequency;
import com.selrinor.da.nui.privacy.VipChecker;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;

import adposition.AdPositionHelper;

import applist.ActivityHooks;

import config.DeviceConfig;

import coldstart.ColdStartUtil;

import network.NetworkUtil;

/**
 * 应用内广告频次类
 */

public class AdManagerOfApp {



    /**
     * Whether the splash ad of a launch may show now (the launch's package is checked against the
     * ad blacklist).
     */
    public static boolean isTimeOk(int position, String pref, Context context, boolean isInitGesture, String pkg) {
        // Passing pkg as the word argument is what turns on the blacklist gate for this entry
        // point.
        return canShowAdByFrequency(position, pref, context, isInitGesture, pkg);
    }

    /**
     * 根据广告位，判断内外频次是否满足
     */
    public static boolean canShowAd(int position, String pref, Context context) {
        // The null word skips the blacklist gate, and isInitGesture is fixed to true.
        return canShowAdInitial(position, pref, context, true);
    }

    /**
     * 根据广告位，判断内外频次是否满足
     */
    public static boolean canShowAdInitial(int position, String pref, Context context, boolean isInitGesture) {
        // TextUtils.isEmpty(null) is true, so a null word never reaches AdConfigUtil.inBlackList.
        return canShowAdByFrequency(position, pref, context, isInitGesture, null);
    }

    /**
     * Returns true only when every gate passes. A null context or a lost network connection
     * returns false without any report event. Every other early exit reports "频控不满足" with a reason
     * string before returning.
     */
    public static boolean canShowAdByFrequency(int position, String pref, Context context, boolean isInitGesture, String word) {
        if (context == null) {
            return false;
        }

        LogUtil.d("AdManagerOfApp", "getTimeIsOk: position = " + position + ", pref = " + pref);

        // The start event goes out before any gate, so every evaluation with a context is counted,
        // including ones that fail later.
        BiReport.builder()
            .putKey("da_ad_position_new", AdPositionHelper.INSTANCE.getPositionName(position))
            .putKey("da_ad_type_new", "开屏广告")
            .putKey("da_ad_pull_status", "频控判断开始")
            .putKey("da_ad_is_double", false)
            .putKey("da_ad_start_mode", ColdStartUtil.isColdStart() ? "冷启动" : "热启动")
            .apply("da_ad_event_show");


        // VIP用户不展示
        if (VipChecker.isVip(context) || PU.isPayUser(context) || VipChecker.isVipForAd(context)) {
            BiReport.builder()
                .putKey("da_ad_position_new", AdPositionHelper.INSTANCE.getPositionName(position))
                .putKey("da_ad_type_new", "开屏广告")
                .putKey("da_ad_pull_status", "频控不满足")
                .putKey("da_ad_is_double", false)
                .putKey("da_ad_start_mode", ColdStartUtil.isColdStart() ? "冷启动" : "热启动")
                .putKey("da_ad_time_not_ok_reason", "VIP用户")
                .apply("da_ad_event_show");
            return false;
        }

        // The reason recorded when AdFrequencyChecker refuses is "新用户".
        boolean canIShow = AdFrequencyChecker.canShow(context, position);
        if (!canIShow) {
            BiReport.builder()
                .putKey("da_ad_position_new", AdPositionHelper.INSTANCE.getPositionName(position))
                .putKey("da_ad_type_new", "开屏广告")
                .putKey("da_ad_pull_status", "频控不满足")
                .putKey("da_ad_is_double", false)
                .putKey("da_ad_start_mode", ColdStartUtil.isColdStart() ? "冷启动" : "热启动")
                .putKey("da_ad_time_not_ok_reason", "新用户")
                .apply("da_ad_event_show");
            return false;
        }

        if (!TextUtils.isEmpty(word)) {
            // The package, the position and the constant 1001 are handed over as-is; a match stops
            // the chain and records the package under "da_pkg".
            boolean inBlackList = AdConfigUtil.inBlackList(context, word, position, 1001);
            LogUtil.d("AdManagerOfApp", "getTimeIsOk: inBlackList = " + inBlackList);
            if (inBlackList) {
                BiReport.builder()
                    .putKey("da_ad_position_new", AdPositionHelper.INSTANCE.getPositionName(position))
                    .putKey("da_ad_type_new", "开屏广告")
                    .putKey("da_ad_pull_status", "频控不满足")
                    .putKey("da_ad_is_double", false)
                    .putKey("da_ad_start_mode", ColdStartUtil.isColdStart() ? "冷启动" : "热启动")
                    .putKey("da_ad_time_not_ok_reason", "广告黑名单应用")
                    .putKey("da_pkg", word)
                    .apply("da_ad_event_show");
                return false;
            }
        }
        // 网络断开没有广告展示
        if (!NetworkUtil.isConnected(context)) {
            return false;
        }

        // 单体频控控制
        SharedPreferences spPre = context.getSharedPreferences("adSwitcher", Context.MODE_PRIVATE);
        SharedPreferences spLastTimePre = context.getSharedPreferences("adSwitcherTime", Context.MODE_PRIVATE);
        int ti = spPre.getInt(pref + "time", -1);
        int miniTime = spPre.getInt(pref + "minInterTime", 0);
        LogUtil.d("AdManagerOfApp", "getTimeIsOk: position = " + position + ", minInterTime = " + miniTime + "s");
        // 获得上次加载时间
        long lasttime = spPre.getLong(pref + "lasttime", 0);
        // Position 2 reads "icon_lasttime"; every other position shares the single
        // "shortcut_lasttime" key.
        long lasttime2 = spLastTimePre.getLong((position == 2 ? "icon_" : "shortcut_") + "lasttime", 0);
        // 新记录为空而旧记录有值时，沿用旧记录并写入新记录
        if (lasttime2 == 0 && lasttime != 0) {
            spLastTimePre.edit().putLong((position == 2 ? "icon_" : "shortcut_") + "lasttime", lasttime).apply();
            lasttime2 = lasttime;
        }


        LogUtil.d("AdManagerOfApp", "getTimeIsOk: ti = " + ti + "s, pref = " + pref + "lasttime=" + lasttime2);
        // Math.abs keeps the gap positive even if the clock moved backwards. When no timestamp was
        // ever stored, lasttime2 is 0 and the gap is the whole epoch time. This value is only
        // logged.
        long difftime = Math.abs(System.currentTimeMillis() - lasttime2);
        LogUtil.d("AdManagerOfApp", "getTimeIsOk: lasttime2 = " + lasttime2 + ", difftime2 = " + difftime / 1000 + "s, isInitial = " + isInitGesture);
        boolean timeIsOk;
        // The icon path passes the real position to update, while the shortcut path always passes
        // 0.
        if (position == 2) {
            IconAdFrequency.update(context, position);
            timeIsOk = IconAdFrequency.isTimeOk(context, ti, lasttime2, miniTime, position);
        } else {
            ShortcutAdFrequency.update(context, 0);
            LogUtil.d("AdManagerOfApp", "getTimeIsOk: shortcut time = " + ti + ", lasttime2 = " + lasttime2 + ", minInterTime = " + miniTime);
            timeIsOk = ShortcutAdFrequency.isTimeOk(context, ti, lasttime2, miniTime);
        }
        // 特定设备上标记检查不通过时，图标广告不展示
        if (DeviceConfig.isSpecialDevice() && !FlagUtil.hasFlag(ActivityHooks.getFlags(context), 1)) {
            // This gate can only turn a passing result into a failing one, and only for position
            // 2.
            if (position == 2) {
                LogUtil.d("AdManagerOfApp", "getTimeIsOk: KJ1 timeIsOK no...");
                timeIsOk = false;
            }
        }
        boolean  isInitialNo = false;
        if (timeIsOk) {
            // Seconds since the main ad are compared with minInterTime. For example, with miniTime
            // 30 and a main ad 12 s ago, 12 < 30 blocks the ad with reason "最小间隔时间未到". With the
            // default 0, it never blocks.
            long diffmainTime = Math.abs(System.currentTimeMillis() - AdPositionHelper.INSTANCE.getMainAdTime()) / 1000;
            if (diffmainTime < miniTime) {
                isInitialNo = true;
                timeIsOk = false;
            }
            LogUtil.d("AdManagerOfApp", "getTimeIsOk: diffMainTime = " + diffmainTime + "s(" + diffmainTime + "), timeIsOk = " + timeIsOk + ", miniTime = " + miniTime + "s");
        }

        LogUtil.i("AdManagerOfApp", "getTimeIsOk: curr-last:" + difftime);
        LogUtil.i("AdManagerOfApp", "getTimeIsOk: pref:" + pref + " timeIsOk:" + timeIsOk);
        // isInitialNo picks which reason string the failure event carries.
        if (timeIsOk) {
            BiReport.builder()
                .putKey("da_ad_position_new", AdPositionHelper.INSTANCE.getPositionName(position))
                .putKey("da_ad_type_new", "开屏广告")
                .putKey("da_ad_pull_status", "频控满足")
                .putKey("da_ad_is_double", false)
                .putKey("da_ad_start_mode", ColdStartUtil.isColdStart() ? "冷启动" : "热启动")
                .apply("da_ad_event_show");
        } else {
            BiReport.builder()
                .putKey("da_ad_position_new", AdPositionHelper.INSTANCE.getPositionName(position))
                .putKey("da_ad_type_new", "开屏广告")
                .putKey("da_ad_pull_status", "频控不满足")
                .putKey("da_ad_is_double", false)
                .putKey("da_ad_start_mode", ColdStartUtil.isColdStart() ? "冷启动" : "热启动")
                .putKey("da_ad_time_not_ok_reason", (isInitialNo ? "最小间隔时间未到" : "频控时间未到"))
                .apply("da_ad_event_show");
        }
        return timeIsOk;
    }
}
