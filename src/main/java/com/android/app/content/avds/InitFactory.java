/*
 * Maps a numeric ad platform type to an AvdsFactory instance, loading the factory class by
 * reflection and, when that class is missing, asking InitialData to load a dynamic jar and trying
 * again. getFactoryByType first looks in server-supplied entries from FactoryData for one whose
 * "con" value matches the type, and otherwise uses a hard-coded switch of jar and class names.
 * Once the class loads, it checks companion classes, prepares aid data, gets an instance through a
 * static getInstance, rejects jars below a minimum version, and applies the privacy switch around
 * initSdk. initAdFactory caches successful factories per type and builds types below 1000 only on
 * the main thread.
 */
package com.android.app.content.avds;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.abi.AbTestUtil;
import com.selrinor.da.nui.abi.FeatureFlags;
import com.selrinor.da.nui.abi.LoginStatusSender;
import com.selrinor.da.nui.process.CP;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiManager;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.pay.PayType;
import com.galtenor.kxqp.share.ShareUtil;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.util.ClassReflectUtil;
import com.galtenor.kxqp.util.FileHelper;
import com.galtenor.kxqp.util.UmengInitHelper;
import com.galtenor.kxqp.ads.FactoryData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InitFactory {
    private static final String TAG = "InitFactory";

    public static final String JAR_NAME_BAI_DU = "bd";
    public static final String JAR_NAME_KS = "ks";
    public static final String JAR_NAME_FUSION = "fusion";
    public static final String JAR_NAME_UMENG = "umeng";
    public static final String JAR_NAME_TOPON = "topon";
    public static final String JAR_NAME_GDTNEW = "gdtnew";
    public static final String JRTT_NEW_NAME = "jrttnew";
    public static final String JAR_NAME_GDT_TEMPLET = "gdtTemplet";
    public static final String JAR_NAME_JINGDONG = "jingdong";
    public static final String JAR_NAME_OPPO = "oppo";
    public static final String JAR_NAME_MMOB = "mmob";
    public static final String JAR_NAME_ZM = "zm";
    public static final String JAR_NAME_TANX = "tanx";
    public static final String JAR_NAME_JD_PAY = "jdpay";
    public static final String JAR_NAME_WX = "wx";
    public static final String JAR_NAME_OPPO_OPERATE = "oppoOperate";
    public static final String JAR_NAME_YINLIAN = "yinLianPay";
    public static final String JAR_NAME_GDT_NEW2 = "gdtnew2";

    private static final int JAR_JD_PAY_LIMITED_VER = 4;
    private static final int JAR_ZM_LIMITED_VER = 77;
    private static final int JAR_MM_VER = 2;
    private static final int JAR_UMENG_LIMITED_VER = 9;
    private static final int JAR_TANX_LIMITED_VER = 15;
    private static final int JAR_BD_LIMITED_VER = 81;
    private static final int JAR_GDTNEW_LIMITED_VER = 97;
    private static final int JAR_JRTTNEW_LIMITED_VER = 107;
    private static final int JAR_KS_LIMITED_VER = 28;
    private static final int JAR_JD_LIMITED_VER = 53;
    private static final int JAR_TOPON_LIMITED_VER = 11;

    private static final String ASSET_ZM_NAME = "applist.json";
    private static final String ASSET_TANX_NAME = "orange.json";
    private static final String ASSET_OPPO_NAME = "libscorpion_bin.so";
    private static final String ASSET_BD_NAME = "bdxadsdk.jar";
    private static final String ASSET_GDT_NAME = "gdt_plugin/gdtadv2.jar";

    private static final String ASSET_KS_NAME = "ksad_common_encrypt_image.png";
    private static final String ASSET_JRTT_NAME = "na.czl";
    private static final String ASSET_JINGDONG_NAME = "jad_click.json";
    private static final String ASSET_FUSION_NAME = "fusv1.jar";
    private static final String ASSET_YIN_LIAN_NAME = "data.bin";
    /**
     * Built once with an instance initializer and keyed by jar name; getLimitedVersion and
     * getSdkAssetFileName read it. Entries whose asset name is null make getSdkAssetFileName
     * return null.
     */
    public static final Map<String, AdJarBean> DYNAMIC_JARS = new HashMap<String, AdJarBean>() {
        {
            put(JAR_NAME_KS, new AdJarBean(false, JAR_KS_LIMITED_VER, ASSET_KS_NAME));
            put(JAR_NAME_GDTNEW, new AdJarBean(false, JAR_GDTNEW_LIMITED_VER, ASSET_GDT_NAME));
            put(JAR_NAME_BAI_DU, new AdJarBean(true, JAR_BD_LIMITED_VER, ASSET_BD_NAME));
            put(JRTT_NEW_NAME, new AdJarBean(true, JAR_JRTTNEW_LIMITED_VER, ASSET_JRTT_NAME));
            put(JAR_NAME_JINGDONG, new AdJarBean(true, JAR_JD_LIMITED_VER, ASSET_JINGDONG_NAME));
            put(JAR_NAME_FUSION, new AdJarBean(true, 0, ASSET_FUSION_NAME));
            put(JAR_NAME_MMOB, new AdJarBean(true, JAR_MM_VER, null));
            put(JAR_NAME_UMENG, new AdJarBean(true, JAR_UMENG_LIMITED_VER, null));
            put(JAR_NAME_TOPON, new AdJarBean(true, JAR_TOPON_LIMITED_VER, null));
            put(JAR_NAME_JD_PAY, new AdJarBean(false, JAR_JD_PAY_LIMITED_VER, null));
        }
    };

    public static int b_total = 1;
    public static int sp_total = 1;
    public static int ch_total = 1;
    public static int sp_app_total = 1;

    public static final String KEY_TIME = "time";
    public static final String KEY_SPLASH_NAME = "sl";
    public static String KEY_SPLASH_APP_NAME = "al";
    public static final String KEY_ICON_NAME = "ic";
    public static final String KEY_INTERSTITIAL_NAME = "interstitial";
    public static final String KEY_SPLASH_TAG = "sp";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_TRYLUCKY_NAME = "trylucky";
    public static final String KEY_LASTTIME = "lasttime";
    public static final String KEY_FAILE_COUNT = "failedcount";
    public static final String KEY_BAN_SC_TIME = "scti";
    public static final String KEY_TITLE = "title";
    /**
     * These three keys and KEY_SP_APP_TOTAL use the same names as the static counters above.
     */
    public static final String KEY_B_TOTAL = "b_total";
    public static final String KEY_SP_TOTAL = "sp_total";
    public static final String KEY_CH_TOTAL = "ch_total";
    public static String KEY_SP_APP_TOTAL = "sp_app_total";
    public static final String KEY_BID = "bid";
    public static final String KEY_BANNER_NAME = "bl";
    public static final String KEY_BANNER_SHOW_CONTROL = "bsc16022";

    public static final String KEY_BANNER_SHOW_STATUS = "sp_banner_show_status";

    public static final String KEY_REWARD_SETTING = "lookActivity";

    public static final String KEY_REWARD = "reward_";

    public static final String ADSP_NAME = "adSwitcher";
    public static final String ADTIMESP_NAME = "adSwitcherTime";

    public static final String KEY_SPLASH_MININTER_TIME = "minInterTime";

    public static final String KEY_CH = "ch";
    public static final String KEY_CH_NAME = "cl";
    public static final String KEY_CON = "con";
    public static final String KEY_POS = "pos";
    public static final String KEY_CODE_TIME = "codetime";
    public static final String KEY_BDCC = "bdallice";

    /**
     * Per-type cache that only initAdFactory fills, and only with non-null results, so a type that
     * failed is built again on the next call. It is a concurrent map because types of 1000 and
     * above may be built off the main thread.
     */
    private static Map<Integer, AvdsFactory> avdsFactoryMap = new ConcurrentHashMap<>();


    /**
     * Unknown names and the fusion entry both give 0, so a result of 0 does not show whether the
     * name exists. For example, "ks" gives 28.
     */
    public static int getLimitedVersion(String name) {
        AdJarBean bean = DYNAMIC_JARS.get(name);
        if (bean == null) {
            return 0;
        } else {
            return bean.limitVersion;
        }
    }

    // 广告类型，区分后台广告
    public static AvdsFactory getFactoryByType(Context context, int type) {
        // Returns null when the user is blocked, when no usable factory class name is found, when
        // the class cannot be loaded even after a jar load, when companion classes are missing,
        // when the jar version is too low, or when the privacy switch rules it out.
        String jarName = null;      //jar包的名字
        String factoryName = "";    //广告工厂类的名字
        LogUtil.d(TAG, "getFactoryByType type : " + type + " context : " + context);
        // This gate runs before any config lookup or class loading, so users in the due-free-pay
        // state who have not entered before get no factory of any type.
        if (LoginStatusSender.isInDueFreePay(context)
                && !LoginStatusSender.hasEnteredBefore(context)) {
            LogUtil.d(TAG, "getFactoryByType checkIsFirstEnterInDueFreePay");
            return null;
        }

        // 优先读服务器端配置
        if (ClassReflectUtil.classLoader == null) {
            // Set from the application context only while it is still null, so a loader assigned
            // elsewhere is never replaced.
            ClassReflectUtil.classLoader = context.getApplicationContext().getClassLoader();
        }

        boolean fromServer = false;     //是否从服务器端拿到了广告的配置

        ArrayList<HashMap<String, String>> alFromServer = FactoryData.getFactoryData(false, context);

        // The first entry wins. Its "con" value must equal the type's decimal string exactly; for
        // example, type 17 matches "17" but not "017". A matched entry with no "jf" leaves
        // factoryName null, and the emptiness check further down rejects it.
        for (int i = 0; i < alFromServer.size(); i++) {
            Map<String, String> single = alFromServer.get(i);
            if ((Integer.valueOf(type)).toString().equals(single.get(InitFactory.KEY_CON))) {
                jarName = single.get("jn");
                factoryName = single.get("jf");
                fromServer = true;
                break;
            }
        }
        // 客户端写死的配置
        if (!fromServer) {
            LogUtil.d(TAG, "type:_" + type);
            // Used only when the server has no entry for the type. Several types share one jar but
            // pick different factory classes inside it.
            switch (type) {
                case 1:
                case 100:
                case 101:
                    // This runs on every build of types 1, 100 and 101. Because initAdFactory
                    // caches successes, that normally means once per type.
                    GameUtil.getInstance().prepareForBaidu(context);
                    //百度加载前先删除本地dex缓存
                    deleteBaiduDynamicFile(context);
                    jarName = JAR_NAME_BAI_DU;
                    factoryName = "com.android.app.content.avds.baidu.BdFactory";
                    break;
                case 17:
                    jarName = JAR_NAME_GDTNEW;
                    factoryName = "com.android.app.content.avds.guangdiantongnew.GdtnewFactory";
                    break;
                case 33:
                    jarName = JAR_NAME_GDTNEW;
                    factoryName = "com.android.app.content.avds.gdttempletnativead_new.GdtnewFactory";
                    break;
                case 36:
                    jarName = JAR_NAME_GDTNEW;
                    factoryName = "com.android.app.content.avds.guangdiantong2_new.GdtnewFactory";
                    break;
                case 80:
                case 86:
                case 91:
                case 123:
                    jarName = JAR_NAME_GDTNEW;
                    factoryName = "com.android.app.content.avds.guangdiantong3_new.GdtnewFactory";
                    break;
                case 31:
                case 85:
                case 124:
                    // Below API 24, factoryName stays "", so the method returns null for these
                    // types instead of loading the class.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        factoryName = "com.android.app.content.avds.jrttnew.JrttNewFactory";
                    }
                    jarName = JRTT_NEW_NAME;
                    break;
                case 71:
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        factoryName = "com.android.app.content.avds.jrttnew.JrttNewRenderFactory";
                    }
                    jarName = JRTT_NEW_NAME;
                    break;
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 49:
                    jarName = JRTT_NEW_NAME;
                    factoryName = "com.android.app.content.avds.jrttnew.JrttNewFactory37";
                    break;
                case 70:
                case 79:
                case 88:
                case 89:
                case 90:
                    jarName = JAR_NAME_JINGDONG;
                    factoryName = "com.android.app.content.jingdong.JingdongFactory";
                    break;
                case 72:
                    jarName = JAR_NAME_JINGDONG;
                    factoryName = "com.android.app.content.jingdong.JDRenderFactory";
                    break;
                case 93:
                    // This requires the type 17 factory. As a side effect, initAdFactory caches
                    // that factory, and type 93 stays disabled when it fails.
                    if (initAdFactory(context, 17) != null) {
                        factoryName = "com.android.app.content.fusion.FusionFactory";
                    }
                    jarName = JAR_NAME_FUSION;
                    break;
                case 112:
                case 113:
                case 125:
                    // All four sub-factories are built and cached first. Type 31 is only waived
                    // below API 24, where it can never be created. For example, on API 23 with
                    // types 70, 1 and 17 built, the combined factory is enabled.
                    AvdsFactory jrttFactory = initAdFactory(context, 31);
                    AvdsFactory jdFactory = initAdFactory(context, 70);
                    AvdsFactory bdFactory = initAdFactory(context, 1);
                    AvdsFactory gdtFactory = initAdFactory(context, 17);
                    boolean toponInitOk = jrttFactory != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
                    toponInitOk = toponInitOk && jdFactory != null && bdFactory != null && gdtFactory != null;
                    if (toponInitOk) {
                        factoryName = "com.android.app.content.topon.ToponFactory";
                    }
                    jarName = JAR_NAME_TOPON;
                    break;
                case 116:
                case 117:
                    jarName = JAR_NAME_UMENG;
                    factoryName = "com.android.app.content.umeng.UMengFactory";
                    break;
                case 119:
                case 120: //oppo聚合
                case 121:
                case 122:
                    jarName = JAR_NAME_OPPO;
                    factoryName = "com.android.app.content.oppo.OppoFactory";
                    break;
                default:
                    // The range check comes first, so 1040 gets ZmMFFactory rather than ZmFactory.
                    // Other types below 1000 that are not listed leave factoryName "" and end with
                    // null.
                    if (type >= 1030 && type <= 1050) {
                        jarName = JAR_NAME_ZM;
                        factoryName = "com.android.app.content.avds.zhuomeng.ZmMFFactory";
                    } else if (type >= 1000) {
                        jarName = JAR_NAME_ZM;
                        factoryName = "com.android.app.content.avds.zhuomeng.ZmFactory";
                    }

                    break;
            }

        }

        // An empty name, or the literal "null" in any case (which a server entry can use to switch
        // a type off), means no factory.
        if (TextUtils.isEmpty(factoryName) || "null".equalsIgnoreCase(factoryName)) {
            return null;
        }

        Log.d(TAG, "getFactoryByType factoryName : " + factoryName + " type : " + type);
        Class aClass = ClassReflectUtil.loadClass(factoryName);

        LogUtil.d(TAG, "getFactoryByType jarName : " + jarName + " aClass : " + aClass);
        //如果某个类没有找到，动态加载外部jar
        if (aClass == null) {
            // The jar load happens only when the class is missing. Without a jar name, the retry
            // just repeats the same lookup.
            if (!TextUtils.isEmpty(jarName)) {
                InitialData.getInstance(context).loadDynamicJar(jarName, factoryName);
            }
            aClass = ClassReflectUtil.loadClass(factoryName);
        }

        LogUtil.d(TAG, "getFactoryByType jarName : " + jarName + " factoryName :  " + factoryName + " aClass : " + aClass);

        // For jrttnew, the factory class alone is not enough: the MainServerManager class must
        // also load, or the whole type yields null.
        if (JRTT_NEW_NAME.equals(jarName) && aClass != null) {
            Class serverManagerClass = ClassReflectUtil.loadClass("com.bytedance.pangle.servermanager.MainServerManager");
            LogUtil.d(TAG, "getFactoryByType MainServerManager : " + serverManagerClass);
            if (serverManagerClass == null) {
                Log.e(TAG, "getFactoryByType MainServerManager is null");
                return null;
            }
        }

        // This only logs for gdtnew. When the WXAPIFactory class is absent it logs
        // PayType.getPayByType(context, 5), but it never aborts the load.
        if (JAR_NAME_GDTNEW.equals(jarName)) {
            Class wxClazz = ClassReflectUtil.loadClass("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            Log.d(TAG, "getFactoryByType: WXAPIFactory = " + wxClazz);
            if (wxClazz == null) {
                Log.d(TAG, "getFactoryByType: " + PayType.getPayByType(context, 5));
            }
        }

        // Reached after the jar load attempt, so a class that is still missing here is final for
        // this call.
        if (aClass == null) {
            return null;
        }
        // CP.prepareChannel runs before prepareAid, and only for jars that InitialData says need
        // aid.
        boolean needAid = InitialData.needAid(context, jarName);
        if (needAid) {
            CP.prepareChannel(context);
            InitialData.getInstance(context).prepareAid(context, jarName, factoryName, null);
        }
        AvdsFactory factory = null;
        // These flags pick which getInstance overload to try first. Types 37–49 except 48 count as
        // JRTT. Types 81–84 are not in the switch and can only arrive through server config. "type
        // > 1000" leaves out 1000 itself, which therefore uses only the one-argument form.
        boolean isJRTT = type >= 37 && type <= 49 && type != 48;
        boolean isPersonal = type == 70 || type == 79 || type == 90 || type == 88;
        boolean isMf = type == 31 || type == 85;
        boolean isGq = type >= 81 && type <= 84;
        boolean notUseFactory = isMf || isJRTT || type > 1000 || isPersonal || isGq;

        // 确保拿到mFactory
        if ((notUseFactory || type == 80 || type == 86 || type == 91 || type == 123
                || type == 100 || type == 1 || type == 101)) {
            // For example, type 70 (personal) tries getInstance(Context, int) with 70, while type
            // 17 skips this and uses only getInstance(Context).
            factory = (AvdsFactory) ClassReflectUtil.invokeStatic(new Class[]{Context.class, int.class},
                    new Object[]{context, type}, "getInstance", aClass);
        }

        // The fallback also covers types whose two-argument getInstance returned null.
        if (factory == null) {
            factory = (AvdsFactory) ClassReflectUtil.invokeStatic(new Class[]{Context.class}, new Object[]{context},
                    "getInstance", aClass);
        }

        if (factory != null) {
            // The version check comes before any setter or initSdk, so a rejected jar's instance
            // is left unconfigured and is not cached by initAdFactory.
            if (checkNeedLimitLoadJar(jarName, factory)) {
                return null;
            }
            factory.setAdPlatId(type);
            factory.setApplication(AbTestUtil.getApplication());
            // This reads the privacy switch from the "app_info" prefs and treats a missing value
            // as on.
            boolean status = SpM.getBoolean(context, "app_info", "privacy_setting_status", true);
            // These types get the switch before initSdk. Every factory gets it again after
            // initSdk, and that second call's return value is used.
            if (isPersonal || isGq || type == 93) {
                // 个性化广告和广告聚合在工厂存入个性化开关
                factory.setPersonalStatus(status);
            }
            // For these types, the reported value is ShareUtil.getWXAppSupportAPI(context), as an
            // event to BiManager.
            if (AvdsFactory.isOppoPlat(type)) {
                // oppo 聚合
                int support = ShareUtil.getWXAppSupportAPI(context);
                Log.d(TAG, "getFactoryByType: wxAppSupportAPI = " + support);
                // 上报微信开放平台是否支持分享
                BiManager.trackEvent("da_wx_support_api", support);
            }
            factory.initSdk(context);
            // The boolean from setPersonalStatus is read as whether this ad source already limits
            // personal ads itself.
            boolean limitPersonalAds = factory.setPersonalStatus(status);          //是不是限制个性化广告
            int first = DualaidApkInfoUser.getFirstApkVersion(context);             //首次安装的版本号
            // The cutoff first-install version is 824 for high-version flavors or channels and 820
            // otherwise.
            int diffVer = FeatureFlags.isHighVersionFlavor() || FeatureFlags.isHighVersionChannel() ? 824 : 820;
            LogUtil.d(TAG, "getFactoryByType: limitPersonalAds = " + limitPersonalAds + ", type = " + type
                    + ", adsFactory = " + factory + ", status = " + status + ", first = " + first + ", diffVer = " + diffVer);
            // initSdk has already run by now. Example: switch off, no self-limit and first install
            // 822 give null with a cutoff of 820, but the factory is returned with a cutoff of
            // 824.
            if (!status && !limitPersonalAds && (first >= diffVer)) {
                //当前个性化开关为关闭，并且不限制个性化广告的广告主，不执行加载
                LogUtil.d(TAG, "getFactoryByType: personal switch is closed " + type);
                return null;
            }
        }
        LogUtil.d(TAG, "getFactoryByType: adsFactory = " + factory
                + (factory != null ? ", adPlat = " + factory.getAdPlatId() : "")
                + ", type = " + type + ", " + jarName);
        return factory;
    }

    /**
     * Returns true only when both the parsed jar version and the limit are above 0 and the version
     * is below the limit. Only zm (77), jingdong (53) and jrttnew (107) have limits here; all
     * other jars pass.
     */
    public static boolean checkNeedLimitLoadJar(String jarName, AvdsFactory factory) {
        if (TextUtils.isEmpty(jarName)) {
            return false;
        }
        int jarVersion = 0;
        int jarLimitVersion = 0;
        try {
            // A non-numeric version, or a null factory, lands in the catch with jarVersion still
            // 0, so the result is false. For example, jingdong "50" gives true (blocked), and "53"
            // gives false.
            jarVersion = Integer.parseInt(factory.getJarVersion());
            switch (jarName) {
                case JAR_NAME_ZM:
                    jarLimitVersion = JAR_ZM_LIMITED_VER;
                    break;
                case JAR_NAME_JINGDONG:
                    jarLimitVersion = JAR_JD_LIMITED_VER;
                    break;
                case JRTT_NEW_NAME:
                    jarLimitVersion = JAR_JRTTNEW_LIMITED_VER;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jarVersion > 0 && jarLimitVersion > 0 && jarVersion < jarLimitVersion;
    }

    /**
     * Both paths sit in the app's own data and files directories. Files that are absent are
     * skipped, and any exception is swallowed so the factory load still goes ahead.
     */
    private static void deleteBaiduDynamicFile(Context context) {
        try {
            String filePath = context.getApplicationInfo().dataDir + File.separator + "app_baidu_ad_sdk" +
                    File.separator + "security_sdk_dex.jar";    //百度 dex.jar 地址设置
            File bdDexFile = new File(filePath);

            String bdSoPath = context.getFilesDir() + File.separator + "com.sofire.zlu" +
                    File.separator + "libzlusec3428.so";
            File bdSoFile = new File(bdSoPath);
            boolean dexExists = bdDexFile.exists();
            boolean soExists = bdSoFile.exists();
            LogUtil.d(TAG, "deleteBaiduDynamicFile: filePath = " + filePath + ", exits = " + dexExists
                    + ", " + bdSoPath + ", " + soExists);
            if (dexExists) {
                FileHelper.deleteFile(bdDexFile);
            }
            if (soExists) {
                FileHelper.deleteFile(bdSoFile);
            }
            // Existence is checked again only for logging; a failed delete does not stop loading.
            boolean dexExistsAfter = bdDexFile.exists();
            boolean soExistsAfter = bdSoFile.exists();
            LogUtil.d(TAG, "deleteBaiduDynamicFile: bdDexFile = " + dexExistsAfter + ", " + soExistsAfter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, getPref("sl", 2) returns "sl_2".
     */
    public static String getPref(String prefix, int index) {
        return prefix + "_" + index;
    }

    /**
     * Returns null both for names not in DYNAMIC_JARS and for entries stored without an asset
     * name, such as "umeng".
     */
    public static String getSdkAssetFileName(String name) {
        AdJarBean bean = DYNAMIC_JARS.get(name);
        if (bean == null) {
            return null;
        } else {
            return bean.assetsName;
        }
    }

    /**
     * Returns the cached factory on any thread. On a miss it builds and caches only non-null
     * results, so this can return null for a type that later succeeds.
     */
    public static AvdsFactory initAdFactory(Context context, int type) {
        LogUtil.d(TAG, "1 initAdFactory: ");
        // -1 and 34 short-circuit before the cache and are never built or stored.
        if (type == -1) {
            return null;
        }
        if (type == 34) {
            LogUtil.d(TAG, "initAdFactory: bannerNewPolicy");
            return null;
        }
        AvdsFactory factory = avdsFactoryMap.get(type);
        LogUtil.d(TAG, "initAdFactory contains : " + (factory != null) + ", " + type);

        if (factory == null) {

            LogUtil.d(TAG, "start initAdFactory: " + type);
            // Both calls run on every cache miss for these types, even off the main thread, where
            // the build below is then skipped.
            if (type == 116 || type == 117) {
                UmengInitHelper.preInit(context);
                UmengInitHelper.init(context);
            }

            // type < 1000 时只在主线程初始化
            boolean mayInitHere = type >= 1000 || Looper.myLooper() == Looper.getMainLooper();
            if (mayInitHere) {
                // The application context is passed, so factories never hold the caller's context.
                factory = InitFactory.getFactoryByType(context.getApplicationContext(), type);
                if (factory != null) {
                    avdsFactoryMap.put(type, factory);
                }
                LogUtil.d(TAG, "end initAdFactory: " + type + ", " + factory);
            }
        }
        LogUtil.d(TAG, "2 initAdFactory: ");
        return factory;
    }

    /**
     * 动态DEX文件名和版本号等属性信息
     */
    public static class AdJarBean {
        public boolean enable;
        /**
         * Minimum jar version returned by getLimitedVersion; fusion stores 0.
         */
        public int limitVersion;
        /**
         * Asset file name for the jar; null for the mmob, umeng, topon and jdpay entries.
         */
        public String assetsName;

        public AdJarBean(boolean enable, int limitVersion, String assetsName) {
            this.enable = enable;
            this.limitVersion = limitVersion;
            this.assetsName = assetsName;
        }

        @Override
        public String toString() {
            return "{" +
                    " enable : " + enable +
                    " limitVersion : " + limitVersion +
                    " assetsName : " + assetsName +
                    '}';
        }
    }

}
