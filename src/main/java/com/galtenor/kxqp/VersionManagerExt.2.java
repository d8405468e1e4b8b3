package com.galtenor.kxqp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.galtenor.kxqp.swipe.AddGameData;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressWarnings({"rawtypes", "unchecked"})
public class VersionManagerExt {
    // Static, so it is shared by every instance and keyed by gameLib.
    private static Map mOpenedList;

    Context context = null;


    private Handler mHandler;

    // Clears the base key and its con, pos, bid and flag variants. Each is a separate commit, so
    // an interruption can leave some of them behind.
    private void removeDataByPref(SharedPreferences sharedPreferences, String gameLib) {
        sharedPreferences.edit().remove(gameLib).commit();
        sharedPreferences.edit().remove(gameLib + "con").commit();
        sharedPreferences.edit().remove(gameLib + "pos").commit();
        sharedPreferences.edit().remove(gameLib + "bid").commit();
        sharedPreferences.edit().remove(gameLib + "flag").commit();
    }

    private void saveUserIdToFile(String userId) {
        // Nothing is written without external storage or with a null or blank userId.
        if (GameUtilExt.getIntance().hasExternalStorage() && (userId != null) && (userId.trim().length() > 0)) {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/." + context.getPackageName() + "/game_res/userinfo.cfg");

            try {
                // An existing file is deleted and rewritten. The directory is created only when
                // the file was missing.
                if (file.exists()) {
                    file.delete();
                } else {
                    File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/." + context.getPackageName() + "/game_res");

                    if ((!dir.exists()) || (!dir.isDirectory())) {
                        dir.mkdirs();
                    }
                }

                FileOutputStream outputStream = new FileOutputStream(file);
                // Bytes use the platform default charset, with no trailing newline.
                outputStream.write(userId.getBytes());
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将应用信息写入本地缓存列表
     */
    public void addCacheAppInfo(String info) {
        // The config is only rewritten when this file already exists; if it is missing, the method
        // does nothing at all.
        String localConfigFileName = getCfgRootPath() + "game_res/3rd/config/cache_list.config";
        File localConfigFile = new File(localConfigFileName);
        StringBuilder localString2 = new StringBuilder();

        if (localConfigFile.exists()) {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(localConfigFile), "UTF-8");
                BufferedReader inputBuffer = new BufferedReader(inputStreamReader);

                String it;
                // readLine drops line breaks, so the whole file is joined into one string before
                // it is searched and edited.
                for (; (it = inputBuffer.readLine()) != null; localString2.append(it)) {
                }

                inputStreamReader.close();
            } catch (Exception e) {
                Log.d("VersionManagerExt", "addCacheAppInfo: Exception");
                e.printStackTrace();
            }

            // An empty or unreadable file is replaced by a fresh listpack wrapper that holds only
            // this entry.
            if (localString2.length() == 0) {
                localString2.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><listpack ver=\"1.0\">");
                localString2.append(info);
                localString2.append("</listpack>");
            } else {
                // The match key runs from `<glist glib="` up to `gver="`. For `<glist glib="abc"
                // gver="2"/>` the key is `<glist glib="abc" `. Old entries starting with that key
                // are removed so the package is listed once, but only when their attributes are in
                // the same order.
                int k = info.indexOf("<glist glib=\"");
                int m = info.indexOf("gver=\"");
                int startIndex;
                int endIndex;
                String str1;
                if ((k >= 0) && (m > k)) {
                    str1 = info.substring(k, m);

                    while (true) {
                        startIndex = localString2.indexOf(str1);

                        if (startIndex < 0) {
                            break;
                        }

                        // Entries are taken to be self-closing, so each one ends just after the
                        // next "/>". If none follows, indexOf gives -1 and this becomes 1, which
                        // the check below compares against startIndex.
                        endIndex = localString2.indexOf("/>", startIndex) + 2;

                        if ((endIndex < 0) || (endIndex <= startIndex)) {
                            break;
                        }

                        Log.v("VersionManagerExt", localString2.substring(startIndex, endIndex));
                        localString2.delete(startIndex, endIndex);
                    }
                }

                // The new entry goes right after the last self-closing entry. With none, it goes
                // before the last closing tag such as `</listpack>`. With neither, it goes at
                // position 0.
                startIndex = 0;

                if (localString2.lastIndexOf("/>") >= 0) {
                    startIndex = localString2.lastIndexOf("/>") + 2;
                } else {
                    endIndex = localString2.lastIndexOf("</");

                    if (endIndex >= 0) {
                        startIndex = endIndex;
                    }
                }

                localString2.insert(startIndex, info);
            }

            // The file is written to a .tmp sibling and then renamed, so the config is only
            // replaced by a fully written file.
            File file = new File(localConfigFileName + ".tmp");
            try {
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                } else {
                    file.delete();
                }
                file.createNewFile();
                OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                BufferedWriter writer = new BufferedWriter(osw);
                writer.write(localString2.toString());
                writer.close();

                File tmpFile = new File(localConfigFileName + ".tmp");
                tmpFile.renameTo(new File(localConfigFileName));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs after the write attempt, even when the write failed.
            AddGameData.saveSortCachedApp(context, localConfigFileName);
        }
    }

    public SearchedGame addLocalPkg(String packagename) {
        return this.addLocalPkg(packagename, 0);
    }

    /**
     * 将本地安装的包添加到游戏列表
     * @param packagename 包名
     */
    public SearchedGame addLocalPkg(String packagename, int uid) {
        // Returns null whenever the APK cannot be opened, caching fails or the package lookup
        // fails.
        SearchedGame desc = null;
        String path;

        try {
            path = GameUtilExt.getIntance().getInstalledApkPath(packagename);
            // Opening the path as a zip checks that it is a readable archive; a missing
            // classes.dex is only logged.
            ZipFile cw = new ZipFile(path);
            ZipEntry ce = cw.getEntry("classes.dex");

            if (ce == null) {
                Log.d("VersionManagerExt", "no classes.dex continue apk = " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return desc;
        }

        PackageManager pckmanager;

        try {
            // If the cache cannot be built, any old entry for this package and uid is dropped and
            // null is returned.
            boolean ret = GameSdk.getInstance().makeAppCache(path, uid);

            if (!ret) {
                //删除以前可能存在的该包信息。
                if (existsInAppList(packagename, -1, 0, uid)) {
                    removeFromAppListFile(packagename, uid);
                }

                return desc;
            }

            pckmanager = context.getPackageManager();
        } catch (Exception e) {
            e.printStackTrace();
            return desc;
        }

        try {
            PackageInfo packageinfo = pckmanager.getPackageInfo(packagename, 0);

            if (packageinfo != null) {
                String appname = packageinfo.applicationInfo.loadLabel(pckmanager).toString();
                String pkg = packageinfo.packageName;
                String version = packageinfo.versionName;
                int versionCode = packageinfo.versionCode;
                Drawable iconDrawable = packageinfo.applicationInfo.loadIcon(pckmanager);
                // The id is the decimal hashCode of label plus package name. The edit call below
                // rebuilds it the same way, so both formulas must stay identical.
                desc = new SearchedGame("" + (appname + pkg).hashCode(), version, "0", appname, pkg, 5, 1, 0, 1);
                desc.version = String.valueOf(versionCode);
                desc.iconDrawable = iconDrawable;
                desc.downloadStatus = 1;
                desc.icon = getIconSavePath(desc);
                desc.dmd5 = "";
                desc.omd5 = "";
                desc.nmd5 = "";
                desc.downloadType = 0;
                desc.autodl = false;
                desc.forceUpdate = "0";
                desc.size = 0;
                desc.savePath = path;
                desc.cid = 0;
                desc.sid = 0;
                desc.patch = false;
                desc.notifyTitle = "";
                desc.notifyMsg = "";
                desc.nettype = 1;
                desc.level = "1";
                desc.appProvider = null;
                desc.uid = uid;

                // An existing type-5 entry is only updated in place. Otherwise the icon is saved
                // and the entry is added again.
                if (existsInAppList(packagename, 5, 0, uid)) {
                    Map info = new HashMap();
                    info.put("gtype", "5");
                    info.put("cid", "0");
                    info.put("savepath", path);
                    info.put("dstatus", "1");
                    editAppListFileDetail("" + (appname + packagename).hashCode(), packagename, info, getAppListFilePath(uid));
                } else {
                    //进行图标保存
                    Drawable localDrawable = desc.iconDrawable;
                    // A non-bitmap icon throws here. The outer catch then returns desc without
                    // writing the list.
                    Bitmap localBitmap = ((BitmapDrawable) localDrawable).getBitmap();
                    OutputStream outStream;

                    try {
                        outStream = new FileOutputStream(desc.icon);
                        localBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //删除以前可能存在的该包信息。
                    if (existsInAppList(packagename, -1, 0, uid)) {
                        removeFromAppListFile(packagename, uid);
                    }

                    addToAppListFileDirect(desc);
                }

                //TODO 注意流的关闭，凡是打开流都要关闭流
            }
        } catch (Exception e) {
        }

        return desc;
    }

    public SearchedGame addLocalPkg(String packagename, boolean isAdd) {
        return addLocalPkg(packagename, isAdd, 0);
    }

    public SearchedGame addLocalPkg(String packagename, boolean isAdd, int uid) {
        return addLocalPkg(packagename, isAdd, uid, false);
    }

    public SearchedGame addLocalPkg(String packagename, boolean isAdd, int uid, boolean isNoNeedCache) {
        SearchedGame desc = null;
        String path;

        Log.d("VersionManagerExt", "addLocalPkg: " + packagename + ", " + isAdd + ", " + uid + ", " + isNoNeedCache);

        try {
            // When needCopyApk is true, the APK is copied first and the copy's path is used from
            // then on.
            if (needCopyApk(context, packagename)) {
                GameUtilExt.getIntance().copyInstalledApk(packagename);
                path = getApkSavePath(packagename);
            } else {
                path = GameUtilExt.getIntance().getInstalledApkPath(packagename);
            }

            ZipFile cw = new ZipFile(path);
            ZipEntry ce = cw.getEntry("classes.dex");

            if (ce == null) {
                Log.d("VersionManagerExt", "no classes.dex continue apk = " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return desc;
        }

        PackageManager pckmanager;

        try {
            // isNoNeedCache skips cache building and treats it as successful.
            boolean ret = isNoNeedCache || GameSdk.getInstance().makeAppCache(path, uid);
            Log.d("VersionManagerExt", "addLocalPkg: ret = " + ret);

            if (!ret) {
                if (existsInAppList(packagename, -1, 0, uid)) {
                    removeFromAppListFile(packagename);
                }

                return desc;
            }

            pckmanager = context.getPackageManager();
        } catch (Exception e) {
            e.printStackTrace();
            return desc;
        }

        try {
            PackageInfo packageinfo = pckmanager.getPackageInfo(packagename, 0);
            Log.d("VersionManagerExt", "addLocalPkg: pkgInfo = " + packageinfo);

            if (packageinfo != null) {
                String appname = packageinfo.applicationInfo.loadLabel(pckmanager).toString();
                String pkg = packageinfo.packageName;
                String version = packageinfo.versionName;
                int versionCode = packageinfo.versionCode;
                Drawable iconDrawable = packageinfo.applicationInfo.loadIcon(pckmanager);
                desc = new SearchedGame("" + (appname + pkg).hashCode(), version, "0", appname, pkg, 5, 1, 0, 1);
                desc.version = String.valueOf(versionCode);
                desc.iconDrawable = iconDrawable;
                desc.downloadStatus = 1;
                desc.icon = getIconSavePath(desc);
                desc.dmd5 = "";
                desc.omd5 = "";
                desc.nmd5 = "";
                desc.downloadType = 0;
                desc.autodl = false;
                desc.forceUpdate = "0";
                desc.size = 0;
                desc.savePath = path;
                desc.cid = 0;
                desc.sid = 0;
                desc.patch = false;
                desc.notifyTitle = "";
                desc.notifyMsg = "";
                desc.nettype = 1;
                desc.level = "1";
                desc.appProvider = null;
                desc.uid = uid;

                if (existsInAppList(packagename, 5, 0, uid)) {
                    Map info = new HashMap();
                    info.put("gtype", "5");
                    info.put("cid", "0");
                    info.put("savepath", path);
                    info.put("dstatus", "1");
                    editAppListFileDetail("" + (appname + packagename).hashCode(), packagename, info, getAppListFilePath(uid));
                } else {
                    //进行图标保存
                    Drawable localDrawable = desc.iconDrawable;
                    Bitmap localBitmap = ((BitmapDrawable) localDrawable).getBitmap();

                    OutputStream outStream;
                    try {
                        outStream = new FileOutputStream(desc.icon);
                        localBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //删除以前可能存在的该包信息。
                    if (existsInAppList(packagename, -1, 0, uid)) {
                        removeFromAppListFile(packagename, uid);
                    }

                    // isAdd writes the list entry directly. Otherwise addToAppListFile records it
                    // and posts it to the handler.
                    if (isAdd) {
                        addToAppListFileDirect(desc);
                    } else {
                        addToAppListFile(desc);
                    }
                }

                //TODO 注意流的关闭，凡是打开流都要关闭流
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return desc;
    }

    public SearchedGame addLocalPkgToCfg(String packagename) {
        return addLocalPkgToCfg(packagename, 0);
    }

    /**
     * 将本地安装的包添加到game cfg文件中(仅添加图标，不压缩包)
     * */
    public SearchedGame addLocalPkgToCfg(String packagename, int uid) {
        // Unlike addLocalPkg, this skips the zip check, the copy and the cache. It still uses the
        // copy path when needCopyApk is true.
        SearchedGame desc = null;
        String path;
        PackageManager pkgManager;

        try {
            if (needCopyApk(context, packagename)) {
                path = getApkSavePath(packagename);
            } else {
                path = GameUtilExt.getIntance().getInstalledApkPath(packagename);
            }
            pkgManager = context.getPackageManager();
        } catch (Exception e) {
            e.printStackTrace();
            return desc;
        }

        try {
            PackageInfo packageinfo = pkgManager.getPackageInfo(packagename, 0);

            if (packageinfo != null) {
                String appname = packageinfo.applicationInfo.loadLabel(pkgManager).toString();
                String pkg = packageinfo.packageName;
                String version = packageinfo.versionName;
                int versionCode = packageinfo.versionCode;
                Drawable iconDrawable = packageinfo.applicationInfo.loadIcon(pkgManager);
                desc = new SearchedGame("" + (appname + pkg).hashCode(), version, "0",
                        appname, pkg, 5, 1, 0, 1);
                desc.version = String.valueOf(versionCode);
                desc.iconDrawable = iconDrawable;
                // Status 8 instead of 1; addToAppListFile treats both as opened.
                desc.downloadStatus = 8;
                desc.icon = getIconSavePath(desc);
                desc.dmd5 = "";
                desc.omd5 = "";
                desc.nmd5 = "";
                desc.downloadType = 0;
                desc.autodl = false;
                desc.forceUpdate = "0";
                desc.size = 0;
                desc.savePath = path;
                desc.cid = 0;
                desc.sid = 0;
                desc.patch = false;
                desc.notifyTitle = "";
                desc.notifyMsg = "";
                desc.nettype = 1;
                desc.level = "1";
                desc.appProvider = null;
                desc.uid = uid;

                // Icon and entry are written only when no type-5 entry exists.
                if (!existsInAppList(packagename, 5, 0, uid)) {
                    Drawable localDrawable = desc.iconDrawable;
                    // drawableToBitmap is used here, so non-bitmap icons also work.
                    Bitmap localBitmap = drawableToBitmap(localDrawable);

                    OutputStream outStream;
                    try {
                        outStream = new FileOutputStream(desc.icon);
                        localBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // An existing entry of another type is kept, never replaced.
                    if (!existsInAppList(packagename, -1, 0, uid)) {
                        addToAppListFileDirect(desc);
                    }
                }

                //TODO 注意流的关闭，凡是打开流都要关闭流
            }
        } catch (Exception e) {
        }

        return desc;
    }

    /**
     * 检查在桌面添加快捷方式。
     */
    public void addShortCut() {
        Log.d("VersionManagerExt", "addShortCut ENTER");
        // MODE_MULTI_PROCESS needs API 11; older versions fall back to private mode.
        SharedPreferences sp = context.getSharedPreferences("platform", (Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS));
        long curTime = System.currentTimeMillis();
        long createTime = sp.getLong("widget_create_time", 0);
        int installtime = sp.getInt("widget_time", -1);
        int mode = sp.getInt("mode", 1);
        Log.d("VersionManagerExt", "addShortCut mode:" + mode);
        boolean isFirstStart = sp.getBoolean("FirstStart", true);
        // The default mode 1 has this bit clear, so with no stored mode no shortcut is added.
        boolean addshortcut = (mode & 2) == 2;

        // A shortcut is due only when bit 2 of mode is set, and either none was ever created or
        // installtime minutes have passed since the last one. Example: createTime 1,000,000 ms and
        // installtime 5 give 1,000,000 + 5*60*1000 = 1,300,000 ms. The default installtime of -1
        // allows only the first creation.
        if (addshortcut && ((createTime == 0) || ((installtime >= 0) && (curTime >= createTime + installtime * 60 * 1000)))) {
            if (isFirstStart) {
                sp.edit().putBoolean("FirstStart", false).commit();
            }

            int resInCfg = sp.getInt("embedded_apk_status", -1);

            // -1 means no cached status. The asset folder is then checked instead, and any failure
            // counts as 0. The result is not stored, so this check repeats on each call.
            if (resInCfg == -1) {
                try {
                    Resources is = PlatformResources.getApkResources(this.context);
                    resInCfg = is.getAssets().list("extract/3rd/config").length > 0 ? 1 : 0;
                } catch (Exception e) {
                    resInCfg = 0;
                }
            }

//            获取应用名称
            String pkgname = "";

            try {
                PackageManager pm = context.getPackageManager();
                pkgname = (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                pkgname = "";
            }

            SharedPreferences sp2 = context.getSharedPreferences("shortcut", Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
            // The name to compare is the gm_title string when resources are embedded, otherwise
            // the app label.
            String cmppkgName = resInCfg == 1 ? context.getString(context.getResources().getIdentifier("gm_title", "string", context.getPackageName())) : pkgname;
            String oldstr = sp2.getString("game_center_shortcut", "0");
            Boolean flag;

            // If the stored title matches, only that shortcut is looked for. After a name change,
            // a shortcut under either the old or new name blocks a new one. "0" means no title has
            // been stored yet.
            if (oldstr.equals(cmppkgName)) {
                flag = GameUtilExt.isAddShortCut(context, cmppkgName);

                if (flag) {
                    return;
                }
            } else {
                flag = GameUtilExt.isAddShortCut(context, cmppkgName) || GameUtilExt.isAddShortCut(context, oldstr);

                if (flag) {
                    return;
                }
            }

            Intent shortcut = null;

            try {
                shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                shortcut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                int iconResId = 0;
                try {
                    iconResId = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).icon;
                } catch (Exception e) {
                }

                // Asks the launcher not to add a second copy of the same shortcut.
                shortcut.putExtra("duplicate", false);
                Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), iconResId);
                Bitmap shortcutIcon = null;
                int resIconId = context.getResources().getIdentifier("icon_widget", "drawable", context.getPackageName());

                // A custom icon is built only when both the embedded status is 1 and icon_widget
                // exists. Otherwise the launcher gets the app icon resource.
                if ((resInCfg == 1) && (resIconId != 0)) {
                    int launcherIconSize = 72;

                    // getLauncherLargeIconSize exists only from API 11; 72 px is used below that.
                    if (Build.VERSION.SDK_INT > 10) {
                        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
                        launcherIconSize = activityManager.getLauncherLargeIconSize();
                    }
                    Bitmap resBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) context.getResources().getDrawable(resIconId)).getBitmap(), launcherIconSize, launcherIconSize, true);
                    shortcutIcon = Bitmap.createBitmap(launcherIconSize, launcherIconSize, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(shortcutIcon);
                    final int mask = 0xFF424242;
                    final Paint paint = new Paint();
                    final Rect rect = new Rect(0, 0, launcherIconSize, launcherIconSize);
                    final RectF rectF = new RectF(rect);
                    final float roundPx = 12;
                    paint.setAntiAlias(true);
                    // Clears the canvas to transparent so only the rounded rectangle is opaque.
                    // The mask colour matters only for its alpha.
                    canvas.drawARGB(0, 0, 0, 0);
                    paint.setColor(mask);
                    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
                    // SRC_IN keeps the bitmap only where the mask is opaque, which rounds the
                    // corners by 12 px.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(resBitmap, rect, rect, paint);
                }

                String title = "";

                if (resInCfg == 1) {//读取不到时设置默认名
                    int titleId = context.getResources().getIdentifier("gm_title", "string", context.getPackageName());
                    title = titleId == 0 ? pkgname : context.getString(titleId);
                } else {
                    title = pkgname;
                }

                shortcut.putExtra("android.intent.extra.shortcut.NAME", title);

                if (shortcutIcon != null) {
                    shortcut.putExtra("android.intent.extra.shortcut.ICON", shortcutIcon);
                } else {
                    shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
                }

                Intent intentcmp = new Intent(Intent.ACTION_MAIN);
                intentcmp.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intentcmp.addFlags(0x00100000);
                intentcmp.putExtra("lbExtraName", "lbExtra");
                intentcmp.putExtra("TYPE", 0);
                Log.d("VersionManagerExt", "addShortCut currentLauncherPackage:" + getLauncherPackageName(context));
                SharedPreferences.Editor edit = sp.edit();
                // The timestamp is committed before the broadcast, so the next attempt waits
                // installtime minutes even if the send throws.
                edit.putLong("widget_create_time", System.currentTimeMillis());
                edit.commit();

                shortcut.putExtra("android.intent.extra.shortcut.INTENT", intentcmp);
                context.sendBroadcast(shortcut);

                sp2 = context.getSharedPreferences("shortcut", Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
                edit = sp2.edit();
                // Stores the title actually used, so the next call compares against it.
                edit.putString("game_center_shortcut", title);
                edit.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 添加某个游戏到本地缓存列表
     * @param obj 游戏对象
     */
    public synchronized void addToAppListFile(GameDetail obj) {
        // Only status 1 or 8 with game type 5 or 1 is marked as opened. The message is posted even
        // when obj is null.
        if (obj != null) {
            if ((obj.downloadStatus == 1) || (obj.downloadStatus == 8)) {
                if ((obj.gameType == 5) || (obj.gameType == 1)) {
                    mOpenedList.put(obj.gameLib, true);
                }
            }
        }

        Message msg = mHandler.obtainMessage(2);
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }
}
