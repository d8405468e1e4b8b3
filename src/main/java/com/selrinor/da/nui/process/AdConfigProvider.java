/*
 * Turns the ad platform config JSON saved under ad_plat_name in the ad_client_config prefs into
 * maps from platform number to name. getNativeNames reads each entry's "n" field and getGroupNames
 * its "g" field. Both go through parsePlatNames, which re-reads and re-parses the stored text on
 * every call.
 */
package com.selrinor.da.nui.process;

import android.content.Context;
import android.text.TextUtils;

import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;

import app.vip.member.AdPlatMapProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从本地配置读取各广告平台的名称映射。
 */
public class AdConfigProvider implements AdPlatMapProvider {

    public final CP mainHook;
    public final Context context;

    public AdConfigProvider(CP mainHook, Context context) {
        this.mainHook = mainHook;
        this.context = context;
    }

    @Override
    public Map<Integer, String> getNativeNames() {
        return parsePlatNames("n");
    }

    @Override
    public Map<Integer, String> getGroupNames() {
        return parsePlatNames("g");
    }

    public Map<Integer, String> parsePlatNames(String field) {
        String adPlatName = SpM.getString(context, "ad_client_config", "ad_plat_name", "");
        LogUtil.debug(CP.getTag(), "attachBaseContext: adPlatName = " + adPlatName);
        if (TextUtils.isEmpty(adPlatName)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(adPlatName);
            JSONArray plats = root.optJSONArray("plat_name");
            // A missing or empty plat_name array yields null, the same as no config at all.
            if (plats == null || plats.length() == 0) {
                return null;
            }
            Map<Integer, String> map = new HashMap<>();
            for (int i = 0; i < plats.length(); i++) {
                JSONObject platObj = plats.optJSONObject(i);
                if (platObj == null) continue;
                // An entry without a p, or with an empty name in the asked field, is skipped. For
                // example, {"p":3,"n":"x"} gives 3 to x among native names but nothing among group
                // names.
                int plat = platObj.optInt("p", -1);
                String name = platObj.optString(field);
                if (plat != -1 && !TextUtils.isEmpty(name)) {
                    map.put(plat, name);
                }
            }
            // Callers get null, never an empty map, when no entry was usable; a parse error also
            // ends in null.
            return map.isEmpty() ? null : map;
        } catch (Exception e) {
            LogUtil.debug(CP.getTag(), "attachBaseContext: JSON解析失败，异常信息 = " + e.getMessage());
            return null;
        }
    }
}
