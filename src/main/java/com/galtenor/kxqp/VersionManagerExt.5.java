package com.galtenor.kxqp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Builds paths and reads config files for installed and downloadable apps. Needs `context` set
 * before any method that reads the package name.
 */
public class VersionManagerExt {
    public static boolean SHARE_DIR = true;
    Context context = null;

    /**
     * Returns {gname, ppath} for the entry whose gid matches exactly. Returns null when the list
     * file is missing or empty, when the gid is absent, or when ppath is not on disk.
     */
    public String[] getAppInfo(String gid) {
        String appListFile = getAppListFilePath();
        String appListContent = getAppListFileContent(appListFile);
        if (appListContent == null) {
            return null;
        }
        String gidKey = "gid=\"" + gid + "\"";
        int gidIndex = appListContent.indexOf(gidKey);
        if (gidIndex >= 0) {
            // gname and ppath are looked up from the gid match onward. The first ones after it are
            // taken, so they must follow the gid within the same entry.
            int gname_start = appListContent.indexOf("\"", appListContent.indexOf("gname=", gidIndex)) + 1;
            int gname_end = appListContent.indexOf("\"", gname_start);
            String gname = appListContent.substring(gname_start, gname_end);
            int ppath_start = appListContent.indexOf("\"", appListContent.indexOf("ppath=", gidIndex)) + 1;
            int ppath_end = appListContent.indexOf("\"", ppath_start);
            String ppath = appListContent.substring(ppath_start, ppath_end);
            if (!new File(ppath).exists()) {
                return null;
            }
            String[] appInfo = new String[2];
            appInfo[0] = gname;
            appInfo[1] = ppath;
            return appInfo;
        }
        return null;
    }

    /**
     * Lines are joined with no separator, so callers see the whole file as one string. A missing
     * or empty file yields null, not "".
     */
    public synchronized String getAppListFileContent(String appListFilePath) {
        String pckStr = "";
        File appListFile = new File(appListFilePath);
        if (appListFile.exists()) {
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(appListFile), "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                while (true) {
                    String aline = br.readLine();
                    if (aline != null) {
                        pckStr = pckStr + aline;
                    } else {
                        isr.close();
                        break;
                    }
                }
            } catch (Exception e) {
                Log.d("VersionManagerExt", "getAppListFileContent: Exception = " + pckStr);
                e.printStackTrace();
            }
        }
        if (pckStr.length() == 0) {
            return null;
        }
        return pckStr;
    }

    /**
     * Index 0 or below gives "app_list.config", and 3 gives "app_list3.config".
     */
    public String getAppListFileName(int index) {
        String fileName;
        if (index > 0) {
            fileName = "app_list" + index;
        } else {
            fileName = "app_list";
        }
        return fileName + ".config";
    }

    public String getAppListFilePath() {
        return getAppListFilePath(0);
    }

    public String getAppListFilePath(int index) {
        // List files always sit under the internal cfg root, whichever storage getAppRootDir
        // picks.
        return getCfgRootPath() + "game_res/3rd/config/" + getAppListFileName(index);
    }

    /**
     * Prefers external storage. With SHARE_DIR set this is "<external>/.dygameres.apps/",
     * otherwise the internal app dir.
     */
    public String getAppRootDir() {
        String pck = context.getPackageName();
        String path = null;
        if (GameUtilExt.getIntance().hasExternalStorage()) {
            path = Environment.getExternalStorageDirectory().toString() + "/." + getRootDirName() + "/";
        }
        if (path == null) {
            return "/data/data/" + pck + "/";
        }
        return path;
    }

    /**
     * Returns null when neither storage has room. Both checks need strictly more free space than
     * required.
     */
    public String getAppRootDir(long requiredSpace) {
        String pck = context.getPackageName();
        String path = null;
        if (GameUtilExt.getIntance().hasExternalStorage() && GameUtilExt.getFreeSpace(Environment.getExternalStorageDirectory()) > requiredSpace) {
            path = Environment.getExternalStorageDirectory().toString() + "/." + getRootDirName() + "/";
        }
        // internal storage needs 20 MB of headroom beyond the required space
        if (path == null && GameUtilExt.getFreeSpace(new File("/data/data/")) > requiredSpace + 20971520L) {
            // For example, a requiredSpace of 10485760 needs more than 31457280 bytes free
            // internally.
            return "/data/data/" + pck + "/";
        }
        return path;
    }

    /**
     * Unlike the app list, cfg files follow getAppRootDir and may live on external storage.
     */
    public String getCfgFilePath(String cid) {
        return getAppRootDir() + "game_res/3rd/config/" + cid + ".cfg";
    }

    public String getCfgRootPath() {
        return "/data/data/" + context.getPackageName() + "/.dygameres.apps/";
    }

    /**
     * A positive "current_version" preference wins over the compVersion file. The file is read
     * only when the preference is 0, unparsable or absent. The result is then raised to at least
     * GameUtilExt's value and saved.
     */
    public String getCompVersion() {
        File versionFile;
        InputStreamReader isr;
        String content = "";
        try {
            String versionFilePath = getOwnAppRootDir(0) + "game_res/compVersion";
            versionFile = new File(versionFilePath);
            String version = "0";
            // 4 is MODE_MULTI_PROCESS. It is only passed from API 11, so other processes' writes
            // are seen.
            int i = Build.VERSION.SDK_INT < 11 ? 0 : 4;
            version = context.getSharedPreferences("platform", i).getString("current_version", "0");
            int versionCode = 0;
            try {
                versionCode = Integer.parseInt(version);
            } catch (Exception e) {
            }
            try {
                if (versionCode > 0 || !versionFile.exists()) {
                    content = version;
                } else {
                    isr = new InputStreamReader(new FileInputStream(versionFile), "UTF-8");
                    content = new BufferedReader(isr).readLine();
                    try {
                        isr.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return content;
                    }
                }
            } catch (Exception e1) {
                content = version;
                e1.printStackTrace();
                // Read failures return the preference value early and skip the minimum-version
                // check.
                return content;
            }
            int compVersion = GameUtilExt.getIntance().getCompVersion(context);
            // Non-numeric content makes parseInt throw. The outer catch then returns the content
            // unchanged and nothing is saved.
            if (content == null || content.length() <= 0 || Integer.parseInt(content) < compVersion) {
                content = String.valueOf(GameUtilExt.getIntance().getCompVersion(context));
                try {
                    saveCompVersionToFile(content);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        return content;
    }

    /**
     * Downloading configs are checked before ready ones, and external dirs before internal. The
     * first match wins with status 2 (downloading) or 1 (ready). Returns null if nothing matches.
     */
    public GameDetail getDownloadState(String gid) {
        boolean hasEx = GameUtilExt.getIntance().hasExternalStorage();
        String pck = context.getPackageName();
        List<String> dirListGameConfig = new ArrayList();
        List<String> dirListGameDownloadConfig = new ArrayList();
        if (hasEx) {
            dirListGameConfig.add(Environment.getExternalStorageDirectory().getPath() + "/." + getRootDirName() + "/" + "game_res/3rd/downloading/");
            dirListGameDownloadConfig.add(Environment.getExternalStorageDirectory().getPath() + "/." + getRootDirName() + "/" + "game_res/3rd/ready/config/");
        }
        dirListGameConfig.add("/data/data/" + pck + "/" + "game_res/3rd/downloading/");
        dirListGameDownloadConfig.add("/data/data/" + pck + "/" + "game_res/3rd/ready/config/");

        for (String dirPath : dirListGameConfig) {
            File rootDir = new File(dirPath);
            if (rootDir.exists()) {
                Log.d("VersionManagerExt", "searching downloading dir " + dirPath);
                for (File cfg : rootDir.listFiles(new FileFilter() {
                    public boolean accept(File file) {
                        String filePath = file.getPath();
                        // The extension match ignores case, so ".CFG" files are included.
                        if (!filePath.toLowerCase().endsWith(".cfg")) {
                            return false;
                        }
                        return true;
                    }
                })) {
                    GameDetail pi = parseLocalConfig(cfg.getPath());
                    if (pi != null && pi.gameId.equals(gid)) {
                        pi.downloadStatus = 2;
                        return pi;
                    }
                }
            }
        }

        for (String dirPath : dirListGameDownloadConfig) {
            File rootDir = new File(dirPath);
            if (rootDir.exists()) {
                Log.d("VersionManagerExt", "searching ready dir " + dirPath);
                for (File cfg : rootDir.listFiles(new FileFilter() {
                    public boolean accept(File file) {
                        String filePath = file.getPath();
                        if (!filePath.toLowerCase().endsWith(".cfg")) {
                            return false;
                        }
                        return true;
                    }
                })) {
                    GameDetail pi = parseLocalConfig(cfg.getPath());
                    if (pi != null) {
                        if (!pi.gameId.equals(gid)) {
                            continue;
                        }
                        // A ready entry counts only if its downloaded file still exists.
                        if (new File(pi.savePath).exists()) {
                            pi.downloadStatus = 1;
                            return pi;
                        }
                    }
                    // unreadable config or missing download: drop the stale config
                    cfg.delete();
                }
            }
        }
        return null;
    }

    /**
     * Returns the price of the first provider app whose gameLib equals packname. Returns 0 for
     * null, empty or unmatched names.
     */
    public int getGprc(String packname) {
        int price = 0;
        if (packname == null || packname.length() == 0) {
            return 0;
        }
        List<SearchedGame> list = getAllProviderApps(false);
        Iterator<SearchedGame> it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                SearchedGame app = it.next();
                if (packname.equals(app.gameLib)) {
                    price = app.price;
                    break;
                }
            } else {
                break;
            }
        }
        return price;
    }

    public String getIconSavePath(SearchedGame info) {
        String iconurl = info.icon;
        // Empty or http(s) icons map to a local PNG named after gameLib. Any other value is taken
        // as a local path and returned as is.
        if (iconurl == null || iconurl.length() == 0 || iconurl.toLowerCase().startsWith("http")) {
            return getAppRootDir() + "game_res/3rd/icon/" + info.gameLib + ".png";
        }
        return iconurl;
    }

    /**
     * Lists user-installed apps as SearchedGame entries. Provider apps are skipped unless
     * forUpgrade is set. This app itself is always excluded.
     */
    public List<SearchedGame> getInstalledApp(boolean forUpgrade) {
        SearchedGame searchedGame;
        PackageManager pm;
        List<ApplicationInfo> packages;
        String label;
        String packageName;
        String versionName;
        int versionCode;
        Drawable icon;
        List<SearchedGame> installedAppList = new ArrayList<>();
        List<SearchedGame> localApps = getAllProviderApps(true);
        Set<String> localAppPkg = new HashSet<>();
        localAppPkg.add(context.getPackageName());
        for (SearchedGame app : localApps) {
            localAppPkg.add(app.gameLib);
        }
        PackageInfo packageInfo = null;
        pm = context.getPackageManager();
        try {
            // 8192 is GET_UNINSTALLED_PACKAGES, which also returns apps removed but with data
            // kept.
            packages = pm.getInstalledApplications(8192);
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo packageInfo2 = packages.get(i);
                packageInfo = pm.getPackageInfo(packageInfo2.packageName, 0);
                if (packageInfo != null) {
                    // Flag bit 1 is FLAG_SYSTEM, so system apps are skipped.
                    if ((packageInfo2.flags & 1) == 0) {
                        if (!localAppPkg.contains(packageInfo.packageName) || forUpgrade) {
                            // Needed because forUpgrade bypasses the set check that also holds
                            // this package.
                            if (!context.getPackageName().equals(packageInfo.packageName)) {
                                try {
                                    label = packageInfo2.loadLabel(pm).toString();
                                    packageName = packageInfo.packageName;
                                    versionName = packageInfo.versionName;
                                    versionCode = packageInfo.versionCode;
                                    icon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
                                    // The id is the string hash of label plus package name. It
                                    // stays stable only while the label does.
                                    searchedGame = new SearchedGame(String.valueOf((label + packageName).hashCode()), versionName, "0", label, packageName, 2, 1, 0, 1);
                                    searchedGame.version = String.valueOf(versionCode);
                                    searchedGame.iconDrawable = icon;
                                    searchedGame.downloadStatus = 5;
                                    searchedGame.icon = getIconSavePath(searchedGame);
                                    searchedGame.dmd5 = "";
                                    searchedGame.omd5 = "";
                                    searchedGame.nmd5 = "";
                                    searchedGame.downloadType = 0;
                                    searchedGame.autodl = false;
                                    searchedGame.forceUpdate = "0";
                                    searchedGame.size = 0;
                                    searchedGame.savePath = "";
                                    searchedGame.cid = 2;
                                    searchedGame.sid = 0;
                                    searchedGame.patch = false;
                                    searchedGame.notifyTitle = "";
                                    searchedGame.notifyMsg = "";
                                    searchedGame.nettype = 1;
                                    searchedGame.level = "1";
                                    searchedGame.gameType = 4;
                                    Log.d("VersionManagerExt", "getInstalledApp add app:" + label);
                                    installedAppList.add(searchedGame);
                                } catch (Exception e1) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("VersionManagerExt", "getInstalledApp() appList.size = " + installedAppList.size());
        return installedAppList;
    }

    public String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager packageManager = context.getPackageManager();

        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo.activityInfo == null) {
            return "";
        }
        // "android" means the system chooser answered, not a single default home app, so it is
        // treated as no launcher.
        if (resolveInfo.activityInfo.packageName.equals("android")) {
            return "";
        } else {
            return resolveInfo.activityInfo.packageName;
        }
    }

    /**
     * Named after the package itself, so SHARE_DIR has no effect here.
     */
    public String getOwnAppRootDir() {
        String pck = context.getPackageName();
        String path = null;
        if (GameUtilExt.getIntance().hasExternalStorage()) {
            path = Environment.getExternalStorageDirectory().toString() + "/." + pck + "/";
        }
        if (path == null) {
            return "/data/data/" + pck + "/";
        }
        return path;
    }

    /**
     * Same rules as getAppRootDir(long). Returns null when neither storage has room.
     */
    public String getOwnAppRootDir(long requiredSpace) {
        String pck = context.getPackageName();
        String path = null;
        if (GameUtilExt.getIntance().hasExternalStorage() && GameUtilExt.getFreeSpace(Environment.getExternalStorageDirectory()) > requiredSpace) {
            path = Environment.getExternalStorageDirectory().toString() + "/." + pck + "/";
        }
        // internal storage needs 20 MB of headroom beyond the required space
        if (path == null && GameUtilExt.getFreeSpace(new File("/data/data/")) > requiredSpace + 20971520L) {
            return "/data/data/" + pck + "/";
        }
        return path;
    }

    public String getRootDirName() {
        if (SHARE_DIR) {
            return "dygameres.apps";
        }
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    public List getUpgradeApps() {
        return getUpgradeApps(false);
    }

    /**
     * An empty list comes back when upgrade_list.config is missing or empty.
     */
    public List getUpgradeApps(boolean isForBBS) {
        List appList = new ArrayList<>();
        String upgradeCfg = getCfgRootPath() + "game_res/3rd/config/" + "upgrade_list.config";
        String cfgContent = getUpgradeListFileContent(upgradeCfg);
        if (cfgContent == null || cfgContent.length() == 0) {
            return appList;
        }
        return getUpgradeApps(isForBBS, cfgContent);
    }

}
