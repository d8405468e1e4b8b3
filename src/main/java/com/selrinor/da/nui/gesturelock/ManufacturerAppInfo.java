/*
 * Picks which known per-device configuration describes this phone and saves the first one that
 * matches. getPhoneInfo reads model and manufacturer from the "phone_info" preferences. When both
 * are absent, it runs detectAndSaveModel once per process. That gathers the manufacturer's
 * configurations with the current model's first, asks each for launch info of types 1 to 4, and
 * saves the first configuration whose activity resolves. Subclasses supply per-type AppLaunchInfo
 * and a model name, and the static lookups return shared getInstance() objects.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.selrinor.da.nui.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 根据手机厂商和型号获取需要检测的应用信息
 */
public abstract class ManufacturerAppInfo {

    /**
     * Static, so detection runs at most once per process even when it saves nothing. Without it,
     * getPhoneInfo would keep calling itself on a phone with no match.
     */
    public static boolean manufacturerChecked = false;
    /**
     * A null return means the configuration has no app for that type, and getAppInfoMap drops it.
     */
    public abstract AppLaunchInfo getAppInfo(int type);

    /**
     * Description  获得手机的Model和Manufacturer
     *
     */
    public static String[] getPhoneInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("phone_info", Context.MODE_MULTI_PROCESS);
        String model = sp.getString("model", null);
        String manufacturer = sp.getString("manufacturer", null);
        // Detection runs only when both values are missing, so a single saved value is returned as
        // is. After detection the method calls itself once, and the flag makes that call return
        // directly, even with nulls.
        if (model == null && manufacturer == null && !manufacturerChecked) {
            manufacturerChecked = true;
            detectAndSaveModel(context);
            return getPhoneInfo(context);
        }

        return new String[]{model, manufacturer};
    }

    /**
     * Description 得到需要检测的ApKInfo
     *
     */
    public static Map<String, Map<Integer, AppLaunchInfo>> getAppInfoByManufacturer
            (String manufacturer, ArrayList<Integer> allTypes) {
        // getInfosByManufacturer never returns null, so an unknown manufacturer returns here
        // through the empty-list check.
        ArrayList<ManufacturerAppInfo> infos = getInfosByManufacturer(manufacturer);
        if (infos == null || infos.isEmpty()) {
            return null;
        }

        // A LinkedHashMap keeps insertion order, so detectAndSaveModel tests the current model's
        // configuration first.
        Map<String, Map<Integer, AppLaunchInfo>> results = new LinkedHashMap<>(1);

        String model = DeviceModelUtil.getModel();
        ManufacturerAppInfo modelCfg = getInfoByModel(model);
        LogUtil.info("Phone", "getAppInfoByType_Manufacturer: " + modelCfg + ", " + model);
        if (modelCfg != null) {
            // Removing before inserting at index 0 moves the current model's configuration to the
            // front without duplicating it. A model configuration outside the manufacturer's list
            // is added as well.
            if (infos.contains(modelCfg)) {
                infos.remove(modelCfg);
            }

            // 当前机型的配置优先
            infos.add(0, modelCfg);
        }

        Iterator<ManufacturerAppInfo> infoIterator = infos.iterator();

        while (infoIterator.hasNext()) {
            ManufacturerAppInfo info = infoIterator.next();
            String modelName = info.getModelName();
            LogUtil.debug("Phone", "getAppInfoByType_Manufacturer: " + modelName);
            // The configuration is looked up again by its model name. One whose getModelName() is
            // not a key in getInfoByModel gets null and is left out.
            Map<Integer, AppLaunchInfo> appinfoMap = getAppInfoMap(modelName, allTypes);
            if (appinfoMap != null && !appinfoMap.isEmpty()) {
                results.put(modelName, appinfoMap);
            } else {
                LogUtil.debug("Phone", "getAppInfoByType_Manufacturer: null");
            }
        }

        return results;
    }


    /**
     * Description 得到需要适配的应用集合，按照类型分类
     *
     */

    public static Map<Integer, AppLaunchInfo> getAppInfoMap(String model,ArrayList < Integer > allTypes){

        ManufacturerAppInfo info = getInfoByModel(model);
        if (info != null) {
            // Returns an empty map when allTypes is null or empty, or when no type yields info.
            // Only an unknown model gives null.
            HashMap<Integer, AppLaunchInfo> appInfoMap = new HashMap<>(3);
            if (allTypes != null && !allTypes.isEmpty()) {
                for (Integer type : allTypes) {
                    AppLaunchInfo appInfo = info.getAppInfo(type);
                    if (appInfo != null) {
                        appInfoMap.put(type, appInfo);
                    }
                }
            }

            return appInfoMap;
        } else {
            return null;
        }
    }


    public static ArrayList<ManufacturerAppInfo> getInfosByManufacturer(String
            manufacturer){
        // Each branch adds shared singletons. Their order within a branch is the test order after
        // any current-model entry. The manufacturer must match a lowercase key exactly.
        ArrayList<ManufacturerAppInfo> list = new ArrayList<>(1);
        if ("huawei".equals(manufacturer)) {
            list.add(HuaweiHi6250Info.getInstance());
            list.add(HuaweiBndAl10Info.getInstance());
        } else if ("vivo".equals(manufacturer)) {
            list.add(VivoX6aInfo.getInstance());
        } else if ("oppo".equals(manufacturer)) {
            list.add(OppoR7Info.getInstance());
            list.add(OppoR9Assistance.getInstance());
        } else if ("xiaomi".equals(manufacturer)) {
            list.add(XiaomiRedmiNote3Info.getInstance());
            list.add(DeviceConfig.getInstance());
        } else if ("meizu".equals(manufacturer)) {
            list.add(MeizuRomConfig.getInstance());
            list.add(MeizuMx5Info.getInstance());
        } else if ("gionee".equals(manufacturer)) {
            list.add(GioneeS10cInfo.getInstance());
        } else if ("oneplus".equals(manufacturer)) {
            list.add(OnePlusA3000Info.getInstance());
            list.add(OnePlusA6000Assistance.getInstance());
        } else if ("nubia".equals(manufacturer)) {
            list.add(NubiaNx531jInfo.getInstance());
        } else if ("360".equals(manufacturer)) {
            list.add(YulongAssistanceConfig.getInstance());
        } else if ("samsung".equals(manufacturer)) {
            list.add(SamsungSmC5010Info.getInstance());
        }

        return list;

    }


    /**
     * Matches exactly, so the model must already be lowercase like the keys. For example, a model
     * containing capitals returns null. Some models, such as "v2001a", map to a configuration that
     * no manufacturer list holds.
     */
    public static ManufacturerAppInfo getInfoByModel(String model){
        if ("oppo r7".equals(model)) {
            return OppoR7Info.getInstance();
        } else if ("oppo r9".equals(model)) {
            return OppoR9Assistance.getInstance();
        } else if ("redmi note 3".equals(model)) {
            return XiaomiRedmiNote3Info.getInstance();
        } else if ("mi 4lte".equals(model)) {
            return DeviceConfig.getInstance();
        } else if ("hi6250".equals(model)) {
            return HuaweiHi6250Info.getInstance();
        } else if ("vivo x6a".equals(model)) {
            return VivoX6aInfo.getInstance();
        } else if ("v2001a".equals(model)) {
            return VivoPowerSavingProvider.getInstance();
        } else if ("m1 metal".equals(model)) {
            return MeizuRomConfig.getInstance();
        } else if ("mx5".equals(model)) {
            return MeizuMx5Info.getInstance();
        } else if ("gionee s10c".equals(model)) {
            return GioneeS10cInfo.getInstance();
        } else if ("oneplus a3000".equals(model)) {
            return OnePlusA3000Info.getInstance();
        } else if ("oneplus a6000".equals(model)) {
            return OnePlusA6000Assistance.getInstance();
        } else if ("nx531j".equals(model)) {
            return NubiaNx531jInfo.getInstance();
        } else if ("1503-a01".equals(model)) {
            return YulongAssistanceConfig.getInstance();
        } else if ("bnd-al10".equals(model)) {
            return HuaweiBndAl10Info.getInstance();
        } else {
            return "sm-c5010".equals(model) ? SamsungSmC5010Info.getInstance() : null;
        }
    }


    /**
     * 检测本机存在哪个型号配置中的应用，找到后保存型号和厂商
     */
    public static boolean detectAndSaveModel(Context context){
        String manufacturer = ManufacturerUtil.getManufacturer(context);
        // Asks for types 4, 1, 2 and 3, but getAppInfoMap puts them in a HashMap. The test order
        // within a configuration therefore follows that map's iteration, not this list.
        ArrayList<Integer> allTypes = new ArrayList<>(2);
        allTypes.add(4);
        allTypes.add(1);
        allTypes.add(2);
        allTypes.add(3);
        Map<String, Map<Integer, AppLaunchInfo>> result = getAppInfoByManufacturer(manufacturer, allTypes);
        if (result != null && !result.isEmpty()) {
            Iterator<Map.Entry<String, Map<Integer, AppLaunchInfo>>> entryIterator = result.entrySet().iterator();

            while (entryIterator.hasNext()) {
                Map.Entry<String, Map<Integer, AppLaunchInfo>> entry = entryIterator.next();
                String model = entry.getKey();
                Map<Integer, AppLaunchInfo> infoMap = entry.getValue();
                if (infoMap != null && !infoMap.isEmpty()) {
                    Iterator<Map.Entry<Integer, AppLaunchInfo>> infoIterator = infoMap.entrySet().iterator();

                    while (infoIterator.hasNext()) {
                        Map.Entry<Integer, AppLaunchInfo> typeEntry = infoIterator.next();
                        AppLaunchInfo appInfo = typeEntry.getValue();
                        // The first app whose activity resolves decides the result. That
                        // configuration's model name and the manufacturer are saved, and detection
                        // stops.
                        if (isActivityExists(context, appInfo.getPackageName(), appInfo.getActivityName())) {
                            LogUtil.debug("Phone", "isExitAppInManufacturer: model:" + model + " manufacturer:" + manufacturer);
                            saveDeviceInfo(context, model, manufacturer);
                            return true;
                        }

                        // Logged after each app that does not resolve, so a model can log this
                        // more than once.
                        LogUtil.debug("Phone", "isExitAppInManufacturer: no " + model);
                    }
                }
            }
        }

        return false;
    }

    public static boolean isActivityExists(Context ctx, String pkgName, String clsName){
        PackageManager pm = ctx.getApplicationContext().getPackageManager();

        try {
            Intent intent = new Intent();
            intent.setClassName(pkgName, clsName);
            // Returns null when no installed activity matches the explicit component, so a missing
            // package or class gives false.
            ActivityInfo activityInfo = intent.resolveActivityInfo(pm, intent.getFlags());
            if (activityInfo == null) {
                return false;
            } else {
                LogUtil.debug("Phone", "isExitstActivityInPkg:exist " + clsName);
                return true;
            }
        } catch (Exception e) {
            LogUtil.error("Phone", "isExitstActivityInPkg: e:" + (e == null ? "" : e.getLocalizedMessage()));
            return false;
        }
    }


    public static void saveDeviceInfo(Context context, String model, String manufacturer){
        SharedPreferences sp = context.getSharedPreferences("phone_info", Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so getPhoneInfo's read straight after detection sees the
        // saved values.
        sp.edit().putString("model", model).putString("manufacturer", manufacturer).commit();
    }


    /**
     * Serves as the key under which getAppInfoByManufacturer stores this configuration, and is the
     * model value that detectAndSaveModel saves.
     */
    public abstract String getModelName();
}
