package com.galtenor.kxqp.yhsuper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtenor.kxqp.yhsuper.bean.SkNativeInfoBean2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import applist.ActivityHooks;

/**
 * The added clones with the name and icon the user sees (one SkNativeInfoBean2 per app and
 * virtual user), kept in the prefs "sk_native_infos" as JSON.
 */
public class AppInfoUtils {
    private static final String SP_NAME = "sk_native_infos";
    private static final String KEY_LIST = "list";

    private static List<SkNativeInfoBean2> infos;

    public static synchronized ArrayList<SkNativeInfoBean2> getAllInfos() {
        return new ArrayList<>(load());
    }

    /** The same list, for the screens that show the clones' own names and icons. */
    public static List<SkNativeInfoBean2> getSkNativeInfoList() {
        return getAllInfos();
    }

    public static synchronized ArrayList<SkNativeInfoBean2> getInfosByUid(int uid) {
        ArrayList<SkNativeInfoBean2> result = new ArrayList<>();
        for (SkNativeInfoBean2 info : load()) {
            if (info.getUid() == uid) {
                result.add(info);
            }
        }
        return result;
    }

    /** append adds the entries; otherwise they replace the whole list. */
    public static synchronized void saveInfos(List<SkNativeInfoBean2> list, boolean append) {
        List<SkNativeInfoBean2> current = load();
        if (!append) {
            current.clear();
        }
        if (list != null) {
            current.addAll(list);
        }
        prefs().edit().putString(KEY_LIST, new Gson().toJson(current)).apply();
    }

    private static List<SkNativeInfoBean2> load() {
        if (infos == null) {
            String json = prefs().getString(KEY_LIST, null);
            List<SkNativeInfoBean2> saved = json == null ? null
                    : new Gson().<List<SkNativeInfoBean2>>fromJson(json, new TypeToken<List<SkNativeInfoBean2>>() {
                    }.getType());
            infos = saved != null ? new ArrayList<>(saved) : new ArrayList<>();
        }
        return infos;
    }

    private static SharedPreferences prefs() {
        return ActivityHooks.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
