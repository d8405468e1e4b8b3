package com.selrinor.diagnostics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.ApkVersionInfo;
import com.galtenor.kxqp.util.ApkXMLReadUtil;
import com.galtenor.kxqp.util.Upl;
import com.galtenor.kxqp.util.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps where the clones' resources and config files live (the game resource folder in the app's
 * files) and reads and writes those files. One instance for the process.
 */
public class VersionManager {
    /** The add type the add path records for a clone it added. */
    public static final int ADD_TYPE = 1;
    /** Appended to the app's package name: the broadcast of an added clone. */
    public static final String ACTION_ADD_SUFFIX = ".action.add_app";
    /** Another name of ACTION_ADD_SUFFIX. */
    public static final String ACTION_SUFFIX = ACTION_ADD_SUFFIX;
    private static final String PREFS = "version_manager";
    /** Set while a version check waits for a clone's start to end; the end shows the dialog. */
    public static volatile boolean pendingCheck;

    /** The name of the game resource folder. */
    public static final String GAME_RES_FOLDER = "dygameres.apps";

    private static VersionManager instance;

    private Context context;
    /** The mode the plan list set after its remote fetch; nothing reads it back. */
    private int mode;

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    private VersionManager() {
    }

    /** Keeps the application context; the paths below need it. */
    public void init(Context context) {
        attachContext(context);
    }

    public void initContext(Context context) {
        init(context);
    }

    public void attachContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Makes the game resource folder, off the main thread; called after a login. */
    public void start() {
        String path = getGameResPath();
        ThreadUtil.executeIo(() -> new File(path).mkdirs());
    }

    public void setContext(Context context) {
        if (context != null) {
            attachContext(context);
        }
    }

    /**
     * Refreshes the version's files: makes sure the game resource folder exists (there is no
     * version server here).
     */
    public void checkVersion() {
        if (context != null) {
            start();
        }
    }

    /** The common parameters of a report to the server: package, version code and name, device. */
    public static Map<String, Object> getReportParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("pkg", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("vc", info.versionCode);
            params.put("vn", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("vc", 0);
        }
        params.put("model", Build.MODEL);
        params.put("sdk", Build.VERSION.SDK_INT);
        return params;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Context getContext() {
        return context;
    }

    public String getGameResFolderName() {
        return GAME_RES_FOLDER;
    }

    /** The game resource folder, ending with "/". */
    public String getGameResPath() {
        return new File(context.getFilesDir(), GAME_RES_FOLDER).getAbsolutePath() + "/";
    }

    /** Where the clones' data files (game_res/3rd/icon/...) live, ending with "/". */
    public String getDataPath() {
        return getGameResPath();
    }

    /** The base of the clones' files (game_res/3rd/icon/...), ending with "/". */
    public String getBasePath() {
        return getDataPath();
    }

    /** Where the apks of built-in plugin clones are kept, ending with "/". */
    public String getPluginPath() {
        return getGameResPath() + "plugin/";
    }

    /**
     * The apps cloned in the engine (every virtual user), with the apk and icon paths recorded
     * for them (by default the installed app's apk and the icon file under the base path). The
     * flag is not used here.
     */
    public List<AppInfo> getAppList(boolean flag) {
        GameSdk sdk = GameSdk.getInstance();
        Set<String> packages = new LinkedHashSet<>();
        for (int uid : sdk.getAllUsers()) {
            packages.addAll(sdk.getPackages(uid));
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        List<AppInfo> apps = new ArrayList<>();
        for (String pkg : packages) {
            AppInfo app = new AppInfo();
            app.packageName = pkg;
            String installedApk = null;
            try {
                installedApk = context.getPackageManager().getApplicationInfo(pkg, 0).sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed on the device: only a recorded path is known.
            }
            app.apkPath = prefs.getString("apk_" + pkg, installedApk);
            app.iconPath = prefs.getString("icon_" + pkg, getBasePath() + "game_res/3rd/icon/" + pkg + ".png");
            apps.add(app);
        }
        return apps;
    }

    /** Records the entry's apk and icon paths. */
    public void updateApp(AppInfo app) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("apk_" + app.packageName, app.apkPath)
                .putString("icon_" + app.packageName, app.iconPath)
                .apply();
    }

    /** Stops the package's clones in every virtual user. */
    public void stopApp(String packageName) {
        GameSdk sdk = GameSdk.getInstance();
        for (int uid : sdk.getUsers(packageName)) {
            sdk.forceStopPackage(uid, packageName);
        }
    }

    /** Removes the clone of the package in virtual user uid, and its entry (gameId) in that user's app list. */
    public void removeApp(String gameId, String packageName, int uid) {
        GameSdk.getInstance().removeApp(packageName, uid);
        com.galtenor.kxqp.VersionManagerExt.getInstance().setContext(context);
        com.galtenor.kxqp.VersionManagerExt.getInstance().removeFromAppListFile(gameId, packageName, uid);
    }

    /** Where the config files (game_res/3rd/config/...) live, ending with "/". */
    public String getConfigRootPath() {
        return getGameResPath();
    }

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    public String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text as UTF-8, making the folders; false when it fails. */
    public boolean writeFile(String path, String content) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Installs the package into the engine's virtual user uid and answers the clone, or null when
     * the engine refuses. The three flags (passed false by the add path) and adt are not used by
     * the engine here.
     */
    public GaltenorAppInfo install(String packageName, int uid, boolean flag1, boolean flag2, boolean flag3, int adt) {
        GameSdk sdk = GameSdk.getInstance();
        sdk.initPt(context);
        if (sdk.installApp(packageName, uid) != 0) {
            return null;
        }
        return appInfoOf(packageName, uid);
    }

    /** Whether an apk of the package was recorded for its clones (updateApp) and is still there. */
    public boolean isInstalled(Context context, String packageName) {
        String path = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("apk_" + packageName, null);
        return path != null && new File(path).isFile();
    }

    /** The apk recorded for the package's clones, or null. */
    public String getApkPath(String packageName) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("apk_" + packageName, null);
    }

    /**
     * Whether the engine already holds a clone of the package in virtual user uid (an entry left
     * from before); gameId and type are not used by the engine here.
     */
    public boolean hasSlot(String packageName, int gameId, int type, int uid) {
        return GameSdk.getInstance().isInstalled(packageName, uid);
    }

    /**
     * Writes values into the record of the package's clone in virtual user uid (the private
     * space's repair writes savepath, dstatus, importFromSdCard and inAssistant); savepath is the
     * apk recorded for the package. gameId and the flag are not used here. True when written.
     */
    public boolean updateAppInfo(String gameId, String packageName, Map<String, String> values, int uid, boolean flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> value : values.entrySet()) {
            editor.putString("savepath".equals(value.getKey()) ? "apk_" + packageName
                    : value.getKey() + "_" + packageName + "_" + uid, value.getValue());
        }
        return editor.commit();
    }

    /** The engine's virtual user of a clone's uid: the same number here. */
    public int convertUid(int uid) {
        return uid;
    }

    /** Frees virtual user uid of the package's old clone, so that the add installs it anew. */
    public void assignSlot(String packageName, int uid) {
        GameSdk.getInstance().removeApp(packageName, uid);
    }

    /**
     * The grid's add: installs the package into virtual user uid unless the engine holds it there
     * already. True when it was there already or the engine refused, false when it was installed.
     */
    public boolean installPackage(String packageName, int gameId, int type, int uid) {
        if (hasSlot(packageName, gameId, type, uid)) {
            return true;
        }
        return install(packageName, uid, false, false, false, -1) == null;
    }

    /** The clone of the package in virtual user uid, or null. */
    public GaltenorAppInfo findAppInfo(String packageName, int uid) {
        return parseGaltenorAppInfo(null, packageName, uid, false);
    }

    /** The first clone of the package in any virtual user, or null. */
    public GaltenorAppInfo searchGame(String packageName) {
        for (int uid : GameSdk.getInstance().getUsers(packageName)) {
            return findAppInfo(packageName, uid);
        }
        return null;
    }

    /** Records that the package was added, and how. */
    public void addPackage(String packageName, int type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("add_type_" + packageName, type).apply();
    }

    /** The clone of gameLib in virtual user uid, or null when the engine does not hold it. */
    public GaltenorAppInfo parseGaltenorAppInfo(String gameId, String gameLib, int uid, boolean arm64) {
        if (!GameSdk.getInstance().isInstalled(gameLib, uid)) {
            return null;
        }
        GaltenorAppInfo info = appInfoOf(gameLib, uid);
        info.setGameId(gameId);
        info.setArm64(arm64);
        return info;
    }

    /** There is no 64-bit helper app here, so nothing is installed through it. */
    public boolean installArm64(String gameLib, int type, int flag, int uid, boolean arm64) {
        return false;
    }

    /** There is no external plugin app here. */
    public boolean hasExtApp(Context context, String gameLib, int uid) {
        return false;
    }

    /**
     * The clone's entry: its package and user, the installed app's label and apk, and where its
     * icon file goes.
     */
    private GaltenorAppInfo appInfoOf(String packageName, int uid) {
        GaltenorAppInfo info = new GaltenorAppInfo();
        info.setAppPackageName(packageName);
        info.setUid(uid);
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            info.setAppName(String.valueOf(app.loadLabel(pm)));
            info.setPath(app.sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            info.setAppName(packageName);
        }
        info.setIconPath(getDataPath() + "game_res/3rd/icon/" + packageName + ".png");
        return info;
    }

    /**
     * The components the update check (chkversion.php) offers newer than the installed ones: here
     * the main one; empty when none is newer or the check fails.
     */
    public List<UpdateInfo> checkUpdates(int connectTimeout, int readTimeout) {
        List<UpdateInfo> list = new ArrayList<>();
        HttpURLConnection conn = null;
        try {
            ApkVersionInfo versionInfo = ApkVersionInfo.getInstance(context);
            conn = (HttpURLConnection) new URL(versionInfo.getUrlPath(ApkVersionInfo.ENTRY_MAIN)).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            Upl upl = ApkXMLReadUtil.getInstance().readXML(conn.getInputStream());
            if (upl != null && upl.getUrl() != null && Integer.parseInt(upl.getVc().trim()) > versionInfo.getLocalVersionCode()) {
                list.add(new UpdateInfo("main", upl.getUrl(), upl.getMd5(), upl.getSize(), upl.getVc(), false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return list;
    }

    /** The trial-period dialog, shown by the native side like the rest of the trial flow. */
    public native void popTrialDialog(int delayMillis, int showMillis);

    /** The config of the given type as last fetched: type 1 is the pay config (the plan list PayInfoManager caches); "" when none. */
    public String getConfigValue(int type) {
        Context appContext = context != null ? context : applist.ActivityHooks.getContext();
        String value = type == 1 && appContext != null ? com.selrinor.da.nui.coupon.PU.getSignature(appContext) : null;
        return value == null ? "" : value;
    }
}
