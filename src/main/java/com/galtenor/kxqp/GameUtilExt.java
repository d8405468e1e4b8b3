/*
 * Static and singleton helpers for a host app that runs other packages as plugins. They read build
 * and channel values through a reflectively loaded companion class, find installed APK paths and
 * hand them to GameSdk for caching, and create launcher shortcuts with rounded icons. They also
 * scan `ps` output to find or kill processes, unzip archives, and gather device details into
 * encoded query parameters. The singleton from getIntance keeps the application context given to
 * setContext, and instance helpers that read mContext need that call first. The
 * permission-to-authority map, the icon cache, the reinstall flags and the build map are static,
 * filled on first use and shared by all callers; version numbers live in the "platform"
 * SharedPreferences file and are kept in step with manifest metadata.
 */
package com.galtenor.kxqp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.InitialData;
import com.selrinor.da.nui.util.enc.AES;

import dalvik.system.DexFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers work with whatever Context they are given, while instance helpers read mContext,
 * so setContext or setGameActivity must run on the singleton before those are used.
 */
public class GameUtilExt {

	private static final String TAG = "GameUtilExt";
	public static final boolean DEBUG = true;

	/**
	 * Holds the single object getIntance creates on its first call; it stays null until then, so
	 * code reading this public field directly must handle null.
	 */
	public static GameUtilExt instance = null;

	/**
	 * Extra names for the launch intent that addShortCut builds; whatever receives that intent
	 * must read them back under these exact keys.
	 */
	public static final String USER = "user";

	public static final String SAVEPATH = "savePath";
	public static final String GAMELIB = "gamelib";
	public static final String GAMEID = "gameid";
	public static final String FLAG = "flag";

	public static final String PLATFORM_DIR = "tmp";

	public static final Object extractSync = new Object();

	/**
	 * Each login type is an index into both LOGIN_SDK_FPS and LOGIN_SDK_PKGS, and
	 * checkAndImportLoginSdk walks indexes 0 to LOGIN_SDK_FPS.length - 1, so these constants, the
	 * two arrays and the switch in loginActivityExists must stay in the same order.
	 */
	public static final int LOGIN_FB = 0;
	public static final int LOGIN_TWITTER = 1;
	public static final int LOGIN_EVERNOTE = 2;
	public static final int LOGIN_WX = 3;
	/**
	 * Packages addGame tries to cache for each user; the ones it manages to cache are recorded in
	 * the "GoogleList" preferences, so later calls skip them.
	 */
	public static final String[] GOOGLE_PKG_LIST = new String[]{
		"com.google.android.wearable.app",
		"com.google.android.wearable.app.cn",
		"com.google.android.play.games",
		"com.android.vending"
	};
	/**
	 * inNonGMSAppsList reports these packages as listed, which makes appInfoMeta answer false for
	 * them without asking the package manager.
	 */
	public static final String[] NON_GOOGLE_PKG_LIST = new String[]{
		"com.tencent.mm",
		"com.tencent.mobileqq",
		"com.tencent.mobileqqi",
		"com.tencent.qqlite"
	};

	/**
	 * Maps a provider read or write permission name to the authorities it guards. It is built from
	 * all installed packages on the first lookup and rebuilt only while empty, so providers
	 * installed after it has entries are not seen.
	 */
	private static Map mPermissonMap = new HashMap();

	/**
	 * Login activity class looked up inside a hosted package for the matching type; the last entry
	 * starts with a dot, and loginActivityExists prepends the package name to it.
	 */
	public static final String[] LOGIN_SDK_FPS = new String[]{
		"com.facebook.FacebookActivity",
		"com.twitter.sdk.android.core.identity.OAuthActivity",
		"com.evernote.client.android.login.EvernoteLoginActivity",
		".wxapi.WXEntryActivity"
	};
	/**
	 * Package that checkAndImportLoginSdk adds as a plugin when the activity at the same index is
	 * found.
	 */
	public static final String[] LOGIN_SDK_PKGS = new String[]{
		"com.facebook.katana",
		"com.twitter.android",
		"com.evernote",
		"com.tencent.mm"
	};

	/**
	 * Package name to rounded icon bitmap, filled by drawableToRoundBitmap(Drawable, String) and
	 * never cleared here; a null package is stored under the null key but never read back, because
	 * the lookup is skipped for null.
	 */
	public static Map mIconMap = new HashMap();

	private VersionManagerExt vm = null;

	private Context mContext = null;
	private static boolean mMainFg = false;
	private boolean firstStart;
	private Activity activity;
	private int screenWidth;
	private int screenHeight;
	public static boolean mPtLoaded = false;

	/**
	 * Build and channel values loaded by getAllInfos; null until a load succeeds, and the getters
	 * then fall back to their defaults.
	 */
	private static Map infoMaps;

	/**
	 * Packages flagged by setInstallingPkg; created on the first flag, so isReinstalling must cope
	 * with null.
	 */
	private static Map mReinstallingList = null;

	/**
	 * Private so instances come only from getIntance; keeps the VersionManagerExt singleton used
	 * by setContext and saveMainVersionToFile.
	 */
	private GameUtilExt(){
		vm = VersionManagerExt.getInstance();
	}

	public void setFirstStart(boolean firstStart) {
		this.firstStart = firstStart;
	}

	/**
	 * Builds an explicit intent for pkg/activity and asks the package manager to resolve it with
	 * no flags; true only when it resolves, false for null arguments or any exception. The simple
	 * flag does not affect the result.
	 */
	private boolean activityExists(Context context, String pkg, String activity, boolean simple){
		if(context == null || pkg == null || activity == null){
			return false;
		}
		boolean exists = false;
		try {
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent();
			ComponentName cn = new ComponentName(pkg, activity);
			intent.setComponent(cn);
			if(pm.resolveActivity(intent, 0) != null){
				exists = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exists;
	}

	private void addAppInternal(Context context, String pkg){
		addAppInternal(context, pkg, 0);
	}

	/**
	 * Builds the plugin marker path under the host's private data directory, with a uid segment
	 * only when uid > 0: uid 2 and pkg "a.b" give
	 * "/data/data/<host>/gameplugins/2/a.b/PluginInfo", while uid 0 gives
	 * ".../gameplugins/a.b/PluginInfo". Only when that file is missing does it resolve the
	 * installed APK and pass the path with the uid to GameSdk.makeAppCache, so repeated calls for
	 * a package already cached do nothing.
	 */
	private void addAppInternal(Context context, String pkg, int uid){
		if(context == null || pkg == null) return;
		File file = new File(
			"/data/data/" + context.getPackageName() 
			+ "/gameplugins/" 
			+ ((uid > 0) ? (uid + "/") : "") 
			+ pkg + "/PluginInfo");
		if (!file.exists()) {
			// getInstalledApkPath returns null when no APK is found, and that null is passed on
			// unchanged.
			String path = getInstalledApkPath(context, pkg);
			GameSdk.getInstance().makeAppCache(path, uid);
		}
	}

	/**
	 * Parallel to SHARE_APPS: the activity at index i handles sharing to the package at index i,
	 * so both arrays must keep the same length and order.
	 */
	private static final String[] SHARE_APPS_ACTIVITY = {
		"com.galtenor.kxqp.ui.ShareWXActivity",
		"com.galtenor.kxqp.ui.ShareQQActivity",
		"com.galtenor.kxqp.ui.ShareFBActivity",
		"com.galtenor.kxqp.ui.ShareWhatsActivity"
	};
	private static final String[] SHARE_APPS = {
		"com.tencent.mm",
		"com.tencent.mobileqq",
		"com.facebook.katana",
		"com.whatsapp"
	};

	public static int getShareAppNum(){
		return SHARE_APPS.length;
	}

	/**
	 * An index outside 0..length-1 gives null instead of an exception.
	 */
	public static String getShareAppPkg(int index){
		if(index < 0 || index >= SHARE_APPS.length) return null;
		return SHARE_APPS[index];
	}

	public static String getShareAppActivity(int index){
		if(index < SHARE_APPS_ACTIVITY.length){
			return SHARE_APPS_ACTIVITY[index];
		}else {
			return null;
		}
	}

	/**
	 * Finds the package's index in SHARE_APPS and returns the activity at that index; null for an
	 * unknown or null package, since equals on the array entry accepts a null argument.
	 */
	public static String getShareAppActivity(String pkgName){
		for(int i=0; i<SHARE_APPS.length; i++){
			if(SHARE_APPS[i].equals(pkgName)){
				return SHARE_APPS_ACTIVITY[i];
			}
		}
		return null;
	}

	/**
	 * Returns the package's position in SHARE_APPS or -1 when absent, so after checking for -1 the
	 * result can go straight to getShareAppActivity(int).
	 */
	public static int specialShareApp(String pkgName){
		int len = SHARE_APPS.length;
		for(int i=0; i<len; i++){
			if(SHARE_APPS[i].equals(pkgName)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * The "platform" file is opened with MODE_MULTI_PROCESS from Honeycomb on so other processes
	 * of the app see values written here. Asking also marks: the first call for a name stores the
	 * current time under "shortcut" + appName and answers false, and every later call finds a
	 * non-zero time and answers true. commit writes synchronously, so the mark exists before the
	 * method returns.
	 */
	public static boolean isAddedBefore(Context context, String appName) {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		SharedPreferences prefs = context.getSharedPreferences("platform",
								sdkVersion < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
								: Context.MODE_MULTI_PROCESS);
		long shortcutTime = prefs.getLong("shortcut" + appName, 0);
		long current = System.currentTimeMillis();
		if(shortcutTime != 0){ 
			return true;
		}else { // 第一次启动
			prefs.edit().putLong("shortcut" + appName, current).commit();  // 记录第一次点击的时间
			return false;
		}
	}

	/**
	 * Adding 0.5 before truncating rounds positive values to the nearest integer: 301 px at
	 * density 2.0 gives 150.5 + 0.5 = 151 dp.
	 */
	public static int px2dip(Context context, float pxValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (pxValue/scale + 0.5f);  
	}  

	/**
	 * Same rounding in the other direction: 11 dp at density 1.5 gives 16.5 + 0.5 = 17 px.
	 */
	public static int dip2px(Context context, float dipValue) { 
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (dipValue * scale + 0.5f);  
	}

	// Loads the dex so that the optimized file is written next to the given output dir
	public static void doDexOpt(String dexPath, String outDir, String extra) {
		try {
			// When outDir already ends with "/", the slash that lastIndexOf keeps from dexPath is
			// skipped so it is not doubled. With dexPath "/a/game.apk" and outDir "/cache/",
			// versions before ICS write "/cache/game.apk.odex", while later versions swap the
			// extension and write "/cache/game.dex"; outDir "/cache" keeps dexPath's slash and
			// ends at the same paths. Failures are printed and swallowed, so callers cannot tell
			// whether the file was produced.
			int offset = outDir.endsWith("/") ? 1 : 0;
			String optPath;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				optPath = outDir + dexPath.substring(dexPath.lastIndexOf("/") + offset) + ".odex";
			} else {
				optPath = outDir + dexPath.substring(dexPath.lastIndexOf("/") + offset);
				if (!optPath.endsWith(".dex")) {
					int dot = optPath.lastIndexOf(".");
					if (dot < 0) {
						optPath = optPath + ".dex";
					} else {
						optPath = optPath.substring(0, dot) + ".dex";
					}
				}
			}
			// The returned DexFile is not kept; what matters is the optimized file written at
			// optPath.
			DexFile.loadDex(dexPath, optPath, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();   //获取宽 
		int height = drawable.getIntrinsicHeight(); //获取高 		  
		// Opaque drawables need no alpha channel, so they get RGB_565 at two bytes per pixel;
		// anything with transparency gets ARGB_8888 at four.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Finds the launcher's favorites provider through its permission: first the standard read
	 * permission, then the standard write permission, then the vendor names in CS_AUTHORITY. With
	 * no provider it falls back to the isAddedBefore marker, which also records this call.
	 * Otherwise it scans each authority's favorites table for a row whose title equals appName and
	 * whose intent text contains "lbExtra", the value addShortCut puts on its launch intent.
	 */
	public static boolean isAddShortCut(Context context, String appName){
		Log.d(TAG, "isAddShortCut enter");
		ContentResolver resolver = context.getContentResolver();
		List<String> authorities= GameUtilExt.getAuthorityFromPermission(context,
			"com.android.launcher.permission.READ_SETTINGS");
		if(authorities == null){
			authorities = GameUtilExt.getAuthorityFromPermission(context,
				"com.android.launcher.permission.WRITE_SETTINGS");   
		}

		if(authorities == null){
			authorities = GameUtilExt.checkOtherLaunchPermissionName(context);   
		}

		if (authorities == null) {
			Log.d(TAG, "isAddShortCut no authority");
			return isAddedBefore(context, appName);
		}

		Log.d(TAG, "isAddShortCut authority:" + authorities);
		int count = authorities.size();
		for(String authority :authorities){
			final Uri uri =  Uri.parse("content://"+ authority +
				 "/favorites?notify=true");

			try {
				Cursor cursor = resolver.query(uri, null, null, null, null);
				if(cursor != null){
					try {
					// The cursor is closed in finally, so the early return on a match does not
					// leave it open.
					while (cursor.moveToNext()) {

						String name = cursor
							.getString(cursor
							.getColumnIndex("title"));
						String uri_str = cursor
							.getString(cursor
							.getColumnIndex("intent"));
						StringBuilder sb = new StringBuilder();
						sb.append("isAddShortCut title=");
						sb.append(name);
						sb.append("|intent=");
						sb.append(uri_str);
						// Rows with a null title or intent are skipped rather than compared.
						if(name != null && uri_str != null){
							if (name.equals(appName)
								&& uri_str.indexOf("lbExtra") > 0) { // 如果已经有快捷方式，不是第一次
								Log.d(TAG, "isAddShortCut found our shortcut");
								return true;
							}
						}

					}
					} finally {
						cursor.close();
					}
				}
			} catch (Exception e) {
				count--;
				Log.d(TAG, "isAddShortCut Exception:" + count);
			}
		}

		// count starts at the number of authorities and drops by one for each failed query. With
		// two authorities that both throw, count reaches 0 and the preference marker decides; if
		// any query ran without a match, the result is false.
		return count <= 0 && isAddedBefore(context, appName);
	}

	/**
	 * Vendor launcher permission names in read/write pairs, tried in array order by
	 * checkOtherLaunchPermissionName; the first that maps to any provider wins, so the order sets
	 * priority when several launchers are installed.
	 */
	private static final String[] CS_AUTHORITY = {
		"com.huawei.launcher2.permission.READ_SETTINGS",
		"com.huawei.launcher2.permission.WRITE_SETTINGS",  
		"com.huawei.launcher3.permission.READ_SETTINGS",
		"com.huawei.launcher3.permission.WRITE_SETTINGS",  
		"com.htc.launcher.permission.READ_SETTINGS",
		"com.htc.launcher.permission.WRITE_SETTINGS",  
		"com.sonyericsson.homescreen.permission.READ_SETTINGS",
		"com.sonyericsson.homescreen.permission.WRITE_SETTINGS",  
		"com.motorola.dlauncher.permission.READ_SETTINGS",
		"com.motorola.dlauncher.permission.WRITE_SETTINGS",  
		"com.motorola.mmsp.motoswitch.permission.READ_SETTINGS",
		"com.motorola.mmsp.motoswitch.permission.WRITE_SETTINGS",  
		"com.motorola.dock.DesktopDock.permission.READ_SETTINGS",
		"com.motorola.dock.DesktopDock.permission.WRITE_SETTINGS",  
		"com.oppo.launcher.permission.WRITE_SETTINGS",
		"com.oppo.launcher.permission.READ_SETTINGS",
		"com.qihoo360.launcher.permission.WRITE_SETTINGS",
		"com.qihoo360.launcher.permission.READ_SETTINGS",
		"com.aspire.mm.permission.READ_SETTINGS",
		"com.aspire.mm.permission.WRITE_SETTINGS",
		"com.lge.launcher.permission.READ_SETTINGS",
		"com.lge.launcher.permission.WRITE_SETTINGS",
		"com.thunderst.launcher.permission.READ_SETTINGS",
		"com.thunderst.launcher.permission.WRITE_SETTINGS",
		"com.ty.launcher.permission.READ_SETTINGS",
		"com.ty.launcher.permission.WRITE_SETTINGS",
		"com.mediatek.launcherplus.permission.READ_SETTINGS",
		"com.mediatek.launcherplus.permission.WRITE_SETTINGS",
		"com.baiqi.weather.permission.READ_SETTINGS",
		"com.baiqi.weather.permission.WRITE_SETTINGS",
		"com.fede.launcher.permission.READ_SETTINGS",
		"com.fede.launcher.permission.WRITE_SETTINGS",
		"mobi.SyndicateApps.ICS.launcher.permission.READ_SETTINGS",
		"mobi.SyndicateApps.ICS.launcher.permission.WRITE_SETTINGS",
		"com.s.launcher.permission.READ_SETTINGS",
		"com.s.launcher.permission.WRITE_SETTINGS",
		"com.lenovo.launcher.permission.READ_SETTINGS",
		"com.lenovo.launcher.permission.WRITE_SETTINGS",
		"com.huawei.android.launcher.permission.READ_SETTINGS",
		"com.huawei.android.launcher.permission.WRITE_SETTINGS",
		"com.bbk.launcher2.permission.READ_SETTINGS",
		"com.bbk.launcher2.permission.WRITE_SETTINGS",
		"com.teslacoilsw.launcher.permission.READ_SETTINGS",
		"com.teslacoilsw.launcher.permission.WRITE_SETTINGS",
		"cn.nubia.launcher.permission.READ_SETTINGS",
		"cn.nubia.launcher.permission.WRITE_SETTINGS",
		"com.mx.launcher.permission.READ_SETTINGS",
		"com.mx.launcher.permission.WRITE_SETTINGS",
		"com.apusapps.launcher.permission.READ_SETTINGS",
		"com.apusapps.launcher.permission.WRITE_SETTINGS",
		"com.apusapps.launcher.permission.READ_SETTINGS",
		"com.apusapps.launcher.permission.WRITE_SETTINGS",
		"com.tsf.shell.permission.READ_SETTINGS",
		"com.tsf.shell.permission.WRITE_SETTINGS",
		"com.android.launcher2.permission.READ_SETTINGS",
		"com.android.launcher2.permission.WRITE_SETTINGS",
		"com.android.launcher3.permission.READ_SETTINGS",
		"com.android.launcher3.permission.WRITE_SETTINGS",
		"com.google.android.launcher.permission.READ_SETTINGS",
		"com.google.android.launcher.permission.WRITE_SETTINGS"
	};

	/**
	 * Returns the authorities of the first permission in CS_AUTHORITY that an installed provider
	 * declares, or null when none does; every lookup reuses the cached permission map, so only the
	 * first call pays for the package scan.
	 */
	public static List checkOtherLaunchPermissionName(Context context){ 
		List authorities= null;  
		//要备份匹配的权限名称
		String[] authority = CS_AUTHORITY;
		for(int i=0;i<authority.length;i++){
			authorities = getAuthorityFromPermission(context, authority[i]); 
			if(authorities != null) break;
		}
		return authorities;   
	}

	/**
	 * On first use it scans every installed package with GET_PROVIDERS and files each provider's
	 * authority under its readPermission and again under its writePermission. Example: authority
	 * "x" with read permission R and write permission W gives R → [x] and W → [x]; if R and W are
	 * the same name, x appears twice in that one list. The list returned is the one held in the
	 * map, so changes a caller makes show up in later lookups.
	 */
	private static List getAuthorityFromPermission(Context context, String permission) {   

		if (permission == null)   
			return null;   

		if (mPermissonMap == null || mPermissonMap.size() == 0) {   
			mPermissonMap = new HashMap();   
			List<PackageInfo> packInfos = context.getPackageManager()   
				.getInstalledPackages(PackageManager.GET_PROVIDERS);   
			if (packInfos != null) {   
				for (PackageInfo info : packInfos) {   
					ProviderInfo[] providers = info.providers;   
					if (providers != null) {   
						for (ProviderInfo provider : providers) {   
							if (provider != null) {   
								if (provider.readPermission != null) {   
									if (!mPermissonMap.containsKey(provider.readPermission)) {   
										List<String> authorities = new ArrayList<String>();   
										authorities.add(provider.authority);   
										mPermissonMap.put(provider.readPermission, authorities);   
									} else {   
										List<String> authorities = (List) mPermissonMap.get(provider.readPermission);   
										if (authorities != null) {   
											authorities.add(provider.authority);   
											mPermissonMap.put(provider.readPermission, authorities);   
										}   
									}   
								}   
								 
								if (provider.writePermission != null) {   
									List<String> authorities;
									if (!mPermissonMap.containsKey(provider.writePermission)) {   
										authorities = new ArrayList<String>();   
									} else {   
										authorities = (List) mPermissonMap.get(provider.writePermission);   
									}   
									authorities.add(provider.authority);
									mPermissonMap.put(provider.writePermission, authorities);
								}
								
							}   
						}   
					}   
				}   
			}   
		}   


		if (mPermissonMap != null && mPermissonMap.containsKey(permission)) {   
			return (List) mPermissonMap.get(permission);   
		} else {   
			return null;   
		}   
	} 
	
	/**
	 * Instance form of the archive lookup using the stored application context, so setContext must
	 * have run first.
	 */
	public PackageInfo getPackageInfo(String arch){
		return getPackageInfo(mContext, arch);
	}

	/**
	 * Parses an APK file on disk, not an installed package, with its activities listed; null when
	 * the file is missing, unreadable or not an APK, whether the parser returns null or throws.
	 */
	public static PackageInfo getPackageInfo(Context context, String arch){
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageArchiveInfo(arch, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}

	/**
	 * The ApplicationInfo parsed from an archive has no source paths. Setting sourceDir and
	 * publicSourceDir to the file lets the package manager open its resources to load the icon.
	 * Returns null for an unreadable archive.
	 */
	public static Drawable getAppIcon(Context context, String sourceDir){
		PackageManager pm = context.getPackageManager();

		PackageInfo info = getPackageInfo(context, sourceDir);
		if(info == null){
			return null;
		}
		ApplicationInfo appInfo = info.applicationInfo;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			appInfo.sourceDir = sourceDir;
			appInfo.publicSourceDir = sourceDir;
		}
		return pm.getApplicationIcon(appInfo);
	}

	/**
	 * Same archive approach as getAppIcon but for the label; returns "" when the file cannot be
	 * parsed, never null.
	 */
	public static String getAppName(Context context, String sourceDir){
		String name = "";
		PackageManager pm = context.getPackageManager();

		PackageInfo info = null;
		try {
			info = pm.getPackageArchiveInfo(sourceDir, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				appInfo.sourceDir = sourceDir;
				appInfo.publicSourceDir = sourceDir;
			}
			name = (String) pm.getApplicationLabel(appInfo);
			if(name == null){
				name = "";
			}
		}

		return name;
	}

	/**
	 * Reads versionCode from the archive at path; 0 when it cannot be parsed.
	 */
	public static int getAppVerCode(Context context, String path) {
		context.getPackageManager();
		PackageInfo info = getPackageInfo(context, path);
		if (info == null) {
			return 0;
		}
		return info.versionCode;
	}

	/**
	 * Two failure values: -1 when the path is empty or no file exists there, and 0 when the file
	 * exists but cannot be parsed, because a null PackageInfo throws inside the try and is caught.
	 */
	public static int getApkVersionWithPath(Context context, String path){
		if(TextUtils.isEmpty(path)){
			return -1;
		}
		File file = new File(path);
		if(!file.exists()){
			return -1;
		}
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(path, 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}
	
	/**
	 * Version of an installed package; 0 when it is not installed or the lookup fails.
	 */
	public static int getApkVersion(Context context, String pkgName) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}

		return versionCode;
	}

	/**
	 * This app's own versionCode, 0 on failure; the next method gives its versionName, "" on
	 * failure.
	 */
	public static int getApkVersion(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}

		return versionCode;
	}

	public static String getApkVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}

		return versionName;
	}

	/**
	 * Like the other channel getters here, it loads the build map only while it is null and parses
	 * the entry as an int; when no map could be loaded, the default "0" gives 0.
	 */
	public static int getSubChId(Context context) {
		getAllInfos(context, false);
		String tmp = (infoMaps != null) ? (String) infoMaps.get("subch") : "0";
		return Integer.parseInt(tmp);
	}

	public int getApkSubCh() {
		getAllInfos(mContext, false);
		String tmp = (infoMaps != null) ? (String) infoMaps.get("apksubch") : "0";
		return Integer.parseInt(tmp);
	}

	public static int getApkMainCh(Context context) {
		getAllInfos(context, false);
		String tmp = (infoMaps != null) ? (String) infoMaps.get("apkmainch") : "0";
		return Integer.parseInt(tmp);
	}

	public int getApkMainCh() {
		getAllInfos(mContext, false);
		String tmp = (infoMaps != null) ? (String) infoMaps.get("apkmainch") : "0";
		return Integer.parseInt(tmp);
	}

	public static int getApkSubCh(Context context) {
		getAllInfos(context, false);
		String tmp = (infoMaps != null) ? (String) infoMaps.get("apksubch") : "0";
		return Integer.parseInt(tmp);
	}

	/**
	 * Returns the fixed default "19" when the map is missing or has no "platform" entry; the
	 * Context overload behaves the same.
	 */
	public String getPlatformType() {
		getAllInfos(mContext, false);
		if (infoMaps == null || !infoMaps.containsKey("platform")) {
			return "19";
		} else {
			return (String) infoMaps.get("platform");
		}
	}

	public String getPlatformType(Context context) {
		getAllInfos(context, false);
		if (infoMaps == null || !infoMaps.containsKey("platform")) {
			return "19";
		} else {
			return (String) infoMaps.get("platform");
		}
	}

	/**
	 * Passing true reloads the build map on every call instead of reusing the cached one;
	 * getCurrentMainVersion, getOTAVersion and getCompVersion do the same.
	 */
	public int getMainVersion() {
		getAllInfos(mContext, true);
		String tmp = (infoMaps != null) ? (String) infoMaps.get("mainver") : "0";
		return Integer.parseInt(tmp);
	}

	public static int getMainChId(Context context) {
		getAllInfos(context, false);
		String tmp = (infoMaps != null) ? (String) infoMaps.get("mainch") : "0";
		return Integer.parseInt(tmp);
	}

	public String getCurrentMainVersion() {
		getAllInfos(mContext, true);
		return (infoMaps != null) ? (String) infoMaps.get("currmainver") : "0";
	}

	public static int getOTAVersion(Context context) {
		getAllInfos(context, true);
		String tmp = (infoMaps != null) ? (String) infoMaps.get("otaver") : "0";
		return Integer.parseInt(tmp);
	}

	public int getOTAVersion() {
		getAllInfos(mContext, true);
		String tmp = (infoMaps != null) ? (String) infoMaps.get("otaver") : "0";
		return Integer.parseInt(tmp);
	}

	public int getCompVersion() {
		getAllInfos(mContext, true);
		String tmp = (infoMaps != null) ? (String) infoMaps.get("compver") : "0";
		return Integer.parseInt(tmp);
	}

	public int getCompVersion(Context context) {
		getAllInfos(context, true);
		String tmp = (infoMaps != null) ? (String) infoMaps.get("compver") : "0";
		return Integer.parseInt(tmp);
	}

	/**
	 * Returns "" only when no map could be loaded.
	 */
	public static String getVersionName(Context context) {
		getAllInfos(context, false);
		return (infoMaps != null) ? (String) infoMaps.get("vername") : "";
	}
	
	/**
	 * Looks up com.galtenor.kxqp.GameUtilExtBuild through the application class loader without
	 * initializing it, then calls its static getAllInfos(Context) by reflection and stores the
	 * returned map. With fromXml false this happens only while infoMaps is null; true forces a
	 * reload. A missing class or method is swallowed and infoMaps keeps its old value, so a failed
	 * first load is tried again on the next call.
	 */
	public static void getAllInfos(Context context, boolean fromXml) {
		if (infoMaps == null || fromXml) {
			try {
				Class c = Class.forName(
					"com.galtenor.kxqp.GameUtilExtBuild", 
					false, context.getApplicationContext().getClassLoader());
				Method read = c.getDeclaredMethod("getAllInfos", Context.class);
				read.setAccessible(true);
				infoMaps = (Map) read.invoke(null, context);
			} catch (Exception ex) {
				
			} catch (NoClassDefFoundError ex) {
				
			}
		}
	}

	/**
	 * Derives both keys from one name: key "ota" gives the preference key "current_ota_version"
	 * and the metadata key InitialData.capitalize("ota") + "Version". The preference key matches
	 * what saveVersionToFileByKey writes for the same name, so reads and writes use one entry.
	 */
	public String getCurrentVersionByKey(String key) {
		String ret = getCurrentVersionByKey(mContext, key, 
			"current_" + key + "_version",
			InitialData.capitalize(key) + "Version");
		Log.v("GameUtilExt", "getCurrentVersionByKey  " + key + ":" + ret);
		return ret;
	}

	/**
	 * Stored versions only move up. A positive stored value is compared with the manifest metadata
	 * and replaced when the manifest is newer: stored "3" with metadata 5 saves and returns "5",
	 * while stored "6" with metadata 5 returns "6". A missing or non-positive value (default "-1")
	 * is replaced by the metadata value, 0 if absent, and saved. A stored value that is not an
	 * integer makes parseInt throw, and the catch returns that text as read.
	 */
	public static String getCurrentVersionByKey(
			Context context,
			String xml_key,
			String key,
			String meta_key) {
		Log.v("GameUtilExt", "getCurrentVersionByKey : " + xml_key + "\t" + key + "\t" + meta_key);

		String result = "-1";
		try {
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			SharedPreferences prefs = context.getSharedPreferences(
											"platform",
											sdkVersion < Build.VERSION_CODES.HONEYCOMB 
											? Context.MODE_PRIVATE
											: Context.MODE_MULTI_PROCESS);
			result = prefs.getString(key, "-1");
			if (Integer.parseInt(result) > 0) {
				int xmlVersion = getVersionByKey(context, meta_key);
				if (Integer.parseInt(result) < xmlVersion) {
					result = String.valueOf(xmlVersion);
					saveVersionToFileByKey(context, result, xml_key);
				}
				return result;
			}

			int initVersion = getVersionByKey(context, meta_key);
			result = String.valueOf(initVersion);
			saveVersionToFileByKey(context, result, xml_key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void saveMainVersionToFile(String version) {
		vm.saveMainVersionToFile(version);
	}

	/**
	 * Takes the short key and builds "current_" + xml_key + "_version" itself, so callers must not
	 * pass the full preference key.
	 */
	public static void saveVersionToFileByKey(Context context, String result, String xml_key) {
		Log.v("GameUtilExt", "saveVersionToFileByKey  xml_key :" + xml_key + "  result:" + result);

		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		SharedPreferences prefs = context.getSharedPreferences(
										"platform",
										sdkVersion < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
										: Context.MODE_MULTI_PROCESS);
		prefs.edit().putString("current_" + xml_key + "_version", result).commit();
	}

	/**
	 * Bundle.getInt gives 0 for a missing key; a manifest without metadata leaves metaData null,
	 * which throws, is caught and also gives 0.
	 */
	public static int getVersionByKey(Context context, String key) {
		int result = 0;
		try {
			result = context.getPackageManager().getApplicationInfo(
						 context.getPackageName(), PackageManager.GET_META_DATA)
						 .metaData.getInt(key);
		} catch (Exception e) {
			Log.d(TAG, key + " e:" +e);
		}
		return result;
	}

	/**
	 * File.getFreeSpace arrived in API 9, so up to Froyo StatFs multiplies available blocks by
	 * block size: 1000 blocks of 4096 bytes give 4,096,000. Later versions ask the directory
	 * itself, or the parent when given a file.
	 */
	public static long getFreeSpace(File file) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			StatFs statFs = new StatFs(file.getPath());
			long blockSize = statFs.getBlockSize();
			return statFs.getAvailableBlocks() * blockSize;
		}
		return (file.isDirectory() ? file : file.getParentFile()).getFreeSpace();
	}

	/**
	 * String form of the same calculation; the path may name a file or a directory.
	 */
	public static long getFreeSpace(String path) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			StatFs statFs = new StatFs(path);
			long blockSize = statFs.getBlockSize();
			return statFs.getAvailableBlocks() * blockSize;
		}
		File file = new File(path);
		return (file.isDirectory() ? file : file.getParentFile()).getFreeSpace();
	}

	/**
	 * Starts a background thread that extracts zipPath into extraTarget and returns at once; there
	 * is no completion callback, and failures are only logged.
	 */
	public void unzip(String hotTarget, String zipPath, String extraTarget) {
		new UnzipThread(hotTarget, zipPath, extraTarget).start();
	}

	/**
	 * Keeps only the application context so an Activity passed here is not held alive, but
	 * forwards the original context to VersionManagerExt. A null context is ignored and the
	 * previous one kept.
	 */
	public void setContext(Context context) {

		if (context == null) {
			return;
		}

		mContext = context.getApplicationContext();
		vm.setContext(context);
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * One-shot worker for unzip; each call creates and starts a new thread, so two calls on the
	 * same target extract at the same time.
	 */
	private final class UnzipThread extends Thread {

		private String sourcePath;
		private String zipFile;
		private String targetDir;

		public UnzipThread(String sourcePath, String zipFile, String targetDir) {
			this.sourcePath = sourcePath;
			this.zipFile = zipFile;
			this.targetDir = targetDir;

		}

		@Override
		public final void run() {
			// Background priority keeps extraction from competing with the UI thread.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			try{
				File zipfile = new File(zipFile);
				unZipFile(zipfile, targetDir);
			}catch(Exception e){
				Log.d(TAG, "Exception caught in unzip");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the installed APK of pkg to the path VersionManagerExt gives for it. If that file
	 * exists, the copy goes to "<out>.tmp" and is renamed over it only after completing, so a
	 * failed copy leaves the previous file in place. The source is the package manager's
	 * sourceDir; when that lookup fails or the file is absent it guesses "<in>.apk", then
	 * "<in>-1.apk" up to "<in>-99.apk", taking the first that exists. Returns false for an empty
	 * name, a source not found or a copy failure.
	 */
	public boolean copyInstalledApk(String pkg) {
		if (pkg == null || pkg.length() == 0) {
			return false;
		}

		String out = VersionManagerExt.getInstance().getApkSavePath(pkg);
		boolean needToReplace = false;
		if (new File(out).exists()) {
			needToReplace = true;
			out += ".tmp";
		}
		
		String in = "data/app/" + pkg;

		File installed = new File(in);
		File installedNew = new File(out);

		try {
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(pkg, 0);
			installed = new File(info.sourceDir);
			in = installed.getAbsolutePath();
		} catch (Exception e) {
			Log.d(TAG, "copyInstalledApk getApplicationInfo NameNotFound");
			e.printStackTrace();
		}

		// Parent directories are made first because FileOutputStream does not create them.
		if (!new File(out).getParentFile().exists()) {
			new File(out).getParentFile().mkdirs();
		}
		
		boolean needGuess = false;
		if (!installed.exists()) {
			needGuess = true;
		}
		Log.d(TAG, "copyInstalledApk needGuess = " + needGuess);

		if (needGuess) {
			if (!new File(in + ".apk").exists()) {
				for (int i = 1; i < 100; ++i) {
					if (new File(in + "-" + i + ".apk").exists()) {
						in = in + "-" + i + ".apk";
						break;
					}
				}
			} else {
				in += ".apk";
			}
		}
		
		if (!(new File(in).exists())) {
			Log.d(TAG, "copyInstalledApk not find");
			return false;
		}

		Log.d(TAG, "copyInstalledApk in:" + in);
		Log.d(TAG, "copyInstalledApk out:" + out);

		try{
			copyFile(new File(in), installedNew);

			if (needToReplace) {
				// out still ends in ".tmp" here, so cutting at lastIndexOf restores the final
				// name.
				installedNew.renameTo(new File(out.substring(0, out.lastIndexOf(".tmp"))));
			}
			return true;
		}catch(Exception e){
			Log.d(TAG, "copyInstalledApk copy error");
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Only identical path strings count as the same file, and then nothing is copied. Otherwise
	 * dest is created or truncated and written in 8 KB chunks. The nested finally blocks close
	 * both streams even when the copy fails, and the exception then reaches the caller.
	 */
	public void copyFile(File src, File dest) throws Exception {
		Log.d(TAG, "copyFile " + src.getPath() + " to " + dest.getPath());

		// 检查源和目标是否为同一文件
		if (src.getPath().equals(dest.getPath())) {
			return;
		}
		InputStream is = new BufferedInputStream(new FileInputStream(src));
		try {
		OutputStream os = new BufferedOutputStream(new FileOutputStream(dest));
		try {

		byte[] buffer = new byte[8192];

		int len = 0;

		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}

		os.flush();
		} finally {
			os.close();
		}
		} finally {
			is.close();
		}
	}

	/**
	 * Mirrors srcDir into destDir recursively, creating destDir if needed. Each target is destDir
	 * plus the part of the source path after srcDir, so "/a/src/x/y.txt" with srcDir "/a/src" and
	 * destDir "/b" goes to "/b/x/y.txt"; srcDir and destDir must both end with "/" or both not.
	 * With copy false files are renamed and source directories stay in place; with copy true they
	 * are copied, and a file that fails is logged and skipped.
	 */
	public void moveDir(String srcDir, String destDir, boolean copy) {
		Log.d(TAG, "moveDir " + srcDir + " to " + destDir);

		if (srcDir == null || destDir == null) {
			return;
		}

		File srcDirFile = new File(srcDir);
		File destDirFile = new File(destDir);

		if (!destDirFile.exists() || !destDirFile.isDirectory()) {
			destDirFile.mkdirs();
		}

		if (!srcDirFile.exists()) {
			return;
		}

		File[] files = srcDirFile.listFiles();

		if (files == null) {
			return;
		}

		for(int i=0; i<files.length; i++){
			String absolutePath = files[i].getAbsolutePath();

			if(files[i].isDirectory()){

				// Skips an entry that resolves to srcDir itself, which would otherwise recurse
				// without end.
				if(absolutePath.equals(srcDir) || absolutePath.equals(srcDir+"/")){ // if same name
					continue;
				}

				moveDir(absolutePath,
					destDir + absolutePath.substring(srcDir.length()),
					copy);
			}else{
				if(!copy){ // rename
					files[i].renameTo(new File(destDir + absolutePath.substring(srcDir.length())));
				} else { // copy
					try {
						copyFile(files[i], new File(destDir + absolutePath.substring(srcDir.length())));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Caches the package name of the extracted component APK, whose path is the "resExtracted"
	 * directory plus the "components" file name from the "extractInfo" preferences; when both are
	 * empty nothing is read. An archive that cannot be parsed throws inside the try, leaves
	 * thirdPkg null and is tried again on the next call.
	 */
	public String getThirdPkgName(){
		if(thirdPkg == null){
			try{
				SharedPreferences prefs = mContext.getSharedPreferences("extractInfo", 
					Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
					: Context.MODE_MULTI_PROCESS);
				String apkDir = prefs.getString("resExtracted", "");

				String apkName = prefs.getString("components", "");
				String apk = apkDir + apkName;
				if(apk != null && apk.length() > 0){
					PackageInfo pi = getPackageInfo(apk);
					thirdPkg = pi.applicationInfo.packageName;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		Log.d(TAG, "pkgname=" + thirdPkg);
		return thirdPkg;
	}

	/**
	 * Returns the stored "gid", the fixed default when none is stored, or null only when opening
	 * the preferences throws.
	 */
	public String getGameId() {
		String gameId = null;
		try {
			SharedPreferences prefs = mContext.getSharedPreferences("extractInfo",
				Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
				: Context.MODE_MULTI_PROCESS);
			gameId = prefs.getString("gid", "20000");
		} catch (Exception e) {
			Log.d(TAG, "getApkSubCh e:" + e);
		}

		return gameId;
	}

	/**
	 * Reads the first line of the "logid" asset from the APK resources that PlatformResources
	 * supplies and caches it; without a context, or when the asset is missing, it returns null and
	 * tries again next time.
	 */
	public String getLogId(){
		if(logid == null && mContext != null){

			try {
				InputStreamReader inputReader = new InputStreamReader(
					PlatformResources.getApkResources(mContext).getAssets().open("logid") );
				BufferedReader bufReader = new BufferedReader(inputReader);

				logid = bufReader.readLine();

				bufReader.close();
			} catch (Exception e) {
				Log.d(TAG, "getLogId:" + e);
			}
		}

		return logid;
	}

	/**
	 * Runs ps and looks for a line containing pkgName whose first column is this app's user, as
	 * found by getUserName; the second column of such a line becomes the candidate pid. The scan
	 * ends only when a later column on that line equals pkgName exactly: "u0_a55 1234 200 ...
	 * com.x.game" yields 1234, while a "com.x.game:remote" line may set the candidate but does not
	 * end the scan. Returns -1 when no exact match is seen.
	 */
	public int getRunningProcess(Context context, String pkgName){
		int processId = -1;
		if(pkgName == null || pkgName.length() == 0){
			return processId;
		}

		String userName = getUserName(context);

		BufferedReader reader = null;
		int foundId = -1;

		try{
			Process process = Runtime.getRuntime().exec("/system/bin/sh -c ps");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			boolean end = false;

			while((line=reader.readLine()) != null){

				// Splitting on single spaces leaves empty strings between runs of spaces; the
				// length check skips them so count follows the visible columns.
				String words[] = line.split(" ");
				if(line.indexOf(pkgName) >= 0){
					String user = null;
					int count = 0;
					for(String word : words){
						if(word.length() > 0){
							if(count == 0){ // user name
								user = word.replaceAll(" ", "");
							}
							if(count == 1 && user != null && user.equals(userName)){ // process id
								foundId = Integer.parseInt(word);
							}
							count++;

							if(foundId > 0 && word.equals(pkgName)){
								end = true;
								break;
							}
						}
					}
				}

				if(end){
					processId = foundId;
					break;
				}
			}
		}catch(Exception e){
			// the id parsed so far is returned
			processId = foundId;
			e.printStackTrace();
		}finally{

			if(reader != null){
				try {
					reader.close();
				} catch (Exception e2) {
				}
			}

		}

		return processId;
	}

	/**
	 * For each ps line containing pkgName, reads the pid and parent-pid columns and kills the
	 * process if its parent is pid 1, or, with killAll, if it is any process other than this one.
	 * "u0_a55 2345 1 ... com.x.game" is killed in either mode. The platform lets killProcess end
	 * only the caller's own processes, so other apps' matches are left running.
	 */
	public void killZombieProcess(String pkgName, boolean killAll){
		if(pkgName == null || pkgName.length() == 0){
			return;
		}

		BufferedReader reader = null;

		try{
			Process process = Runtime.getRuntime().exec("/system/bin/sh -c ps");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			int count = 0;

			while((line=reader.readLine()) != null){
				String words[] = line.split(" ");
				if(line.indexOf(pkgName) >= 0){
					count = 0;

					String pid = "-1";
					for(String word : words){
						if(word.length() > 0){
							if(count == 1){ // pid
								pid = word;
							}else if(count == 2){ // ppid
								// orphaned by init, or any other instance when killAll is set
								if(word.equals("1")
								|| (killAll && (Integer.parseInt(pid) != android.os.Process.myPid()))){
									android.os.Process.killProcess(Integer.parseInt(pid));
									break;
								}
							}
							count++;
							// Stops after the third column; the rest of the line is not needed.
							if(count > 2) break;
						}
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{

			if(reader != null){
				try {
					reader.close();
				} catch (Exception e2) {
				}
			}

		}
	}

	/**
	 * Before Lollipop the first running task names the foreground package. From Lollipop on it
	 * replays usage events from the last 10 seconds (10 × 1000 ms) and keeps the package of the
	 * last MOVE_TO_FOREGROUND event; without granted usage access there are no events. Returns
	 * null when nothing was found.
	 */
	public static String getTopApp(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
			if (list != null && !list.isEmpty()) {
				ComponentName cn = list.get(0).topActivity;
				return cn.getPackageName();
			}
		} else {
			long time = System.currentTimeMillis();
			UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
			String topApp = "";
			UsageEvents.Event event = new UsageEvents.Event();
			UsageEvents events = usageStatsManager.queryEvents(time - 1000 * 10, time);
			while (events.hasNextEvent()) {
				events.getNextEvent(event);
				if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
					topApp = event.getPackageName();
				}
			}
			if (!TextUtils.isEmpty(topApp)) {
				return topApp;
			}
		}

		return null;
	}

	/**
	 * Uses the same two sources as getTopApp but returns a class name. On exactly API 21, when
	 * usage events give nothing, it reads the hidden processState field by reflection and takes
	 * the first foreground-importance process whose state equals 2. That branch returns a process
	 * name with any ":suffix" removed, not an activity class.
	 */
	public static String getTopActivity(Context context) {
		String topActivity = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
			if (list != null && !list.isEmpty()) {
				ComponentName cn = list.get(0).topActivity;
				return cn.getClassName();
			}
		} else {
			long time = System.currentTimeMillis();
			UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
			String className = "";
			UsageEvents.Event event = new UsageEvents.Event();
			UsageEvents events = usageStatsManager.queryEvents(time - 1000 * 10, time);
			while (events.hasNextEvent()) {
				events.getNextEvent(event);
				if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
					className = event.getClassName();
				}
			}
			if (!TextUtils.isEmpty(className)) {
				return className;
			}

			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
				// fall back to the foreground process
				ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				Field field = null;
				try {
					field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
				} catch (Exception e) {
					return topActivity;
				}
				List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
				if (procList != null && !procList.isEmpty()) {
					ActivityManager.RunningAppProcessInfo appProcess = null;
					for (ActivityManager.RunningAppProcessInfo proc : procList) {
						if (proc == null) {
							continue;
						}
						if (proc.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							continue;
						}
						Integer state = null;
						try {
							state = field.getInt(proc);
						} catch (Exception e) {
							return null;
						}

						if (state != null && state == 2) {
							appProcess = proc;
							break;
						}
					}
					if (appProcess != null) {
						topActivity = appProcess.processName;
						if (topActivity != null) {
							// index > 0 keeps a name starting with ":" whole, while
							// "com.x.game:remote" becomes "com.x.game".
							int index = topActivity.lastIndexOf(":");
							if (index > 0) {
								topActivity = topActivity.substring(0, index);
							}
						}
					}
				}
			}
		}

		return topActivity;
	}

	/**
	 * Returns {package, class}, with both entries null when nothing is found. Before Lollipop they
	 * come from the first running task, and later from the last foreground event in the last 10
	 * seconds. On API 21 with no event, the processState fallback puts the trimmed process name in
	 * both slots.
	 */
	public static String[] getTopInfo(Context context) {
		String[] ret = new String[2];
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
			if (list != null && !list.isEmpty()) {
				ret[0] = list.get(0).topActivity.getPackageName();
				ret[1] = list.get(0).topActivity.getClassName();				
			}
		} else {
			UsageEvents events = null;
			UsageStatsManager usageStatsManager;

			long time = System.currentTimeMillis();
			usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
			UsageEvents.Event event = new UsageEvents.Event();
			events = usageStatsManager.queryEvents(time - 1000 * 10, time);
			while (events.hasNextEvent()) {
				events.getNextEvent(event);
				if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
					event.getClassName();
					ret[0] = event.getPackageName();
					ret[1] = event.getClassName();
				}
			}
			if ((ret[0] == null || ret[0].length() == 0)
				&& Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
				ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				Field field = null;
				try {
					field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
				} catch (Exception e) {
					return ret;
				}
				List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
				if (procList != null && !procList.isEmpty()) {
					ActivityManager.RunningAppProcessInfo appProcess = null;
					for (ActivityManager.RunningAppProcessInfo proc : procList) {
						if (proc == null) {
							continue;
						}
						if (proc.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							continue;
						}
						Integer state = null;
						try {
							state = field.getInt(proc);
						} catch (Exception e) {
							return ret;
						}

						if (state != null && state == 2) {
							appProcess = proc;
							break;
						}
					}
					if (appProcess != null) {
						String processName = appProcess.processName;
						if (processName != null) {
							int index = processName.lastIndexOf(":");
							if (index > 0) {
								processName = processName.substring(0, index);
							}
						}
						ret[1] = processName;
						ret[0] = processName;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Returns {package, class} of what was on screen just before the current app. Before Lollipop
	 * that is the second running task. Later, every event of the last 10 seconds is walked while
	 * the previous one is remembered, and whenever the package changes the previous event is
	 * saved: A/Main, A/Detail, B/Home gives {A, Detail}. If only one package appears, both entries
	 * stay null.
	 */
	public static String[] getUnderTopInfo(Context context) {
		String[] ret = new String[2];
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(2);
			if (list != null && !list.isEmpty() && list.size() > 1) {
				ret[0] = list.get(1).topActivity.getPackageName();
				ret[1] = list.get(1).topActivity.getClassName();				
			}
		} else {
			UsageEvents events = null;
			UsageStatsManager usageStatsManager;

			long time = System.currentTimeMillis();
			usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
			UsageEvents.Event event = new UsageEvents.Event();
			events = usageStatsManager.queryEvents(time - 1000 * 10, time);
			String tempPkgName = null;
			String tempClsName = null;
			while (events.hasNextEvent()) {
				events.getNextEvent(event);
				// Every event type is compared here, not only foreground moves.
				if (tempPkgName != null && tempClsName != null && !tempPkgName.equals(event.getPackageName())) {
					ret[0] = tempPkgName;
					ret[1] = tempClsName;
				}
				tempPkgName = event.getPackageName();
				tempClsName = event.getClassName();
			}
		}

		return ret;
	}

	/**
	 * Kills the process tree under parentPid breadth first. Each round reruns ps, kills every
	 * process whose parent column equals the current id, and queues it so its own children are
	 * found next round: with parent 100, child 150 and grandchild 170, the first round kills 150
	 * and the second kills 170. On lines that do not mention the current id, it also kills
	 * processes of this app's user whose parent is pid 1 and whose name is neither the host
	 * package nor its ":platform.gameplugin" process. A parentPid of 0 or less queues nothing, so
	 * no round runs.
	 */
	public void killForkedProcess(int parentPid){
		BufferedReader reader = null;
		try{
			String userName = getUserName(mContext);
			List<Integer> idlist = new ArrayList<Integer>();

			if(parentPid > 0) {
				idlist.add(parentPid);
			}
			Process process;
			String line;
			int count;

			while(idlist.size() > 0){
				// The previous round's reader is closed before starting a new ps.
				if(reader != null){
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
				process= Runtime.getRuntime().exec("/system/bin/sh -c ps");

				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				int killId = idlist.get(0);
				List<Integer> children = new ArrayList<Integer>();
				while((line=reader.readLine()) != null){
					String[] words = line.split(" ");

					String killIdStr = "-1";
					// The text match only preselects a line; the kill still needs the parent
					// column to equal the id exactly, so id 15 matches a line containing "150" but
					// kills nothing unless its parent column is "15".
					if(line.indexOf(String.valueOf(killId)) >= 0){
						count = 0;
						for(String word : words){
							if(word.length() > 0){
								if(count == 1){ // pid
									killIdStr = word;
								}else if(count == 2){ // ppid

									if(word.equals(String.valueOf(killId))){
										int pid = Integer.parseInt(killIdStr);
										android.os.Process.killProcess(pid);
										children.add(pid);
										break;
									}
								}
								count++;
								if(count > 2) break;
							}

						}
					}else {
						int nameIndex = line.lastIndexOf(" ");

						if(nameIndex > 0){
							String processName = line.substring(nameIndex+1);
							String clientApp = mContext.getPackageName();
							processName.replaceAll(" ", "");
							String user = words[0].replaceAll(" ", "");
							if(!processName.equals(clientApp)
							&& !processName.contains(clientApp+":platform.gameplugin")
							&& user.equals(userName)){
								String pid = null;
								count = 0;
								for(String word : words){
									if(word.length() > 0){
										if(count == 1){ // pid
											pid = word;
										}
										if(count == 2){ // ppid

											if(Integer.parseInt(word) == 1) {
												if(pid != null){
													android.os.Process.killProcess(Integer.parseInt(pid));
												}
											}

										}
										count++;
									}

								}
							}
						}
					}

				}

				// The handled id is removed once its children are queued, so the loop ends after a
				// round that finds no children.
				idlist.remove(0);
				if(children.size() > 0){
					int size = children.size();
					for(int i=0; i<size; i++){
						idlist.add(children.get(i));
					}

				}

			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(reader != null){
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Copies the first zip entry whose name contains name to path + name, so path must end with a
	 * separator. If that first match is a directory, it stops without writing. Returns true
	 * whenever the archive was read, even with no match; false only when an exception occurred.
	 */
	public boolean extractFrame(String source, String path, String name){
		try{
			ZipFile zfile = new ZipFile(source);
			Enumeration zList= zfile.entries();
			ZipEntry ze = null;
			byte[] buf= new byte[1024];
			File tmp = new File(path);
			tmp.mkdirs();
			while(zList.hasMoreElements()){
				ze = (ZipEntry)zList.nextElement();
				if(ze.getName().indexOf(name, 0) != -1){
					if(ze.isDirectory()){
						break;
					}

					String filename = path + name;
					Log.d(TAG, "ze.getName() = "+ ze.getName() + " target=" + filename);
					OutputStream os= new BufferedOutputStream(new FileOutputStream(filename));
					InputStream is= new BufferedInputStream(zfile.getInputStream(ze));
					int readLen= -1;
					while((readLen= is.read(buf, 0, 1024)) != -1){
						os.write(buf, 0, readLen);
					}
					is.close();
					os.flush();
					os.close();

					break;
				}
			}

			zfile.close();

			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * path gets a trailing separator, and its canonical form is compared with each entry's
	 * canonical target, so an entry named "../x" resolves outside and is skipped. Directory
	 * entries create one level with mkdir, and file entries first create all missing parents, so
	 * archives without directory entries still extract. Entries are copied in 1 KB chunks with
	 * both streams closed in finally; I/O failures propagate, and the return value is always 0.
	 */
	public int unZipFile(File zipfile,String path) throws ZipException, IOException {

		if(!path.endsWith(File.separator)){

			path=path+File.separator;

		}
		String canonicalTarget = new File(path).getCanonicalPath() + File.separator;
		ZipFile zfile = new ZipFile(zipfile);
		try {
		Enumeration zList=zfile.entries();
		ZipEntry ze=null;
		byte[] buf=new byte[1024];

		while(zList.hasMoreElements()){

			ze=(ZipEntry)zList.nextElement();

			// skip entries that would be written outside the target directory
			if(!new File(path + ze.getName()).getCanonicalPath().startsWith(canonicalTarget)){
				continue;
			}

			if(ze.isDirectory()){
				Log.d("upZipFile", "ze.getName() = "+ze.getName());
				String dirstr = path + ze.getName();
				Log.d("upZipFile", "str = "+dirstr);
				new File(dirstr).mkdir();
				continue;
			}

			Log.d("upZipFile", "ze.getName() = "+ze.getName());

			new File(path+ze.getName()).getParentFile().mkdirs();

			OutputStream os=new BufferedOutputStream(new FileOutputStream(path+ze.getName()));
			try {

			InputStream is=new BufferedInputStream(zfile.getInputStream(ze));
			try {

			int readLen=0;

			while((readLen=is.read(buf, 0, 1024))!=-1){

				os.write(buf, 0, readLen);

			}

				} finally {
					is.close();
				}
				os.flush();
			} finally {
				os.close();
			}
		}
		} finally {
			zfile.close();
		}

		return 0;

	}

	/**
	 * Returns whatever the telephony service gives, which may be null; when the call throws, for
	 * instance without the needed permission, "" is returned. getIMSI works the same way.
	 */
	public String getIMEI(Context context) {
		String result = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			result = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getIMSI(Context context) {
		String result = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			result = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;		
	}

	/**
	 * Reads the line number only when a SIM card is present; otherwise "".
	 */
	public String getPhoneNum(Context context) {
		String result = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager.hasIccCard()) {
				result = telephonyManager.getLine1Number();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return result;		
	}

	/**
	 * Returns the display's pixel size as width, "x", height, for example "1080x1920".
	 */
	public String getScreenDensity(Context context) {
		String result = "";
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();  
			int width = dm.widthPixels;  
			int height = dm.heightPixels;
			result = width + "x" + height;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return result;		
	}

	/**
	 * Joins type and subtype names with no separator, so a mobile connection on LTE gives
	 * "MOBILELTE"; "" when there is no active network.
	 */
	public String getNetType(Context context) {
		String result = "";
		try {
			NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info != null) {
				result = info.getTypeName() + info.getSubtypeName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return result;		
	}

	public String getSDKVersion() { // sdk version
		String result = "";
		try {
			result = Integer.toString(android.os.Build.VERSION.SDK_INT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getAndroidVersion() { // android version
		String result = "";
		try {
			result = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getModel() {
		String result = "";
		try {
			result = android.os.Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Puts only the non-empty values among SDK level, release, model, IMEI and IMSI into JSON,
	 * Base64-encodes it and URL-encodes the result for use in a query string. Base64.DEFAULT
	 * breaks lines every 76 characters, and those breaks become %0A after URL encoding. Returns ""
	 * without a context or on failure.
	 */
	public String getSurveyData() { // sdkver, andver, andmodel, imei, imsi
		String result = "";
		if(mContext == null) return result;
		String sdkVer = getSDKVersion();
		String andVer = getAndroidVersion();
		String model = getModel();
		String imei = getIMEI(mContext);
		String imsi = getIMSI(mContext);

		JSONObject json = new JSONObject();
		try {
			if(sdkVer != null && sdkVer.length() > 0) {
				json.put("sdkver", sdkVer);
			}
			if(andVer != null && andVer.length() > 0) {
				json.put("andver", andVer);
			}
			if(model != null && model.length() > 0) {
				json.put("model", model);
			}
			if(imei != null && imei.length() > 0) {
				json.put("imei", imei);
			}
			if(imsi != null && imsi.length() > 0) {
				json.put("imsi", imsi);
			}
			result = URLEncoder.encode(Base64.encodeToString(json.toString().getBytes(), Base64.DEFAULT), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the first signing certificate as hex text, cut to its first 128 characters; "" when it
	 * cannot be read.
	 */
	public String getSignature(Context context){
		String result = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 
				PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;			
			result = signatures[0].toCharsString();
			if(result != null && result.length() > 128) {
				result = result.substring(0, 128);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The first line of /proc/meminfo has the form "MemTotal:  3825648 kB", so splitting on
	 * whitespace puts the kB count in field 1. Below 1024 kB the value is printed in KB, below
	 * 1,048,576 kB in whole MB by integer division, and otherwise in GB with two decimals: 3825648
	 * / 1048576 = 3.648 gives "3.65GB". A read failure leaves 0 and yields "0KB".
	 */
	public String getTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] fields;
		long memTotalKb = 0;

		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader reader = new BufferedReader(
				fileReader, 8192);
			firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

			fields = firstLine.split("\\s+");

			memTotalKb = Long.valueOf(fields[1]);

			reader.close();

		} catch (Exception e) {

		}

		if(memTotalKb < 1024) {
			return String.valueOf(memTotalKb) + "KB";
		}else if(memTotalKb < 1024 * 1024) {
			return String.valueOf(memTotalKb / 1024) + "MB";
		}else {
			float gb = memTotalKb / 1024.0f / 1024.0f;
			return String.format(Locale.ENGLISH, "%.2fGB", gb);
		}
	}

	/**
	 * Gathers what getSurveyData does plus screen size, network type, phone number, total memory
	 * and signature, adding only non-empty values. The JSON text goes through AES.encryptToBase64
	 * and is then URL-encoded; "" without a context or on any failure.
	 */
	public String getSDKDataParam() {
		String result = "";
		if(mContext == null) return result;
		String sdkVer = getSDKVersion();
		String andVer = getAndroidVersion();
		String model = getModel();
		String imei = getIMEI(mContext);
		String imsi = getIMSI(mContext);
		String phoneNum = getPhoneNum(mContext);
		String screenDensity = getScreenDensity(mContext);
		String netType = getNetType(mContext);
		String sign = getSignature(mContext);
		String totalMemory = getTotalMemory();
		Log.d(TAG, "getSDKDataParam totalmem:" + totalMemory);

		JSONObject json = new JSONObject();
		try {
			if(sdkVer != null && sdkVer.length() > 0) {
				json.put("sdkver", sdkVer);
			}
			if(andVer != null && andVer.length() > 0) {
				json.put("andver", andVer);
			}
			if(model != null && model.length() > 0) {
				json.put("model", model);
			}
			if(screenDensity != null && screenDensity.length() > 0) {
				json.put("screen", screenDensity);
			}
			if(netType != null && netType.length() > 0) {
				json.put("nettype", netType);
			}
			if(phoneNum != null && phoneNum.length() > 0) {
				json.put("phonenum", phoneNum);
			}
			if(imei != null && imei.length() > 0) {
				json.put("imei", imei);
			}
			if(imsi != null && imsi.length() > 0) {
				json.put("imsi", imsi);
			}
			if(totalMemory != null && totalMemory.length() > 0) {
				json.put("meminfo", totalMemory);
			}

			if(sign != null && sign.length() > 0) {
				json.put("sign", sign);
			}

			result = URLEncoder.encode(AES.encryptToBase64(json.toString()), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Finds the ps line whose last non-empty column equals this app's package exactly and returns
	 * its first column, the owning user name. Returns null when no such line exists or ps fails.
	 * getRunningProcess and killForkedProcess use it to limit their matches to this app's user.
	 */
	private String getUserName(Context context){
		String userName = null;
		String packageName = context.getPackageName();
		BufferedReader reader = null;
		try{
			Process process = Runtime.getRuntime().exec("/system/bin/sh -c ps");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;

			while((line=reader.readLine()) != null){
				String words[] = line.split(" ");
				if(line.indexOf(packageName) >= 0){
					if(words.length > 0){
						// last non-empty column is the process name
						String word = null;
						for(int index = words.length - 1; index>=0; index--){
							String item = words[index];
							if(item != null){
								item = item.replaceAll(" ", "");
								if(item.length() > 0){
									word = item;
									break;
								}
							}
						}

						if(word != null && word.equals(packageName)){
							userName = words[0];
							break;
						}
					}
				}
			}

		}catch(Exception e){

		}finally{

			if(reader != null){
				try {
					reader.close();
				} catch (Exception e2) {
				}
			}

		}

		return userName;
	}

	/**
	 * True only for a connected mobile-data network; a connected Wi-Fi network, no network or an
	 * error all give false.
	 */
	public boolean dataConnection(){
		try{
			ConnectivityManager connManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
			if(info != null && info.isConnected()){
				if(info.getType() == ConnectivityManager.TYPE_MOBILE){
					return true;
				}else {
					return false;
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * False for a null context or when there is no active network.
	 */
	public boolean isNetworkConnected(Context context) {  
		if (context != null) {  
			ConnectivityManager connectivityManager = (ConnectivityManager) context  
				.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  
			if (networkInfo != null) {  
				return networkInfo.isConnected();  
			}  
		}  
		return false;  
	}  

	public boolean hasExternalStorage() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Blocking GET with a 60 s connect timeout and a 30 s read timeout. Returns the body decoded
	 * as UTF-8 only for status 200, and null for any other status or exception, including the one
	 * the platform raises for network use on the main thread.
	 */
	public static String getHttpResponse(URI url) {
		String strResult = null;

		try {
			HttpGet getMethod = new HttpGet();
			getMethod.setURI(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
				60000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);		
			HttpResponse response = httpClient.execute(getMethod); 
			if (response.getStatusLine().getStatusCode() == 200) 
				strResult = EntityUtils.toString(response.getEntity(), "utf-8"); 
		} catch (Exception e) {
		}

		return strResult;
	}

	/**
	 * A null package counts as listed, which makes appInfoMeta return false for it before any
	 * lookup.
	 */
	private boolean inNonGMSAppsList(String pkg) {
		if (pkg == null) {
			return true;
		}
		String[] arr = NON_GOOGLE_PKG_LIST;
		for (String item : arr) {
			if (pkg.equals(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the installed package's manifest metadata holds the
	 * "com.google.android.gms.version" key; false for listed packages, packages not installed and
	 * manifests without metadata.
	 */
	public boolean appInfoMeta(String pkg, Context context) {
		if (inNonGMSAppsList(pkg)) {
			return false;
		}
		boolean ret = false;
		String url = null;
		try {
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				ApplicationInfo info = null;
				info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
				if (info != null && info.metaData != null) {
					if (info.metaData.containsKey("com.google.android.gms.version")) {
						ret = true;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Log.d(TAG, pkg + " " + ret + " =" + url);

		return ret;
	}

	private static final String META_DATA_KEY = "com.google.android.gms.version";

	/**
	 * A login type counts only when both sides exist: the type's login activity inside pkg and a
	 * launch intent for the matching app. The first type also accepts a second package when the
	 * primary one has no launch intent. The last type's activity name is pkg +
	 * ".wxapi.WXEntryActivity". An unknown type or a missing activity returns false.
	 */
	public boolean loginActivityExists(Context context, String pkg, int type) {
		boolean exists = false;
		switch(type) {
		case LOGIN_FB:
			exists = activityExists(context, pkg, LOGIN_SDK_FPS[type], false);
			if (exists) {
				PackageManager pm = context.getPackageManager();
				Intent intent = null;
				try {
					intent = pm.getLaunchIntentForPackage("com.facebook.katana");
				} catch (Exception e) {
					
				}

				if (intent == null) {
					try {
						intent = pm.getLaunchIntentForPackage("com.facebook.orca");
					} catch (Exception e) {
						
					}
				}

				if (intent != null) {
					return true;
				}
				return false;
			}
			break;
		case LOGIN_TWITTER:
			exists = activityExists(context, pkg, LOGIN_SDK_FPS[type], false);
			if (exists) {
				PackageManager pm = context.getPackageManager();
				Intent intent = null;
				try {
					intent = pm.getLaunchIntentForPackage("com.twitter.android");
				} catch (Exception e) {
					
				}

				if (intent != null) {
					return true;
				}
				return false;
			}
			break;
		case LOGIN_EVERNOTE:
			exists = activityExists(context, pkg, LOGIN_SDK_FPS[type], false);
			if (exists) {
				PackageManager pm = context.getPackageManager();
				Intent intent = null;
				try {
					intent = pm.getLaunchIntentForPackage("com.evernote");
				} catch (Exception e) {
					
				}

				if (intent != null) {
					return true;
				}
				return false;
			}
			break;
		case LOGIN_WX:
			exists = activityExists(context, pkg, pkg + LOGIN_SDK_FPS[type], false);
			if (exists) {
				PackageManager pm = context.getPackageManager();
				Intent intent = null;
				try {
					intent = pm.getLaunchIntentForPackage("com.tencent.mm");
				} catch (Exception e) {
					
				}

				if (intent != null) {
					return true;
				}
				return false;
			}
			break;
		}

		return exists;
	}

	public void checkAndImportLoginSdk(Context context, String pkg) {
		checkAndImportLoginSdk(context, pkg, 0);
	}

	/**
	 * For each login type that loginActivityExists accepts, adds the matching app as a plugin for
	 * uid through addAppInternal, which does nothing if its cache marker exists. For the first
	 * type it picks the fallback package when the primary app has no launch intent, mirroring that
	 * check. One fixed package is then added on every call regardless of the checks.
	 */
	public void checkAndImportLoginSdk(Context context, String pkg, int uid) {
		if(context == null || pkg == null) return;
		for (int i=0; i<LOGIN_SDK_FPS.length; ++i) {
			if (loginActivityExists(context, pkg, i)) {
				String addePkg = null;
				if (i == LOGIN_FB) {
					PackageManager pm = context.getPackageManager();
					Intent intent = null;
					try {
						intent = pm.getLaunchIntentForPackage("com.facebook.katana");
					} catch (Exception e) {
						
					}
					if (intent == null) {
						addePkg = "com.facebook.orca";
					} else {
						addePkg = LOGIN_SDK_PKGS[i];
					}
				} else {
					addePkg = LOGIN_SDK_PKGS[i];
				}

				addAppInternal(context, addePkg, uid);
			}
		}
		addAppInternal(context, "com.tencent.mobileqq", uid);
	}

	/**
	 * Streams the file through MD5 in 1 KB blocks and prints each digest byte as two lowercase hex
	 * digits, padding a single digit with 0 (byte 0x0a becomes "0a"), for 32 characters in all.
	 * Null for an empty name, a missing file or a read error.
	 */
	public String computeFileMd5(String fileName)    
	{
		if (fileName == null || fileName.length() == 0) {
			return null;
		}
		File file = new File(fileName);
		if (!file.exists()) {
			return null;
		}
		byte[] buffer = new byte[1024];    
		int len;    
		StringBuffer result = new StringBuffer(); 	
		try {     
			MessageDigest md = MessageDigest.getInstance("MD5");     		
			FileInputStream in = new FileInputStream(file);    
			while((len = in.read(buffer, 0, 1024)) != -1)     
			{    
				md.update(buffer, 0, len);
			}
			in.close();
			byte[] b = md.digest();
			for(int i = 0; i<b.length; i++)
			{
				int bint = b[i] & 0xff;
				if(Integer.toHexString(bint).length() ==1)
				{
					result.append(0);
				}
				result.append(Integer.toHexString(bint));
			}
			return result.toString();

		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * True when the first running task's top activity belongs to this app's package.
	 */
	public boolean isTop(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (!list.isEmpty()) {
			ComponentName cn = list.get(0).topActivity;
			String pkgName = cn.getPackageName();
			if (pkgName != null && pkgName.equals(context.getPackageName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Pid of the process named exactly like this app's package, or -1.
	 */
	public int mainRunningPid() {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.processName.equals(mContext.getPackageName())) {
				return info.pid;
			}
		}
		return -1;
	}

	/**
	 * Pid of the first process whose name ends in this package plus ":lbcore", or -1.
	 */
	public int remoteRunningPid() {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.processName.endsWith(mContext.getPackageName() + ":lbcore")) {
				return info.pid;
			}
		}
		return -1;
	}

	/**
	 * Prefers the package manager's sourceDir, and otherwise guesses by layout:
	 * "/data/app/<pkg>-1/base.apk" from Lollipop on, "/data/app/<pkg>.apk" before. If the guess is
	 * missing, it tries "-1" to "-99" suffixes built on base and then falls back to base itself;
	 * null when the final candidate does not exist. On Lollipop with no record for "a.b" it tries
	 * "/data/app/a.b-1/base.apk", then "/data/app/a.b-2/base.apk" and so on.
	 */
	public String getInstalledApkPath(Context context, String pkg) {
		if (pkg == null || pkg.length() == 0) {
			return null;
		}

		String base = "/data/app/" + pkg;
		boolean newLayout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		String guess = "/data/app/" + pkg + ".apk";
		if (newLayout) {
			base = "/data/app/" + pkg;
			guess = "/data/app/" + pkg + "-1/base.apk";
		}

		try {
			base = new File(context.getPackageManager().getApplicationInfo(pkg, 0).sourceDir).getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (new File(base).exists()) {
			return base;
		}

		if (!new File(guess).exists()) {
			String found = null;
			for (int i = 1; i < 100; i++) {
				String candidate = newLayout ? (base + "-" + i + "/base.apk") : (base + "-" + i + ".apk");
				if (new File(candidate).exists()) {
					found = candidate;
					break;
				}
			}
			guess = (found != null) ? found : base;
		}

		if (!new File(guess).exists()) {
			Log.d(TAG, "getInstalledApkPath not find");
			return null;
		}
		return guess;
	}

	/**
	 * Same search using the stored context. When the lookup succeeds the guess is set to sourceDir
	 * too, so a missing sourceDir leads straight to the numbered candidates.
	 */
	public String getInstalledApkPath(String pkg) {
		if (pkg == null || pkg.length() == 0) {
			return null;
		}

		String base = "/data/app/" + pkg;
		boolean newLayout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		String guess = "/data/app/" + pkg + ".apk";
		if (newLayout) {
			base = "/data/app/" + pkg;
			guess = "/data/app/" + pkg + "-1/base.apk";
		}

		try {
			base = new File(mContext.getPackageManager().getApplicationInfo(pkg, 0).sourceDir).getAbsolutePath();
			guess = base;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!new File(base).exists()) {
			if (new File(guess).exists()) {
				base = guess;
			} else {
				for (int i = 1; i < 100; i++) {
					String candidate = newLayout ? (base + "-" + i + "/base.apk") : (base + "-" + i + ".apk");
					if (new File(candidate).exists()) {
						base = candidate;
						break;
					}
				}
			}

			if (!new File(base).exists()) {
				Log.d(TAG, "getInstalledApkPath not find");
				return null;
			}
		}
		return base;
	}

	public void addGame(Context context) {
		addGame(context, 0);
	}

	/**
	 * Reads the comma-separated packages already handled for this uid from "GoogleList", under
	 * "google_play_all" plus the uid when it is above 0. Each GOOGLE_PKG_LIST package missing from
	 * that list and having a launch intent is cached through GameSdk.makeAppCache and appended.
	 * Packages without a launch intent are not recorded, so they are tried again on a later call.
	 * The list is written back every time something is left to try.
	 */
	public void addGame(Context context, int uid) {
		String[] pkgs = GOOGLE_PKG_LIST;
		SharedPreferences sharedPref = context.getSharedPreferences("GoogleList", Context.MODE_PRIVATE);
		String gl = sharedPref.getString("google_play_all" 
			+ ((uid > 0) ? uid : ""), null);
		Log.d(TAG, "addGame:" + gl);

		StringBuffer sb = new StringBuffer((gl != null) ? gl : "");
		VersionManagerExt.getInstance().setContext(context);
		List<String> installs = new ArrayList<String>();
		if (gl != null) {
			String gls[] = gl.split(",");
			if (gls != null) {
				for (String line : pkgs) {
					boolean find = false;
					for (String tmp : gls) {
						if (line.equals(tmp)) {
							find = true;
						}
					}

					if (!find) {
						installs.add(line);
					}
				}
			}
		} else {
			for (String line : pkgs) {
				installs.add(line);
			}
		}

		if (installs.size() <= 0) {
			Log.d(TAG, "return");
			return;
		}

		boolean appended = false;
		int len = installs.size();

		for (int i=0; i<len; ++i) {
			String line = installs.get(i);
			Intent intent = null;
			try {
				intent = context.getPackageManager().getLaunchIntentForPackage(line);
			} catch (Exception e) {
			}

			if (intent != null) {
				// Uses the singleton's stored context rather than the one passed in, so setContext
				// must have run before this.
				String path = GameUtilExt.getIntance().getInstalledApkPath(line);

				GameSdk.getInstance().makeAppCache(path, uid);
				// The first package written to an empty list gets no leading comma; later ones,
				// and any appended to a stored list, are preceded by one.
				if (gl == null && !appended) {
					sb.append(line);
					appended = true;
				} else {
					sb.append("," + line);
				}
			}
		}

		sharedPref.edit()
			.putString("google_play_all" 
			+ ((uid > 0) ? uid : ""), sb.toString()).commit();
	}

	/**
	 * Unless info.rename is set, it adjusts the label: user 0 with cid 0 gets the "mate" string
	 * resource appended, and other users get a space and uid + 1, so uid 1 turns "Game" into "Game
	 * 2". The shortcut is skipped only when shortcutStatus finds it already present; with no
	 * launcher provider it is still sent. All exceptions are swallowed, so a failure just means no
	 * shortcut.
	 */
	public void addShortCut(GaltenorAppInfo info) {
		String packageName = mContext.getPackageName();
		boolean add = info.cid == 0;
		if (!info.rename) {
			if (info.getUid() == 0) {
				int resourceId = mContext.getResources().getIdentifier("mate", "string", packageName);
				if (add && resourceId != 0) {
					String suffix_mate = mContext.getResources().getString(resourceId);
					String name = info.getAppName() + suffix_mate;
					info.setAppName(name);
				}
			} else {
				String name = info.getAppName() + " " + (info.getUid() + 1);
				info.setAppName(name);
			}
		}

		if (shortcutStatus(mContext, info.getAppName()) == 0) {
			return;
		}

		try {
			final Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			Bitmap icon = null;
			int appIcon = 0;
			try {
				appIcon = mContext.getPackageManager().getApplicationInfo(
							  packageName, 0).icon;
			} catch (Exception e) {
				
			}
			shortcut.putExtra("duplicate", false);

			String path = info.getIconPath();
			// An icon path equal to the host package means the icon comes from info itself;
			// otherwise it is read from the APK at info.getPath() and rounded, with the result
			// cached per package.
			if (packageName.equalsIgnoreCase(path)) {
				icon = drawableToRoundBitmap(new BitmapDrawable(info.getAppIcon()));
			} else {
				icon = drawableToRoundBitmap(getAppIcon(mContext, info.getPath()), info.getAppPackageName());
			}

			// Falls back to decoding a local icon file; paths starting with "http" are skipped.
			if (icon == null && path != null 
				&& path.length() > 0 && !path.toLowerCase().startsWith("http")) {
				File file = new File(path);
				if (file.exists()) {
					icon = BitmapFactory.decodeFile(path);
				}
			}

			// The host app's own icon resource, used when no bitmap could be made.
			Intent.ShortcutIconResource iconResource =
				Intent.ShortcutIconResource.fromContext
				(mContext.getApplicationContext(),
				 appIcon);

			Bitmap fixCirleBitmap = null;
			if (icon != null) {
				// modify icon
				int iconSize = 72;
				// From Honeycomb the launcher's large icon size replaces 72. When the
				// "logo_bg_new" background is wider than that and the bitmap is not already that
				// size, the smaller of background width and bitmap width is used: icon size 144,
				// background 192 and bitmap 432 give 192.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					iconSize = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
				}
				int backsize = PlatformResources.getApkResources(mContext).getDrawable(PlatformResources.getApkResources(mContext).getIdentifier("logo_bg_new", "drawable", packageName)).getIntrinsicWidth();
				Log.d(TAG, "addShortCut iconSize:" + iconSize + ", drawable size = " + backsize + ", bm Width() = " + icon.getWidth());
				if (backsize > iconSize && icon.getWidth() != iconSize){
					iconSize = backsize < icon.getWidth() ? backsize : icon.getWidth();
				}

				icon = Bitmap.createScaledBitmap(icon, iconSize, iconSize, true);
				Bitmap output = Bitmap.createBitmap(iconSize, iconSize,
																Bitmap.Config.ARGB_8888);                
				final Canvas canvas = new Canvas(output);                
				final Paint paint = new Paint();
				final Rect rectSrc= new Rect(0, 0, iconSize, iconSize);
				final Rect rectCanvas = new Rect(0, 0, iconSize, iconSize);
				final RectF rectF = new RectF(rectSrc);                
				paint.setAntiAlias(true);                
				canvas.drawARGB(0, 0, 0, 0);                
				paint.setColor(0xff424242);                
				// A rounded square with 12 px corners is painted first; SRC_IN then keeps the icon
				// only where that square was drawn, so the corners stay transparent.
				canvas.drawRoundRect(rectF, 12.0f, 12.0f, paint);                
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));                
				canvas.drawBitmap(icon, rectSrc, rectCanvas, paint);
				fixCirleBitmap = output;

				int iconBackResourceId = PlatformResources.getApkResources(mContext).getIdentifier("logo_bg_new", "drawable", packageName);
				// Only for cid 0, and only for icons not taken from info itself, is the background
				// resource combined with the icon by mixedIconWithCorner.
				if (add && iconBackResourceId != 0) {
					Bitmap iconBack = BitmapFactory.decodeResource(PlatformResources.getApkResources(mContext), iconBackResourceId);
					if (iconBack != null && !packageName.equalsIgnoreCase(path)) {
						fixCirleBitmap = mixedIconWithCorner(icon, iconBack);
					}
				}
				if (info.getFlag() != null) { // a clone read from the engine may carry no flag
					Integer.parseInt(info.getFlag());
				}
			}

			int resourceId = mContext.getResources().getIdentifier("mate", "string", packageName);
			if (add && resourceId != 0) {
				mContext.getResources().getString(resourceId);
			}
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.getAppName());

			if (fixCirleBitmap != null) {
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, fixCirleBitmap);
				// The final bitmap is also saved under the app root as
				// "game_res/3rd/icon/<package>_sc.png".
				saveBitmapToFile(fixCirleBitmap, getAppRootDir(mContext) + "game_res/3rd/icon/" + info.getAppPackageName() + "_sc.png");
			} else {
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					iconResource);
			}

			// The shortcut opens this app's ShortCutActivity with game id, APK path, package, flag
			// and user as extras. The "lbExtraName" = "lbExtra" extra marks the intent so
			// shortcutStatus and isAddShortCut can find it among the launcher's favorites.
			Intent lbLauncherIntent = new Intent(Intent.ACTION_MAIN);
			lbLauncherIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			lbLauncherIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			lbLauncherIntent.putExtra(GameUtilExt.GAMEID, info.getGameId());
			lbLauncherIntent.putExtra(GameUtilExt.SAVEPATH, info.getPath());
			lbLauncherIntent.putExtra(GameUtilExt.GAMELIB, info.getAppPackageName());
			lbLauncherIntent.putExtra(GameUtilExt.FLAG, info.getFlag());
			lbLauncherIntent.putExtra(GameUtilExt.USER, info.getUid());
		
			lbLauncherIntent.setComponent(new ComponentName(mContext.getPackageName(), "com.galtenor.kxqp.ShortCutActivity"));
			lbLauncherIntent.putExtra("lbExtraName", "lbExtra");
			Log.d(TAG, "addShortCut currentLauncherPackage:" + getLauncherPackageName(mContext));
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, lbLauncherIntent);

			mContext.sendBroadcast(shortcut);

			// Records the marker for this name, so the preference fallback of isAddShortCut later
			// answers true.
			isAddedBefore(mContext, info.getAppName());
		} catch (Exception e) {
			
		}
	}

	/**
	 * Returns "" when there is no activity info or the chooser answers; addShortCut uses the
	 * result only in a log line.
	 */
	public String getLauncherPackageName(Context context) {  
		String launcher = "";

		final Intent intent = new Intent(Intent.ACTION_MAIN);  
		intent.addCategory(Intent.CATEGORY_HOME);  
		ResolveInfo preferred = context.getPackageManager()  
			.resolveActivity(intent, 0);  

		if (preferred.activityInfo == null) return launcher;

		if (preferred.activityInfo.packageName.equals("android")) {  
			// 有多个桌面程序存在，且未指定默认项时；  
			// 该包名为ResolverActivity，是当多个桌面程序存在时，供用户选择的 Activity；  
			launcher =  "";
		}else {  
			launcher = preferred.activityInfo.packageName;  
		}

		return launcher;
	}  

	/**
	 * Creates parent directories and writes a PNG; the quality argument has no effect on PNG,
	 * which is lossless. Failures are ignored.
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String path) {

		if (bitmap == null || path == null || path.length() == 0) {
			return ;
		}

		File file = new File(path);
		if (!file.exists() || !file.isDirectory()) {
			file.getParentFile().mkdirs();
		}

		try {
			OutputStream os = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Scales to exactly w by h through a matrix: a 48x48 drawable zoomed to 96x72 uses factors 2.0
	 * and 1.5. It draws through getBitmap, so the drawable needs an intrinsic size.
	 */
	public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap oldbmp = getBitmap(drawable);
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height,
			matrix, true);
		return new BitmapDrawable(newbmp);
	}

	public void sendMessage(Message msg) {
	}

	/**
	 * The directory name comes from VersionManagerExt; if it is still empty, the manager is given
	 * this context and asked again. With external storage mounted the root is a hidden directory,
	 * "<external>/.<rootDir>/"; otherwise it is "/data/data/<package>/". The result always ends
	 * with "/".
	 */
	public static String getAppRootDir(Context ctx){
		String packageName = ctx.getPackageName();
		VersionManagerExt versionManager = VersionManagerExt.getInstance();
		String rootDir = versionManager.getRootDirName();
		if(rootDir.length() == 0){
			versionManager.setContext(ctx);
			rootDir = versionManager.getRootDirName();
		}

		String root = "";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			root = Environment.getExternalStorageDirectory().toString() + "/." + rootDir;
		}else{
			root = "/data/data/" + packageName;
		}

		return (root + "/");
	}

	/**
	 * Same choice of location, with the package name as the directory name.
	 */
	public static String getOwnAppRootDir(Context ctx) {
		String packageName = ctx.getPackageName();
		String root = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			root = Environment.getExternalStorageDirectory().toString() + "/." + packageName;
		} else {
			root = "/data/data/" + packageName;
		}

		return (root + "/");
	}

	/**
	 * User id stored in the "uid" preferences file, 0 when unset.
	 */
	public int getUserId() {
		int userId = 0;
		userId = mContext.getSharedPreferences("uid", Context.MODE_PRIVATE).getInt("uid", userId);
		return userId;
	}

	/**
	 * Sizes a square to the launcher icon size, adjusted by the width of the "icon" drawable the
	 * way addShortCut adjusts it. It then draws the top-left square of source into it and
	 * stretches corner over the whole square. Both paddings are 0, so source and corner cover the
	 * same area. The temporary bitmap is recycled before the result is returned.
	 */
	public Bitmap mixedIconWithCorner(Bitmap source, Bitmap corner) {
		int paddingTop = 0;
		int paddingRight = 0;
		int drawableId = PlatformResources.getApkResources(mContext).getIdentifier("icon", "drawable", mContext.getPackageName());
		int backsize = PlatformResources.getApkResources(mContext).getDrawable(drawableId).getIntrinsicWidth();
		int iconSize = 72;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			iconSize = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
		}
		if (backsize > iconSize && source.getWidth() != iconSize){
			iconSize = backsize < source.getWidth() ? backsize : source.getWidth();
		}

		int drawableLogoBack = iconSize;

		Bitmap icon = Bitmap.createBitmap(
										  drawableLogoBack + paddingRight, 
										  drawableLogoBack + paddingTop, 
										  Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(icon);

		Rect iconDst = new Rect(0,
							0, 
							icon.getWidth() - paddingRight, 
							icon.getHeight() - paddingTop);
		Rect iconSrc = new Rect(0, 0, icon.getWidth(), icon.getHeight());
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		Rect cornerSrc = new Rect(0, 0, corner.getWidth(), corner.getHeight());
		Rect cornerDst = new Rect(0, 0, drawableLogoBack, drawableLogoBack);
		Bitmap wrapper = Bitmap.createBitmap(drawableLogoBack + paddingRight, drawableLogoBack + paddingTop, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(wrapper);
		canvas.drawBitmap(source, iconSrc, iconDst, paint);
		canvas.drawBitmap(corner, cornerSrc, cornerDst, paint);
		canvas.drawBitmap(icon, drawableLogoBack, drawableLogoBack, paint);
		icon.recycle();
		return wrapper;
	}

	private final int CONN_MOBILE = 1;
	private final int CONN_WIFI = 2;

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * Stores only the context; the Activity that getGameActivity returns is the one passed to
	 * setActivity.
	 */
	public void setGameActivity(Activity activity) {
		setContext(activity);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getGameActivity() {
		return activity;
	}

	/**
	 * Per-instance caches for getLogId and getThirdPkgName, null until a read succeeds.
	 */
	private String logid = null;
	private String thirdPkg = null;

	public static boolean isMainFg() {
		return mMainFg;
	}

	public static void setMainFg(boolean isFg) {
		mMainFg = isFg;
	}

	public static boolean isPtLoaded() {
		return mPtLoaded;
	}

	public static void setPtLoaded(boolean loaded) {
		mPtLoaded = loaded;
	}

	/**
	 * The class-name default applies only when no map loaded; a loaded map without "defaultpay"
	 * yields null.
	 */
	public static String getDefaultPayPlatform(Context context) {
		getAllInfos(context, false);
		return (infoMaps != null) ? (String) infoMaps.get("defaultpay") : "com.galtenor.kxqp.pay.GaltenorPayPlatform";
	}

	/**
	 * "" when nothing is stored; null only when opening the preferences throws.
	 */
	public static String getSpareDomain(Context context) {
		String ret = null;
		try {
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			SharedPreferences prefs = context.getSharedPreferences("domain",
					sdkVersion < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
					: Context.MODE_MULTI_PROCESS);
			ret = prefs.getString("spareDomain", "");
		} catch (Exception e) {
			Log.d(TAG, "getSpareDomain e:" + e);
		}

		return ret;
	}

	/**
	 * on marks the package, and off removes it instead of storing false, so the map holds only
	 * packages being reinstalled.
	 */
	public static void setInstallingPkg(String pkg, boolean on) {
		if (pkg == null) {
			return;
		}
		if (mReinstallingList == null) {
			mReinstallingList = new HashMap();
		}
		if (on) {
			mReinstallingList.put(pkg, true);
		} else {
			mReinstallingList.remove(pkg);
		}
	}

	public static boolean isReinstalling(String pkg) {
		if (mReinstallingList == null || pkg == null) {
			return false;
		}
		Boolean on = (Boolean) mReinstallingList.get(pkg);
		if (on != null) {
			return on;
		}
		return false;
	}

	/**
	 * The first call stores the current time under "firtlaunchtime", and that key must keep its
	 * exact spelling for stored data to be found. The result stays true until more than 7 × 24 ×
	 * 60 × 60 × 1000 = 604,800,000 ms have passed, a product that still fits in an int.
	 */
	public static boolean inOneWeek(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences("receiver", Context.MODE_PRIVATE);
		long firstLaunchtime = preference.getLong("firtlaunchtime", 0);
		if (firstLaunchtime == 0) {
			firstLaunchtime = System.currentTimeMillis();
			preference.edit().putLong("firtlaunchtime", firstLaunchtime).commit();
		}

		long ts = System.currentTimeMillis();
		if (ts - firstLaunchtime > 7 * 24 * 60 * 60 * 1000) {
			return false;
		}

		return true;
	}

	/**
	 * Same provider search as isAddShortCut, but it returns a status and never touches the
	 * preference marker. A provider whose query fails is skipped, and with no match the result is
	 * 2.
	 */
	public static int shortcutStatus(Context context, String appName) {
		Log.d(TAG, "shortcutStatus enter");
		ContentResolver resolver = context.getContentResolver();
		// 0 shortcut found, 1 no authority, 2 shortcut not found
		int ret = 2;
		List<String> authorities = GameUtilExt.getAuthorityFromPermission(context,
			"com.android.launcher.permission.READ_SETTINGS");
		if (authorities == null) {
			authorities = GameUtilExt.getAuthorityFromPermission(context,
				"com.android.launcher.permission.WRITE_SETTINGS");
		}

		if (authorities == null) {
			authorities = GameUtilExt.checkOtherLaunchPermissionName(context);   
		}

		if (authorities == null) {
			Log.d(TAG, "shortcutStatus no authority");
			return 1;
		}

		Log.d(TAG, "shortcutStatus authority:" + authorities);
		int count = authorities.size();
		for(String authority :authorities){
			final Uri uri =  Uri.parse("content://"+ authority +
									   "/favorites?notify=true");

			try {
				Cursor cursor = resolver.query(uri, null, null, null, null);
				if(cursor != null){
					try {
					while (cursor.moveToNext()) {

						String name = cursor
							.getString(cursor
							.getColumnIndex("title"));
						String uri_str = cursor
							.getString(cursor
							.getColumnIndex("intent"));
						StringBuilder sb = new StringBuilder();
						sb.append("shortcutStatus title=");
						sb.append(name);
						sb.append("|intent=");
						sb.append(uri_str);
						if(name != null && uri_str != null){
							if (name.equals(appName)
								&& uri_str.indexOf("lbExtra") > 0) {
								Log.d(TAG, "shortcutStatus found our shortcut");
								return 0;
							}
						}

					}
					} finally {
						cursor.close();
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "shortcutStatus Exception:" + count);
			}
		}

		return ret;
	}

	/**
	 * Creates the singleton on the first call; its context stays null until setContext runs.
	 */
	public static GameUtilExt getIntance(){
		if(instance == null){
			instance = new GameUtilExt();
		}
		return instance;
	}

	/**
	 * A BitmapDrawable hands back its own bitmap; other drawables are drawn at intrinsic size into
	 * a new ARGB_8888 bitmap. A negative intrinsic width or height, which means no intrinsic size,
	 * gives null.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) { // drawable 转换成bitmap
		if(drawable == null){
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = null;
		if (width >= 0 && height >= 0) {
			bitmap = Bitmap.createBitmap(width, height,
										 Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Any other drawable (an adaptive launcher icon) is drawn into a bitmap first. The bitmap is
	 * scaled 3x and clipped to a rounded rectangle with radius width / 5, so a 48x48 bitmap gives
	 * a 144x144 output with radius 28.
	 */
	public static Bitmap drawableToRoundBitmap(Drawable drawable) {
		if(drawable == null){
			return null;
		}
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable)drawable).getBitmap()
				: com.selrinor.diagnostics.BaseGameUtil.drawableToBitmap(drawable);
		Matrix matrix = new Matrix();
		float scale = 3.0f;
		matrix.postScale(scale, scale);
		// Filtering smooths the 3x enlargement; bm has the same size as the output, so the source
		// rectangle below copies it 1:1.
		Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		int bitmapWidth = bitmap.getWidth() * 3;
		int bitmapHeight = bitmap.getHeight() * 3;

		int width = bitmapWidth;
		int height = bitmapHeight;
		
		if (width >= 0 && height >= 0) {
			final int color = Color.BLACK;
			final Rect rect = new Rect(0, 0, width, height);
			Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			final RectF rectF = new RectF(new Rect(0, 0, width, height));
			int radius = width / 5;
			canvas.drawRoundRect(rectF, radius, radius, paint);
			
			// SRC_IN keeps bitmap pixels only inside the black rounded rectangle just drawn, which
			// leaves the corners transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bm, new Rect(0, 0, width, height), rect, paint);
			
			return output;
		}

		return null;
	}
	
	/**
	 * Returns the cached bitmap for pkg whenever one exists and ignores the drawable passed, so a
	 * changed icon for the same package is seen only after the process restarts.
	 */
	public static Bitmap drawableToRoundBitmap(Drawable drawable, String pkg) {
		if(drawable == null){
			return null;
		}
		Bitmap bitmap = null;
		if(pkg != null){
			bitmap = (Bitmap)mIconMap.get(pkg);
			if(bitmap != null){
				return bitmap;
			}
		}
		
		bitmap = drawableToRoundBitmap(drawable);
		mIconMap.put(pkg, bitmap);
		
		return bitmap;
	}
}
