package com.selrinor.da.nui.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences工具类
 */
public class SpM {
    // 缓存SharedPreferences对象
    public static Map<String, SharedPreferences> spCache = new HashMap<>();

    /**
     * spCache is a plain HashMap, which is not synchronized. Code that reaches it from more than
     * one thread has to coordinate access itself.
     */
    public static boolean initialized = false;

    /**
     * 获取SharedPreferences对象
     *
     * @param context  上下文对象
     * @param spFileName SharedPreferences文件名
     * @return SharedPreferences对象
     */
    public static synchronized SharedPreferences getSharedPreferences(Context context, String spFileName) {
        SharedPreferences sp = spCache.get(spFileName);
        if (sp == null) {
            // Before the application is attached (its attachBaseContext) there is no application
            // context yet; the base context opens the same file.
            Context app = context.getApplicationContext();
            sp = (app != null ? app : context).getSharedPreferences(spFileName, Context.MODE_PRIVATE);
            spCache.put(spFileName, sp);
            initialized = true;
        }
        return sp;
    }

    /**
     * 存储boolean类型数据
     *
     * @param context      上下文对象
     * @param spFileName   SharedPreferences文件名
     * @param key          键
     * @param value        值
     */
    public static void putBoolean(Context context, String spFileName, String key, boolean value) {
        putBoolean(context, spFileName, key, value, true);
    }

    /**
     * 存储boolean类型数据
     *
     * @param context      上下文对象
     * @param spFileName   SharedPreferences文件名
     * @param key          键
     * @param value        值
     * @param isAsyncApply 是否异步存储
     */
    public static void putBoolean(Context context, String spFileName, String key, boolean value, boolean isAsyncApply) {
        commit(getSharedPreferences(context, spFileName).edit().putBoolean(key, value), isAsyncApply);
    }

    /**
     * 存储float类型数据
     *
     * @param context    上下文对象
     * @param spFileName SharedPreferences文件名
     * @param key        键
     * @param value      值
     */
    public static void putFloat(Context context, String spFileName, String key, float value) {
        getSharedPreferences(context, spFileName).edit().putFloat(key, value).apply();
    }

    /**
     * 存储int类型数据
     *
     * @param context    上下文对象
     * @param spFileName SharedPreferences文件名
     * @param key        键
     * @param value      值
     */
    public static void putInt(Context context, String spFileName, String key, int value) {
        putInt(context, spFileName, key, value, true);
    }

    /**
     * 存储int类型数据
     *
     * @param context      上下文对象
     * @param spFileName   SharedPreferences文件名
     * @param key          键
     * @param value        值
     * @param isAsyncApply 是否异步存储
     */
    public static void putInt(Context context, String spFileName, String key, int value, boolean isAsyncApply) {
        commit(getSharedPreferences(context, spFileName).edit().putInt(key, value), isAsyncApply);
    }

    /**
     * 存储long类型数据
     *
     * @param context    上下文对象
     * @param spFileName SharedPreferences文件名
     * @param key        键
     * @param value      值
     */
    public static void putLong(Context context, String spFileName, String key, long value) {
        putLong(context, spFileName, key, value, true);
    }

    /**
     * 存储long类型数据
     *
     * @param context      上下文对象
     * @param spFileName   SharedPreferences文件名
     * @param key          键
     * @param value        值
     * @param isAsyncApply 是否异步存储
     */
    public static void putLong(Context context, String spFileName, String key, long value, boolean isAsyncApply) {
        commit(getSharedPreferences(context, spFileName).edit().putLong(key, value), isAsyncApply);
    }

    /**
     * 存储String类型数据
     *
     * @param context    上下文对象
     * @param spFileName SharedPreferences文件名
     * @param key        键
     * @param value      值
     */
    public static void putString(Context context, String spFileName, String key, String value) {
        putString(context, spFileName, key, value, true);
    }

    /**
     * 存储String类型数据
     *
     * @param context      上下文对象
     * @param spFileName   SharedPreferences文件名
     * @param key          键
     * @param value        值
     * @param isAsyncApply 是否异步存储
     */
    public static void putString(Context context, String spFileName, String key, String value, boolean isAsyncApply) {
        commit(getSharedPreferences(context, spFileName).edit().putString(key, value), isAsyncApply);
    }

    /**
     * 获取boolean类型数据
     *
     * @param context      上下文对象
     * @param spFileName   SharedPreferences文件名
     * @param key          键
     * @param defaultValue 默认值
     * @return 值
     */
    public static Boolean getBoolean(Context context, String spFileName, String key, boolean defaultValue) {
        return getSharedPreferences(context, spFileName).getBoolean(key, defaultValue);
    }

    /**
     * 获取int类型数据
     *
     * @param context      上下文对象
     * @param spFileName   SharedPreferences文件名
     * @param key          键
     * @param defaultValue 默认值
     * @return 值
     */
    public static int getInt(Context context, String spFileName, String key, int defaultValue) {
        return getSharedPreferences(context, spFileName).getInt(key, defaultValue);
    }

    /**
     * 获取long类型数据
     *
     * @param context      上下文对象
     * @param spFileName   SharedPreferences文件名
     * @param key          键
     * @param defaultValue 默认值
     * @return 值
     */
    public static long getLong(Context context, String spFileName, String key, long defaultValue) {
        return getSharedPreferences(context, spFileName).getLong(key, defaultValue);
    }

    /**
     * 获取String类型数据
     * @param context      上下文对象
     * @param spFileName   SharedPreferences文件名
     * @param key          键
     * @param defaultValue 默认值
     * @return 值
     */
    public static String getString(Context context, String spFileName, String key, String defaultValue) {
        return getSharedPreferences(context, spFileName).getString(key, defaultValue);
    }

    /**
     * 删除指定key值的数据
     *
     * @param context    上下文对象
     * @param spFileName SharedPreferences文件名
     * @param key        键
     */
    public static void remove(Context context, String spFileName, String key) {
        getSharedPreferences(context, spFileName).edit().remove(key).apply();
    }


    private static void commit(SharedPreferences.Editor editor, boolean isAsyncApply) {
        if (isAsyncApply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    // Readable names the callers use for the calls above.

    public static boolean get(Context context, String spFileName, String key, boolean defaultValue) {
        return getBoolean(context, spFileName, key, defaultValue);
    }

    public static int get(Context context, String spFileName, String key, int defaultValue) {
        return getInt(context, spFileName, key, defaultValue);
    }

    public static long get(Context context, String spFileName, String key, long defaultValue) {
        return getLong(context, spFileName, key, defaultValue);
    }

    public static boolean getValue(Context context, String spFileName, String key, boolean defaultValue) {
        return getBoolean(context, spFileName, key, defaultValue);
    }

    public static long getValue(Context context, String spFileName, String key, long defaultValue) {
        return getLong(context, spFileName, key, defaultValue);
    }

    public static void setBoolean(Context context, String spFileName, String key, boolean value) {
        putBoolean(context, spFileName, key, value);
    }

    public static void put(Context context, String spFileName, String key, boolean value) {
        putBoolean(context, spFileName, key, value);
    }

    public static void putValue(Context context, String spFileName, String key, boolean value) {
        putBoolean(context, spFileName, key, value);
    }

    public static void setLong(Context context, String spFileName, String key, long value, boolean isAsyncApply) {
        putLong(context, spFileName, key, value, isAsyncApply);
    }


    // spFile
    public static final List<String> spFileNames = Arrays.asList(
        "launch_float_window",
        "activity_icon_sp_file",
        "pay_path_sp_file",
        "search_history",
        "data_move",
        "app_position",
        "jrttStream",
        "off_standard_position",
        "pl_version_config",
        "ext_app_info",
        "app_splash_sp_file",
        "hf_pay_switch",
        "v_p_temp",
        "open_freePay",
        "firstStart",
        "has_free_tip",
        "free_tip",
        "has_pop_dialog",
        "pop_dialog",
        "has_pop_safe_dialog",
        "has_pop_safe",
        "gdt_splash",
        "identify_app_info",
        "has_delete_recomm_mm",
        "feature_all",
        "app_use_time_file",
        "pay_pre_use_file",
        "splash_time_day_first",
        "universal_file",
        "about_fake_device",
        "check_notification_permission",
        "sundry_config",
        "HomeOrBackNotificationOpertor",
        "mainInfo",
        "push_config",
        "main_process",
        "encourage_mission",
        "permission_file",
        "ali_app",
        "random_coupon",
        "user_phone_info",
        "ext_pay_app_info",
        "sp_pn_cfg_info",
        "customer_service_info",
        "touTiaoApi",
        "about_one_more_icon",
        "alipay",
        "global_config_from_server",
        "wx_abi",
        "inner_app",
        "vm_flag_config",
        "statistic",
        "lock_screen_setting",
        "reward_setting",
        "space_data",
        "app_backup_data",
        "app_info",
        "sign_in_system",
        "USERINFO",
        "abi_config",
        "splashStrategy",
        "obb_config",
        "spUploadApp",
        "vmUpdate",
        "adConfig",
        "platform",
        "quavomex_intelligent",
        "domain_fetcher",
        "pip_config",
        "ad_client_config",
        "debug_config",
        "cloud_phone",
        "sp_use_app"
    );
}
