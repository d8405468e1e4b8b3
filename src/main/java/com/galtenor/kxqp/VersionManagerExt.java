package com.galtenor.kxqp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class VersionManagerExt {
	public static final boolean ENABLE_DEFAULT_LIST = false;

	public static final int APP_TYPE_LOCAL = 0;
	public static final int APP_TYPE_SERVER = 1;

	public static final int OP_TYPE_ADD = 0;
	public static final int OP_TYPE_REMOVE = 1;
	public static final int OP_TYPE_STATUS = 2;

	public static int APP_STATUS_ADD = 0;
	public static int APP_STATUS_FAIL = 2;
	public static int APP_STATUS_OK = 1;

	public static int RESULT_TYPE_OK = 0;
	public static int RESULT_TYPE_ERROR = 1;
	public static int RESULT_TYPE_QUERY_DONE = 2;
	public static int RESULT_TYPE_CHECK_UPDATE_DONE = 3;

	public static boolean SHARE_DIR = true;

	public static final String NOTIFYMSG = "notifymsg";
	public static final String NOTIFYTITLE = "notifytitle";
	public static final String GAMELIB = "gamelib";
	public static final String GAMENAME = "gamename";
	public static final String URL = "urlpath";
	public static final String SAVEPATH = "savePath";
	public static final String ICONPATH = "iconpath";
	public static final String ERROR_INTENT = "com.galtenor.kxqp.downloadcomponent.error";
	public static final String PROGRESS_INTENT = "com.galtenor.kxqp.downloadcomponent.progress";
	public static final String ERROR = "error";
	public static final String PROGRESS = "progress";
	public static final String LEVEL = "level";

	public static final String ALARMCHECK = "alarmcheck";
	public static final String AUTODL = "autodl";
	public static final String CHECKPERIOD = "checkPeriod";

	public static final String ICONURL = "iconurl";
	public static final String RESULT = "result";
	private static final String CHAR_ENCODING = "UTF-8";
	private static final String AES_ALGORITHM = "AES/ECB/PKCS5Padding";
	public static String ACTION_DLIST = ".action.dlist";
	public static final String ACTION_DLOADCOMP = ".action.downloadcomp";
	public static final String ACTION_CHECKLOCAL = ".action.chklocal";
	public static final String UPGRADEDOWNLOAD = "upgradeDownload";
	public static final String FORCEUPDATE = "forceUpdate";
	public static final String FLAG = "flag";
	public static final int ID_NOTIFICATION_UPDATE = 986;
	public static final int ID_NOTIFICATION_UPDATE_TOOL_CENTER = 987;
	public static final String NMD5 = "nmd5";
	public static final String DMD5 = "dmd5";
	public static final String OMD5 = "omd5";
	public static final String VERSION = "version";
	public static final String PATCH = "patch";
	public static final String CANCEL_DOWNLOADING = "canceldownloading";

	public static final boolean FEATURE_CFG_ON_SDCARD = false;
	public static boolean ENABLE_COPY_APK = false;
	public static boolean ENABLE_SHARE = false;
	public static final boolean AUTO_ROTATE = false;

	public static final int UF_AUTO_DLOAD = 0x01;
	public static final int UF_WIFI = 0x02;

	public static final int F_SHOW_NOTIFY = 0x01;
	public static final int F_NOTIFY_CLEARABLE = 0x02;
	public static final int F_NOWIFI_DOWNLOAD = 0x04;
	public static final int F_WIFI_AUTO_DOWNLOAD = 0x08;
	public static final int F_RECOMMEND_SHOW = 0x010;
	public static final int F_ADD_SHORTCUT = 0x100;
	public static final int F_ADD_OWN_SHORTCUT = 0x200;
	public static final int F_SHOW_SHORTCUT_DIALOG = 0x0800;
	public static final int F_BG_RUNNING = 0x0400;
	public static final int F_SHORTCUT_BANNER = 0x01000;
	public static final int F_DOWNLOAD_CONFIRM = 0x04000;
	public static final int F_INSTALL_IMMEDIATE = 0x02000;
	public static final int F_LOCAL_PREFERRED = 0x080;

	public static final int F_DEFAULT = F_SHOW_NOTIFY | F_NOTIFY_CLEARABLE
			| F_ADD_SHORTCUT;

	public static final int DS_IDLE = 0;
	public static final int DS_DONE = 1;
	public static final int DS_ONGOING = 2;
	public static final int DS_ICON_DONE = 3;
	public static final int DS_PAUSE = 4;
	public static final int DS_INSTALLED = 5;
	public static final int DS_INTERRUPTED = 6;
	public static final int DS_NOT_IMPORTED = 7;
	public static final int DS_IMPORTING = 8;

	private static final String[] DEFAULT_PRESTART_LIST = { "com.whatsapp", // 0
			"com.facebook.orca", "com.facebook.katana",
			"com.tencent.mobileqq", "com.ifreetalk.ftalk", // 4
			"com.immomo.momo", "com.keramidas.TitaniumBackup",
			"com.taobao.taobao", "com.eg.android.AlipayGphone", // 8
			"com.tencent.qqlite", "com.jiabin.xiaozhu", "com.sina.weibo",
			"com.tencent.karaoke", "com.taobao.fleamarket",
			"com.tencent.minihd.qq", "com.soft.blued", "com.baidu.netdisk",
			"com.sgiggle.production", "com.tencent.mobileqqi",
			"com.i428.findthespy2", "com.wuba.huoyun", "com.p1.mobile.putong",
			"com.smile.gifmaker", "com.jingdong.app.mall",
			"com.supercell.clashofclans.wdj", "com.alimama.moon",
			"com.supercell.clashofclans.kunlun", "com.duowan.mobile",
			"com.qzone", "com.supercell.clashofclans", "com.tencent.qq.kddi",
			"com.weiboyi.hermione", "com.happyelements.AndroidAnimal",
			"jp.naver.line.android", "com.supercell.clashofclans", "com.bbm",
			"com.instagram.android", "kik.android",
			"com.supercell.clashroyale", "com.snapchat.android",
			"com.viber.voip", "com.zing.zalo", "com.bsb.hike",
			"com.cmcm.whatscall", "org.telegram.messenger", "com.hcg.cok.gp",
			"com.sgiggle.production", "com.skype.raider",
			"com.madhead.chronosgate", "com.twitter.android",
			"com.supercell.boombeach", "com.beetalk", "com.UCMobile.intl",
			"com.grindrapp.android", "com.google.android.youtube",
			"com.olacabs.customer", "com.google.android.gm", "com.uc.browser.en" };

	Context context = null;

	private String uid = null;

	private Object mGetUserSync = new Object();

	public static final int CHANNEL = 0;
	public static final String GAMEID = "gameid";
	public static final String CHECK = "check";
	public static final String GETTIME = "gettime";
	public static final String GAMETYPE = "gametype";
	private static String GAME_URL = "http://folder.gamehost.example";
	private static String PLAT_URL = "http://folder.gamehost.example";

	public static final int GAME_TYPE_VM = 1;
	public static final int GAME_TYPE_LOCAL = 2;
	public static final int GAME_TYPE_INSTALL = 3;
	public static final int GAME_TYPE_LOCAL_NOT_SHOW = 4;
	public static final int GAME_TYPE_IMPORT = 5;

	public static final String DEFAULT_PKG = null;
	public static final int DEFAULT_LAUNCH_TYPE = 0;

	public static Map mDefaultImportList = null;

	public static Map mFlagList = null;

	public static final int CHANNEL_MYAPPS = 0;
	public static final int CHANNEL_GOOGLE = 1;
	public static final int CHANNEL_HUAWEI = 3;

	private final String TAG = "VersionManagerExt";

	public final boolean DEBUG = false;

	private boolean requestOK = false;

	private boolean mRecommQuery = false;

	private Object mTransferSync = new Object();

	// matches an optionally signed integer
	Pattern patternInt = Pattern.compile("^[-\\+]?[\\d]*$");

	private static boolean mQuerying = false;

	private static boolean mSearching = false;

	private static VersionManagerExt instance;

	private static String mKey = "REPLACE_WITH_KEY";

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle b = null;
			switch (msg.what) {
		
			case ID_NOTIFICATION_UPDATE:
			case ID_NOTIFICATION_UPDATE_TOOL_CENTER: {
				int id = msg.getData().getInt("progress_id");
				b = new Bundle();
				b.putString(CANCEL_DOWNLOADING, "");
				broadcast(b, ACTION_DLOADCOMP,id);
			}
				break;
		
			default:
				break;
			}
		}
	};

	private static Map mOpenedList;


	private VersionManagerExt() {
	}

	public static synchronized VersionManagerExt getInstance() {
		if (instance == null) {
			instance = new VersionManagerExt();
		}
		return instance;
	}


	private void addToolCenterShortCut() {
		SharedPreferences pfs = context.getSharedPreferences("platform",
				Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE : 4);//add 4 MODE_MULTI_PROCESS
		int toolCenter = pfs.getInt("mode", 0);
		Log.d(TAG, "addToolCenterShortCut mode = " + toolCenter);
		SharedPreferences pf = context.getSharedPreferences("shortcut",
				Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE : 4);
		String toolCenterDefaultName = context.getString(context.getResources()
				.getIdentifier("tool_center_title", "string",
						context.getPackageName()));
		String toolCenterShortcut = pf.getString("tool_center_shortcut", "0");
		Log.d(TAG, "toolCenterDefaultName = " + toolCenterDefaultName + "  toolCenterShortcut = " + toolCenterShortcut);
		if (toolCenterShortcut.equals(toolCenterDefaultName)) {
			if(GameUtilExt.isAddShortCut(context, toolCenterDefaultName)){
				return;
			}
		} else {
			if(GameUtilExt.isAddShortCut(context, toolCenterDefaultName) || GameUtilExt.isAddShortCut(context, toolCenterShortcut)){
				return;
			}
		   
		}

		long now = System.currentTimeMillis();
		long lastTime = pfs.getLong("last_time", 0);
		int delay_time = pfs.getInt("tool_widget_time", 0);
		delay_time = delay_time * 60 * 1000;

		if ((now - lastTime) < delay_time) {
			return;
		}

		try {
			Intent intent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			try {
				context.getPackageManager().getApplicationInfo(
						context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			// 快捷键名称
			int id = context.getResources().getIdentifier(
					"tool_center_title", "string", context.getPackageName());

			String name = context.getResources().getString((id));

			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			ApplicationInfo appinfo = null;
			try {
				appinfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), 0);
			} catch (Exception e) {
			}
			int mIconId = appinfo != null ? appinfo.icon : 0;
			intent.putExtra("duplicate", false);
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
					.fromContext(context.getApplicationContext(), mIconId);

			// 自定义icon
			Bitmap shortcutIcon = null;
			int iconId  = context.getResources().getIdentifier(
					"tool_center_icon", "drawable", context.getPackageName());
			if (iconId > 0) {
				int systemShortcutIconSize = 72;
				if (Build.VERSION.SDK_INT > 10) {
					ActivityManager activityManager = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
					systemShortcutIconSize = activityManager
							.getLauncherLargeIconSize();
				}
				Bitmap source = ((BitmapDrawable) context.getResources()
						.getDrawable(iconId)).getBitmap();
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(source,
						systemShortcutIconSize, systemShortcutIconSize, true);
				shortcutIcon = Bitmap.createBitmap(systemShortcutIconSize,
						systemShortcutIconSize, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(shortcutIcon);
				Paint paint = new Paint();
				Rect canvasRect = new Rect(0, 0, systemShortcutIconSize,
						systemShortcutIconSize);
				RectF canvasRectF = new RectF(canvasRect);
				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(0xff424242);
				canvas.drawRoundRect(canvasRectF, 12, 12, paint); // 圆角
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(scaledBitmap, canvasRect, canvasRect, paint);
			}
			
			Log.d(TAG, "addShortCut shortcutIcon:" + shortcutIcon);
			if (shortcutIcon != null) {
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
			} else {
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			}

			Intent launchIntent = new Intent("android.intent.action.MAIN");
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			launchIntent.putExtra("lbExtraName", "lbExtra");
			launchIntent.putExtra("TYPE", 2);// 工具中心标志
			
			Log.d("addShortCut", "addShortCut currentLauncherPackage:" + getLauncherPackageName(context));

			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
			context.sendBroadcast(intent);
			
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"shortcut",
					Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS)
					.edit();
			editor.putString("tool_center_shortcut", name);
			editor.commit();
		} catch (Exception e) {

		}
		SharedPreferences.Editor editor = pfs.edit();
		editor.putLong("last_time", now);
		editor.commit();
	}


	/**
	 * @Title: canPreStart
	 * @Description: can pre launch
	 * @param pkg
	 * @return boolean
	 */
	public static boolean canPreStart(String pkg) {
		boolean canPre = false;
		if (pkg == null) {
			return canPre;
		}
		// whether the pkg equals the default list
		for (int m = 0; m < DEFAULT_PRESTART_LIST.length; m++) {
			if (pkg.equals(DEFAULT_PRESTART_LIST[m])) {
				canPre = true;
				break;
			}
		}

		return canPre;
	}

	private void del(String filepath) {
		try {
			File f = new File(filepath);
			if (f.exists() && f.isDirectory()) {
				File delFile[] = f.listFiles();
				if (delFile.length == 0) {
					f.delete();
					return;
				}
				int i = delFile.length;
				for (int j = 0; j < i; j++) {
					if (delFile[j].isDirectory()) {
						del(delFile[j].getAbsolutePath());
					}
					delFile[j].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteAll(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		File[] files = file.listFiles();
		for (File subFile : files)
			deleteAll(subFile);
		file.delete();
	}

	private int getNumberValue(String number) {
		return getNumberValue(number, -1);
	}

	private int getNumberValue(String number, int defaultValue) {
		if (TextUtils.isEmpty(number)) {

		} else {
			if (patternInt.matcher(number).matches()) {
				return Integer.parseInt(number);
			}
		}
		return defaultValue;
	}

	private Map getPartialDownload() {
		Map partialDownload = new HashMap();
		String pkg = context.getPackageName();
		List<String> dirlist = new ArrayList<String>();

		if (GameUtilExt.getIntance().hasExternalStorage()) {
			String hidepath = Environment.getExternalStorageDirectory()
					.toString()
					+ "/."
					+ getRootDirName()
					+ "/game_res/3rd/downloading/";
			dirlist.add(hidepath);
		}
		String nodelpath = "/data/data/" + pkg + "/game_res/3rd/downloading/";
		dirlist.add(nodelpath);
		for (String dirpath : dirlist) {
			File dir = new File(dirpath);
			if (dir != null && dir.exists()) {
				Log.d(TAG, "getPartialDownload file exists " + dirpath);
				File[] list = dir.listFiles(new FileFilter() {

					@Override
					public boolean accept(File file) {
						if (file != null && file.getName().contains(".cfg")) {
							return true;
						}

						return false;
					}
				});

				if (list != null) {
					for (File cfg : list) {
						GameDetail local = parseLocalConfig(cfg.getPath());
						if (local == null) {
							cfg.delete();
							continue;
						}
						local.cfgPath = cfg.getPath();

						// keep the newer entry; on a tie the one under /data is replaced
						if (partialDownload.containsKey(local.gameId)) {
							GameDetail detail2 = (GameDetail) partialDownload
									.get(local.gameId);
							int oldversion = 1;
							oldversion = Integer.parseInt(detail2.version);
							int version = 1;
							version = Integer.parseInt(local.version);
							int oldlevel = 1;
							oldlevel = detail2.level == null ? oldlevel
									: Integer.parseInt(detail2.level);
							int level = 1;
							level = local.level == null ? level : Integer
									.parseInt(local.level);
							if (oldversion < version) {

							} else if (oldversion == version) {
								if (oldlevel < level) {

								} else if (detail2.savePath.startsWith("/data")) {

								} else {

									continue;
								}
							} else {
								continue;
							}
						}

						partialDownload.put(local.gameId, local);

					}
				}
			}
		}
		return partialDownload;
	}

	public static String getString(String k) {
		String value = "";
		try {
			Class SystemProperties = Class.forName("android.os.SystemProperties");
			// 参数类型
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = String.class;
			Method get = SystemProperties.getDeclaredMethod("get", typeArgs);
			get.setAccessible(true);
			// 参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = k;
			valueArgs[1] = "";
			value = (String) get.invoke(null, valueArgs);
			if (value != null) {
				return value;
			}
		} catch (Exception e) {
		}
		return "";
	}

	private String getUserIdFromFile() {
		String uid = null;
		try {
			if (GameUtilExt.getIntance().hasExternalStorage()) {
				String path = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/."
						+ context.getPackageName()
						+ "/game_res/userinfo.cfg";
				File cfgFile = new File(path);
				if (cfgFile != null && cfgFile.exists()) {
					StringBuilder sb = new StringBuilder();
					FileInputStream in = new FileInputStream(cfgFile);
					byte[] b = new byte[1024];
					int len = 0;
					while ((len = in.read(b)) > 0) {
						sb.append(new String(b, 0, len, CHAR_ENCODING));
					}
					in.close();
					String cfgInfo = sb.toString();

					if (cfgInfo != null && cfgInfo.trim().length() > 0) {
						ByteArrayInputStream cfgstream = new ByteArrayInputStream(
								cfgInfo.getBytes());
						XmlPullParser parser = Xml.newPullParser();
						parser.setInput(cfgstream, CHAR_ENCODING);
						int eventType = parser.getEventType();
						while (eventType != XmlPullParser.END_DOCUMENT) {
							switch (eventType) {
							case XmlPullParser.START_DOCUMENT:
								break;
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("info")) {
									uid = parser.getAttributeValue(null, "uid");
								}
								break;
							case XmlPullParser.END_TAG:
								break;
							default:
								break;
							}
							eventType = parser.next();
						}
						cfgstream.close();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return uid;
	}

	private void initOpenedList() {
		List appList = getAllProviderApps(false);
		for (SearchedGame app : (List<SearchedGame>) appList) {
			if (app.downloadStatus == DS_DONE
					|| app.downloadStatus == DS_IMPORTING) {
				if (app.gameType == GAME_TYPE_IMPORT
						|| app.gameType == GAME_TYPE_VM) {
					mOpenedList.put(app.gameLib, true);
				}
			}
		}
	}

	final void initUid() {
		synchronized (mGetUserSync) {
			String url = null;

			GameUtilExt util = GameUtilExt.getIntance();
			String host = GameUtilExt.getSpareDomain(util.getContext());
			if (host != null && host.length() > 0) {
				url = "http://folder." + host + "/genuser.php?";
			} else {
				url = PLAT_URL + "/genuser.php?";
			}
			StringBuilder params = new StringBuilder(url);
			String mch = util.getApkMainCh();
			String sch = util.getApkSubCh();
			params.append("chid=");
			params.append(mch);
			params.append("&subchid=");
			params.append(sch);
			params.append("&vc=");
			params.append(GameUtilExt.getApkVersion(context));
			params.append("&type=4");
			
			params.append("&data="+ util.getSDKDataParam());

			SharedPreferences appReferences = context
					.getSharedPreferences(
							"extractInfo",
							Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
			String resPath = appReferences.getString("resExtracted", null);
			String components = appReferences.getString("components", "");
			if (resPath != null) {
				String cfgpath = resPath + "3rd/config/" + components;
				GameDetail gd = parseLocalConfig(cfgpath);
				if (gd != null && gd.savePath != null
						&& new File(gd.savePath).exists()) {
					params.append("&gver=" + gd.version);
					params.append("&glvl=" + gd.level);
				}
			}
			url = params.toString();
			HttpGet request = new HttpGet(url);
			Log.d(TAG, "getuser URL:" + url);
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(request);
				Log.d(TAG, "genUser=" + response.getStatusLine().getStatusCode());
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response
							.getEntity());
					if (strResponse == null || strResponse.length() == 0) {
						return;
					}

					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(new StringReader(strResponse));
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if (parser.getName().equalsIgnoreCase("info")) {
								uid = parser.getAttributeValue(null, "uid");
								Log.d(TAG, "uid=" + uid);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						default:
							break;
						}
						eventType = parser.next();
					}

				}

				if (uid != null && uid.length() > 0 && !uid.equals("0")) {
					SharedPreferences.Editor editor = context
							.getSharedPreferences(
									"userInfo",
									Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS)
							.edit();
					editor.putString("uid", uid);
					editor.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
