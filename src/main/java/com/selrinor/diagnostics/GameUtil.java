/*
 * Process-wide helper singleton for cloned apps: it holds shared static caches and name tables,
 * wraps PackageManager lookups for labels, icons, apk paths and version codes, starts the app's
 * own screens, and declares many native entry points. The instance is made lazily under LOCK and
 * needs a context from init before context-dependent instance methods such as getGamePath or
 * hasBundledIcon give useful results. Icon bitmaps share one LruCache whose size is counted in
 * kilobytes. The static initializer builds the name arrays once from PackageConstants, reusing
 * several of the same strings across more than one array.
 */
package com.selrinor.diagnostics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.collection.LruCache;

import applist.ContextUtil;

import com.selrinor.da.nui.privacy.GameHelper;
import com.selrinor.da.nui.privacy.GuideActivity;
import com.selrinor.da.nui.privacy.HelloActivity;
import com.selrinor.da.nui.privacy.LaunchActivity;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.privacy.PrivacyActivity;
import com.selrinor.da.nui.privacy.ProtocolActivity;
import com.selrinor.da.nui.privacy.WebViewActivity;
import com.selrinor.da.nui.gesturelock.DefaultPayActivity;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;
import com.galtenor.kxqp.AppCacheManager;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.ShortCutActivity;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import constants.PackageConstants;

import feature.FeatureCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import org.json.JSONObject;
import com.galtenor.kxqp.GameUtilExt;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.selrinor.da.nui.common.SpM;
import java.io.FilenameFilter;

public class GameUtil extends BaseGameUtil {
    public static long savedTime;
    /**
     * Both start as null; bitmapCache is made on the first call of N0 (getIconCache).
     */
    public static JSONArray cachedArray;
    public static LruCache<String, Bitmap> bitmapCache;
    public static int savedCount;
    /**
     * Both lazy paths, getInstance and N0, hold this lock across the null check and the
     * assignment, so racing first calls still create a single object; isInitialized also reads
     * under it.
     */
    public static final Object LOCK = new Object();
    /**
     * Ten entries, most read by numeric key; seven of those keys also appear in EXTENDED_NAMES.
     */
    public static final String[] FILTER_NAMES = {PackageConstants.FILTER_FIRST, PackageConstants.lookup(10322),
            PackageConstants.FILTER_THIRD, PackageConstants.lookup(10314), PackageConstants.lookup(10312),
            PackageConstants.lookup(10315), PackageConstants.lookup(10311), PackageConstants.lookup(10310),
            PackageConstants.lookup(10313), PackageConstants.lookup(10316)};
    public static final String[] SINGLE_NAMES = {PackageConstants.lookup(10336)};
    public static final String[] EXTENDED_NAMES;
    public static final String[] KNOWN_NAMES;
    /**
     * Arrays.asList gives a fixed-size list holding one model string, so add or remove on it
     * throws UnsupportedOperationException.
     */
    public static final List<String> SPECIAL_DEVICE_MODELS;
    /**
     * Entries starting with a dot are package-relative class names; one entry joins four class
     * names with '|' in a single string, so it matches none of them unless split on that
     * character.
     */
    public static final String[] THIRD_PARTY_LOGIN_ACTIVITIES;
    public static final String[] CORE_NAMES;
    public static final String[] COMBINED_NAMES;
    public static final String[] PRIMARY_NAMES;
    public static final String[] LISTED_CLASS_NAMES;
    /**
     * Assigned only in getInstance; the private constructor leaves no other way to make one.
     */
    public static GameUtil instance;
    public static Map<String, Bitmap> bitmapMap;
    public static boolean statusFlag;
    public static Map<String, List<String>> nameListMap;
    public static Map<String, Boolean> flagMap;
    public static GameHelper gameHelper;
    public static ApplicationInfo applicationInfo;
    public static String cachedText;
    public static long lastTime;
    public static int cachedIndex;
    public static Map<String, AppInfo> appInfoMap;
    public static Map<String, String> stringMap;
    public boolean active;
    /**
     * Null until init or setContext runs; getGamePath, hasBundledIcon, getApkMainCh, getApkSubCh
     * and getOTAVersion all read it.
     */
    public Context context = null;
    /**
     * Fetched once per construction; addGameParams reads the clone list through it.
     */
    public VersionManager versionManager = VersionManager.getInstance();

    static {
        // Arrays are filled element by element to keep the order in which the constants are read.
        String[] extended = new String[11];
        extended[0] = PackageConstants.lookup(8140);
        // extended[1] is also held in extendedSecond so COMBINED_NAMES can end with the same
        // string.
        String extendedSecond = extended[1] = PackageConstants.EXTENDED_SECOND;
        extended[2] = PackageConstants.lookup(10312);
        extended[3] = PackageConstants.lookup(10314);
        extended[4] = PackageConstants.lookup(10315);
        extended[5] = PackageConstants.lookup(10311);
        extended[6] = PackageConstants.lookup(10310);
        extended[7] = PackageConstants.lookup(10313);
        extended[8] = PackageConstants.lookup(10316);
        extended[9] = PackageConstants.lookup(10318);
        extended[10] = PackageConstants.lookup(10319);
        EXTENDED_NAMES = extended;
        // Twenty-four entries; the locals knownFirst, knownSecond, knownSixth, knownThirteenth and
        // knownTwentySecond are kept so CORE_NAMES, COMBINED_NAMES and PRIMARY_NAMES reuse the
        // very same strings.
        String[] known = new String[24];
        String knownFirst = PackageConstants.KNOWN_FIRST;
        known[0] = knownFirst;
        String knownSecond = PackageConstants.KNOWN_SECOND;
        known[1] = knownSecond;
        known[2] = PackageConstants.lookup(10334);
        known[3] = PackageConstants.KNOWN_FOURTH;
        known[4] = PackageConstants.lookup(10107);
        String knownSixth = PackageConstants.KNOWN_SIXTH;
        known[5] = knownSixth;
        known[6] = PackageConstants.KNOWN_SEVENTH;
        known[7] = PackageConstants.lookup(10309);
        known[8] = PackageConstants.lookup(10323);
        known[9] = PackageConstants.lookup(10200);
        known[10] = PackageConstants.lookup(10189);
        known[11] = PackageConstants.lookup(10171);
        String knownThirteenth = known[12] = PackageConstants.KNOWN_THIRTEENTH;
        known[13] = PackageConstants.KNOWN_FOURTEENTH;
        known[14] = PackageConstants.lookup(10321);
        known[15] = PackageConstants.KNOWN_SIXTEENTH;
        known[16] = PackageConstants.lookup(10176);
        known[17] = PackageConstants.lookup(10328);
        known[18] = PackageConstants.KNOWN_NINETEENTH;
        known[19] = PackageConstants.lookup(10295);
        known[20] = PackageConstants.lookup(10289);
        String knownTwentySecond = PackageConstants.KNOWN_TWENTY_SECOND;
        known[21] = knownTwentySecond;
        known[22] = PackageConstants.lookup(10337);
        known[23] = PackageConstants.lookup(10335);
        KNOWN_NAMES = known;
        SPECIAL_DEVICE_MODELS = Arrays.asList(new String[]{"ZUK Z2131"});
        THIRD_PARTY_LOGIN_ACTIVITIES = new String[]{"com.facebook.FacebookActivity",
                "com.twitter.sdk.android.core.identity.OAuthActivity",
                "com.evernote.client.android.login.EvernoteLoginActivity", ".wxapi.WXEntryActivity",
                ".login.QQSSOActivity|com.tencent.tauth.AuthActivity|.login.QQAuthActivity|com.tencent.connect.common.AssistActivity",
                ".ResultActivity", "com.weibo.game.sdk.core.SinaGameSDKActivity"};
        // Seven entries: four taken from KNOWN_NAMES plus three CORE_ constants.
        String[] core = new String[7];
        core[0] = knownTwentySecond;
        String coreSecond = core[1] = PackageConstants.CORE_SECOND;
        String coreThird = core[2] = PackageConstants.CORE_THIRD;
        core[3] = knownFirst;
        core[4] = knownSecond;
        core[5] = knownSixth;
        String coreSeventh = core[6] = PackageConstants.CORE_SEVENTH;
        CORE_NAMES = core;
        // Begins with the seven CORE_NAMES entries in the same order, then adds EXTENDED_NAMES
        // entries 9, 10, 0 and 1.
        COMBINED_NAMES = new String[]{knownTwentySecond, coreSecond, coreThird, knownFirst, knownSecond, knownSixth,
                coreSeventh, PackageConstants.lookup(10318), PackageConstants.lookup(10319),
                PackageConstants.lookup(8140), extendedSecond};
        // Four entries, all shared with KNOWN_NAMES (its positions 0, 1, 21 and 12).
        PRIMARY_NAMES = new String[]{knownFirst, knownSecond, knownTwentySecond, knownThirteenth};
        // Fully qualified names of four of the app's own activities, taken from the classes so a
        // rename keeps them in step.
        LISTED_CLASS_NAMES = new String[]{LaunchActivity.class.getName(), GuideActivity.class.getName(),
                PrivacyActivity.class.getName(), ProtocolActivity.class.getName()};
        // cachedIndex starts at -1 rather than 0 and cachedText at an empty string rather than
        // null; the three maps are created here, while flagMap stays null until something assigns
        // it.
        instance = null;
        bitmapMap = new HashMap<>();
        statusFlag = false;
        nameListMap = new HashMap<>();
        flagMap = null;
        gameHelper = null;
        applicationInfo = null;
        cachedText = "";
        lastTime = 0L;
        cachedIndex = -1;
        appInfoMap = new HashMap<>();
        stringMap = new HashMap<>();
    }

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private GameUtil() {}

    /** The one instance, made on first use. */
    public static GameUtil getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new GameUtil();
            }
            return instance;
        }
    }

    /** Gives the instance the application context; called at start. */
    public static void init(Context context) {
        // Prefers the application context so the singleton does not keep an Activity alive,
        // falling back to the given context when getApplicationContext returns null; a later call
        // replaces the stored context.
        getInstance().setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static boolean isInitialized() {
        synchronized (LOCK) {
            // True only once a non-null context has been stored, through init or setContext.
            return instance != null && instance.context != null;
        }
    }

    /** Another name for {@link #checkHelloActivityState}. */
    public static void disableHelloComponent(Context context) {
        checkHelloActivityState(context);
    }

    /**
     * Same cache as getBitmapCache; both go through N0.
     */
    public static LruCache<String, Bitmap> getIconCache() {
        return N0();
    }

    public static LruCache<String, Bitmap> getBitmapCache() {
        return N0();
    }

    public static boolean isDebug() {
        return LogUtil.isDebug;
    }

    public static boolean isDebugLogEnabled() {
        return LogUtil.enabled;
    }

    /** The number in the text, or 0 when it is none. */
    public static int parseInt(String text) {
        try {
            // Null text (trim throws NullPointerException), non-digits or values beyond int range
            // all fall to the catch and yield 0; e.g. " 42 " gives 42, "4x" gives 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException; the catch turns
            // that and any other exception into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * These four ApplicationInfo overloads behave identically, each returning loadIcon's result
     * directly with no caching; the ResolveInfo overload does the same for a resolved activity.
     */
    public static Drawable loadAppIcon(ApplicationInfo info, PackageManager packageManager) {
        return info.loadIcon(packageManager);
    }

    public static Drawable loadIcon(ApplicationInfo info, PackageManager packageManager) {
        return info.loadIcon(packageManager);
    }

    public static Drawable getAppIcon(ApplicationInfo info, PackageManager packageManager) {
        return info.loadIcon(packageManager);
    }

    public static Drawable getApplicationIcon(ApplicationInfo info, PackageManager packageManager) {
        return info.loadIcon(packageManager);
    }

    public static Drawable getAppIcon(ResolveInfo info, PackageManager packageManager) {
        return info.loadIcon(packageManager);
    }

    public static String loadLabel(ApplicationInfo info, PackageManager packageManager) {
        // String.valueOf turns the CharSequence label into a String; a null label would come back
        // as the text "null".
        return String.valueOf(info.loadLabel(packageManager));
    }

    public static String getAppLabel(ApplicationInfo info, PackageManager packageManager) {
        return loadLabel(info, packageManager);
    }

    public static String getAppName(ApplicationInfo info, PackageManager packageManager) {
        return loadLabel(info, packageManager);
    }

    /** The installed app's label, or the package name when it is not installed. */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Any failure, including a missing package, returns the package name itself, so the
            // result is never null for a non-null name.
            return loadLabel(pm.getApplicationInfo(packageName, 0), pm);
        } catch (Exception e) {
            return packageName;
        }
    }

    public static String getAppLabel(Context context, String packageName) {
        return getAppName(context, packageName);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    /** The version code of the apk file, -1 when it is no apk. */
    public static int getApkVersionCode(Context context, String apkPath) {
        // getPackageArchiveInfo parses the file without installing it and returns null for a
        // missing or unreadable file, which maps to -1.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? -1 : info.versionCode;
    }

    /** The version code of the installed package, -1 when it is not installed. */
    public static int getInstalledVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getSourceApkPath(ApplicationInfo info) {
        return info.sourceDir;
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // resolveActivity returns null when no activity matches, so false here means startActivity
        // would throw ActivityNotFoundException.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Time of the last tap let through, on the elapsedRealtime clock; starts at 0.
     */
    private static long lastClickTime;

    /** Whether this tap came within intervalMillis of the last one that was let through. */
    public static synchronized boolean isFastDoubleClick(int intervalMillis) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot skew it. Example with
        // interval 500: a pass at 1000, then a tap at 1300 returns true and lastClickTime stays
        // 1000; a tap at 1600 returns false and moves it to 1600, so rejected taps never extend
        // the window.
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick(int intervalMillis) {
        return isFastDoubleClick(intervalMillis);
    }

    public static void openWebViewActivity(Context context, String clickUrl, String from) {
        startWebViewActivity(context, clickUrl, from);
    }

    /**
     * Only added to, never cleared, so each path reports true at most once for the life of the
     * process.
     */
    private static final java.util.Set<String> startedPaths = new java.util.HashSet<>();
    /**
     * Weak so a kept activity can still be collected after it is destroyed.
     */
    private java.lang.ref.WeakReference<Activity> currentActivity;

    /** Whether this is the first start of the apk path in this run, which reports an activation. */
    public static boolean checkPath(String path) {
        synchronized (startedPaths) {
            // Set.add returns false for a path already present; null is refused before add is
            // reached.
            return path != null && startedPaths.add(path);
        }
    }

    /** Whether the engine is loaded. */
    public static boolean isPtLoaded() {
        return GameSdk.isPtInited();
    }

    /** Loads the engine. */
    public void loadPlatform(Context context) {
        GameSdk.getInstance().initPt(context);
    }

    /** The external plugin package of the clone; there is none here. */
    public static String getExtPackage(Context context, String gameLib, int uid) {
        return null;
    }

    /** The installed app's apk, or null when it is not installed. */
    public static String getApkPath(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (Exception e) {
            return null;
        }
    }

    public String getGamePath(String gameLib) {
        // Null before init, and null when the package is not installed.
        return context == null ? null : getApkPath(context, gameLib);
    }

    /** The engine's process id, 0 when none runs. */
    public int getRpid() {
        return AppCacheManager.getInstance().getRpid();
    }

    public boolean isProcessRunning(Context context, String processName) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Both a missing ActivityManager and a null process list lead to false.
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo p : processes) {
                // TextUtils.equals treats two nulls as equal and one null as unequal, so a null
                // name does not throw.
                if (TextUtils.equals(p.processName, processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** There is no external plugin app to prepare here. */
    public void prepareExtApp(Context context) {
    }

    /** Keeps the activity that launches clones (weakly). */
    public void attachActivity(Activity activity) {
        // Replaces any earlier reference.
        currentActivity = new java.lang.ref.WeakReference<>(activity);
    }

    /** Drops the kept activity when it is this one. */
    public static void releaseActivity(Activity activity) {
        GameUtil gameUtil = getInstance();
        // Compared by identity, so a different activity leaves the reference in place; passing
        // null clears a reference whose activity has already been collected, since get() then
        // returns null.
        if (gameUtil.currentActivity != null && gameUtil.currentActivity.get() == activity) {
            gameUtil.currentActivity = null;
        }
    }

    public static void openLoginActivity(Activity activity, Map<String, Object> extras) {
        startLoginActivity(activity, extras);
    }

    /** Whether the app may read the device's shared storage. */
    public boolean hasStoragePermission(Context context) {
        // Either permission counts; Context.checkSelfPermission exists from API 23.
        return context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether a drawable named after the package (dots to underscores, lower case) is bundled;
     * false before init.
     */
    public static boolean hasBundledIcon(String packageName) {
        Context c = getInstance().context;
        if (c == null || packageName == null) {
            return false;
        }
        // e.g. "com.Example.App" becomes "com_example_app"; getIdentifier returns 0 when no
        // drawable of that name exists in this app's package.
        String name = packageName.replace(".", "_").toLowerCase();
        return c.getResources().getIdentifier(name, "drawable", c.getPackageName()) != 0;
    }

    /**
     * Whether the clone screens read a clone's icon from the icon file stored for it (written
     * when the clone is added) rather than from the installed package; they do.
     */
    public boolean shouldUseIconPath(Context context) {
        return true;
    }

    /**
     * A content uri of the file through the app's file provider (authority package +
     * ".fileProvider"), or a file uri when no provider serves it.
     */
    public static Uri getUriForFile(Context context, File file) {
        try {
            return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    /** The apk a clone of the package is made from: the installed app's, null when not installed. */
    public static String getApkSavePath(Context context, String packageName) {
        // getApkSavePath, getLocalApkPath and findApkPath all return exactly what getApkPath
        // returns.
        return getApkPath(context, packageName);
    }

    /** The apk of the app installed on the device, null when it is not installed. */
    public static String getLocalApkPath(Context context, String packageName) {
        return getApkPath(context, packageName);
    }

    public static String findApkPath(Context context, String packageName) {
        return getApkPath(context, packageName);
    }

    /** Writes the bitmap as a PNG file at the path, making its folder; nothing for a null bitmap. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // mkdirs's result is not checked; if the folder still cannot be made, opening the
            // stream throws FileNotFoundException, an IOException, which the catch logs.
            dir.mkdirs();
        }
        // try-with-resources closes the stream even when compress fails; PNG is lossless, so the
        // quality value 100 has no effect on the output.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            LogUtil.warn("GameUtil", "saveBitmap: " + path + ", " + e);
        }
    }

    /** Readies the Baidu ad platform's files; the ad SDK is not shipped here, so there are none. */
    public void prepareForBaidu(Context context) {
        LogUtil.debug("GameUtil", "prepareForBaidu");
    }

    /** Whether a pinned home-screen shortcut of this app carries the label. */
    public static boolean hasShortcut(Context context, String label) {
        if (label == null) {
            return false;
        }
        // A null manager, for instance where the service is not offered, is treated as no
        // shortcut.
        android.content.pm.ShortcutManager manager = context.getSystemService(android.content.pm.ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        for (android.content.pm.ShortcutInfo info : manager.getPinnedShortcuts()) {
            // Only pinned shortcuts are checked, and the short label must match exactly, including
            // case.
            if (info.getShortLabel() != null && TextUtils.equals(label, info.getShortLabel().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The version code of an apk file when the text names one, else of the installed package; -1
     * when neither is found.
     */
    public static int getVersionCode(Context context, String packageOrApkPath) {
        // An existing file is read as an apk; anything else, a deleted apk path included, goes to
        // the installed-package lookup, which gives -1 when nothing matches.
        if (packageOrApkPath != null && new File(packageOrApkPath).isFile()) {
            return getApkVersionCode(context, packageOrApkPath);
        }
        return getInstalledVersionCode(context, packageOrApkPath);
    }

    /** Records the clone's (possibly changed) apk and icon paths for the clone list. */
    public static void updateBeanInfo(Context context, GaltenorAppInfo bean) {
        if (bean == null) {
            return;
        }
        VersionManager versionManager = VersionManager.getInstance();
        // Sets the shared VersionManager's context on every call before updating.
        versionManager.setContext(context);
        // Only package name, apk path and icon path are filled; other AppInfo fields keep their
        // defaults when passed to updateApp.
        AppInfo app = new AppInfo();
        app.packageName = bean.getAppPackageName();
        app.apkPath = bean.getApkPath();
        app.iconPath = bean.getIconPath();
        versionManager.updateApp(app);
    }

    @NonNull
    public static Intent getVipIntent(Context context) {
        Intent intent = new Intent();
        // Checks run in order and the first match wins: the new-pay switch, then a member build,
        // then a mirror build, else DefaultPayActivity. The first three name their class by
        // string, so a class absent from the build fails only when the intent is started.
        if (ContextUtil.isNewPayEnabled(context)) {
            intent.setComponent(new ComponentName(context, "com.galtenor.kxqp.pay.ali.NewPayVipActivity"));
        } else if (FeatureCheck.isMemberBuild()) {
            intent.setComponent(new ComponentName(context, "com.selrinor.da.nui.module.member.ui.BuyMemberActivity"));
        } else if (FeatureCheck.isMirrorBuild()) {
            intent.setComponent(new ComponentName(context, "com.yyong.mirror.personal.pay.VipActivity"));
        } else {
            intent.setClass(context, DefaultPayActivity.class);
        }
        return intent;
    }

    public static Intent getVipActivityIntent(Context context) {
        return getVipIntent(context);
    }

    public static void startWebViewActivity(Context context, String clickUrl, String from) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The url always goes in under "click_url"; "from" is added only when non-empty.
        intent.putExtra("click_url", clickUrl);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        // The transition override after startActivity casts context to Activity, so callers must
        // pass an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((Activity) context)
                .overridePendingTransition(com.android.app.resource.R.anim.slide_left_in,
                com.android.app.resource.R.anim.slide_left_out);
    }

    public static void startLoginActivity(Activity activity, Map<String, Object> extras) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        if (extras != null) {
            // When present, "payPreToLogin" must map to a Boolean; a null value or another type
            // makes the unboxing cast throw.
            if (extras.containsKey("payPreToLogin")) {
                intent.putExtra("payPreToLogin", ((Boolean) extras.get("payPreToLogin")).booleanValue());
            }
            // "from" must be a String or absent; an empty value is left out.
            String from = (String) extras.get("from");
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra("from", from);
            }
        }
        activity.startActivity(intent);
        // 0 means no enter animation; only the exit slides out.
        activity.overridePendingTransition(0, com.android.app.resource.R.anim.slide_right_out);
    }

    public static void checkHelloActivityState(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName name = new ComponentName(context, HelloActivity.class);
        int componentEnabledSetting = packageManager.getComponentEnabledSetting(name);
        LogUtil.debug("GameUtil", "checkHelloActivityState: componentName=" + name + ", " + componentEnabledSetting);
        // Disable the component while it is still in its default or enabled state.
        if (componentEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                || componentEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            // DONT_KILL_APP keeps the app's process running. After one call the state is DISABLED,
            // so later calls change nothing; other states, such as a user-disabled one, are also
            // left as they are.
            packageManager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    // The methods below are implemented in native code, except N0, getContext and setContext.

    public static native String A(String value);

    public static native int A0(Context context, String path);

    public static native int A1(String id);

    public static native List<String> B(Context context);

    public static native void B1(Context context);

    public static native String C(Context context, String arg);

    public static native String C0(int value);

    public static native void C1(Context context, int pay);

    public static native int D(String first, String second) throws Exception;

    public static native String E0(Context context, String key);

    public static native void F1(Context context);

    public static native String G0(ApplicationInfo info);

    public static native void G1(Context context, boolean enabled);

    public static native AppInfo H(Context context, String packageName, String appId, String displayName);

    public static native String H0(PackageInfo info);

    public static native void H1(Bitmap picture, String savePath);

    public static native List<String> I0();

    public static native void I1(Context context, String key, int value);

    public static native void J(String vaid);

    public static native String J0(Context context, String key);

    public static native void J1(Context context, String key, String value);

    public static native void K(Context context, String pkg, int userId);

    public static native Uri K0(Context context, File file);

    public static native boolean L(Context context, Intent intent);

    public static native int L0(Context context, String content);

    public static native int L1(Context context, String content);

    public static native Bitmap M(Context context, Drawable drawable, String pkgName, int userId);

    public static native int M1(String installer);

    public static native Bitmap N(Drawable drawable);

    /** The icon cache, made on first use with an eighth of the heap (in KB, see BitmapCache). */
    public static LruCache<String, Bitmap> N0() {
        synchronized (LOCK) {
            if (bitmapCache == null) {
                // maxMemory()/1024 is the heap limit in KB, divided by 8; e.g. a 256 MB limit
                // gives 268435456 / 1024 / 8 = 32768 KB. BitmapCache.sizeOf also measures in KB,
                // so both figures use the same unit.
                bitmapCache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
            }
            return bitmapCache;
        }
    }

    public static native Bitmap O(Drawable drawable, int direction);

    public static native Bitmap P(Drawable appIcon, String packageName, int user);

    public static native void P1(Activity activity);

    public static native Bitmap Q(Drawable drawable, String pkgName, int width, int height);

    public static native Bitmap R(Bitmap rawBitmap, int radius, Context context);

    public static native void R0(Context context);

    public static native void R1(Context context);

    public static native Bitmap S(Bitmap rawBitmap, int radius, Context context);

    public static native boolean S0(Context context, String pkg);

    public static native int T(Context context, String key);

    public static native boolean T0(Context context, String pkg);

    public static native int U(Context context, String mainPkgName, boolean isSubProcess);

    public static native boolean U0(Context context, String pkg);

    public static native String V(Context context, String path);

    public static native boolean V0(Context context, String pkg, boolean flag);

    public static native String W(Context context, String shortCutIntent, boolean flag);

    public static native boolean W0(String packageName);

    public static native String X(Context context, String pkg);

    public static native boolean X0(int value);

    public static native int Y(Context context, String scriptPath);

    @RequiresApi(api = 23)
    public static native boolean Y0(Context context);

    public static native String Z(Context context, String pkgName);

    public static native boolean Z0();

    public static native void a(GameUtil gameUtil, Context context, PMW packageManager, int userId, int features);

    public static native String a0(Context context, String app);

    public static native boolean a1(Context context, String caller);

    public static native void b(GameUtil gameUtil, Context context, Runnable runnable);

    public static native String b0(Context context, String pkg);

    public static native boolean b1(Context context, String caller);

    public static native void c(Context context, long time);

    public static native String c0(String value);

    public static native boolean c1(String value);

    public static native Bundle d(Context context, String sourcePkg, String targetPkg, Intent intent);

    public static native PackageInfo d0(Context context, String pkg);

    public static native void e(String message);

    public static native List<String> e0(Context context, String pkg);

    public static native boolean e1();

    public static native String f0(Context context, String pkgName, int userId);

    public static native boolean f1(String value);

    public static native Bitmap g0(Drawable drawable);

    public static native boolean g1(Context context, String api);

    public static native String getAppRootDir(Context context);

    public static native long getFreeSpace(File path);

    public static native void h1(Context context, long time);

    private native void i1(Context context, PMW packageManager, int userId, int features);

    public static native String j0(Context context, String url, String body, String tag);

    private native void j1(Context context, Runnable runnable);

    public static native Drawable k1(Context context, String pkg);

    public static native Bundle l0(Context context, String cmd, String encryptedMessage, Intent extras);

    public static native String l1(Context context, String user);

    public static native Bundle m0(Context context, String sourcePkg, String targetPkg, Intent intent, boolean userCaredPkg);

    public static native boolean m1(Context context, String pkg);

    public static native void n(Context context);

    public static native String n0(Context context, String content);

    public static native Drawable n1(ApplicationInfo info, PackageManager packageManager);

    public static native void o(ImageView imageView, boolean flag);

    public static native Drawable o1(ResolveInfo info, PackageManager packageManager);

    public static native void p(Context context, List<AppInfo> appInfoList);

    public static native GameUtil p0();

    public static native String p1(ApplicationInfo info, PackageManager packageManager);

    public static native void q(Context context, List<AppInfo> appInfoList);

    public static native int q0(Context context, String cmd);

    public static native String q1(ResolveInfo info, PackageManager packageManager);

    public static native void r(Context context, List<AppInfo> appInfoList, boolean flag);

    public static native Bundle r0(Context context, String cmd, String encryptedMessage, Intent extras);

    public static native String r1(String keyword);

    public static native ArrayList<String> s0(Context context);

    public static native String s1(Context context);

    public static native void saveVersionToFileByKey(Context context, String key, String version);

    public static native ArrayList<String> t0(Context context, boolean inner);

    public static native SparseArray<String> u0(Context context, boolean inner);

    public static native List<Integer> v0(String key);

    public static native boolean w(Context context, GaltenorAppInfo appInfo);

    public static native String w0(ApplicationInfo info);

    public static native boolean x(Context context, String cd);

    public static native String x0(PackageInfo info);

    public static native void x1(Context context, String key, int id);

    public static native int y0(Context context);

    public static native boolean y1(Context context, GaltenorAppInfo appInfo);

    public static native boolean z(String sourceDir);

    public static native String z0(Context context);

    public static native boolean z1(Context context, GaltenorAppInfo appInfo, boolean flag);

    public native JSONObject B0(Context context);

    public native String D0(Context context);

    public native void D1(Context context);

    public native void E(File source, File target) throws Exception;

    public native int E1();

    public native boolean F(String packageName);

    public native String F0(Context context);

    public native boolean G(String packageName, String other);

    public final native void I(Context context, int userId, boolean enabled, String packageName);

    public native void K1(ShortCutActivity activity);

    public native void N1(Context context);

    public native boolean O0(Context context);

    public native boolean P0(Context context);

    public final native boolean Q0(String data);

    public native void S1(Context context);

    public final native void T1(Context context, boolean flag);

    public native void U1(Context context, Runnable runnable);

    public final native void V1(Context context, PMW packageManager, int userId, int features);

    public native String computeFileMd5(String path);

    public native boolean d1(Context context, String token);

    public final native boolean f(Context context, String pkg, String other, boolean flag);

    public final native boolean g(Context context, String pkg, String other, boolean flag);

    public int getApkMainCh() {
        // Reads with the context stored by init.
        return DualaidApkInfoUser.getMainChId(context);
    }

    public int getApkSubCh() {
        return DualaidApkInfoUser.getSubChId(context);
    }

    public native int getCompVersion();

    public Context getContext() {
        return context;
    }

    public native String getInfoFromFile(Context context, String fileName);

    /**
     * Reads with the context stored by init.
     */
    public int getOTAVersion() {
        return GameUtilExt.getOTAVersion(context);
    }

    /** Dims an icon to grey, or gives it its colours back. */
    public static void setGrayscale(ImageView view, boolean gray) {
        if (gray) {
            // Saturation 0 leaves only brightness, so the icon shows in grey.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            view.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            // Removes any colour filter on the view, including one set elsewhere.
            view.clearColorFilter();
        }
    }

    /** The apk the engine holds for a clone, "" when there is none. */
    public static String describeAppInfo(ApplicationInfo info) {
        // Both a null info and a null sourceDir give "" rather than null.
        return info == null || info.sourceDir == null ? "" : info.sourceDir;
    }

    /**
     * Where a clone's apk is cached: the apk recorded for the package, else the installed app's,
     * else "".
     */
    public static String resolveAppCachePath(Context context, String packageName) {
        // An empty recorded path counts as missing and falls through to the installed apk; the
        // result is never null.
        String path = VersionManager.getInstance().getApkPath(packageName);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        String installed = getApkPath(context, packageName);
        return installed == null ? "" : installed;
    }

    /** Whether the engine is up. */
    public boolean isReady(Context context) {
        return GameSdk.isPtInited();
    }

    /** Clone icons are read from the icon files saved when each clone was first read. */
    public boolean useIconFile(Context context) {
        return true;
    }

    /** This build ships no inner apps, so none has an update to show. */
    public boolean shouldShowUpdate(Context context) {
        return false;
    }

    /**
     * Adds the clones' count ("appNum") to the parameters of an account request.
     */
    public void addGameParams(Context context, JSONObject json) throws org.json.JSONException {
        // put replaces any existing "appNum"; the value is the size of
        // versionManager.getAppList(false).
        json.put("appNum", versionManager.getAppList(false).size());
    }

    public native String getTotalMemory();

    public final native boolean h(Context context, String pkg, int userId, boolean flag);

    public native String h0(Context context);

    @Deprecated
    public native void i(Context context);

    public native String i0(Context context, String arg);

    public native boolean isTop(Context context);

    public native void j(Context context, int userId);

    public native JSONObject k(Context context, JSONObject config);

    public native String k0(String value);

    public native boolean l(String sourceDir, Context context);

    public final native void m(Context context);

    public native String o0(String filePath);

    public native void s(Context context, String setting);

    public void setContext(Context context) {
        // Stores the context as given; init passes the application context when there is one.
        this.context = context;
    }

    public native void t(Context context, String key, int value);

    public native boolean t1(Context context, String name, int userId);

    public native void u(Context context, String pkg, int cid, boolean flag);

    public native int u1();

    public native void v(Context context);

    public native void v1(String first, String second, boolean flag);

    public native boolean w1();

    /**
     * Runnable that holds its arguments until run; note that it passes them to d in the order
     * context, action, category, intent, not the constructor's order.
     */
    public static class ActivityLaunchTask implements Runnable {
        public final Context val$context;
        public final Intent val$intent;
        public final String val$category;
        public final String val$action;

        public ActivityLaunchTask(String action, Context context, String category, Intent intent) {
            this.val$action = action;
            this.val$context = context;
            this.val$category = category;
            this.val$intent = intent;
        }

        @Override
        public void run() {
            // A null or empty action ends the task without calling d.
            if (TextUtils.isEmpty(val$action)) {
                return;
            }
            GameUtil.d(val$context, val$action, val$category, val$intent);
        }
    }

    /**
     * ApkFilter, ApkNameFilter and ApkSuffixFilter accept exactly the same names: the match is a
     * case-sensitive suffix test, so "game.apk" passes and "GAME.APK" does not.
     */
    public static class ApkFilter implements FilenameFilter {

        private static final String EXTENSION = ".apk";

        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(EXTENSION);
        }
    }

    public static class ApkNameFilter implements FilenameFilter {

        private static final String SUFFIX = ".apk";

        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(SUFFIX);
        }
    }

    public static class ApkSuffixFilter implements FilenameFilter {

        private static final String APK_SUFFIX = ".apk";

        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(APK_SUFFIX);
        }
    }

    /**
     * Sizes are counted in KB by sizeOf, so the maxSize given to the constructor must also be in
     * KB, as N0 does.
     */
    public static class BitmapCache extends LruCache<String, Bitmap> {

        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            // Only defers to LruCache; evicted bitmaps are not recycled here.
            super.entryRemoved(evicted, key, oldValue, newValue);
        }

        /**
         * Integer division in KB: a 48x48 ARGB_8888 icon has 192 bytes per row, so 192 * 48 / 1024
         * = 9; a bitmap under 1024 bytes counts as 0 and does not use up cache space.
         */
        @Override
        public int sizeOf(String key, Bitmap value) {
            // Size in kilobytes
            return value.getRowBytes() * value.getHeight() / 1024;
        }

    }

    public static class TrialDialogTask implements Runnable {
        public final Context val$context;

        public TrialDialogTask(Context context) {
            this.val$context = context;
        }

        @Override
        public void run() {
            VersionManager versionManager = VersionManager.getInstance();
            // The context is attached before popTrialDialog, and the "login_multi" flag is written
            // only after that call returns.
            versionManager.attachContext(val$context);
            // 跳出试用期弹框。
            GameUtil.e("onClickRight: popTrialDialog");
            versionManager.popTrialDialog(6000, 6000);
            SpM.putBoolean(val$context, "ext_app_info", "login_multi", true);
        }
    }
}
