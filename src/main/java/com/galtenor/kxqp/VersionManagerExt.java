/*
 * Manages the platform's local game catalogue. It reads and rewrites the XML-like app list,
 * upgrade list, pay list, cache list and per-game .cfg files under game_res; moves unpacked games
 * out of the ready folders; asks the launcher for shortcuts; and reports status and device details
 * to the platform server over HTTP. One instance comes from getInstance, and setContext has to run
 * first: many methods read context, and the add, edit and remove paths touch the static
 * opened-package map that setContext creates. List files are edited as raw strings by finding
 * attribute text, then written to a .tmp sibling that is renamed over the target. Writes made
 * through generateAppListFile or addToAppListFile are posted to a main-looper Handler and happen
 * after the calling method has returned.
 */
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
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import com.galtenor.kxqp.swipe.AddGameData;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import android.util.Base64;
import java.util.Iterator;
import android.app.Activity;
import android.content.SharedPreferences.Editor;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.util.Set;
import org.xmlpull.v1.XmlPullParserException;
import android.content.pm.ResolveInfo;
import java.util.HashSet;
import android.content.res.AssetManager;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import java.io.InputStream;
import org.apache.http.util.EncodingUtils;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Locale;
import org.apache.http.HttpEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import org.apache.http.ParseException;
import android.graphics.BitmapFactory;
import org.apache.http.client.methods.HttpPost;

/**
 * 版本管理
 *
 * Keeps the game list, pay list and game package files under game_res/3rd. The context field
 * starts null and must be assigned before convey is called, since convey reads it directly.
 *
 * Builds paths and reads config files for installed and downloadable apps. Needs `context` set
 * before any method that reads the package name.
 *
 * Edits app_list.config and upgrade_list.config as plain text by searching for attribute strings,
 * not by parsing XML. The update methods are synchronized on the instance, so calls on one
 * instance never interleave their read-modify-write.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class VersionManagerExt {
	public static final boolean ENABLE_DEFAULT_LIST = false;

	public static final int APP_TYPE_LOCAL = 0;
	public static final int APP_TYPE_SERVER = 1;

	public static final int OP_TYPE_ADD = 0;
	public static final int OP_TYPE_REMOVE = 1;
	public static final int OP_TYPE_STATUS = 2;

	// Public and not final, so other code may change them. notifyAppStatus compares its status
	// argument with APP_STATUS_FAIL to decide whether gameLib is split into a pkg and a vername
	// parameter.
	public static int APP_STATUS_ADD = 0;
	public static int APP_STATUS_FAIL = 2;
	public static int APP_STATUS_OK = 1;

	public static int RESULT_TYPE_OK = 0;
	public static int RESULT_TYPE_ERROR = 1;
	public static int RESULT_TYPE_QUERY_DONE = 2;
	public static int RESULT_TYPE_CHECK_UPDATE_DONE = 3;

	// When true, getRootDirName returns the fixed name dygameres.apps instead of the package name.
	// Every external path built with getRootDirName follows it: the ready, downloading and jar
	// folders, getAppRootDir and the partial-download scan. It is public and mutable, so changing
	// it at runtime moves all later paths.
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
	// Appended to the package name by broadcast. The handler uses it to send the cancel-download
	// bundle for notification ids 986 and 987.
	public static final String ACTION_DLOADCOMP = ".action.downloadcomp";
	public static final String ACTION_CHECKLOCAL = ".action.chklocal";
	public static final String UPGRADEDOWNLOAD = "upgradeDownload";
	public static final String FORCEUPDATE = "forceUpdate";
	public static final String FLAG = "flag";
	// These ids double as Handler message codes. A message with either one makes mHandler
	// broadcast a cancel request carrying the progress_id from the message data.
	public static final int ID_NOTIFICATION_UPDATE = 986;
	public static final int ID_NOTIFICATION_UPDATE_TOOL_CENTER = 987;
	public static final String NMD5 = "nmd5";
	public static final String DMD5 = "dmd5";
	public static final String OMD5 = "omd5";
	public static final String VERSION = "version";
	public static final String PATCH = "patch";
	public static final String CANCEL_DOWNLOADING = "canceldownloading";

	public static final boolean FEATURE_CFG_ON_SDCARD = false;
	/**
	 * Static, so every instance gives the same needCopyApk answer.
	 */
	public static boolean ENABLE_COPY_APK = false;
	public static boolean ENABLE_SHARE = false;
	public static final boolean AUTO_ROTATE = false;

	public static final int UF_AUTO_DLOAD = 0x01;
	public static final int UF_WIFI = 0x02;

	// Bits of the per-game flag attribute kept in list and cfg files. Each is a distinct power of
	// two, so several can be ORed into one int and tested with a mask.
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

	// 0x01 | 0x02 | 0x100 = 259. Parsers use this value when a cfg or list entry has no flag
	// attribute.
	public static final int F_DEFAULT = F_SHOW_NOTIFY | F_NOTIFY_CLEARABLE
			| F_ADD_SHORTCUT;

	// Download states stored in the dstatus attribute. Several checks in this class compare
	// dstatus with literal numbers such as 1, 5, 7 and 8 instead of these names, so the values
	// have to stay as they are.
	public static final int DS_IDLE = 0;
	public static final int DS_DONE = 1;
	public static final int DS_ONGOING = 2;
	public static final int DS_ICON_DONE = 3;
	public static final int DS_PAUSE = 4;
	public static final int DS_INSTALLED = 5;
	public static final int DS_INTERRUPTED = 6;
	public static final int DS_NOT_IMPORTED = 7;
	public static final int DS_IMPORTING = 8;

	// Fixed package names that canPreStart accepts. Matching is exact and case-sensitive. A name
	// listed twice changes nothing, because the scan stops at the first equal entry.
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

	/**
	 * Must be set before the parse and notify methods are used, since they read it.
	 */
	Context context = null;

	// Cached user id. It is filled lazily from the userInfo preference or from the genuser
	// request. Once it is non-null, getUserId and getUsrerId_Synchronization return it without
	// reading anything again.
	private String uid = null;

	// Held for the whole of initUid, so a background fetch started by getUserId and a blocking one
	// from getUsrerId_Synchronization never send two genuser requests at the same time.
	private Object mGetUserSync = new Object();

	public static final int CHANNEL = 0;
	public static final String GAMEID = "gameid";
	public static final String CHECK = "check";
	public static final String GETTIME = "gettime";
	public static final String GAMETYPE = "gametype";
	/**
	 * 游戏的服务器地址
	 */
	private static String GAME_URL = GameConfig.GAME_URL;
	/** 
	 * 平台的服务器地址
	 */
	private static String PLAT_URL = GameConfig.GAME_URL;

	// Game types written as gtype. initOpenedList and addToAppListFile record types 1 and 5 as
	// opened. getInstalledApp produces type 4, and updateAppListFile rewrites any type other than
	// 2 or 4 to 2 once an install succeeds.
	public static final int GAME_TYPE_VM = 1;
	public static final int GAME_TYPE_LOCAL = 2;
	public static final int GAME_TYPE_INSTALL = 3;
	public static final int GAME_TYPE_LOCAL_NOT_SHOW = 4;
	public static final int GAME_TYPE_IMPORT = 5;

	public static final String DEFAULT_PKG = null;
	public static final int DEFAULT_LAUNCH_TYPE = 0;

	/**
	 * key:gameLib
	 * 		value:一个GameDetail
	 */
	public static Map mDefaultImportList = null;

	// Static cache that parseStartFlagConfig fills once from the flag_list.cfg asset, keyed by
	// pkgname.
	public static Map mFlagList = null;

	public static final int CHANNEL_MYAPPS = 0;
	public static final int CHANNEL_GOOGLE = 1;
	public static final int CHANNEL_HUAWEI = 3;

	private final String TAG = "VersionManagerExt";

	public final boolean DEBUG = false;

	private boolean requestOK = false;

	private boolean mRecommQuery = false;

	// Held by startTransfer for the whole upload, so files are sent one at a time. The lock is
	// re-entrant, so the nested shareApk/startTransfer chain on the same thread does not block
	// itself.
	private Object mTransferSync = new Object();

	// matches an optionally signed integer
	Pattern patternInt = Pattern.compile("^[-\\+]?[\\d]*$");

	// Static guard for queryAppList. While it is true, a second call returns -1 at once. It is set
	// on entry and cleared before each return that follows.
	private static boolean mQuerying = false;

	private static boolean mSearching = false;

	// The single instance, created lazily by getInstance under the class lock.
	private static VersionManagerExt instance;

	private static String mKey = "REPLACE_WITH_KEY";

	// Bound to the main looper. List-file writes posted by generateAppListFile (what 1) and
	// addToAppListFile (what 2) therefore run one at a time on the main thread, after the posting
	// method has returned.
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle b = null;
			switch (msg.what) {
			// what 1 writes "content" to "dstPath" through a sibling ".tmp" file; null or empty content
			// writes nothing.
			case 1:
			{
				Bundle data = msg.getData();
				String dstPath = data.getString("dstPath");
				String content = data.getString("content");
				// The temp file sits beside the destination, so renameTo stays within one folder.
				// For app_list.config it is the same app_list.config.tmp that
				// addToAppListFileDirect and removeFromAppListFile use.
				String tmpPath = dstPath + ".tmp";
				if ((content == null) || (content.length() == 0)) {
					break;
				}
				File dstFile = new File(dstPath);
				File tmpFile = new File(tmpPath);
				try
				{
					// Creates parent directories when there is no temp file; otherwise drops the old temp file
					// before rewriting it.
					if (!tmpFile.exists()) {
						tmpFile.getParentFile().mkdirs();
					} else {
						tmpFile.delete();
					}
					// Content is encoded as UTF-8 whatever the platform charset is, which matches
					// the UTF-8 readers in getAppListFileContent and getUpgradeListFileContent.
					OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(tmpFile), "UTF-8");
					BufferedWriter writer = new BufferedWriter(streamWriter);
					writer.write(content);
					writer.close();
					// write to a temporary file first, then move it into place
					tmpFile.renameTo(dstFile);
					// If the rename fails, the destination keeps its old content and the .tmp file
					// stays behind. The next write to the same path deletes it before writing
					// again.
					return;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
			// what 2 adds a glist entry for the GameDetail in obj to the app list file of its uid.
			case 2:
			{
				GameDetail gameDetail = (GameDetail)msg.obj;
				// The list path comes from the game's uid field, so each uid has its own list: uid
				// 0 gives app_list.config and uid 2 gives app_list2.config.
				String configPath = getAppListFilePath(gameDetail.uid);
				String tmpConfigPath = configPath + ".tmp";
				String listContent = getAppListFileContent(configPath);
				Log.d("VersionManagerExt", "addToAppListFile():content=" + listContent);
				boolean isNewFile;
				// A missing list starts as an empty listpack document, and the flag makes the insert go
				// before its closing tag.
				if (listContent == null)
				{
					Log.d("VersionManagerExt", "addToAppListFile(): empty content");
					listContent = "<?xml version=\"1.0\" encoding=\"utf-8\"?><listpack ver=\"1.0\"></listpack>";
					isNewFile = true;
				}
				else
				{
					isNewFile = false;
				}
				StringBuilder listBuilder = new StringBuilder(listContent);
				// If the gid or glib is already listed, processing stops here unless the owner says the
				// installed game should still be added.
				if ((listBuilder.indexOf("gid=\"" + gameDetail.gameId + "\"") >= 0) || (listBuilder.indexOf("glib=\"" + gameDetail.gameLib + "\"") >= 0))
				{
					Log.d("VersionManagerExt", "add to list return" + gameDetail.gameName);
					// isInstalledGameAndShouldAdd returns true only for downloadStatus 5 with no
					// conflicting same-lib entry, so a duplicate with any other status stops here.
					if (!isInstalledGameAndShouldAdd(gameDetail)) {
						return;
					}
				}
				int insertPos;
				// In an existing list the entry goes after the last "/>", or before the last closing tag
				// when there is none.
				if (!isNewFile)
				{
					if (listBuilder.lastIndexOf("/>") >= 0) {
						insertPos = listBuilder.lastIndexOf("/>") + 2;
					} else {
						insertPos = listBuilder.lastIndexOf("</");
					}
				}
				else
				{
					// A fresh document's only closing tag is </listpack>, so the entry becomes its
					// first child.
					insertPos = listBuilder.lastIndexOf("</listpack>");
				}
				int libPos = listBuilder.indexOf("glib=\"" + gameDetail.gameLib + "\"");
				// dstatus and the entry end are taken from the first match at or after the glib. A same-lib
				// entry with this gtype is re-added only in status 7.
				if (libPos >= 0)
				{
					int typePos = listBuilder.indexOf("gtype=\"" + gameDetail.gameType + "\"", libPos);
					int statusStart = listBuilder.indexOf("\"", listBuilder.indexOf("dstatus=", libPos)) + 1;
					String downloadStatus = listBuilder.substring(statusStart, listBuilder.indexOf("\"", statusStart));
					int entryEnd = listBuilder.indexOf("/>", libPos);
					// an entry of the same type already exists and is not in status 7
					if ((typePos >= 0) && (typePos < entryEnd) && (!"7".equals(downloadStatus))) {
						return;
					}
				}
				String gamePath = null;
				String iconPath;
				String savePath;
				// A save path outside the root dir is kept, with an empty gpath. One inside must contain
				// "jar/", or substring throws. For example, "/r/jar/x.apk" with lib "g" and no icon gives
				// "/r/icon/g.png".
				if ((gameDetail.savePath.length() > 1) && (!gameDetail.savePath.contains(getRootDirName())))
				{
					iconPath = gameDetail.icon;
					savePath = gameDetail.savePath;
					gamePath = "";
				}
				else if (gameDetail.savePath.length() > 1)
				{
					iconPath = gameDetail.savePath.substring(0, gameDetail.savePath.indexOf("jar/")) + "icon/" + gameDetail.gameLib + ((gameDetail.icon != null) && (gameDetail.icon.length() > 0) ? gameDetail.icon.substring(gameDetail.icon.lastIndexOf(".")) : ".png");
					// ".dload" is dropped and ".apk" becomes ".jar". For example,
					// "/r/jar/x.apk.dload" is listed as "/r/jar/x.jar", the name the finished file
					// is expected to have.
					savePath = gameDetail.savePath.replace(".dload", "").replace(".apk", ".jar");
					if (gameDetail.url != null) {
						// A null url leaves gamePath null, and the entry then reads gpath="null".
						gamePath = gameDetail.url.replaceAll("&", "&amp;");
					}
				}
				else
				{
					// With no usable savePath, all three paths are empty, so the entry records no
					// file, no icon and no download URL.
					iconPath = "";
					savePath = "";
					gamePath = "";
				}
				// Only gname has "&" escaped; other attributes go in as they are.
				listBuilder.insert(insertPos, new StringBuilder().append("<glist gid=\"" + gameDetail.gameId + "\" ").append("gver=\"" + gameDetail.version + "\" ").append("glvl=\"" + gameDetail.level + "\" ").append("gfup=\"" + gameDetail.forceUpdate + "\" ").append("gname=\"" + gameDetail.gameName.replace("&", "&amp;") + "\" ").append("glib=\"" + gameDetail.gameLib + "\" ").append("gpath=\"" + gamePath + "\" ").append("gsize=\"" + gameDetail.size + "\" ").append("ppath=\"" + iconPath + "\" ").append("gtype=\"" + gameDetail.gameType + "\" ").append("gtime=\"" + gameDetail.gameTime + "\" ").append("gcid=\"" + gameDetail.cid + "\" ").append("gnet=\"" + gameDetail.nettype + "\" ").append("gsid=\"" + gameDetail.sid + "\" ").append("patch=\"0\" ").append("omd5=\"" + gameDetail.omd5 + "\" ").append("nmd5=\"" + gameDetail.nmd5 + "\" ").append("dmd5=\"" + gameDetail.dmd5 + "\" ").append("flag=\"" + gameDetail.flag + "\" ").append("notifytitle=\"" + gameDetail.notifyTitle + "\" ").append("notifymsg=\"" + gameDetail.notifyMsg + "\" ").append("dstatus=\"" + gameDetail.downloadStatus + "\" ").append(gameDetail.appProvider != null ? "tm=\"" + gameDetail.appProvider + "\" " : "").append("savepath=\"" + savePath + "\" ").append("gprc=\"0\" />").toString());
				// Polls every 20 ms while another writer's tmp file exists. A tmp file last written more
				// than 2 s ago is left over from an interrupted writer, so it is not waited on.
				while (isTmpFileInUse(tmpConfigPath))
				{
					Log.d("VersionManagerExt", "tmpConfigPath exists");
					try
					{
						Thread.sleep(20L);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				// The list is staged as "app_list.config.tmp.tmp" and renamed over the config, so readers
				// never see a partly written list.
				File tmpFile = new File(tmpConfigPath + ".tmp");
				// This runs on the main thread, because the case is dispatched by mHandler. The
				// file work below therefore blocks that thread while it lasts.
				try
				{
					if (!tmpFile.exists()) {
						tmpFile.getParentFile().mkdirs();
					} else {
						tmpFile.delete();
					}
					// createNewFile follows the delete, so the writer below starts from an empty
					// file whether or not an older one was there.
					tmpFile.createNewFile();
					OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(tmpFile), "UTF-8");
					BufferedWriter writer = new BufferedWriter(streamWriter);
					writer.write(listBuilder.toString());
					writer.close();
					// The wait above watches the single .tmp file used by addToAppListFileDirect
					// and the remove methods. The file written here carries a second .tmp suffix.
					new File(tmpConfigPath + ".tmp").renameTo(new File(configPath));
					return;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
		
			case ID_NOTIFICATION_UPDATE:
			case ID_NOTIFICATION_UPDATE_TOOL_CENTER: {
				// Both notification ids lead to the same action: a bundle whose only payload is an
				// empty canceldownloading string, tagged with the progress_id the sender put in
				// the message data.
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

	// Static, so it is shared by every instance and keyed by gameLib.
	private static Map mOpenedList;

	/** Sends the bundle to this app's download component as "<package><action>". */
	private void broadcast(Bundle b, String action, int id) {
		Intent intent = new Intent(context.getPackageName() + action);
		// setPackage limits delivery to receivers in this app, so other apps registered for the
		// same action string do not receive it.
		intent.setPackage(context.getPackageName());
		intent.putExtras(b);
		// progress_id is added after putExtras, so it replaces any progress_id already in the
		// bundle.
		intent.putExtra("progress_id", id);
		context.sendBroadcast(intent);
	}


	// Private, so getInstance is the only way to obtain an object. context, uid and the handler
	// belong to the instance. The opened map, flag caches, URLs and query guard are static.
	private VersionManagerExt() {
	}

	// Synchronized on the class, so two threads racing on first use still share one object.
	// setContext must still be called on the result before most other methods.
	public static synchronized VersionManagerExt getInstance() {
		if (instance == null) {
			instance = new VersionManagerExt();
		}
		return instance;
	}


	// Asks the launcher for a tool-center shortcut titled with the tool_center_title string,
	// launching MAIN with TYPE 2. It returns early when a shortcut with the current or previously
	// stored title is found, or when fewer than tool_widget_time minutes have passed since
	// last_time.
	private void addToolCenterShortCut() {
		SharedPreferences pfs = context.getSharedPreferences("platform",
				Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		int toolCenter = pfs.getInt("mode", 0);
		Log.d(TAG, "addToolCenterShortCut mode = " + toolCenter);
		SharedPreferences pf = context.getSharedPreferences("shortcut",
				Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		String toolCenterDefaultName = context.getString(context.getResources()
				.getIdentifier("tool_center_title", "string",
						context.getPackageName()));
		// tool_center_shortcut holds the title used for the last request. "0" is the default when
		// none has been stored, and no real title is expected to equal it.
		String toolCenterShortcut = pf.getString("tool_center_shortcut", "0");
		Log.d(TAG, "toolCenterDefaultName = " + toolCenterDefaultName + "  toolCenterShortcut = " + toolCenterShortcut);
		// When the stored title equals the current one, only that name is checked. After a rename,
		// a shortcut under either the old or the new name counts as present.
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
		// tool_widget_time is in minutes. A value of 5 gives 5*60*1000 = 300,000 ms, so a call
		// within five minutes of last_time returns without doing anything. The default 0 means no
		// wait.
		delay_time = delay_time * 60 * 1000;

		if ((now - lastTime) < delay_time) {
			return;
		}

		try {
			// Any exception from here to the end of the request is swallowed. The stamp of
			// last_time after the catch still runs in that case.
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

			// If tool_center_title is missing, the id is 0 and getString throws. The outer catch
			// then drops the request and last_time is still updated below.
			String name = context.getResources().getString((id));

			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			ApplicationInfo appinfo = null;
			try {
				appinfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), 0);
			} catch (Exception e) {
			}
			// Resource id 0 is used as the icon when the app info cannot be read.
			int appIconId = appinfo != null ? appinfo.icon : 0;
			intent.putExtra("duplicate", false);
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
					.fromContext(context.getApplicationContext(), appIconId);

			// 自定义icon
			Bitmap shortcutIcon = null;
			int iconId  = context.getResources().getIdentifier(
					"tool_center_icon", "drawable", context.getPackageName());
			// The custom icon is drawn only when a tool_center_icon drawable exists. Otherwise the
			// launcher receives the app's icon resource.
			if (iconId > 0) {
				int systemShortcutIconSize = 72;
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					ActivityManager activityManager = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
					systemShortcutIconSize = activityManager
							.getLauncherLargeIconSize();
				}
				// The drawable must be a BitmapDrawable. Any other type throws ClassCastException,
				// which the outer catch absorbs, so no shortcut is requested.
				Bitmap source = ((BitmapDrawable) context.getResources()
						.getDrawable(iconId)).getBitmap();
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(source,
						systemShortcutIconSize, systemShortcutIconSize, true);
				// The result is a square of the launcher's large icon size, 72 px when the
				// platform cannot report one. Only a rounded-rectangle area of it is opaque.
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
				// SRC_IN draws the scaled icon only where the grey rounded rectangle was painted,
				// which cuts the corners to a 12 px radius.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(scaledBitmap, canvasRect, canvasRect, paint);
			}
			
			Log.d(TAG, "addShortCut shortcutIcon:" + shortcutIcon);
			if (shortcutIcon != null) {
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
			} else {
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			}

			// The shortcut starts this app's MAIN entry. TYPE 2 marks it as the tool-center
			// shortcut, just as addShortCut uses TYPE 0 for the game-center one.
			Intent launchIntent = new Intent("android.intent.action.MAIN");
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			launchIntent.putExtra("lbExtraName", "lbExtra");
			launchIntent.putExtra("TYPE", 2);// 工具中心标志
			
			Log.d("addShortCut", "addShortCut currentLauncherPackage:" + getLauncherPackageName(context));

			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
			context.sendBroadcast(intent);
			
			// The title is recorded only after the broadcast, so the next call looks for shortcuts
			// under this name.
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"shortcut",
					Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS)
					.edit();
			editor.putString("tool_center_shortcut", name);
			editor.commit();
		} catch (Exception e) {

		}
		// last_time is stamped whether or not the request succeeded, so a failure also starts a
		// new tool_widget_time wait.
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
		// Returns true only for an exact, case-sensitive match in DEFAULT_PRESTART_LIST. A null
		// package gives false.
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
		// Deletes a directory's contents, recursing into subdirectories and then deleting each of
		// them once emptied. The directory passed in is removed only if it was empty on entry, so
		// a non-empty top folder stays, empty. A plain file or a missing path is left alone.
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
		// Children go before their parent, because File.delete only removes empty directories. A
		// plain file is deleted directly.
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
		// Parses number when it is a plain signed decimal. "-12" gives -12, "42" gives 42, and
		// null, "" or "abc" give defaultValue.
		if (TextUtils.isEmpty(number)) {

		} else {
			if (patternInt.matcher(number).matches()) {
				return Integer.parseInt(number);
			}
		}
		return defaultValue;
	}

	private Map getPartialDownload() {
		// Maps each game id to the GameDetail of an unfinished download found as a .cfg under the
		// downloading folders, external storage first and then /data. A config that fails to parse
		// is deleted so it is not seen again.
		Map partialDownload = new HashMap();
		String pkg = context.getPackageName();
		List<String> dirlist = new ArrayList<String>();

		// Without external storage only the /data folder is scanned.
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
						// Any name containing .cfg is accepted, so a file such as a.cfg.bak is
						// read too.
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
							GameDetail existing = (GameDetail) partialDownload
									.get(local.gameId);
							// Versions are compared as integers, and level breaks ties: version 3
							// level 2 beats version 3 level 1. A missing level counts as 1.
							// version must be numeric, because this parseInt is not guarded.
							int oldversion = 1;
							oldversion = Integer.parseInt(existing.version);
							int version = 1;
							version = Integer.parseInt(local.version);
							int oldlevel = 1;
							oldlevel = existing.level == null ? oldlevel
									: Integer.parseInt(existing.level);
							int level = 1;
							level = local.level == null ? level : Integer
									.parseInt(local.level);
							if (oldversion < version) {

							} else if (oldversion == version) {
								if (oldlevel < level) {

								} else if (existing.savePath.startsWith("/data")) {

								} else {

									continue;
								}
							} else {
								continue;
							}
						}

						// Reached for a new id, or when the new entry wins the comparison, in
						// which case it replaces the stored one.
						partialDownload.put(local.gameId, local);

					}
				}
			}
		}
		return partialDownload;
	}

	public static String getString(String k) {
		// Reads an Android system property through the hidden SystemProperties.get(key, default)
		// by reflection. The result is "" when the property is unset or any step fails.
		// notifyAppStatus and queryAppList use it for the CPU ABI lists.
		String value = "";
		try {
			Class SystemProperties = Class.forName("android.os.SystemProperties");
			// 参数类型
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = String.class;
			// getDeclaredMethod needs the exact parameter types, here two Strings, to pick the
			// two-argument get overload.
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
		// Returns the uid attribute of the last info element in
		// <external>/.<package>/game_res/userinfo.cfg. It returns null when there is no external
		// storage, no file, no such element, or any read or parse error.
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
								// Tag names are compared ignoring case, so <Info> also matches.
								// Each match overwrites uid, leaving the last one.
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
		// Seeds mOpenedList from app list 0. A package counts as opened when its entry is done (1)
		// or importing (8) and its type is 1 or 5. setContext calls this right after creating the
		// map.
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
		// Requests a new user id from genuser.php. The host is folder.<spare domain> when a spare
		// domain is set, and PLAT_URL otherwise. This is package-private and final; getUserId runs
		// it on a background thread and getUsrerId_Synchronization on the calling one.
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
			int mch = util.getApkMainCh();
			int sch = util.getApkSubCh();
			params.append("chid=");
			params.append(mch);
			params.append("&subchid=");
			params.append(sch);
			params.append("&vc=");
			params.append(GameUtilExt.getApkVersion(context));
			// type is always 4 for this request. The channel numbers and the app's version code
			// come before it in the query.
			params.append("&type=4");
			
			params.append("&data="+ util.getSDKDataParam());

			SharedPreferences appReferences = context
					.getSharedPreferences(
							"extractInfo",
							Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
			String resPath = appReferences.getString("resExtracted", null);
			String components = appReferences.getString("components", "");
			// resExtracted and components are written by convey. When they name a cfg whose
			// package file still exists, its gver and glvl are sent as well.
			if (resPath != null) {
				// resExtracted ends with a slash, for example "/data/data/p/game_res/". With
				// components "abc.cfg" this becomes "/data/data/p/game_res/3rd/config/abc.cfg".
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
					// An empty body leaves uid unchanged and stores nothing.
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

				// The uid field takes whatever the info tag holds. Only a non-empty value other
				// than "0" is written to the userInfo preference, so a "0" answer is not kept
				// across restarts.
				if (uid != null && uid.length() > 0 && !uid.equals("0")) {
					SharedPreferences.Editor editor = context
							.getSharedPreferences(
									"userInfo",
									Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS)
							.edit();
					editor.putString("uid", uid);
					editor.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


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
            // The file sits under .<package>, not under getRootDirName, so SHARE_DIR does not move
            // it.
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
        String configFileName = getCfgRootPath() + "game_res/3rd/config/cache_list.config";
        // The cache list lives under the internal cfg root, next to app_list.config.
        File configFile = new File(configFileName);
        StringBuilder content = new StringBuilder();

        if (configFile.exists()) {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(configFile), "UTF-8");
                BufferedReader inputBuffer = new BufferedReader(inputStreamReader);

                String it;
                // readLine drops line breaks, so the whole file is joined into one string before
                // it is searched and edited.
                for (; (it = inputBuffer.readLine()) != null; content.append(it)) {
                }

                inputStreamReader.close();
            } catch (Exception e) {
                Log.d("VersionManagerExt", "addCacheAppInfo: Exception");
                e.printStackTrace();
            }

            // An empty or unreadable file is replaced by a fresh listpack wrapper that holds only
            // this entry.
            if (content.length() == 0) {
                content.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><listpack ver=\"1.0\">");
                content.append(info);
                content.append("</listpack>");
            } else {
                // The match key runs from `<glist glib="` up to `gver="`. For `<glist glib="abc"
                // gver="2"/>` the key is `<glist glib="abc" `. Old entries starting with that key
                // are removed so the package is listed once, but only when their attributes are in
                // the same order.
                int k = info.indexOf("<glist glib=\"");
                int m = info.indexOf("gver=\"");
                int startIndex;
                int endIndex;
                String entryKey;
                if ((k >= 0) && (m > k)) {
                    // entryKey covers only the tag start, glib and the whitespace before gver, so
                    // an old entry with a different gver still matches and is removed.
                    entryKey = info.substring(k, m);

                    while (true) {
                        startIndex = content.indexOf(entryKey);

                        if (startIndex < 0) {
                            break;
                        }

                        // Entries are taken to be self-closing, so each one ends just after the
                        // next "/>". If none follows, indexOf gives -1 and this becomes 1, which
                        // the check below compares against startIndex.
                        endIndex = content.indexOf("/>", startIndex) + 2;

                        if ((endIndex < 0) || (endIndex <= startIndex)) {
                            break;
                        }

                        // Each removed entry is logged before deletion. The loop then searches
                        // again from the start, so every copy is removed.
                        Log.v("VersionManagerExt", content.substring(startIndex, endIndex));
                        content.delete(startIndex, endIndex);
                    }
                }

                // The new entry goes right after the last self-closing entry. With none, it goes
                // before the last closing tag such as `</listpack>`. With neither, it goes at
                // position 0.
                startIndex = 0;

                if (content.lastIndexOf("/>") >= 0) {
                    startIndex = content.lastIndexOf("/>") + 2;
                } else {
                    endIndex = content.lastIndexOf("</");

                    if (endIndex >= 0) {
                        startIndex = endIndex;
                    }
                }

                content.insert(startIndex, info);
            }

            // The file is written to a .tmp sibling and then renamed, so the config is only
            // replaced by a fully written file.
            File file = new File(configFileName + ".tmp");
            try {
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                } else {
                    file.delete();
                }
                file.createNewFile();
                OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                BufferedWriter writer = new BufferedWriter(osw);
                writer.write(content.toString());
                writer.close();

                File tmpFile = new File(configFileName + ".tmp");
                // This renames the .tmp file just written; a new File object for the same path
                // behaves the same.
                tmpFile.renameTo(new File(configFileName));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs after the write attempt, even when the write failed.
            AddGameData.saveSortCachedApp(context, configFileName);
        }
    }

    public SearchedGame addLocalPkg(String packagename) {
        // Uses uid 0, the default list app_list.config.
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
            // This overload never copies the APK, whatever needCopyApk says; it always uses the
            // installed location.
            path = GameUtilExt.getIntance().getInstalledApkPath(packagename);
            // Opening the path as a zip checks that it is a readable archive; a missing
            // classes.dex is only logged.
            ZipFile apkZip = new ZipFile(path);
            ZipEntry dexEntry = apkZip.getEntry("classes.dex");
            apkZip.close();

            if (dexEntry == null) {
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

            // Reached only when the cache was built for this path and uid.
            pckmanager = context.getPackageManager();
        } catch (Exception e) {
            e.printStackTrace();
            return desc;
        }

        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // catch below then returns null.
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
                // version holds the numeric versionCode, replacing the versionName the constructor
                // was given, so list entries compare builds by number.
                desc.version = String.valueOf(versionCode);
                desc.iconDrawable = iconDrawable;
                // Status 1 marks the entry as done, which also lets addToAppListFile and
                // initOpenedList count it as opened.
                desc.downloadStatus = 1;
                // The PNG saved below goes to this path. For an empty or http icon it is
                // <root>/game_res/3rd/icon/<package>.png.
                desc.icon = getIconSavePath(desc);
                desc.dmd5 = "";
                desc.omd5 = "";
                desc.nmd5 = "";
                desc.downloadType = 0;
                desc.autodl = false;
                desc.forceUpdate = "0";
                desc.size = 0;
                // When this path does not contain getRootDirName(), addToAppListFileDirect stores
                // it unchanged and uses the icon path as ppath.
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
                    // Only gtype, cid, savepath and dstatus are refreshed. The stored name,
                    // version and icon stay as they were.
                    Map info = new HashMap();
                    info.put("gtype", "5");
                    info.put("cid", "0");
                    info.put("savepath", path);
                    info.put("dstatus", "1");
                    editAppListFileDetail("" + (appname + packagename).hashCode(), packagename, info, getAppListFilePath(uid));
                } else {
                    //进行图标保存
                    // A non-bitmap icon throws here. The outer catch then returns desc without
                    // writing the list.
                    Bitmap iconBitmap = drawableToBitmap(desc.iconDrawable);
                    OutputStream outStream;

                    try {
                        // The icon folder must already exist. If it does not,
                        // FileNotFoundException is printed and the list entry is still written,
                        // without its PNG.
                        outStream = new FileOutputStream(desc.icon);
                        iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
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

                    // Writes synchronously under this instance's lock instead of going through the
                    // handler, so the entry is in the file when this method returns.
                    addToAppListFileDirect(desc);
                }

                //TODO 注意流的关闭，凡是打开流都要关闭流
            }
        } catch (Exception e) {
        }

        // desc is returned even when a later step, such as the icon save or the list write, failed
        // after it was built.
        return desc;
    }

    public SearchedGame addLocalPkg(String packagename, boolean isAdd) {
        // Uses uid 0.
        return addLocalPkg(packagename, isAdd, 0);
    }

    public SearchedGame addLocalPkg(String packagename, boolean isAdd, int uid) {
        // Keeps cache building on (isNoNeedCache false).
        return addLocalPkg(packagename, isAdd, uid, false);
    }

    public SearchedGame addLocalPkg(String packagename, boolean isAdd, int uid, boolean isNoNeedCache) {
        SearchedGame desc = null;
        String path;

        // Logs every argument, which helps to tell the overloads apart when they call through.
        Log.d("VersionManagerExt", "addLocalPkg: " + packagename + ", " + isAdd + ", " + uid + ", " + isNoNeedCache);

        try {
            // When needCopyApk is true, the APK is copied first and the copy's path is used from
            // then on.
            if (needCopyApk(context, packagename)) {
                // From here on the path is getApkSavePath(packagename), that is
                // <root>/game_res/3rd/jar/<package>.jar, so the zip check below reads the copy.
                GameUtilExt.getIntance().copyInstalledApk(packagename);
                path = getApkSavePath(packagename);
            } else {
                path = GameUtilExt.getIntance().getInstalledApkPath(packagename);
            }

            // Opening the file as a zip proves it exists and is an archive. Any failure returns
            // null before the package manager is queried.
            ZipFile apkZip = new ZipFile(path);
            ZipEntry dexEntry = apkZip.getEntry("classes.dex");
            apkZip.close();

            if (dexEntry == null) {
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
                    removeFromAppListFile(packagename, uid);
                }

                return desc;
            }

            // Reached only when the cache exists or was skipped on request.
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

                // When a type-5 entry already exists, its savepath is rewritten to path. Switching
                // needCopyApk on or off is therefore reflected on the next call.
                if (existsInAppList(packagename, 5, 0, uid)) {
                    Map info = new HashMap();
                    info.put("gtype", "5");
                    info.put("cid", "0");
                    info.put("savepath", path);
                    info.put("dstatus", "1");
                    editAppListFileDetail("" + (appname + packagename).hashCode(), packagename, info, getAppListFilePath(uid));
                } else {
                    //进行图标保存
                    Bitmap iconBitmap = drawableToBitmap(desc.iconDrawable);

                    OutputStream outStream;
                    try {
                        outStream = new FileOutputStream(desc.icon);
                        iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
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
            // Unlike the int-only overload, failures here are printed instead of dropped silently.
            e.printStackTrace();
        }

        return desc;
    }

    public SearchedGame addLocalPkgToCfg(String packagename) {
        // Uses uid 0.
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
            // No zip check and no cache are done, so a package whose APK cannot be opened still
            // gets a list entry.
            pkgManager = context.getPackageManager();
        } catch (Exception e) {
            e.printStackTrace();
            return desc;
        }

        try {
            // The entry built here mirrors addLocalPkg except for its status of 8, importing.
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
                    // drawableToBitmap is used here, so non-bitmap icons also work.
                    Bitmap iconBitmap = drawableToBitmap(desc.iconDrawable);

                    OutputStream outStream;
                    try {
                        outStream = new FileOutputStream(desc.icon);
                        iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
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

        // desc is returned even when an entry of another type already kept it out of the list.
        return desc;
    }

    /**
     * 检查在桌面添加快捷方式。
     */
    public void addShortCut() {
        Log.d("VersionManagerExt", "addShortCut ENTER");
        // MODE_MULTI_PROCESS needs API 11; older versions fall back to private mode.
        SharedPreferences sp = context.getSharedPreferences("platform", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS));
        long curTime = System.currentTimeMillis();
        long createTime = sp.getLong("widget_create_time", 0);
        int installtime = sp.getInt("widget_time", -1);
        int mode = sp.getInt("mode", 1);
        Log.d("VersionManagerExt", "addShortCut mode:" + mode);
        // FirstStart is set to false on the first call that passes the time check. Nothing else in
        // this method depends on its value.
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

            // embedded_apk_status caches whether game configs are embedded in the APK: 1 means yes
            // and 0 means no.
            int resInCfg = sp.getInt("embedded_apk_status", -1);

            // -1 means no cached status. The asset folder is then checked instead, and any failure
            // counts as 0. The result is not stored, so this check repeats on each call.
            if (resInCfg == -1) {
                try {
                    Resources apkResources = PlatformResources.getApkResources(this.context);
                    resInCfg = apkResources.getAssets().list("extract/3rd/config").length > 0 ? 1 : 0;
                } catch (Exception e) {
                    resInCfg = 0;
                }
            }

//            获取应用名称
            String pkgname = "";

            try {
                PackageManager pm = context.getPackageManager();
                // The app's own label is used as the shortcut title whenever configs are not
                // embedded, and as the fallback title when gm_title is missing.
                pkgname = (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                pkgname = "";
            }

            // The title history lives in the separate shortcut preference, which
            // addToolCenterShortCut also uses under its own key, tool_center_shortcut.
            SharedPreferences sp2 = context.getSharedPreferences("shortcut", Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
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
                // Icon resource 0 is used when the app info cannot be read.
                int iconResId = 0;
                try {
                    iconResId = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).icon;
                } catch (Exception e) {
                }

                // Asks the launcher not to add a second copy of the same shortcut.
                shortcut.putExtra("duplicate", false);
                Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), iconResId);
                Bitmap shortcutIcon = null;
                // getIdentifier returns 0 when this app has no icon_widget drawable.
                int resIconId = context.getResources().getIdentifier("icon_widget", "drawable", context.getPackageName());

                // A custom icon is built only when both the embedded status is 1 and icon_widget
                // exists. Otherwise the launcher gets the app icon resource.
                if ((resInCfg == 1) && (resIconId != 0)) {
                    int launcherIconSize = 72;

                    // getLauncherLargeIconSize exists only from API 11; 72 px is used below that.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
                        launcherIconSize = activityManager.getLauncherLargeIconSize();
                    }
                    // icon_widget must be a BitmapDrawable. Any other type throws here, and the
                    // outer catch drops the shortcut request without a trace.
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

                // The title differs from cmppkgName only when configs are embedded and gm_title is
                // missing; then the app label is used.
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
                intentcmp.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                intentcmp.putExtra("lbExtraName", "lbExtra");
                // TYPE 0 marks the launch as coming from the game-center shortcut, against TYPE 2
                // for the tool-center one.
                intentcmp.putExtra("TYPE", 0);
                Log.d("VersionManagerExt", "addShortCut currentLauncherPackage:" + getLauncherPackageName(context));
                SharedPreferences.Editor edit = sp.edit();
                // The timestamp is committed before the broadcast, so the next attempt waits
                // installtime minutes even if the send throws.
                edit.putLong("widget_create_time", System.currentTimeMillis());
                edit.commit();

                shortcut.putExtra("android.intent.extra.shortcut.INTENT", intentcmp);
                // The launcher's INSTALL_SHORTCUT receiver does the actual work. A broadcast
                // returns nothing, so success is not known here.
                context.sendBroadcast(shortcut);

                // Re-opens the same preference file before storing the title.
                sp2 = context.getSharedPreferences("shortcut", Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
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

        // Message 2 runs the handler's insert on the main thread later, so the entry is not yet in
        // the file when this method returns.
        Message msg = mHandler.obtainMessage(2);
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

	public synchronized void addToAppListFileDirect(GameDetail gameDetail) {
		// The list name depends on uid: 0 gives app_list.config and 2 gives app_list2.config.
		String configFileName = getAppListFileName(gameDetail.uid);
		String configPath = getCfgRootPath() + "game_res/3rd/config/" + configFileName;
		String tmpConfigPath = getCfgRootPath() + "game_res/3rd/config/" + configFileName+".tmp";
		// Reading and writing happen within one synchronized call, so other synchronized list
		// edits on this instance cannot come in between.
		String content = getAppListFileContent(configPath);
		Log.d("VersionManagerExt", "addToAppListFile():content="+content);
		// A missing or empty file counts as new, so the entry is inserted into a fresh listpack
		// document.
		boolean isNewFile = false;
		if (content == null) {
			content = "<?xml version=\"1.0\" encoding=\"utf-8\"?><listpack ver=\"1.0\"></listpack>";
			isNewFile = true;
		}
		StringBuilder sb = new StringBuilder(content);
		// An entry whose gid or glib already appears is added again only when
		// isInstalledGameAndShouldAdd allows it. The quotes in the search text keep gid="1" from
		// matching gid="12".
		if (sb.indexOf("gid=\""+gameDetail.gameId+"\"") >=0 || sb.indexOf("glib=\""+gameDetail.gameLib+"\"") >= 0) {
			Log.d("VersionManagerExt", "add to list return" + gameDetail.gameName);
			if (!isInstalledGameAndShouldAdd(gameDetail)) {
				return;
			}
		}
		// The new entry goes after the last "/>", so after the last existing entry. With no
		// self-closing tag, it goes before the last closing tag. A new document gets it just
		// before </listpack>.
		int insertIndex = 0;
		if (!isNewFile) {
			if (sb.lastIndexOf("/>") >= 0) {
				insertIndex = sb.lastIndexOf("/>") + 2;
			} else {
				insertIndex = sb.lastIndexOf("</");
			}
		} else {
			insertIndex = sb.lastIndexOf("</listpack>");
		}
		// Only the first entry with this glib is examined. gtype must fall before that entry's
		// "/>" to count as the same entry. If it also has the same gtype and its dstatus is
		// anything but "7", nothing is written. For example, glib="abc" gtype="1" dstatus="2"
		// blocks the add, while dstatus="7" lets a second entry be appended.
		int glibIndex = sb.indexOf("glib=\""+gameDetail.gameLib+"\"");
		if (glibIndex >= 0) {
			int gtypeIndex = sb.indexOf("gtype=\"" + gameDetail.gameType + "\"", glibIndex);
			int markStart = sb.indexOf("dstatus=", glibIndex);
			int valueStart = sb.indexOf("\"", markStart) + 1;
			int valueEnd = sb.indexOf("\"", valueStart);
			String dstatus = sb.substring(valueStart, valueEnd);
			int catIndex = sb.indexOf("/>", glibIndex);
			if (gtypeIndex >= 0 && gtypeIndex < catIndex && !"7".equals(dstatus)) {
				return;
			}
		}
		String ppath = "";
		String gpath = null;
		String savePath = "";
		// savePath must be non-null here; the list overload checks for null itself. A path outside
		// the root dir name is kept as given, with the icon as ppath.
		if (gameDetail.savePath.length() > 1 && !gameDetail.savePath.contains(getRootDirName())) {
			ppath = gameDetail.icon;
			savePath = gameDetail.savePath;
			gpath = "";
		} else if (gameDetail.savePath.length() > 1) {
			// savePath must contain "jar/", otherwise substring throws. For example,
			// ".../3rd/jar/abc.apk.dload" with gameLib "abc" and no icon gives ppath
			// ".../3rd/icon/abc.png" and savepath ".../3rd/jar/abc.jar".
			String path = gameDetail.savePath.substring(0, gameDetail.savePath.indexOf("jar/"));
			ppath = path + "icon/" + gameDetail.gameLib + ((gameDetail.icon == null || gameDetail.icon.length() <= 0) ? ".png" : gameDetail.icon.substring(gameDetail.icon.lastIndexOf(".")));
			savePath = gameDetail.savePath.replace(".dload", "").replace(".apk", ".jar");
			if (gameDetail.url != null) {
				// The URL is written into an XML attribute, so "&" becomes "&amp;". gname is
				// escaped the same way.
				gpath = gameDetail.url.replaceAll("&", "&amp;");
			}
		} else {
			gpath = "";
		}
		// Attributes are written in a fixed order starting with gid. removeFromAppListFile(gid,
		// ...) searches for "<glist gid=", and updateAppPlayTime expects gtime after glib, so both
		// depend on this order.
		sb.insert(insertIndex,
				new StringBuilder()
				.append("<glist gid=\"" + gameDetail.gameId + "\" ")
				.append("gver=\"" + gameDetail.version + "\" ")
				.append("glvl=\"" + gameDetail.level + "\" ")
				.append("gfup=\"" + gameDetail.forceUpdate + "\" ")
				.append("gname=\"" + gameDetail.gameName.replace("&", "&amp;") + "\" ")
				.append("glib=\"" + gameDetail.gameLib + "\" ")
				.append("gpath=\"" + gpath + "\" ")
				.append("gsize=\"" + gameDetail.size + "\" ")
				.append("ppath=\"" + ppath + "\" ")
				.append("gtype=\"" + gameDetail.gameType + "\" ")
				.append("gtime=\"" + gameDetail.gameTime + "\" ")
				.append("gcid=\"" + gameDetail.cid + "\" ")
				.append("gnet=\"" + gameDetail.nettype + "\" ")
				.append("gsid=\"" + gameDetail.sid + "\" ")
				.append("patch=\"" + 0 + "\" ")
				.append("omd5=\"" + gameDetail.omd5 + "\" ")
				.append("nmd5=\"" + gameDetail.nmd5 + "\" ")
				.append("dmd5=\"" + gameDetail.dmd5 + "\" ")
				.append("flag=\"" + gameDetail.flag + "\" ")
				.append("notifytitle=\"" + gameDetail.notifyTitle + "\" ")
				.append("notifymsg=\"" + gameDetail.notifyMsg + "\" ")
				.append("dstatus=" + "\"" + gameDetail.downloadStatus + "\" ")
				.append(gameDetail.appProvider != null ? "tm=" + "\"" + gameDetail.appProvider + "\" " : "")
				.append("savepath=\"" + savePath + "\" ")
				.append("gprc=\"0\" />"));
		// synchronized only excludes callers on this instance. Another writer is noticed through
		// its .tmp file, and this polls every 20 ms until that file is gone or was last written
		// more than 2 s ago; such a file is left over from an interrupted writer and is replaced
		// below.
		while (isTmpFileInUse(tmpConfigPath)) {
			Log.d("VersionManagerExt", "tmpConfigPath exists");
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The stream objects are declared outside the try for later use; bufferedWriter.close
		// below also closes the writer and stream beneath it.
		FileOutputStream out = null;
    	OutputStreamWriter writer = null;
    	BufferedWriter bufferedWriter = null;
    	File newFile = new File(tmpConfigPath);
    	try {
	    	if (!newFile.exists()) {
	    		newFile.getParentFile().mkdirs();
	    	} else {
	    		newFile.delete();
	    	}
			// The delete-then-create leaves an empty file for the writer below.
			newFile.createNewFile();
			out = new FileOutputStream(newFile);
			writer = new OutputStreamWriter(out, "UTF-8");
			bufferedWriter = new BufferedWriter(writer);
			bufferedWriter.write(sb.toString());
			bufferedWriter.close();
			
			// The content is written to the .tmp file first and then renamed over the config, so
			// the config path is replaced in one step.
			new File(tmpConfigPath).renameTo(new File(configPath));
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Rebuilds the whole file from the list and does not read the existing content. Shard 2 writes
	 * app_list2.config, and shard 0 or below writes app_list.config. All shards share the one
	 * app_list.config.tmp, so they wait on each other.
	 */
	public synchronized void addToAppListFileDirect(List gameIdList, int shard) {
		String configPath = null;
		String tmpConfigPath = null;
		String gpath = null;
		String ppath = "";
		String savePath = "";
		// For shard 0 or below the name stays app_list; for shard 3 it becomes app_list3.
		configPath = getCfgRootPath() + "game_res/3rd/config/" + "app_list";
		configPath = (shard > 0 ? configPath+shard : configPath) + ".config";
		tmpConfigPath = getCfgRootPath() + "game_res/3rd/config/" + "app_list" +".config.tmp";
		
		GameDetail gameDetail = null;
		// The spaces inside listpack are padding only; lastIndexOf finds </listpack> whatever
		// comes before it.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><listpack ver=\"1.0\">    </listpack>");
		
		Iterator iterator = gameIdList.iterator();
		while(iterator.hasNext()) {
			gameDetail = (GameDetail) iterator.next();
			
			// The per-entry paths are reset each round, so a value from the previous item never
			// leaks into this one.
			ppath = "";
			gpath = null;
			savePath = "";
			int insertIndex = 0;
			// Each entry is inserted before </listpack>, so entries keep the list's iteration
			// order.
			insertIndex = sb.lastIndexOf("</listpack>");
			// A null or one-character savePath falls to the last branch, which gives an empty
			// gpath, ppath and savepath.
			if (gameDetail.savePath != null && gameDetail.savePath.length() > 1 && !gameDetail.savePath.contains(getRootDirName())) {
				ppath = gameDetail.icon;
				savePath = gameDetail.savePath;
				gpath = "";
			} else if (gameDetail.savePath != null && gameDetail.savePath.length() > 1) {
				String path = gameDetail.savePath.substring(0, gameDetail.savePath.indexOf("jar/"));
				ppath = path + "icon/" + gameDetail.gameLib + ((gameDetail.icon == null || gameDetail.icon.length() <= 0) ? ".png" : gameDetail.icon.substring(gameDetail.icon.lastIndexOf(".")));
				savePath = gameDetail.savePath.replace(".dload", "").replace(".apk", ".jar");
				if (gameDetail.url != null) {
					gpath = gameDetail.url.replaceAll("&", "&amp;");
				}
			} else {
				gpath = "";
			}
			// gname is escaped only when it contains no &amp; yet. A name already stored escaped
			// is not escaped twice, while a name mixing both forms keeps its bare &.
			sb.insert(insertIndex,
					new StringBuilder()
					.append("<glist gid=\"" + gameDetail.gameId + "\" ")
					.append("gver=\"" + gameDetail.version + "\" ")
					.append("glvl=\"" + gameDetail.level + "\" ")
					.append("gfup=\"" + gameDetail.forceUpdate + "\" ")
					.append("gname=\"" + (gameDetail.gameName.contains("&amp;") ? gameDetail.gameName : gameDetail.gameName.replaceAll("&", "&amp;")) + "\" ")
					.append("glib=\"" + gameDetail.gameLib + "\" ")
					.append("gpath=\"" + gpath + "\" ")
					.append("gsize=\"" + gameDetail.size + "\" ")
					.append("ppath=\"" + ppath + "\" ")
					.append("gtype=\"" + gameDetail.gameType + "\" ")
					.append("gtime=\"" + gameDetail.gameTime + "\" ")
					.append("gcid=\"" + gameDetail.cid + "\" ")
					.append("gnet=\"" + gameDetail.nettype + "\" ")
					.append("gsid=\"" + gameDetail.sid + "\" ")
					.append("patch=\"" + 0 + "\" ")
					.append("omd5=\"" + gameDetail.omd5 + "\" ")
					.append("nmd5=\"" + gameDetail.nmd5 + "\" ")
					.append("dmd5=\"" + gameDetail.dmd5 + "\" ")
					.append("flag=\"" + gameDetail.flag + "\" ")
					.append("notifytitle=\"" + gameDetail.notifyTitle + "\" ")
					.append("notifymsg=\"" + gameDetail.notifyMsg + "\" ")
					.append("dstatus=" + "\"" + gameDetail.downloadStatus + "\" ")
					.append(gameDetail.appProvider != null ? "tm=" + "\"" + gameDetail.appProvider + "\" " : "")
					.append("savepath=\"" + savePath + "\" ")
					.append("gprc=\"0\" />"));
		}
		// This waits on the shared app_list.config.tmp, which every shard also writes.
		while (isTmpFileInUse(tmpConfigPath)) {
			Log.d("VersionManagerExt", "tmpConfigPath exists");
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream out = null;
    	OutputStreamWriter writer = null;
    	BufferedWriter bufferedWriter = null;
    	File newFile = new File(tmpConfigPath);
    	try {
	    	if (!newFile.exists()) {
	    		newFile.getParentFile().mkdirs();
	    	} else {
	    		newFile.delete();
	    	}
			newFile.createNewFile();
			out = new FileOutputStream(newFile);
			writer = new OutputStreamWriter(out, "UTF-8");
			bufferedWriter = new BufferedWriter(writer);
			bufferedWriter.write(sb.toString());
			bufferedWriter.flush();
			bufferedWriter.close();
			new File(tmpConfigPath).renameTo(new File(configPath));
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	public synchronized void addToPayListFile(String gameId, String orderNo) {
		// A null game id or order number writes nothing.
		if (gameId == null || orderNo == null) return;
		// payinfo.config follows getAppRootDir, so it is on external storage when present, unlike
		// the app lists under the internal cfg root.
		String configPath = getAppRootDir() + "game_res/3rd/config/payinfo.config";
		String content = getAppListFileContent(configPath);
		boolean isNewFile = false;
		if (content == null) {
			content = "<?xml version=\"1.0\" encoding=\"utf-8\"?><listpack ver=\"1.0\"></listpack>";
			isNewFile = true;
		}
		StringBuilder sb = new StringBuilder(content);
		int insertIndex = 0;
		if (!isNewFile) {
			if (sb.lastIndexOf("/>") >= 0) {
				insertIndex = sb.lastIndexOf("/>") + 2;
			} else {
				insertIndex = sb.lastIndexOf("</");
			}
			// The decoded text is used only for the log line below.
			byte[] bytes = Base64.decode(content, Base64.DEFAULT);
			String decodeStr = new String(bytes);
			Log.d("VersionManagerExt", "addToPayListFile content = " + decodeStr);
		} else {
			insertIndex = sb.lastIndexOf("</listpack>");
		}
		sb.insert(insertIndex,
				new StringBuilder()
				.append("<glist gid=\"" + gameId + "\" ")
				.append("orderno=\"" + orderNo + "\" ")
				.append("/>"));
		// The whole result is stored Base64-encoded. DEFAULT inserts line breaks into the output.
		content = new String(Base64.encode(sb.toString().getBytes(), Base64.DEFAULT));

		FileOutputStream out = null;
    	OutputStreamWriter writer = null;
    	BufferedWriter bufferedWriter = null;
    	// Only a .tmp sibling is used, with no wait on other writers; the method lock covers calls
    	// on this instance.
    	File newFile = new File(configPath + ".tmp");
    	try {
	    	if (!newFile.exists()) {
	    		newFile.getParentFile().mkdirs();
	    	} else {
	    		newFile.delete();
	    	}
			newFile.createNewFile();
			out = new FileOutputStream(newFile);
			writer = new OutputStreamWriter(out, "UTF-8");
			bufferedWriter = new BufferedWriter(writer);
			bufferedWriter.write(content);
			bufferedWriter.close();
			new File(configPath + ".tmp").renameTo(new File(configPath));
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Works only on the given string and writes no file. A null or empty input starts a new
	 * document. When the game is already present, the input comes back unchanged.
	 */
	public String appendOneAppToXml(SearchedGame game, String xmlString) {
		// isNewFile decides where the entry goes: before </listpack> in a new document, after the
		// last "/>" in an existing one.
		boolean isNewFile = false;
		String content = xmlString;
		if (content == null || content.length() == 0) {
			content = "<?xml version=\"1.0\" encoding=\"utf-8\"?><listpack ver=\"1.0\"></listpack>";
			isNewFile = true;
		}
		StringBuilder sb = new StringBuilder(content);
		// Only gid is checked here, not glib as in the file variant.
		if (sb.indexOf("gid=\""+game.gameId+"\"") >=0) {
			Log.d("VersionManagerExt", "add to list return" + game.gameName);
			if (!isInstalledGameAndShouldAdd(game)) {
				return content;
			}
		}
		int insertIndex = 0;
		if (!isNewFile) {
			if (sb.lastIndexOf("/>") >= 0) {
				insertIndex = sb.lastIndexOf("/>") + 2;
			} else {
				insertIndex = sb.lastIndexOf("</");
			}
		} else {
			insertIndex = sb.lastIndexOf("</listpack>");
		}

		//避免重复添加
		int glibIndex = sb.indexOf("glib=\""+game.gameLib+"\"");
		if (glibIndex >= 0) {
			int gtypeIndex = sb.indexOf("gtype=\"" + game.gameType + "\"", glibIndex);
			int catIndex = sb.indexOf("/>", glibIndex);
			// There is no dstatus exception here: any entry with the same glib and gtype blocks
			// the add. game.url must be non-null.
			if (gtypeIndex >= 0 && gtypeIndex < catIndex) {
				return sb.toString();
			}
		}

		StringBuilder appendSb = new StringBuilder();
		// Unlike the file writers, this emits no dstatus, savepath or gprc attribute, and gname is
		// not escaped.
		appendSb.append("<glist gid=\"" + game.gameId + "\" ")
				.append("gver=\"" + game.version + "\" ")
				.append("glvl=\"" + game.level + "\" ")
				.append("gfup=\"" + game.forceUpdate + "\" ")
				.append("gname=\"" + game.gameName + "\" ")
				.append("glib=\"" + game.gameLib + "\" ")
				.append("gpath=\"" + game.url.replaceAll("&","&amp;") + "\" ")
				.append("gsize=\"" + game.size + "\" ")
				.append("ppath=\"" + game.icon + "\" ")
				.append("gtype=\"" + game.gameType + "\" ")
				.append("gtime=\"" + game.gameTime + "\" ")
				.append("gcid=\"" + game.cid + "\" ")
				.append("gnet=\"" + game.nettype + "\" ")
				.append("gsid=\"" + game.sid + "\" ")
				.append("patch=\"" + 0 + "\" ")
				.append("omd5=\"" + game.omd5 + "\" ")
				.append("nmd5=\"" + game.nmd5 + "\" ")
				.append("dmd5=\"" + game.dmd5 + "\" ")
				.append("flag=\"" + game.flag + "\" ")
				.append("notifytitle=\"" + game.notifyTitle + "\" ")
				.append("notifymsg=\"" + game.notifyMsg + "\" ")
				.append(game.appProvider != null ? "tm=" + "\"" + game.appProvider + "\" " : "")
				.append("/>");
		sb.insert(insertIndex,appendSb);

        Log.d("VersionManagerExt", "appendOneAppToXml insert = " + appendSb);
		// The caller gets the new text and decides where, or whether, to store it.
		return sb.toString();
	}

	/**
	 * 搬移游戏文件, 即将游戏的资源文件夹搬移到另一分区
	 *
	 * @param gameId 游戏ID
	 * @return GameDetail 返回游戏及操作成功则返回游戏配置, 否则返回null
	 *
	 */
	public synchronized GameDetail convey(String gameId) {
        // Synchronized, so two conveys on this instance never move the same files at once.
        GameUtilExt gameUtil = GameUtilExt.getIntance();
        String packageName = context.getPackageName();
        List<String> readyDirPaths = new ArrayList<String>();
        // Internal storage is searched before external storage. The first config with a matching
        // gid whose move succeeds is returned.
        readyDirPaths.add("/data/data/" + packageName + "/game_res/3rd/ready/");
        if (GameUtilExt.getIntance().hasExternalStorage()) {//判断sdcard是否存在
        	readyDirPaths.add(Environment.getExternalStorageDirectory().getPath() + "/." + getRootDirName() + "/game_res/3rd/ready/");
        }

        for (String readyDirPath : readyDirPaths) { //遍历ready目录
            File cfgDir = new File(readyDirPath + "config/");
            if (!cfgDir.exists()) continue;
            Log.d("VersionManagerExt", "searching dir " + readyDirPath);

            //读取ready目录下所有config文件
            for (File cfgFile : cfgDir.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    return pathname.getName().endsWith(".cfg");
                }
            })) {
                //解析以找到gid与参数传入一致的config
                GameDetail game = parseLocalConfig(cfgFile.getPath());
                if (game == null) continue;
                if (game.savePath == null) continue;
                // gameLib and savePath later build file paths. A config is skipped unless gameLib
                // is a bare name and savePath lies under one of the ready dirs.
                if (!isPlainFileName(game.gameLib) || !isInsideAnyDir(game.savePath, readyDirPaths)) continue;
                if (game.gameId.equals(gameId) && (new File(game.savePath)).exists()) {
                    // sdFree stays 0 without external storage, which rules out the SD target
                    // below.
                    long sdFree = 0;
                    if (gameUtil.hasExternalStorage()) {//判断sdcard是否存在
                        String sdpath = GameJNIExt.getExternalStoragePath();
                        sdFree = GameUtilExt.getFreeSpace(new File(sdpath));
                    }

                    // /data is measured even when the SD card is the likely target, because the
                    // condition below accepts either.
                    long dataFree = GameUtilExt.getFreeSpace(new File("/data/"));
                    // The amount needed is the cfg size plus the package size. For a 1 KiB cfg and
                    // a 50 MiB package that is 52,428,800 + 1,024 = 52,429,824 bytes.
                    long resNeeded = cfgFile.length() + (new File(game.savePath)).length();
                    Log.d("VersionManagerExt", "required="+resNeeded+", dataFree="+dataFree+", sdFree="+sdFree);
                    // The SD card must have strictly more free space than needed. The data
                    // partition must also keep 20 MiB spare. For example, with 50 MiB needed, no
                    // SD card and 60 MiB free on /data, 70 > 60, so nothing moves. With 80 MiB
                    // free it moves to /data.
                    if (resNeeded < sdFree || (resNeeded + 20*1024*1024) < dataFree) { // data分区预留20M空间
                        // Drops "ready/" and rebases from "/game_res/". For example,
                        // ".../game_res/3rd/ready/config/abc.cfg" becomes
                        // "<sd>/.<root>/game_res/3rd/config/abc.cfg". The SD card is chosen
                        // whenever it has room, even if /data would fit too.
                        String cfgPath = cfgFile.getPath().replace("/3rd/ready/", "/3rd/");
                        String savePath = game.savePath.replace("/3rd/ready/", "/3rd/");
						//如果sd卡剩余空间比包大, 就将游戏包移动到sd卡中
						//否则移动到data分区
                        String newCfgPath = sdFree > resNeeded ?
                                GameJNIExt.getExternalStoragePath() + "/." + getRootDirName() + cfgPath.substring(cfgPath.indexOf("/game_res/")) :
                                "/data/data/" + packageName + cfgPath.substring(cfgPath.indexOf("/game_res/")) ;
                        String newSavePath = sdFree > resNeeded ?
                                GameJNIExt.getExternalStoragePath() + "/." + getRootDirName() + savePath.substring(savePath.indexOf("/game_res/")) :
                                "/data/data/" + packageName + savePath.substring(savePath.indexOf("/game_res/")) ;
                        String newBaseDir = sdFree > resNeeded ?
                                GameJNIExt.getExternalStoragePath() + "/." + getRootDirName() + "/game_res/" :
                                "/data/data/" + packageName + "/game_res/";
                        // Canonical paths keep both moved files inside the target game_res.
                        if (!isInsideDir(newCfgPath, newBaseDir) || !isInsideDir(newSavePath, newBaseDir)) continue;
                        Log.d("VersionManagerExt", "conveying gameId " + gameId + " cfg="+cfgFile.getPath() + " to " + newCfgPath);

                        (new File(newCfgPath)).getParentFile().mkdirs();
                        (new File(newSavePath)).getParentFile().mkdirs();
                        // When the move fails, this config is skipped and left in ready; nothing
                        // else has changed yet.
                        if (!(new File(game.savePath)).renameTo(new File(newSavePath))) continue;
                        game.savePath = newSavePath;
                        // full=false writes the short cfg, without url, patch, adl or notify
                        // fields, and with omd5 set to nmd5.
                        generateCfgFile(newCfgPath, game, false);
                        cfgFile.delete();

                        // The move counts as done only if both new files exist. Otherwise the
                        // search continues and may end by returning null.
                        if ((new File(newCfgPath)).exists() && (new File(newSavePath)).exists()) {
                            SharedPreferences sharedPreferences = null;
                            // From API 11, MODE_MULTI_PROCESS lets other processes see these
                            // values.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                            	sharedPreferences = context.getSharedPreferences("extractInfo", Context.MODE_PRIVATE);
                            else
                            	sharedPreferences = context.getSharedPreferences("extractInfo", Context.MODE_MULTI_PROCESS);
                            String cuGameId = sharedPreferences.getString("gid", null);
                            // A record left by a different game is not overwritten.
                            if (cuGameId == null || game.gameId.equals(cuGameId)) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("components", game.gameLib + ".cfg");
                                // For example, "/data/data/p/game_res/3rd/jar/abc.jar" gives
                                // "/data/data/p/game_res/".
                                editor.putString("resExtracted", game.savePath.substring(0, game.savePath.indexOf("3rd/")));
                                editor.putString("gid", game.gameId);
                                editor.commit();
                            }
                            // Type-1 games get GameUtilExt.doDexOpt on the moved file, with
                            // gameplugins/<lib> and its lib subfolder as targets. The
                            // isPlainFileName check above keeps <lib> from pointing outside
                            // gameplugins.
                            if (game.gameType == 1) {
                                Log.d("VersionManagerExt", "dexopting after convey...");
                                String base = "/data/data/" + context.getPackageName() + "/gameplugins/" + game.gameLib;
                                String libDir = base + "/lib";
                                (new File(libDir)).mkdirs();
                                GameUtilExt.doDexOpt(game.savePath, base, libDir);
                            }

                            String delResPath = null;
                            // Old versions are removed from the partition the game left: the SD
                            // card after a move to /data, and /data after a move to the SD card.
                            if (game.savePath.startsWith("/data") && gameUtil.hasExternalStorage()) {
                                delResPath = Environment.getExternalStorageDirectory().getPath() + "/." + getRootDirName() + "/game_res/3rd/";
                            } else if (game.savePath.startsWith("/data")) {
                                delResPath = null;
                            } else {
                                delResPath = "/data/data/" + packageName + "/game_res/3rd/";
                            }
                            // removeOldVersion deletes the other root's cfg for this lib and, for
                            // non-zero types, its jar, downloading cfg and .jar.dload.
                            if (delResPath != null) removeOldVersion(delResPath, game.gameLib, game.gameType);

                            // The first successful move ends the search; other configs with the
                            // same gid stay in ready.
                            return game;
                        }
                    }
                }
            }
        }
        // null means no ready config matched, no storage had room, or every attempted move failed.
        return null;
    }

	/**
	 * Rejects empty names, names containing a path separator, ".", and "..". A null name is
	 * accepted.
	 */
	private static boolean isPlainFileName(String name) {
		if (name == null) return true;
		// new File(name).getName() equals name only when there is no separator: "a/b" gives "b"
		// and is rejected.
		return name.length() > 0 && name.equals(new File(name).getName())
				&& !".".equals(name) && !"..".equals(name);
	}

	/**
	 * Canonical paths resolve ".." and symlinks. The trailing separator stops "/x/game_res2" from
	 * matching "/x/game_res". The base itself and any I/O error give false.
	 */
	private static boolean isInsideDir(String path, String baseDir) {
		try {
			// Resolving the base as well as the target means a symlinked root still compares
			// correctly.
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private static boolean isInsideAnyDir(String path, List<String> baseDirs) {
		// True when any base accepts the path; an empty list gives false.
		for (String baseDir : baseDirs) {
			if (isInsideDir(path, baseDir)) return true;
		}
		return false;
	}
    
    public synchronized void convey() {
        // Moves every unpacked game whose package sits in a ready folder into the matching
        // non-ready folder on the same storage, skipping the running game. It then updates the
        // extractInfo record and removes old copies from the other storage. Unlike convey(String),
        // it checks no free space and moves nothing across storage.
        String packageName = context.getPackageName();
        String path = "/data/data/" + packageName+"/game_res/3rd/ready/";
        ArrayList unzipReadyArray = new ArrayList();
        GameUtilExt gameUtil = GameUtilExt.getIntance();
        // The internal ready folder comes first, then the external one when storage is present.
        unzipReadyArray.add(path);
        if (GameUtilExt.getIntance().hasExternalStorage()) {
            path = Environment.getExternalStorageDirectory().getPath()+"/."+getRootDirName()+"/game_res/3rd/ready/";
            unzipReadyArray.add(path);
        }
        for (Iterator itPath = unzipReadyArray.iterator(); itPath.hasNext();) {
            String unzipReadyPath = (String)itPath.next();
            
            path = unzipReadyPath + "config/";
            File configFileDir = new File(path);
            if(!configFileDir.exists()) {
                continue;
            }
            Log.d("VersionManagerExt", "searching dir "+unzipReadyPath);
            File[] fileArray = configFileDir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".cfg");
                }
            });
            for (File configFile : fileArray) {
                String configPath = configFile.getPath();
                GameDetail gd = parseLocalConfig(configPath);
                // The package must lie inside the ready folder being scanned and must exist;
                // anything else is left where it is.
                if(gd != null && gd.savePath != null && isInsideDir(gd.savePath, unzipReadyPath) && new File(gd.savePath).exists()) {
                    // gameRunning compares with currentGameId in the gameInfo preference, so the
                    // running game keeps its files until a later call.
                    if(gameRunning(gd.gameId)) {
                        continue;
                    }
                    // Cfg and package use the same substitution: ".../3rd/ready/config/a.cfg"
                    // becomes ".../3rd/config/a.cfg".
                    String newCfgPath = configPath.replace("/3rd/ready/", "/3rd/");
                    String newSavePath = gd.savePath.replace("/3rd/ready/", "/3rd/");
                    // The target must stay under the non-ready 3rd folder of the same root, so a
                    // savePath that climbs out with ".." is skipped.
                    if(!isInsideDir(newSavePath, unzipReadyPath.replace("/3rd/ready/", "/3rd/"))) {
                        continue;
                    }
                    new File(gd.savePath).renameTo(new File(newSavePath));
                    gd.savePath = newSavePath;
                    // The short cfg form keeps only the essentials and writes nmd5 into omd5 too.
                    generateCfgFile(newCfgPath, gd, false);
                    configFile.delete();
                    String spName = "extractInfo";
                    // MODE_PRIVATE is 0, so the OR gives the same value as MODE_MULTI_PROCESS
                    // alone.
                    SharedPreferences sharedPre=context.getSharedPreferences(spName,Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Activity.MODE_PRIVATE : Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);
                    String gid = sharedPre.getString("gid", null);
                    // As in convey(String), a record left by another game id is kept.
                    if(gid == null || gd.gameId.equals(gid)) {
                        Editor editor = sharedPre.edit();
                        editor.putString("components", gd.gameLib+".cfg");
                        // For "/sd/.r/game_res/3rd/jar/a.jar" this stores "/sd/.r/game_res/".
                        String restExtracted = gd.savePath.substring(0, gd.savePath.indexOf("3rd/"));
                        editor.putString("resExtracted", restExtracted);
                        editor.putString("gid", gd.gameId);
                        editor.commit();
                    }
                    
                    // The isInsideDir check rejects a gameLib that would lead outside gameplugins,
                    // such as one containing "..".
                    if(gd.gameType == 1 && isInsideDir("/data/data/"+ context.getPackageName() + "/gameplugins/" + gd.gameLib, "/data/data/"+ context.getPackageName() + "/gameplugins/")) {
                        Log.d("VersionManagerExt", "dexopting after convey...");
                        String dataPath = "/data/data/"+ context.getPackageName() + "/gameplugins/" + gd.gameLib;
                        String targetPath = dataPath + "/lib";
                        File tmpFile = new File(targetPath);
                        tmpFile.mkdirs();
                        GameUtilExt.getIntance(); 
                        GameUtilExt.doDexOpt(gd.savePath, dataPath, targetPath);
                    }
                    
                    // delete older versions of the game from the other storage root
                    String downloadRootDir = null;
                    // With an internal path and no external storage, nothing is removed.
                    if(gd.savePath.startsWith("/data") && gameUtil.hasExternalStorage()) {
                        downloadRootDir = Environment.getExternalStorageDirectory().getPath() + "/." + getRootDirName() + "/game_res/3rd/";
                    } else if(!gd.savePath.startsWith("/data")){
                        downloadRootDir = "/data/data/"+ packageName +"/game_res/3rd/";
                    }
                    if(downloadRootDir != null) {
                        removeOldVersion(downloadRootDir, gd.gameLib, gd.gameType);
                    }
                }
            }
        }
    }
    
    public void createDownLoadedCfgFile(String iconPath,GameDetail gd) {
        // getAppRootDir already ends with "/", so the path contains "//", which the file APIs read
        // as one separator.
        String path = getAppRootDir()+"/game_res/3rd/config/" + gd.gameLib + ".cfg";
        try {
            File newFile = new File(path);
            if(!newFile.exists()) {
                newFile.getParentFile().mkdirs();
            } else {
                newFile.delete();
            }
            newFile.createNewFile();
            // The file was just created empty, so writing from offset 0 fills it completely.
            RandomAccessFile ras = new RandomAccessFile(newFile, "rw");
            
            // gd.savePath must contain "jar/". Otherwise substring throws, the catch prints it,
            // and the cfg is left empty.
            String realIconPath = gd.savePath.substring(0, gd.savePath.indexOf("jar/")) + "icon/";
            realIconPath += gd.gameLib;
            if(gd.icon != null && gd.icon.length() > 0) {
                int index = gd.icon.lastIndexOf(".");
                realIconPath += gd.icon.substring(index);
            } else {
                realIconPath += ".png";
            }

            // Only ".dload" is removed here; ".apk" is not renamed as the list writers do.
            String savePath = gd.savePath.replace(".dload", "");
        
            String info = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<game>\n";
            info += "<ginfo id=\""+gd.gameId+"\" ";
            info += "version=\""+gd.version+"\" ";
            info += "level=\""+gd.level+"\" ";
            info += "gfup=\""+gd.forceUpdate+"\" ";
            info += "name=\""+gd.gameName+"\" ";
            info += "abbr=\""+gd.gameLib+"\" ";
            info += "savepath=\""+savePath+"\" ";
            info += "icon=\""+gd.icon+"\" ";
            info += "gametype=\""+gd.gameType+"\" ";
            info += "cid=\""+gd.cid+"\" ";
            info += "gnet=\""+gd.nettype+"\" ";
            info += "flag=\""+gd.flag+"\" ";
            info += "size=\""+gd.size+"\" ";
            info += "dmd5=\""+gd.dmd5+"\" ";
            info += "omd5=\""+gd.omd5+"\" ";
            info += "nmd5=\""+gd.nmd5+"\" ";
            info +=  " />\n</game>\n";
            ras.write(info.getBytes());
            ras.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean downloadApp(String gameLib) {
        return true;
    }
    
    public boolean downloadAppIcon(String appUrl) {
        return true;
    }
    
    public String getApkSavePath(String gameLib) {
        // Path of a copied APK for addLocalPkg and addLocalPkgToCfg when needCopyApk is true, for
        // example <external>/.dygameres.apps/game_res/3rd/jar/com.a.jar.
        return getAppRootDir() + "game_res/3rd/jar/" + gameLib + ".jar";
    }
    
    public boolean existsInAppList(String gameLib, int gameType,int cid) {
        // Checks the default list, uid 0.
        return existsInAppList(gameLib, gameType, cid, 0);
    }
    
    public boolean existsInAppList(String gameLib, int gameType, int cid, int uid) {
        // A negative gameType or cid matches any value. (lib, -1, 0, uid) asks for any type with
        // cid 0. Entries are read from the uid's own list, and getAllProviderApps stamps each with
        // that uid, so the uid test always passes.
        boolean isInApplist = false;
        List packageAppList = getAllProviderApps(false, uid);
        for (Iterator iterator = packageAppList.iterator(); iterator.hasNext();) {
            SearchedGame sg = (SearchedGame)iterator.next();
            if(sg.gameLib.equals(gameLib) && (gameType < 0 || sg.gameType == gameType) && (cid < 0 || sg.cid == cid) && sg.uid == uid) {
                isInApplist = true;
                break;
            }
        }
        return isInApplist;
    }
    
    public synchronized void generateAppListFile(String dstPath, String content) {
        // Writes with uid 0.
        generateAppListFile(dstPath, content, 0);
    }
    
    public synchronized void generateAppListFile(String dstPath, String content, int uid) {
        // Posts message 1, so the handler writes content to dstPath later on the main thread; the
        // method returns before the file changes.
        Message msg = mHandler.obtainMessage(1);
        Bundle bundle = msg.getData();
        bundle.putString("dstPath", dstPath);
        bundle.putString("content", content);
        bundle.putShort("uid", (short)uid);
        mHandler.sendMessage(msg);
    }
    
    public void generateCfgFile(String cfgPath, GameDetail gd) {
        // Writes the full cfg, including url, patch and notify fields.
        generateCfgFile(cfgPath, gd, true);
    }
    
    public void generateCfgFile(String cfgPath, GameDetail gd, boolean full) {
        try {
            File newFile = new File(cfgPath);
            if(!newFile.exists()) {
                newFile.getParentFile().mkdirs();
            } else {
                newFile.delete();
            }
            // createNewFile follows the delete, so the RandomAccessFile below starts from an empty
            // file.
            newFile.createNewFile();
            String savePath = gd.savePath;
            // The text "null" also counts as empty, because a null savePath concatenated into an
            // earlier cfg reads back as that text.
            if(gd.savePath == null || gd.savePath.length() == 0 || gd.savePath.equals("null")) {
                // derive the download path from the url, next to the config directory
                String configDir = cfgPath.substring(0, cfgPath.lastIndexOf("/"));
                String rootDir = configDir.substring(0, configDir.lastIndexOf("/"));
                if(gd.url != null && gd.url.length() > 0) {
                    savePath = rootDir + "/jar/" + gd.url.substring(gd.url.lastIndexOf("/") + 1) + ".dload";
                }
            }
            RandomAccessFile ras = new RandomAccessFile(newFile, "rw");
            
            String info = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
            info += "<game>\n";
            info += "<ginfo id=\""+gd.gameId+"\" ";
            info += "version=\""+gd.version+"\" ";
            info += "level=\""+gd.level+"\" ";
            info += "gfup=\""+gd.forceUpdate+"\" ";
            info += "name=\""+gd.gameName+"\" ";
            info += "abbr=\""+gd.gameLib+"\" ";
            info += "savepath=\""+savePath+"\" ";
            info += "icon=\""+gd.icon+"\" ";
            info += "gametype=\""+gd.gameType+"\" ";
            info += "cid=\""+gd.cid+"\" ";
            info += "gnet=\""+gd.nettype+"\" ";
            info += "flag=\""+gd.flag+"\" ";
            info += "size=\""+gd.size+"\" ";
            info += "dmd5=\""+gd.dmd5+"\" ";
            // full adds url, patch and adl as 0/1 flags, plus the ntftitle and ntfmsg keys that
            // parseLocalConfig reads back.
            if(full) {
                info += "url=\""+gd.url+"\" ";
                info += "omd5=\""+gd.omd5+"\" ";
                info += "nmd5=\""+gd.nmd5+"\" ";
                info += "patch=\""+(gd.patch ? "1" : "0")+"\" ";
                info += "adl=\""+(gd.autodl ? "1" : "0")+"\" ";
                info += "ntftitle=\""+gd.notifyTitle+"\" ";
                info += "ntfmsg=\""+gd.notifyMsg+"\" ";
            } else {
                // the installed file is now the new version, so both md5 fields take the new one
                info += "omd5=\""+gd.nmd5+"\" ";
                info += "nmd5=\""+gd.nmd5+"\" ";
            }
            // The closing line ends the ginfo tag and the game root, with a trailing newline.
            info +=  " />\n</game>\n";
            ras.write(info.getBytes());
            ras.close();
        } catch (Exception e) {
            Log.e("VersionManagerExt", "writeToFile Exception");
            e.printStackTrace();
        }
    }
    
    public synchronized StringBuilder editAppListDetail(String gid, String glib, Map editHolder, StringBuilder listBuilder) {
        // Edits a list held in memory. It finds the entry by "<glist gid=" or, failing that, by
        // glib, replaces the values of the given keys in a copy, and returns the copy; the builder
        // passed in stays unchanged.
        if(gid == null || glib == null || editHolder == null || listBuilder == null) {
            Log.d("VersionManagerExt", "editAppListDetail() null args return");
            return null;
        }
        StringBuilder builder = listBuilder;
        String content = builder.toString(); 
        // The prefix "<glist gid=" only matches when gid is the first attribute, which the list
        // writers guarantee.
        int gidStart = content.indexOf("<glist gid=\""+gid+"\"");
        int intentEnd = -1;
        if(gidStart < 0) {
            int glibStart = content.indexOf("glib=\""+glib+"\"");
            if(glibStart < 0) {
                Log.d("VersionManagerExt", "editAppListDetail() no such app in the list return");
                return null;
            } else {
                intentEnd = content.indexOf("/>", glibStart);
                
                // Walks glist starts from the top until it reaches the one whose first "/>" is the
                // glib entry's end, so gidStart lands on that entry's opening.
                gidStart = 0;
                while(gidStart >= 0 && gidStart < content.length()) {
                    int temp = content.indexOf("/>", gidStart);
                    if(temp == intentEnd) {
                        break;
                    }
                    gidStart = content.indexOf("<glist", gidStart+1);
                }
            }
                
        } else {
            intentEnd = content.indexOf("/>", gidStart);
        }
        
        // replace the value of each given key, searching from the start of the entry
        Set editSet = editHolder.keySet();
        StringBuilder oldBuilder = builder;
        StringBuilder newBuilder = new StringBuilder(oldBuilder);
        for (Iterator iterator = editSet.iterator(); iterator.hasNext();) {
            String key = (String)iterator.next();
            // Each key is looked up from the entry start onward; the first occurrence at or after
            // it is taken.
            int aimKey = newBuilder.indexOf(key+"=", gidStart);
            if(aimKey < 0) {
                Log.d("VersionManagerExt", "editAppListDetail() key"+key+"not exist return");
            }
            int valueBegin = newBuilder.indexOf("\"", aimKey) + 1;
            int valueEnd = newBuilder.indexOf("\"", valueBegin);
           
            newBuilder.delete(valueBegin, valueEnd);
            // The map's values must be Strings. For {gtype:"2"}, gtype="4" becomes gtype="2".
            newBuilder.insert(valueBegin, (String) editHolder.get(key));
        }
        return newBuilder;
    }
    
    public synchronized StringBuilder editAppListFileDetail(String gid, String glib, Map editHolder, String filePath) {
        // Same lookup as editAppListDetail, but the list is read from filePath and the result goes
        // to generateAppListFile, so the file changes later on the main thread. Missing keys are
        // skipped, and a dstatus of "1" also marks glib as opened.
        if(gid == null || glib == null || editHolder == null || filePath == null) {
            Log.d("VersionManagerExt", "editAppListFileDetail() null args return");
            return null;
        }
        File appListFile = new File(filePath);
        if(!appListFile.exists()) {
            Log.d("VersionManagerExt", "editAppListFileDetail() xmlFile not exist return");
            return null;
        }
        // The file exists at this point, but an empty one gives null content, so the caller must
        // not pass an empty list file.
        String content = getAppListFileContent(filePath); 
        int gidStart = content.indexOf("<glist gid=\""+gid+"\"");
        int intentEnd = -1;
        if(gidStart < 0) {
            int glibStart = content.indexOf("glib=\""+glib+"\"");
            if(glibStart < 0) {
                Log.d("VersionManagerExt", "editAppListFileDetail() no such app in the list return");
                return null;
            } else {
                intentEnd = content.indexOf("/>", glibStart);
                
                gidStart = 0;
                while(gidStart >= 0 && gidStart < content.length()) {
                    int temp = content.indexOf("/>", gidStart);
                    if(temp == intentEnd) {
                        break;
                    }
                    gidStart = content.indexOf("<glist", gidStart+1);
                }
            }
                
        } else {
            intentEnd = content.indexOf("/>", gidStart);
        }
        
        // replace the value of each given key, searching from the start of the entry
        Set editSet = editHolder.keySet();
        StringBuilder oldBuilder = new StringBuilder(content);
        StringBuilder newBuilder = oldBuilder;
        for (Iterator iterator = editSet.iterator(); iterator.hasNext();) {
            String key = (String)iterator.next();
            int aimKey = newBuilder.indexOf(key+"=", gidStart);
            if(aimKey < 0) {
                Log.d("VersionManagerExt", "editAppListFileDetail() key"+key+"not exist return");
                continue;
            }
            int valueBegin = newBuilder.indexOf("\"", aimKey) + 1;
            int valueEnd = newBuilder.indexOf("\"", valueBegin);
           
            newBuilder.delete(valueBegin, valueEnd);
            newBuilder.insert(valueBegin, (String) editHolder.get(key));
            // Only the value "1" records the package as opened; other statuses leave the map
            // alone.
            if(key != null && key.equals("dstatus")) {
                String status = (String) editHolder.get(key);
                if(status != null && status.equals("1")) {
                    mOpenedList.put(glib, true);
                }
            }
        }
        // The returned builder holds the new text even though the file is written later.
        generateAppListFile(filePath, newBuilder.toString());
        return newBuilder;
    }
    
    public void editAppListFileDetail(String gid,String glib, Map hashMap) {
        // Edits list 0.
        editAppListFileDetail(gid, glib, hashMap, 0);
    }
   
    public void editAppListFileDetail(String gid,String glib, Map hashMap, int uid) {
        // Edits the uid's own list, app_list<uid>.config for uid > 0.
        String filePath = getAppListFilePath(uid);
        editAppListFileDetail(gid, glib, hashMap, filePath);
    }
    
    public List getAllProviderApps(boolean launchFilter) {
        // Reads list 0.
        return getAllProviderApps(launchFilter, 0);
    }
    
    public List getAllProviderApps(boolean launchFilter, int uid) {
        // Parses every glist entry with a gid in the uid's list file into a SearchedGame. Each
        // entry is converted in its own try, so one with, say, a non-numeric gtime is dropped
        // while the rest still load.
        List appList = new ArrayList();
        String appListFileName = getAppListFileName(uid);
        String filePath = getCfgRootPath() + "game_res/3rd/config/" + appListFileName;
        String strContent = getAppListFileContent(filePath);
        if (strContent == null || strContent.length() == 0) {
            return appList;
        }
        PackageManager packageManager = context.getPackageManager();
    
        if( strContent != null ){
            try{
                ByteArrayInputStream isparam;
        
                // A file with no &amp; has every & escaped before parsing, so URLs saved raw still
                // parse. One that already contains &amp; is parsed as it is.
                if(!strContent.contains("&amp;")) {
                    strContent = strContent.replaceAll("&", "&amp;");
                }
                if(strContent.trim().equals("")) {
                    return appList;
                }
                isparam = new ByteArrayInputStream(strContent.getBytes());
                XmlPullParser xmlParser = Xml.newPullParser();
                try {
                    //set the input source
                    xmlParser.setInput(isparam, "UTF-8");
                    int eventType = xmlParser.getEventType();

                    String name = null;
                    SearchedGame sg = null;
                    while(eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            name = xmlParser.getName();
                            if(name.equalsIgnoreCase("glist")) {
                                String gid = xmlParser.getAttributeValue(null, "gid");
                                String version = xmlParser.getAttributeValue(null, "gver");
                                String level = xmlParser.getAttributeValue(null, "glvl");
                                String title = xmlParser.getAttributeValue(null, "gname");
                                // gname must be present. This line is outside the per-entry try,
                                // so a missing gname ends the whole parse with the entries read so
                                // far.
                                title = title.replaceAll("&amp;", "&");
                                String gameLib = xmlParser.getAttributeValue(null, "glib");
                                String savePath = xmlParser.getAttributeValue(null, "savepath");
                                String icon = xmlParser.getAttributeValue(null, "ppath");
                                String downStatus = xmlParser.getAttributeValue(null, "dstatus");
                                String gameType = xmlParser.getAttributeValue(null, "gtype");
                                String patch = xmlParser.getAttributeValue(null, "patch");
                                String size = xmlParser.getAttributeValue(null, "gsize");
                                String omd5 = xmlParser.getAttributeValue(null, "omd5");
                                String dmd5 = xmlParser.getAttributeValue(null, "dmd5");
                                String flag = xmlParser.getAttributeValue(null, "flag");
                                String gcid = xmlParser.getAttributeValue(null, "gcid");
                                String provider = xmlParser.getAttributeValue(null, "tm");
                                String gprc = xmlParser.getAttributeValue(null, "gprc");
                                String adt = xmlParser.getAttributeValue(null, "adt");
                                String adp = xmlParser.getAttributeValue(null, "adp");
                                String gametime = xmlParser.getAttributeValue(null, "getime");
                                String apprecom = xmlParser.getAttributeValue(null, "promsg");
                                String apprecomIcon = xmlParser.getAttributeValue(null, "proic");
                                String gtime = xmlParser.getAttributeValue(null, "gtime");
                                String gameTime = gtime;
                                String gsid = xmlParser.getAttributeValue(null, "gsid");
                                String gfup = xmlParser.getAttributeValue(null, "gfup");
                                String gvername = xmlParser.getAttributeValue(null, "gvername");
                                String gcate = xmlParser.getAttributeValue(null, "gcate");
                                // Entries without a gid are skipped entirely.
                                if(gid != null && gid.length() >0) {
                                    try {
                                        if(launchFilter) {  
                                            // keep downloaded apps of type 2 or 4, or categorized apps with a save path
                                            if((downStatus != null && downStatus.equals("5")
                                                    && gameType != null && (gameType.equals("2")||gameType.equals("4")))
                                                    || (gcid != null && !"0".equals(gcid) && savePath != null && savePath.length()>0 && Integer.parseInt(gid) >= 100000)) {
                                                sg = new SearchedGame(gid, version, level, title, gameLib, 0, 0, 0, 0);
                                                sg.savePath = savePath;
                                                if(downStatus != null && downStatus.length() > 0)
                                                    sg.downloadStatus = Integer.parseInt(downStatus);
                                                sg.icon = icon;
                                                sg.appProvider = provider;
                                                if(gameType != null && gameType.length() > 0)
                                                    sg.gameType = Integer.parseInt(gameType);
                                                if (flag != null && flag.length() > 0) {
                                                    sg.flag = Integer.parseInt(flag);
                                                }
                                                // gcid and gprc default to 0 when missing or
                                                // non-numeric.
                                                sg.cid = getNumberValue(gcid, 0);
                                                sg.price = getNumberValue(gprc, 0);
                                                sg.gameTime = Integer.parseInt(gameTime);
                                                sg.adt = adt;
                                                sg.getime = gametime;
                                                // Every entry is tagged with the uid whose list it
                                                // came from.
                                                sg.uid = uid;
                                                appList.add(sg);
                                            }
                                        } else {
                                            sg = new SearchedGame(gid, version, level, title, gameLib, 0, 0, 0, 0);

                                            sg.savePath = savePath;
                                            
                                            if(downStatus != null && downStatus.length() > 0)
                                                sg.downloadStatus = Integer.parseInt(downStatus);
                                            sg.icon = icon;
                                            sg.appProvider = provider;
                                            if(gameType != null && gameType.length() > 0)
                                                sg.gameType = Integer.parseInt(gameType);
                                            if (flag != null && flag.length() > 0) {
                                                sg.flag = Integer.parseInt(flag);
                                            }
                                            sg.cid = getNumberValue(gcid, 0);
                                            sg.price = getNumberValue(gprc, 0);
                                            sg.gameTime = Integer.parseInt(gameTime);
                                            sg.adt = adt;
                                            sg.getime = gametime;
                                            sg.uid = uid;
                                            appList.add(sg);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            break;
                        case XmlPullParser.TEXT:
                            
                            break;
                        default:
                            break;
                        }
                        eventType = xmlParser.next();
                    }
                    isparam.close();
                    
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("VersionManagerExt", "getAllProviderApps appList.size = "+appList.size());
            }catch(Exception e){
                Log.d("VersionManagerExt", "getAllProviderApps e"+e);
                e.printStackTrace();
            } 
        }
        return appList;
    }
    
    public int getAppGameTime(String glib) { 
        // Returns the gtime of the first list-0 entry with this glib, converted from minutes to
        // milliseconds. A missing or non-positive value gives 0. For gtime 30 the result is
        // 30*60*1000 = 1,800,000.
        if(glib == null || glib.length() == 0)  {
            return 0;
        }
        int gameTime = 0;
        List packageAppList = getAllProviderApps(false);
        for (Iterator iterator = packageAppList.iterator(); iterator.hasNext();) {
            SearchedGame sg = (SearchedGame)iterator.next();
            if(glib.equals(sg.gameLib)) {
                gameTime = sg.gameTime;
                break;
            }
        }
        if(gameTime <= 0) {
            gameTime = 0;
        }
        Log.d("VersionManagerExt", "getAppGameTime return : "+gameTime);
        return gameTime * 60 * 1000;
    }
    
    public Bitmap drawableToBitmap(Drawable drawable) {
        // Returns a BitmapDrawable's own bitmap, or draws any other drawable into a new ARGB_8888
        // bitmap of its intrinsic size. null input gives null.
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = null;
        // A negative intrinsic size, as a colour drawable reports with -1, gives null. A size of 0
        // makes createBitmap throw IllegalArgumentException.
        if (width >= 0 && height >= 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (bitmap == null)
            return null;

        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole bitmap, so the drawable is scaled to its own intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public boolean gameRunning(String gid) {
        // gameInfo is opened in multi-process mode, so a value written by the game's process is
        // visible here.
        String spName = "gameInfo";
        SharedPreferences pref =context.getSharedPreferences(spName, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Activity.MODE_PRIVATE : Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);
        String currentRunningGid = pref.getString("currentGameId", null);
        // A null gid is never reported as running.
        boolean result = gid != null && gid.equals(currentRunningGid);
        Log.d("VersionManagerExt", "gameRunning gameId "+gid+"="+result+ " currentGameId="+currentRunningGid);
        return result;
    }

    /**
     * Returns {gname, ppath} for the entry whose gid matches exactly. Returns null when the list
     * file is missing or empty, when the gid is absent, or when ppath is not on disk.
     */
    public String[] getAppInfo(String gid) {
        // Reads app list 0 only.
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
            // The icon file must exist on disk; a listed but deleted icon makes the whole lookup
            // return null.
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
        // Nothing is read for a missing file, which ends up as null below.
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
                // A read error keeps whatever lines were joined before it, or gives null if there
                // were none.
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
        // For example, 0 and -1 both give app_list.config, while 2 gives app_list2.config.
        if (index > 0) {
            fileName = "app_list" + index;
        } else {
            fileName = "app_list";
        }
        return fileName + ".config";
    }

    public String getAppListFilePath() {
        // Index 0, the default list.
        return getAppListFilePath(0);
    }

    /**
     * Whether another writer still holds this tmp list file: it exists and was last written less
     * than 2 s ago (an older one is left over from an interrupted writer).
     */
    private static boolean isTmpFileInUse(String tmpPath) {
        File tmp = new File(tmpPath);
        // A tmp file modified 1,500 ms ago counts as in use; at 2,500 ms it no longer does.
        return tmp.exists() && System.currentTimeMillis() - tmp.lastModified() < 2000L;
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
            // hasExternalStorage decides on its own here; unlike getAppRootDir(long), free space
            // is not checked.
            path = Environment.getExternalStorageDirectory().toString() + "/." + getRootDirName() + "/";
        }
        if (path == null) {
            // Without external storage, the app's own data dir plus a slash is used.
            return context.getApplicationInfo().dataDir + "/";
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
        // The cid argument becomes the file name: "abc" gives <root>/game_res/3rd/config/abc.cfg.
        return getAppRootDir() + "game_res/3rd/config/" + cid + ".cfg";
    }

    public String getCfgRootPath() {
        // Root for app_list, upgrade_list and cache_list: a hidden .dygameres.apps folder inside
        // the app's data dir, fixed whatever SHARE_DIR or external storage say.
        return context.getApplicationInfo().dataDir + "/.dygameres.apps/";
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
            // getOwnAppRootDir(0) puts the file on external storage when it has any free space.
            String versionFilePath = getOwnAppRootDir(0) + "game_res/compVersion";
            versionFile = new File(versionFilePath);
            String version = "0";
            // 4 is MODE_MULTI_PROCESS. It is only passed from API 11, so other processes' writes
            // are seen.
            int mode = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS;
            version = context.getSharedPreferences("platform", mode).getString("current_version", "0");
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
                    // Only the first line of the file is used.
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
                // compVersion from GameUtilExt sets the floor. A stored value below it, or an
                // empty one, is replaced and written back to both the file and the preference.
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
        // With external storage, its folders are checked before the /data ones in each of the two
        // passes.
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
                        // Status 2 means the config was found in a downloading folder; the file's
                        // own dstatus is not consulted.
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
        // Reads list 0.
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
            // For gameLib "com.a" with an http icon this gives <root>/game_res/3rd/icon/com.a.png.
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
        // The launch-filtered list holds installed and server entries; their packages are skipped
        // below unless forUpgrade is set.
        List<SearchedGame> localApps = getAllProviderApps(true);
        Set<String> localAppPkg = new HashSet<>();
        // This app's own package is always in the skip set.
        localAppPkg.add(context.getPackageName());
        for (SearchedGame app : localApps) {
            localAppPkg.add(app.gameLib);
        }
        PackageInfo packageInfo = null;
        pm = context.getPackageManager();
        try {
            // 8192 is GET_UNINSTALLED_PACKAGES, which also returns apps removed but with data
            // kept.
            packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo appInfo = packages.get(i);
                packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
                if (packageInfo != null) {
                    // Flag bit 1 is FLAG_SYSTEM, so system apps are skipped.
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!localAppPkg.contains(packageInfo.packageName) || forUpgrade) {
                            // Needed because forUpgrade bypasses the set check that also holds
                            // this package.
                            if (!context.getPackageName().equals(packageInfo.packageName)) {
                                try {
                                    label = appInfo.loadLabel(pm).toString();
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
                                    // The icon path follows getIconSavePath, so these entries
                                    // expect a PNG under game_res/3rd/icon.
                                    searchedGame.icon = getIconSavePath(searchedGame);
                                    searchedGame.dmd5 = "";
                                    searchedGame.omd5 = "";
                                    searchedGame.nmd5 = "";
                                    searchedGame.downloadType = 0;
                                    searchedGame.autodl = false;
                                    searchedGame.forceUpdate = "0";
                                    searchedGame.size = 0;
                                    searchedGame.savePath = "";
                                    // These entries get cid 2, gtype 4 and dstatus 5, a
                                    // combination that the launch filter of getAllProviderApps
                                    // keeps.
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
        // Resolves the default HOME activity. The package of that activity is returned, or "" when
        // there is none.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager packageManager = context.getPackageManager();

        // Flags 0 asks for the single best match, which is the chooser when no default home app is
        // set.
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
            // The folder is named after the package itself, so SHARE_DIR has no effect.
            path = Environment.getExternalStorageDirectory().toString() + "/." + pck + "/";
        }
        if (path == null) {
            return context.getApplicationInfo().dataDir + "/";
        }
        return path;
    }

    /**
     * Same rules as getAppRootDir(long). Returns null when neither storage has room.
     */
    public String getOwnAppRootDir(long requiredSpace) {
        String pck = context.getPackageName();
        String path = null;
        // External storage must have strictly more free space than required, as in
        // getAppRootDir(long).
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
        // With SHARE_DIR set, this never reads context.
        if (SHARE_DIR) {
            return "dygameres.apps";
        }
        try {
            // The package name is used when SHARE_DIR is false. Reading it before setContext
            // throws, which gives "".
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    public List getUpgradeApps() {
        // Reads the file with the default filter off.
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
        // The file text is passed as source, so the three-argument form does not read the file a
        // second time.
        return getUpgradeApps(isForBBS, cfgContent);
    }

    public List getUpgradeApps(boolean needFilterDefault, String source) {
        ArrayList upgradeApps = new ArrayList();
        String rootPath = getCfgRootPath();
        String filename = rootPath + "game_res/3rd/config/upgrade_list.config";
        // A null source means the list is read from the upgrade_list.config file; otherwise source
        // itself is parsed.
        boolean notForceMethod = source == null;
        String content = notForceMethod ? getUpgradeListFileContent(filename) : source;
        if (content != null && content.length() != 0) {
            // The provider list from app list 0 is read once per call and used to correct gtype
            // and fill in missing icons.
            List installedApps = getAllProviderApps(false);
            if (content == null || content.trim().equals("")) {
                return upgradeApps;
            }
            ByteArrayInputStream is = new ByteArrayInputStream(content.getBytes());
            XmlPullParser pullParser = Xml.newPullParser();
            try {
                pullParser.setInput(is, "UTF-8");
                // In XmlPullParser, 1 is END_DOCUMENT and 2 is START_TAG, so only "glist" start
                // tags are read.
                for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser.next()) {
                    if (eventType != XmlPullParser.START_DOCUMENT && eventType == XmlPullParser.START_TAG && pullParser.getName().equalsIgnoreCase("glist")) {
                        String gid = pullParser.getAttributeValue(null, "gid");
                        String glib = pullParser.getAttributeValue(null, "glib");
                        String gname = pullParser.getAttributeValue(null, "gname");
                        String gpath = pullParser.getAttributeValue(null, "gpath");
                        if (gpath != null) {
                            // Escaped ampersands in the URL are turned back into plain &.
                            gpath = gpath.replaceAll("&amp;", "&");
                        }
                        String gtype = pullParser.getAttributeValue(null, "gtype");
                        // A missing, empty or "0" type counts as type 1.
                        if (gtype == null || gtype.length() == 0 || gtype.equals("0")) {
                            gtype = "1";
                        }
                        // An installed game whose id or package matches overrides gtype. The first
                        // match with type 2 or 4 wins; otherwise the last match's type stays.
                        int i = 0;
                        while (true) {
                            if (i >= installedApps.size()) {
                                break;
                            }
                            SearchedGame game = (SearchedGame) installedApps.get(i);
                            if (game.gameId.equals(gid) || game.gameLib.equals(glib)) {
                                gtype = String.valueOf(game.gameType);
                                if (gtype.equals("2") || gtype.equals("4")) {
                                    break;
                                }
                            }
                            i++;
                        }
                        // This filter runs before the gid check, so type-1 items are dropped even
                        // when they have no gid.
                        if (needFilterDefault && gtype.equals("1")) {
                            continue;
                        }
                        String gnet = pullParser.getAttributeValue(null, "gnet");
                        String gsize = pullParser.getAttributeValue(null, "gsize");
                        String gver = pullParser.getAttributeValue(null, "gver");
                        String gvername = pullParser.getAttributeValue(null, "gvername");
                        String gcate = pullParser.getAttributeValue(null, "gcate");
                        String glvl = pullParser.getAttributeValue(null, "glvl");
                        String gfup = pullParser.getAttributeValue(null, "gfup");
                        String savepath = pullParser.getAttributeValue(null, "savepath");
                        String ppath = pullParser.getAttributeValue(null, "ppath");
                        String gcid = pullParser.getAttributeValue(null, "gcid");
                        String omd5 = pullParser.getAttributeValue(null, "omd5");
                        String nmd5 = pullParser.getAttributeValue(null, "nmd5");
                        String dmd5 = pullParser.getAttributeValue(null, "dmd5");
                        String itemNotifyTitle = pullParser.getAttributeValue(null, "notifytitle");
                        String itemNotifyMsg = pullParser.getAttributeValue(null, "notifymsg");
                        String flag = pullParser.getAttributeValue(null, "flag");
                        String dstatus = pullParser.getAttributeValue(null, "dstatus");
                        if (dstatus == null || dstatus.length() == 0) {
                            dstatus = "0";
                        }
                        String sid = pullParser.getAttributeValue(null, "gsid");
                        String gTime = pullParser.getAttributeValue(null, "gtime");
                        String dTimes = pullParser.getAttributeValue(null, "dtimes");
                        String tm = pullParser.getAttributeValue(null, "tm");
                        GameJNIExt.getSystemLanguage().equals("zh");
                        // items without a game id are skipped
                        if (gid == null) {
                            continue;
                        }
                        // getPartialDownload rescans both downloading folders for every item; the
                        // first entry for this gid is used.
                        GameDetail partial = (GameDetail) getPartialDownload().get(gid);
                        if (partial != null) {
                            String tmp = "savePath=" + savepath + ", partial.savePath=" + partial.savePath;
                            Log.d("VersionManagerExt", tmp);
                        }
                        if (partial != null && new File(partial.savePath).exists()) {
                            // When both checksums are present and differ, the partial download no
                            // longer matches this item, so its .cfg and data file are deleted.
                            if (partial.dmd5 != null && partial.dmd5.length() > 0 && dmd5 != null && dmd5.length() > 0 && !partial.dmd5.equals(dmd5)) {
                                new File(partial.cfgPath).delete();
                                new File(partial.savePath).delete();
                            } else {
                                File file = new File(partial.savePath);
                                long left = GameUtilExt.getFreeSpace(file.getParentFile());
                                long downloaded = file.length();
                                long size = Long.parseLong(gsize);
                                if (size < left + downloaded) {
                                    String spaceInfo = "left=" + left + ", downloaded=" + downloaded + ", size=" + gsize;
                                    Log.d("VersionManagerExt", spaceInfo);
                                    partial.savePath.indexOf("game_res/");
                                }
                            }
                        }
                        boolean isDefaultInstalled = false;
                        if (savepath != null) {
                            try {
                                PackageManager pm = context.getPackageManager();
                                Intent intent = pm.getLaunchIntentForPackage(glib);
                                // A type 2 or 4 item with no launchable package and no file at
                                // savepath updates the upgrade list and is left out of the result.
                                // Any exception here keeps the item.
                                if ((gtype.equals("2") || gtype.equals("4")) && intent == null && !new File(savepath).exists()) {
                                    // Flag 1 with status 0 deletes the first upgrade_list.config
                                    // entry with this glib.
                                    updateUpgradeAppListFile(glib, 1, 0, null);
                                    isDefaultInstalled = true;
                                }
                            } catch (Exception e) {
                            }
                        }
                        String cfgPath;
                        if (savepath != null && savepath.length() != 0) {
                            if (!savepath.endsWith(".dload")) {
                                savepath = savepath + ".dload";
                            }
                            // ".jar".substring(1) is "jar", so this looks for a "/jar/" directory
                            // in the save path. The .cfg file goes in a sibling "downloading"
                            // directory. For example, glib "com.a" and savepath
                            // "/sd/x/upgrade/jar/a.jar" become "/sd/x/upgrade/jar/a.jar.dload" and
                            // "/sd/x/upgrade/downloading/com.a.cfg".
                            if (savepath.indexOf("/" + ".jar".substring(1) + "/") >= 0) {
                                cfgPath = savepath.substring(0, savepath.indexOf("/" + ".jar".substring(1) + "/")) + "/downloading/" + glib + ".cfg";
                            } else {
                                // Without a "/jar/" segment, the .cfg goes under the config file's
                                // parent, i.e. rootPath + "game_res/3rd/downloading/" + glib +
                                // ".cfg".
                                cfgPath = filename.substring(0, filename.indexOf("/config/")) + "/downloading/" + glib + ".cfg";
                            }
                        } else {
                            // With no savepath, both paths go under getAppRootDir: the cfg in
                            // game_res/3rd/downloading and the file in game_res/3rd/upgrade/jar as
                            // <glib>.jar.dload.
                            String appRootDir = getAppRootDir();
                            cfgPath = appRootDir + "game_res/3rd/downloading/" + glib + ".cfg";
                            savepath = appRootDir + "game_res/3rd/upgrade/jar/" + (glib + ".jar" + ".dload");
                        }
                        // With no ppath attribute, the icon of the first installed game with the
                        // same gid is used.
                        if (ppath == null) {
                            int j = 0;
                            while (true) {
                                if (j < installedApps.size()) {
                                    SearchedGame providerGame = (SearchedGame) installedApps.get(j);
                                    if (providerGame.gameId.equals(gid)) {
                                        ppath = providerGame.icon;
                                        break;
                                    }
                                    j++;
                                } else {
                                    break;
                                }
                            }
                        }
                        if (ppath != null && ppath.length() != 0) {
                            ppath.toLowerCase().startsWith("http");
                        }
                        // gnet, gsize, gcid, flag, gsid, gtime and gtype must parse as integers. A
                        // missing or non-numeric value throws NumberFormatException, which the
                        // catches below do not handle, so it leaves this method.
                        SearchedGame upgradeGame = new SearchedGame(gid, glib, gname, gpath, Integer.parseInt(gtype), Integer.parseInt(gnet), savepath, cfgPath, Long.parseLong(gsize), gver, glvl, gfup, ppath, Integer.parseInt(gcid), false, omd5, nmd5, dmd5, false, Integer.parseInt(flag), itemNotifyTitle, itemNotifyMsg);
                        upgradeGame.sid = Integer.parseInt(sid);
                        upgradeGame.gameTime = Integer.parseInt(gTime);
                        upgradeGame.gameVerName = gvername;
                        upgradeGame.gameCate = gcate;
                        upgradeGame.downloadStatus = Integer.parseInt(dstatus);
                        // dtimes is optional; a missing or non-numeric value becomes 0.
                        try {
                            upgradeGame.downloadTime = Integer.parseInt(dTimes);
                        } catch (Exception e) {
                            upgradeGame.downloadTime = 0;
                        }
                        upgradeGame.appProvider = tm;
                        // Only items with cid 1 that were not marked above are returned.
                        if (!isDefaultInstalled && upgradeGame.cid == 1) {
                            upgradeApps.add(upgradeGame);
                        }
                    }
                }
                // The list holds only cid-1 items that got through every filter above, in file
                // order.
                return upgradeApps;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return upgradeApps;
            } catch (IOException e) {
                e.printStackTrace();
                return upgradeApps;
            }
        } else {
            return upgradeApps;
        }
    }

    /**
     * Lines are joined without separators. A missing, empty or unreadable file gives null. If
     * reading fails midway, any text read so far is returned.
     */
    public synchronized String getUpgradeListFileContent(String filename) {
        String content;
        // Starting from "" lets an empty file and a missing file both end as null.
        content = "";
        File file = new File(filename);
        if (file.exists()) {
            try {
                InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader br = new BufferedReader(reader);
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    content = content + line;
                }
                reader.close();
            } catch (Exception e) {
                Log.d("VersionManagerExt", "getUpgradeListFileContent: Exception = " + content);
                e.printStackTrace();
            }
        }
        return content.length() == 0 ? null : content;
    }

    public String getUpgradeListFilePath() {
        // The upgrade list sits under the internal cfg root, like the app lists.
        return getCfgRootPath() + "game_res/3rd/config/upgrade_list.config";
    }

    public String getUserId() {
        // Returns the cached id, or else the userInfo preference value. When neither exists, it
        // starts initUid in the background and returns null, so a later call picks up the fetched
        // id.
        if (uid != null) {
            return uid;
        }
        // With no context there is nothing to read, so null comes back and no request is started.
        if (context == null) {
            return uid;
        }
        // Mode 4 is MODE_MULTI_PROCESS, which exists from API 11; older versions use MODE_PRIVATE
        // (0).
        uid = context.getSharedPreferences("userInfo", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS).getString("uid", null);
        if (uid != null) {
            return uid;
        }
        // no stored id yet: fetch it in the background
        new Thread() {
            @Override
            public void run() {
                initUid();
            }
        }.start();
        return uid;
    }

    /**
     * This blocks the caller until initUid finishes. Unlike getUserId, it needs context to be set.
     */
    public synchronized String getUsrerId_Synchronization() {
        // Synchronized on the instance, while initUid holds mGetUserSync, so a background fetch
        // from getUserId can still run beside this one.
        if (uid != null) {
            return uid;
        }
        uid = context.getSharedPreferences("userInfo", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS).getString("uid", null);
        if (uid != null) {
            return uid;
        }
        // Runs the network request on the calling thread, so this must not be called on the main
        // thread.
        initUid();
        return uid;
    }

    // returns the quoted value that follows key= in the item text
    public String getVauleOfKeyFromItem(String item, String key) {
        // For item a="1" b="2" and key "b", this returns "2". If key= is absent, the search starts
        // at index 0 and the first quoted value is returned.
        int start = item.indexOf("\"", item.indexOf(key + "=", 0)) + 1;
        return item.substring(start, item.indexOf("\"", start));
    }

    public boolean hasDefaultPkg() {
        // The static map is parsed once on first use and is shared by all instances.
        if (mDefaultImportList == null) {
            parseDefaultImportListConfig();
        }
        // parseDefaultImportListConfig always assigns the map, so it is non-null here even when
        // the asset could not be read.
        Log.d("VersionManagerExt", "hasDefaultPkg():size = " + mDefaultImportList.size());
        return mDefaultImportList != null && mDefaultImportList.size() > 0;
    }

    public boolean havePayHistoryAtConfig(String pkn){
    	Log.d("VersionManagerExt", "havePayHistoryAtConfig in");
        // A null name gives false without touching the file.
        if(pkn == null)//必须要参数有值
            return false;

        //payinfo.config 中保存的是 Base64 编码后的字符串
        String filePath =  getAppRootDir() + "game_res/3rd/config/payinfo.config";
        // Like addToPayListFile, the path follows getAppRootDir, so both use the same file.
        File tmpFile = new File(filePath);
        if(!tmpFile.exists()){
            return false;
        }

        //编码之后的内容
        String str = getAppListFileContent(filePath);

        // The file content is Base64 text. The decoded bytes are turned into a String with the
        // platform default charset.
        byte [] byteStr = Base64.decode(str.getBytes(),Base64.DEFAULT);
        //解码之后的内容
        str = new String(byteStr);
        // A plain substring test on the decoded text, so any text that contains pkn counts as a
        // match.
        if(str.contains(pkn)){
        	// MODE_MULTI_PROCESS only exists from API 11, so older devices fall back to
        	// MODE_PRIVATE. commit() writes synchronously.
        	context.getSharedPreferences("pay", Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB?Context.MODE_MULTI_PROCESS:Context.MODE_PRIVATE).edit().putString(pkn, pkn).commit();
        	return true;
        }else{
            return false;
        }
    }

    /**
     * 检查游戏是否可添加 
     * @param gameInfo 游戏信息
     */
    public boolean isInstalledGameAndShouldAdd(GameDetail gameInfo){
    	// Only entries with downloadStatus 5 can be added. Any other status returns false without
    	// reading the provider list.
    	if(gameInfo.downloadStatus != 5){
    		return false;
    	}
    	//是否有这个游戏
    	List<SearchedGame> gameList = getAllProviderApps(false);
    	SearchedGame searchedGame;
    	for(int i=0; i<gameList.size(); i++){
    		searchedGame = gameList.get(i);
    		// An entry counts as a duplicate when gameLib matches, the existing entry has status 5
    		// or cid 0, and the new cid is non-zero. A new entry with cid 0 is never rejected
    		// here.
    		if((searchedGame.gameLib.equals(gameInfo.gameLib))
    			&&((searchedGame.downloadStatus == 5)
    					||(searchedGame.cid == 0))
    			&&(gameInfo.cid !=0)
    		){
    			//已有同名游戏，不能添加
    			if((searchedGame.gameType == 4)
    					&& (gameInfo.gameType == 2)){
    				//把已有记录的 gtype 改为 2
    				Map map = new HashMap();
    				// gtype is written to both the app list and the upgrade list so the two files
    				// agree. The method still returns false afterwards.
    				map.put("gtype", "2");
    				editAppListFileDetail(searchedGame.gameId, searchedGame.gameLib, map, getAppListFilePath());
    				editAppListFileDetail(searchedGame.gameId, searchedGame.gameLib, map, getUpgradeListFilePath());
    			}
    			return false;
    		}
    	}	
    	
    	return true;
    }

    public boolean isPkgOpened(String pkn){
    	// True once the package has been recorded as opened by setContext's scan, addToAppListFile
    	// or a dstatus "1" edit, until a removeFromAppListFile call for it. A map not yet created
    	// gives false.
    	return mOpenedList != null && mOpenedList.get(pkn) != null;
    }

    /**
     * Both arguments are ignored; the answer is the global flag for every package.
     */
    public boolean needCopyApk(Context context, String pkn){
    	return ENABLE_COPY_APK;
    }

    public void notifyAppStatus(final String gameLib, final int status){
    	// Null or empty gameLib is ignored. The network check is skipped when context is null.
    	if(gameLib == null || gameLib.length() == 0){
    		return;
    	}
    	if(context != null){
    		if(!GameUtilExt.getIntance().isNetworkConnected(context)){
    			return;
    		}
    	}
    	
		// Reports an app status to openstate.php as a GET carrying version, channel, device and ABI
		// fields.
		(new Thread(){
			public void run() {
				// Everything below runs on the new thread, so the calling thread is never blocked
				// by the request.
				GameUtilExt gameUtil = GameUtilExt.getIntance();
				String spareDomain = GameUtilExt.getSpareDomain(context);
				String url;
				// A non-empty spare domain replaces the default host, as "folder.<domain>".
				if ((spareDomain != null) && (spareDomain.length() > 0)) {
					url = "http://folder." + spareDomain + "/openstate.php";
				} else {
					url = GameConfig.GAME_URL + "/openstate.php";
				}
				StringBuilder urlBuilder = new StringBuilder(url);
				urlBuilder.append("?sdkver=" + GameUtilExt.getOTAVersion(context));
				// getCompVersion may read and rewrite the compVersion file on this background
				// thread.
				urlBuilder.append("&compver=" + getCompVersion());
				urlBuilder.append("&mainver=" + gameUtil.getCurrentMainVersion());
				urlBuilder.append("&chid=" + GameUtilExt.getApkMainCh(context));
				urlBuilder.append("&subchid=" + GameUtilExt.getApkSubCh(context));
				// getUserId can start its own initUid thread when no id is stored. This report
				// then goes out without uid.
				String userId = getUserId();
				// The uid parameter is left out entirely when the owner has none.
				if (userId != null) {
					urlBuilder.append("&uid=" + userId);
				}
				// The platform type, then the pkg field(s), then the device fields follow in this
				// order.
				urlBuilder.append("&type=" + gameUtil.getPlatformType(context));
				// Only failure reports split gameLib. "com.a/1.2" sends pkg=com.a&vername=1.2, while "a/b/c"
				// sends the whole string as pkg.
				if (status == VersionManagerExt.APP_STATUS_FAIL)
				{
					try
					{
						// gameLib is either "package" or "package/versionName"
						String[] parts = gameLib.split("/");
						if (parts != null)
						{
							if (parts.length == 2)
							{
								urlBuilder.append("&pkg=" + parts[0]);
								urlBuilder.append("&vername=" + parts[1]);
							}
							else
							{
								urlBuilder.append("&pkg=" + gameLib);
							}
						}
					}
					catch (Exception e)
					{
						urlBuilder.append("&pkg=" + gameLib);
					}
				}
				else
				{
					urlBuilder.append("&pkg=" + gameLib);
				}
				// api and release are plain numbers and version strings and are appended without
				// encoding.
				urlBuilder.append("&api=" + Build.VERSION.SDK_INT);
				urlBuilder.append("&release=" + Build.VERSION.RELEASE);
				// URLEncoder writes spaces as "+", which are turned into "%20". Any failure skips the
				// remaining device fields, but the request is still sent.
				try
				{
					urlBuilder.append("&abi=" + URLEncoder.encode(Build.CPU_ABI, "UTF-8").replaceAll("\\+", "%20"));
					urlBuilder.append("&abi2=" + URLEncoder.encode(Build.CPU_ABI2, "UTF-8").replaceAll("\\+", "%20"));
					urlBuilder.append("&abilist=" + URLEncoder.encode(VersionManagerExt.getString("ro.product.cpu.abilist"), "UTF-8").replaceAll("\\+", "%20"));
					urlBuilder.append("&abilist32=" + URLEncoder.encode(VersionManagerExt.getString("ro.product.cpu.abilist32"), "UTF-8").replaceAll("\\+", "%20"));
					urlBuilder.append("&abilist64=" + URLEncoder.encode(VersionManagerExt.getString("ro.product.cpu.abilist64"), "UTF-8").replaceAll("\\+", "%20"));
					urlBuilder.append("&brand=" + URLEncoder.encode(Build.BRAND, "UTF-8").replaceAll("\\+", "%20"));
					urlBuilder.append("&manufacturer=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8").replaceAll("\\+", "%20"));
					urlBuilder.append("&model=" + URLEncoder.encode(Build.MODEL, "UTF-8").replaceAll("\\+", "%20"));
					urlBuilder.append("&product=" + URLEncoder.encode(Build.PRODUCT, "UTF-8").replaceAll("\\+", "%20"));
				}
				catch (Exception e) {}
				// The status is always the last parameter.
				urlBuilder.append("&st=" + status);
				try
				{
					// Connect and read timeouts are 3 s each; a non-200 status or an exception is only logged.
					HttpGet request = new HttpGet(urlBuilder.toString());
					BasicHttpParams params = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(params, 3000);
					HttpConnectionParams.setSoTimeout(params, 3000);
					HttpResponse response = new DefaultHttpClient(params).execute(request);
					if (response.getStatusLine().getStatusCode() != 200) {
						Log.d("VersionManagerExt", "notifyAppStatus error getStatusCode:" + response.getStatusLine().getStatusCode());
					}
					return;
				}
				catch (Exception e)
				{
					Log.d("VersionManagerExt", "notifyAppStatus e=" + e);
					e.printStackTrace();
					return;
				}
			}
		}).start();
    }

    public void notifyGameAction(final int status){
       	// With no network the request is skipped. With no context the check is skipped and the
       	// thread still starts.
       	if(context != null){
    		if(!GameUtilExt.getIntance().isNetworkConnected(context)){
    			return;
    		}
    	}
    	
		// Posts an action code to statistics.php. chid, subchid and the optional uid travel as Base64 JSON
		// in the query.
		(new Thread(){
			public void run() {
				try
				{
					// getInstance returns this same object, since the constructor is private and
					// only getInstance creates one.
					VersionManagerExt versionManager = VersionManagerExt.getInstance();
					String spareDomain = GameUtilExt.getSpareDomain(context);
					String url;
					if ((spareDomain != null) && (spareDomain.length() > 0)) {
						url = "http://folder." + spareDomain + "/statistics.php";
					} else {
						url = GameConfig.GAME_URL + "/statistics.php";
					}
					StringBuilder urlBuilder = new StringBuilder(url).append("?action=" + status);
					JSONObject data = new JSONObject();
					GameUtilExt.getIntance();
					data.put("chid", GameUtilExt.getApkMainCh(context));
					GameUtilExt.getIntance();
					data.put("subchid", GameUtilExt.getApkSubCh(context));
					String userId = versionManager.getUserId();
					if (userId != null) {
						data.put("uid", userId);
					}
					// Flag 0 is Base64.DEFAULT, which adds line breaks. URL encoding keeps those and "+", "/",
					// "=" intact in the query.
					urlBuilder.append("&data=" + URLEncoder.encode(Base64.encodeToString(data.toString().getBytes(), Base64.DEFAULT), "UTF-8"));
					// A POST with every field in the query string and no body.
					HttpPost request = new HttpPost(urlBuilder.toString());
					HttpResponse response = new DefaultHttpClient().execute(request);
					// A 200 response body is read and discarded; other statuses are only logged.
					if (response.getStatusLine().getStatusCode() == 200)
					{
						EntityUtils.toString(response.getEntity());
						return;
					}
					Log.d("VersionManagerExt", " APP action error status:" + response.getStatusLine().getStatusCode());
					return;
				}
				catch (Exception e)
				{
					Log.d("VersionManagerExt", "APP Action Exception:");
					e.printStackTrace();
				}
			}
		}).start();
    }

    /**
     * 返回解析default_list.cfg文件的结果
     */
    public synchronized Map parseDefaultImportListConfig(){
    	// The result is cached in a static field after the first call and is never re-read. The
    	// map is created before parsing, so a parse that throws leaves an empty or partial map
    	// cached for good.
    	if(mDefaultImportList != null){
    		return mDefaultImportList;
    	}

    	// The map is assigned before parsing, so a second call returns it even if this parse
    	// fails.
    	mDefaultImportList = new HashMap();
    	try {
    		Log.d("VersionManagerExt", "parseDefaultImportListConfig");
	    	InputStream is = PlatformResources.getApkResources(context).getAssets().open("default_list.cfg");

	        XmlPullParser xPullParser = Xml.newPullParser(); 
	        // A null encoding lets the parser take it from the XML declaration.
	        xPullParser.setInput(is,null); 
	        int eventType = xPullParser.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) { 
	            switch (eventType) { 
	                case XmlPullParser.START_DOCUMENT: 
	                    break; 
	                case XmlPullParser.START_TAG: 
	                    if (xPullParser.getName().equalsIgnoreCase("appinfo")){ 	
	                    	
	                    	String gameLib = xPullParser.getAttributeValue(null, "pkgname");
	                    	String flag = xPullParser.getAttributeValue(null, "flag");
	                    	// A missing flag becomes 0. A non-numeric flag throws, which stops
	                    	// parsing; the entries read so far stay in the map.
	                    	int flagInt = (flag != null)?Integer.parseInt(flag):0;

	                    	GameDetail gameDetail = new GameDetail(null, null, null, null, gameLib, 0, flagInt, 0, 0);
	                    	// Entries are keyed by pkgname, so a repeated pkgname replaces the
	                    	// earlier entry. A missing pkgname is stored under a null key.
	                    	mDefaultImportList.put(gameLib, gameDetail);
	                    }
	                    break; 
                } 
                eventType = xPullParser.next(); 
	        }
	        is.close();
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return mDefaultImportList;
    }
    
    /**
     * 获取默认游戏列表
     * 
     * 从配置文件config.xml读取默认的游戏列表信息 
     */
    public List parseDefaultRecommendedAppConfig() {

	    // Builds GameDetails from the glist entries of the config/config.xml asset. Each gets a
	    // download cfg and a .jar.dload path under a root chosen for its size, or the location of
	    // a matching partial download. Every result is marked status 3.
	    List appDetails = new ArrayList();
        InputStream inputStream = null;
        String xmlStr = "";
        
        // The asset comes from PlatformResources.getApkResources, not from this context's own
        // getAssets.
        AssetManager assetManager = PlatformResources.getApkResources(context).getAssets();

        try {
            inputStream = assetManager.open("config/config.xml");  
   
            // available() is taken as the full asset length and read in a single call. An empty or
            // missing asset leaves xmlStr empty, and an empty list is returned.
            int lenght = inputStream.available();   
            if(lenght>0){
                byte[]  buffer = new byte[lenght];    
                inputStream.read(buffer);   
                xmlStr = EncodingUtils.getString(buffer, "utf-8");
            }
            
            inputStream.close();
        } catch (IOException e) {
        }
        
        GameUtilExt util = GameUtilExt.getIntance();
        String rootDir = "/data/data/"+context.getPackageName()+"/";
        if(!(GameJNIExt.getLanguageCode().equals("zh"))){
            rootDir = "/data/data/"+context.getPackageName()+"/";
        }
        if(util.hasExternalStorage()){
            rootDir = Environment.getExternalStorageDirectory().toString() + "/."+getRootDirName()+"/";
        }
 
        if(xmlStr == null || xmlStr.trim().equals("")){
            return appDetails;
        }
      
        ByteArrayInputStream stream = new ByteArrayInputStream(xmlStr.getBytes());  
        try {
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例  
            parser.setInput(stream, "UTF-8");               //设置输入流 并指明编码方式  
 
            int eventType = parser.getEventType();
            // Partial downloads are scanned once, before the loop, and looked up by gid.
            Map partialDownload = getPartialDownload();
            while (eventType != XmlPullParser.END_DOCUMENT) { 
                switch (eventType) { 
                    case XmlPullParser.START_DOCUMENT: 
                        break; 
                    case XmlPullParser.START_TAG: 
                        if (parser.getName().equalsIgnoreCase("glist")){ 	
                        	
                        	String gameId = parser.getAttributeValue(null, "gid");
                        	String gameLib = parser.getAttributeValue(null, "glib");
                        	String gameName = parser.getAttributeValue(null, "gname");
                        	String downloadUrl = parser.getAttributeValue(null, "gpath");
                        	String gameSize = parser.getAttributeValue(null, "gsize");
                        	String gameType = parser.getAttributeValue(null, "gtype");
                        	String gameNet = parser.getAttributeValue(null, "gnet");
                        	String gameCid = parser.getAttributeValue(null, "gcid");
                        	String iconPath = parser.getAttributeValue(null, "ppath");
                        	String version = parser.getAttributeValue(null, "gver");                     	
                        	String patchStr = parser.getAttributeValue(null,"patch");
                        	String omd5 = parser.getAttributeValue(null, "omd5");
                        	String nmd5 = parser.getAttributeValue(null, "nmd5");
                        	String dmd5 = parser.getAttributeValue(null, "dmd5");
                        	String ntfTitle = parser.getAttributeValue(null, "notifytitle");
                        	String ntfMsg = parser.getAttributeValue(null, "notifymsg");
                        	String gameTime = parser.getAttributeValue(null, "gtime");
                        	// A missing gtime becomes "0".
                        	gameTime = (gameTime != null)?gameTime:"0";
                        	String flag = parser.getAttributeValue(null, "flag");
                        	// A missing flag defaults to 259, gtime to "0", glvl to "1" and gfup
                        	// to "1".
                        	int flagInt = (flag != null)?Integer.parseInt(flag):F_DEFAULT;
                        	String gameLvl = parser.getAttributeValue(null, "glvl");
                        	gameLvl = (gameLvl != null)?gameLvl:"1";
                        	String gfup = parser.getAttributeValue(null, "gfup");
							// Logged before the default is applied, so this shows the raw
							// attribute, including null.
							Log.d("VersionManagerExt", "forceUpdate="+gfup);
                        	gfup = (gfup != null)?gfup:"1";
                        	
	                    	long gameSizeInt = Long.parseLong(gameSize);
	                    	String savePath;
	                    	
	                       	// The save root depends on the game size and may be null.
	                       	savePath = getAppRootDir(gameSizeInt);
	                    	
	                    	// A gid with no partial download gives null and skips the reuse logic.
	                    	GameDetail partialDownloadInfo = (GameDetail) partialDownload.get(gameId);
	                    	if(partialDownloadInfo != null)
	            				Log.d("VersionManagerExt","savePath="+savePath
	            						+", partial.savePath="+partialDownloadInfo.savePath);

	                    	//如果正在下载中，并且 md5 与要添加的不同，删除该下载中的任务
	            			if(partialDownloadInfo != null){
	            				// An unfinished download is only reconsidered when it lives
	            				// outside the newly chosen root (or no root was chosen) and its
	            				// file still exists.
	            				if((savePath==null||!partialDownloadInfo.savePath.startsWith(savePath))
	            						&&new File(partialDownloadInfo.savePath).exists()){
	            					// The partial files are deleted only when both dmd5 values are
	            					// non-empty and differ. A missing md5 on either side counts as
	            					// a match.
	            					if((partialDownloadInfo.dmd5 != null && partialDownloadInfo.dmd5.length() > 0 && dmd5 != null && dmd5.length() > 0) && !partialDownloadInfo.dmd5.equals(dmd5)){
	            						//md5不同
	            						new File(partialDownloadInfo.cfgPath).delete();
	            						new File(partialDownloadInfo.savePath).delete();
	            					}else{
	            						//md5相同或未知
		            					File file = new File(partialDownloadInfo.savePath);
		            					long left = GameUtilExt.getFreeSpace(file.getParentFile());
		            					long downloaded = file.length();
		            					// The old path is kept only when the free space plus the
		            					// bytes already there strictly exceed the game size.
		            					// Example: free 30 MB, downloaded 80 MB, size 100 MB gives
		            					// 110 > 100, so the old path is reused.
		            					if(gameSizeInt<left+downloaded){//剩余空间加已下载大小足够时沿用之前的路径
		            						Log.d("VersionManagerExt", "left="+left+", downloaded="+downloaded+", size="+gameSizeInt);
		            						savePath = partialDownloadInfo.savePath;
		            					}
	            					}
	            				}
	            			}
	            			
	                    	String cfgPath = null;
	                    	String jarPath = null;                    	                    						
	            			// With no save root, cfgPath and jarPath stay null.
	            			if(savePath != null){
	            				// For root "/sd/.r/" and lib "com.a", cfg is
	            				// "/sd/.r/game_res/3rd/downloading/com.a.cfg" and the file is
	            				// "/sd/.r/game_res/3rd/jar/com.a.jar.dload".
	            				cfgPath = savePath +"game_res/3rd/downloading/" + gameLib + ".cfg";			      		
								String jarFileName = gameLib+".jar.dload";
			            		jarPath = savePath +"game_res/3rd/jar/"+jarFileName;
	            			}
	            			
	                    	// gsize must also fit in an int here (at most 2147483647), even though
	                    	// it was read as a long above. Missing gid, gtype, gnet, gcid or patch
	                    	// throws too, and any throw ends the whole parse with only the entries
	                    	// added so far.
	                    	GameDetail gameDetail = new GameDetail(gameId, 
	                    			gameLib, gameName, downloadUrl, Integer.parseInt(gameType),
	                    			Integer.parseInt(gameNet), jarPath, cfgPath, Integer.parseInt(gameSize),
	                    			version, gameLvl, gfup, iconPath, Integer.parseInt(gameCid), (Integer.parseInt(patchStr)==1), 
	                    			omd5, nmd5, dmd5, true, flagInt, ntfTitle, ntfMsg);
	                    	// Every recommended entry starts with download status 3.
	                    	gameDetail.setDownloadStatus(Integer.parseInt("3"));
	                    	// gtime is in minutes, the same unit getAppGameTime converts to
	                    	// milliseconds.
	                    	gameDetail.setGameTime(Integer.parseInt(gameTime));
	                    	appDetails.add(gameDetail);         	                        
                        }
                        
                        break; 
                    case XmlPullParser.END_TAG: 
                        break; 
                } 
                eventType = parser.next();
            }
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } 	

	    return appDetails;    
    }

    public GaltenorAppInfo parseGaltenorAppInfo(String gameId){
		// Uses uid 0.
		return parseGaltenorAppInfo(gameId, 0);
	}

	/**
	 * 从 uid 对应的应用列表文件中查找 gameId 对应的应用信息
	 * @param gameId
	 * @param uid
	 * @return 找不到时返回 null
	 */
	public GaltenorAppInfo parseGaltenorAppInfo(String gameId,int uid){
        // Each uid has its own list file name. The one-argument overload uses uid 0.
        String path = getCfgRootPath() + "game_res/3rd/config/" + getAppListFileName(uid);
   		File file = new File(path);

        // appInfo stays null until a glist with a matching gid is found; that also ends the parse
        // loop.
        GaltenorAppInfo appInfo=null;
        String xmlStr = "";
        
        if(file.exists()){
	        try {
	        	InputStreamReader inputReader = new InputStreamReader(new FileInputStream(file),"UTF-8");
	        	BufferedReader bufReader = new BufferedReader(inputReader);
	        	String line="";
	
	        	// Lines are joined with no separator, so line breaks inside attribute values are
	        	// dropped.
	        	while((line = bufReader.readLine()) != null){
	        		
	        		xmlStr += line;
	        		
	        	}
	        	
	        	inputReader.close();
	        	
            } catch (Exception e) {
               Log.d("VersionManagerExt","e="+e);
            }
	        

            context.getPackageManager();
            
            // A missing, unreadable or empty list file yields null.
            if(xmlStr == null || xmlStr.trim().equals("")){
            	return null;
            }
          
            ByteArrayInputStream stream = null;
            try {
            	stream = new ByteArrayInputStream(xmlStr.getBytes());
            }catch(Exception e){
            	Log.d("VersionManagerExt", "parseAppDetails e" + e);
                e.printStackTrace();
            	return null;
            }

            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            try {
            parser.setInput(stream, "UTF-8");               //设置输入流 并指明编码方式
            
            int eventType = parser.getEventType();
            // The scan stops at the first glist entry whose gid matches.
            while (eventType != XmlPullParser.END_DOCUMENT && appInfo == null) { 
                switch (eventType) { 
                    case XmlPullParser.START_DOCUMENT: 
                        break; 
                    case XmlPullParser.START_TAG: 
                        if (parser.getName().equalsIgnoreCase("glist")){ 	
                        	
                        	String entryGameId = parser.getAttributeValue(null, "gid");
                        	String gver = parser.getAttributeValue(null, "gver");
                        	String gname = parser.getAttributeValue(null, "gname");
                        	String glib = parser.getAttributeValue(null, "glib");
                        	String savePath = parser.getAttributeValue(null, "savepath");
                            String downloadUrl = parser.getAttributeValue(null, "gpath");
                        	String gameType = parser.getAttributeValue(null, "gtype");
                        	String gamepatch = parser.getAttributeValue(null,"patch");
                        	String gsize = parser.getAttributeValue(null,"gsize");
                        	String omd5 = parser.getAttributeValue(null, "omd5");
                        	String dmd5 = parser.getAttributeValue(null, "dmd5");
                        	String dstatus = parser.getAttributeValue(null, "dstatus");
                         	String flag = parser.getAttributeValue(null, "flag");
                        	String gameTime = parser.getAttributeValue(null, "gtime");
                        	String strSystemId = parser.getAttributeValue(null, "gsid");
                        	String gfup = parser.getAttributeValue(null, "gfup");
                        	String ntfTitle = parser.getAttributeValue(null, "ntftitle");
                        	String ntfMsg = parser.getAttributeValue(null, "ntfmsg");
                        	// gameId must be non-null. A null argument throws here, is caught
                        	// below, and null is returned.
                        	if(entryGameId!=null && gameId.equals(entryGameId)){
                        		// With no gsid, the gid is used as the system id, and it must then
                        		// parse as a long further down.
                        		if(strSystemId == null){
                        			strSystemId = entryGameId;
								}
                        		int flagInt = F_DEFAULT;
                        		if(flag != null){
                        			flagInt = Integer.parseInt(flag);
								}
                            	// A dstatus of "1" or "5" counts as adapted even when no apk file
                            	// is found.
                            	boolean isAdapt = dstatus != null && (dstatus.equals("1") || dstatus.equals("5"));
                     	    	// apkPath starts as the entry's savepath and is guessed from the
                     	    	// list's location when that is empty.
                     	    	String apkPath = savePath;
                            	
                				//check if it adapt
                   	    		String rootPath = path.substring(0,path.lastIndexOf("/"));
                   	    		String cfgFilePath = rootPath+"/"+glib+".cfg";
                   	    		
                   	    		if(apkPath==null || apkPath.length()==0){
                   	    			// For list
                   	    			// "/d/.dygameres.apps/game_res/3rd/config/app_list.config" and
                   	    			// glib "com.a", the guess is
                   	    			// "/d/.dygameres.apps/game_res/3rd/jar/com.a.jar".
                   	    			apkPath = rootPath.substring(0,rootPath.lastIndexOf("/")) +"/jar/"+glib+".jar";
                   	    		}
													  
                   	    		// A missing apk is looked up in one alternate place: a path
                   	    		// containing "/ready/" is retried without it, and any other path
                   	    		// is retried with "/jar/" turned into "/ready/jar/". Finding
                   	    		// either file marks the entry as adapted.
                   	    		if(apkPath != null && new File(apkPath).exists()){
                   	    			isAdapt = true;
                   	    		}
                   	    		else if(apkPath.contains("/ready/")){
                   	    			String pathWithoutReady = apkPath.replace("/ready/", "/");
                   	    			if(new File(pathWithoutReady).exists()){
                   	    				isAdapt = true;
                   	    			}
                   	    		}
                   	    		else{
                   	    			String pathInReady = apkPath.replace("/jar/", "/ready/jar/");
                   	    			if(new File(pathInReady).exists()){
                   	    				isAdapt = true;
                   	    			}
                   	    		}
                   	    		
                   	    		// type is 0 for adapted entries and 1 otherwise.
                   	    		int type = isAdapt?0:1;
                   	    		
                        		// A missing dstatus becomes "1" or "0". A present value other than
                        		// 1 or 5 is forced to "1" when the apk was found.
                        		if(dstatus == null){
                        			dstatus = isAdapt ? "1":"0";
                        		}
                        		else if(isAdapt && !(Integer.parseInt(dstatus) == 5
                        				|| Integer.parseInt(dstatus) == 1)){
                        			dstatus = "1";
                        		}
                        		
             	                final String gameJavaType = gameType;
            		            int gameTypeInt = 0;
            		            if(gameJavaType != null){
            		            	// gtype, gcid, gnet, flag and dstatus must be numeric when
            		            	// present. A bad value throws before appInfo is made, and null
            		            	// is returned.
            		            	gameTypeInt = Integer.parseInt(gameJavaType);
            		            }

                            	String iconPath = parser.getAttributeValue(null, "ppath");
                            	String gcid = parser.getAttributeValue(null, "gcid");
                            	int cid = 0;
                            	if(gcid != null){
                            		cid = Integer.parseInt(gcid);
                            	}
                            	String gnet = parser.getAttributeValue(null, "gnet");
                            	int net = 0;
                            	if(gnet != null){
                            		net = Integer.parseInt(gnet);
                            	}
                            	boolean isPatchApp = false;
                            	if(gamepatch != null){
                            		isPatchApp = gamepatch.equals("1");
                            	}
                            	int downLoadStatus = -1;
 
                            	// Progress is only computed for dstatus 2, 4 or 6, from the
                            	// <glib>.jar.dload file in the same folder as apkPath.
                            	if((Integer.parseInt(dstatus) == 2 || Integer.parseInt(dstatus) == 4 ||
                            			Integer.parseInt(dstatus) == 6)&& apkPath != null){
                            		int index = apkPath.lastIndexOf("/");
                            		String tempPath = apkPath.substring(0,index+1);
                            		File dloadFile = new File(tempPath+glib+".jar.dload");
                            		if(dloadFile != null && dloadFile.exists()){
                            	        // Progress is the .dload size over gsize as a percentage,
                            	        // truncated. Example: 25,000,000 of 100,000,000 bytes
                            	        // gives 25. The float division keeps this from truncating
                            	        // to 0 before the multiply.
                            	        downLoadStatus = (int) ((dloadFile.length()/(float)Integer.parseInt(gsize))*100);
                            		}
                            		else{
                    	        		Log.d("VersionManagerExt", "parseAppDetails savePath DS_ONGOING not exist gameLib = " + glib);
                            		}
                            	}
                            	// The third argument is always null here.
                            	appInfo = new GaltenorAppInfo(context,
                                		glib,
                                		gname,
                        	    		null,
                        	    		iconPath,
                        	    		apkPath,
                                		"" + flagInt,
                                		gameType,
                                		entryGameId,
                                		Long.parseLong(strSystemId));
                                // gtime has no default here. If it is missing, parseInt throws
                                // after appInfo is assigned, and the catch below lets that partly
                                // filled object be returned.
                                appInfo.setPlayTime(Integer.parseInt(gameTime));
                                appInfo.setDownloadStatus(Integer.parseInt(dstatus));
                                if(downLoadStatus != -1){
                                	appInfo.setDownloadProgress(downLoadStatus);
                                }
                                // The uid is the list's uid, not a value read from the entry.
                                appInfo.setUid(uid);
                            	appInfo.appType=type;
                            }
                            
                        }
                        
                        break;
                    case XmlPullParser.END_TAG: 
                        break; 
                } 
                eventType = parser.next();
            }
            stream.close();
            }catch (XmlPullParserException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return appInfo;
    }
	
    /**
     * 读取 apk 资源中 extract/3rd/config 下的 .cfg 配置，解析出游戏信息并返回
     */
    public GameDetail parseInApkConfig(String apkPath){
	    GameDetail gameInfo=null;
	    try {
	    	// Assets are listed through the platform resources, while apkPath is opened separately
	    	// as a zip below.
	    	AssetManager assetManager = PlatformResources.getApkResources(context).getAssets();
	
	    	//invariable real game config in apk
	        String[] cfgs = assetManager.list("extract/3rd/config");
	        Log.d("VersionManagerExt", "parseInApkConfig size=" + cfgs.length);
	        // Only the first name ending in .cfg is used. If there is none, tmpCfg stays null and
	        // the open below throws; the exception is caught and null is returned.
	        if(cfgs.length > 0){
	        	String tmpCfg = null;
	        	for(int i=0,size=cfgs.length;i<size; i++){
	        		tmpCfg = cfgs[i];
		        	if(tmpCfg.endsWith(".cfg")){
		        		break;
		        	}else{
	        			tmpCfg = null;
	        		}
	        	}

		        // The open happens whatever the loop found, so no .cfg means opening
		        // "extract/3rd/config/null".
		        InputStream inputStream = assetManager.open(("extract/3rd/config/" + tmpCfg));
		        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		        parser.setInput(inputStream, null); //设置输入流, 编码方式由 <?xml  version="1.0" encoding="xxx"?> 中解析
		        
		        int eventType = parser.getEventType();
		        // Every ginfo tag builds a new GameDetail, so the last one in the file is the one
		        // returned.
		        while (eventType != XmlPullParser.END_DOCUMENT) { 
		            switch (eventType) { 
		                case XmlPullParser.START_DOCUMENT: 
		                	break; 
		                case XmlPullParser.START_TAG: 
		                	if (parser.getName().equalsIgnoreCase("ginfo")){ 	
		                    	String gameId = parser.getAttributeValue(null, "id");                     	
		                    	String version = parser.getAttributeValue(null, "version"); 
		                    	String gameName = parser.getAttributeValue(null, "name"); 
		                    	String gameLib = parser.getAttributeValue(null, "abbr"); 
		                    	String gameTypeStr = parser.getAttributeValue(null, "gametype");
		                    	String flag = parser.getAttributeValue(null, "flag");
		                    	int flagInt = (flag != null)?Integer.parseInt(flag):F_DEFAULT;
		                    	String glvl = parser.getAttributeValue(null, "level");
		                    	glvl = (glvl != null)?glvl:"1";
		                    	
		                    	// Missing gametype, cid and gnet default to 1; flag defaults to
		                    	// 259 and level to "1".
		                    	int gameType = (gameTypeStr!=null)?Integer.parseInt(gameTypeStr):1;
    			
		                    	String icon = parser.getAttributeValue(null, "icon"); 
		                    	String cidStr = parser.getAttributeValue(null, "cid"); 
		                    	int cid = (cidStr!=null)?Integer.parseInt(cidStr):1;
		                    	String gnet = parser.getAttributeValue(null, "gnet");
		                    	int gnetInt = (gnet != null)?Integer.parseInt(gnet):1;
		                    	
		        				Log.d("VersionManagerExt", "gameId="+gameId + " version="+version + " gameLib=" + gameLib);
		        				
		                   		gameInfo = new GameDetail(gameId, version, glvl, gameName, gameLib, gameType, flagInt, cid, gnetInt);
		                        
		                        // Listed once per ginfo tag, which in practice is once per file.
		                        String[] jarFileNames = assetManager.list("extract/3rd/jar");
		                        // The size is filled in only when the jar folder holds exactly one
		                        // file. Otherwise it keeps whatever the constructor set.
		                        if(jarFileNames.length == 1){
		                            //从 apk 中读取唯一 jar 的大小
		                        	ZipFile zipFile = new ZipFile(apkPath);
		                        	// Inside the apk zip, asset files sit under "assets/", so that
		                        	// prefix is added to the asset-relative name.
		                        	String entryName = "assets/extract/3rd/jar/"+jarFileNames[0];		                        			
		                        	ZipEntry zipEntry = zipFile.getEntry(entryName);		                        			
		                        	if(zipEntry!=null){
		                        		// ZipEntry.getSize returns -1 when the size is not
		                        		// recorded.
		                        		long entrySize = zipEntry.getSize();
		                        		gameInfo.size = entrySize;
		                        	}
		                        	zipFile.close();
		                        }
		                    }

		                    break; 
		                    
		                case XmlPullParser.END_TAG: 
		                	break; 
		            } 
		            eventType = parser.next();
		        }
		        
		        inputStream.close();
	        }
	        
	    } catch(Exception e) {
		    e.printStackTrace();
	    }	
	    
	    return gameInfo;
    }

    public GameDetail parseLocalConfig(String gameCfgPath){
        // Reads one game .cfg and returns a GameDetail for its last ginfo tag. It returns null
        // when the file is missing, empty or has no ginfo. A parse error is printed and leaves
        // whatever was built before it.
        File cfgFile = new File(gameCfgPath);
        Log.d("VersionManagerExt", "parseLocalConfig:" + gameCfgPath + " exists=" + cfgFile.exists());
        if (!cfgFile.exists()) {
            return null;
        }

        StringBuilder content = new StringBuilder();
        try{
            // The file is read as raw bytes and decoded as UTF-8 chunk by chunk.
            InputStream input = new FileInputStream(cfgFile);
            byte [] buffer = new byte[1024];
            int len = 0;
            while ((len = input.read(buffer)) > 0) {
                content.append(new String(buffer, 0, len, "UTF-8"));
            }
            input.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        String backoutXml = content.toString();
        if (backoutXml == null || backoutXml.length() == 0) {
            return null;
        }

        ByteArrayInputStream inputStream = null;
        try{
            if (backoutXml != null && !backoutXml.trim().equals("")){
                String str = backoutXml;
                // As in getAllProviderApps, bare & is escaped only when no &amp; is present, so
                // URLs written raw by generateCfgFile still parse.
                if (!str.contains("&amp;")) {
                    str = str.replaceAll("&", "&amp;");
                }
                inputStream = new ByteArrayInputStream(str.getBytes());
            }
        }
        catch(Exception e){
            Log.d("VersionManagerExt", "parseLocalConfig e" + e);
            e.printStackTrace();
            return null;
        }

        XmlPullParser parser;
        parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例

        GameDetail detail = null;
        try {
            // The parser is told UTF-8 explicitly instead of reading the declaration.
            parser.setInput(inputStream, "UTF-8");

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName=null;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        if (nodeName.equalsIgnoreCase("ginfo")) {
                            String gameId = parser.getAttributeValue(null, "id");
                            String version = parser.getAttributeValue(null, "version");
                            String gameName = parser.getAttributeValue(null, "name");
                            String gameLib = parser.getAttributeValue(null, "abbr");
                            String savPath = parser.getAttributeValue(null, "savepath");
                            String dpath = parser.getAttributeValue(null, "url");
                            String str = parser.getAttributeValue(null, "gametype");
                            // Missing gametype, gnet and cid default to 1, size to 0, flag to
                            // F_DEFAULT (259), and level and gfup to "1".
                            int gameType = str != null ? Integer.parseInt(str) : 1;
                            String patch = parser.getAttributeValue(null, "patch");
                            String omd5 = parser.getAttributeValue(null, "omd5");
                            String nmd5 = parser.getAttributeValue(null, "nmd5");
                            String dmd5 = parser.getAttributeValue(null, "dmd5");
                            str = parser.getAttributeValue(null, "size");
                            if (str == null) {
                                str = "0";
                            }
                            long size = Long.parseLong(str);

                            str = parser.getAttributeValue(null, "flag");
                            int flag = str != null ? Integer.parseInt(str) : F_DEFAULT;
                            String notifyTitle = parser.getAttributeValue(null, "ntftitle");
                            String notifyMsg = parser.getAttributeValue(null, "ntfmsg");
                            String level = parser.getAttributeValue(null, "level");
                            if (level == null) {
                                level = "1";
                            }
                            String forceUpdate = parser.getAttributeValue(null, "gfup");
                            if (forceUpdate == null) {
                                forceUpdate = "1";
                            }
                            str = parser.getAttributeValue(null, "gnet");
                            int net = str != null ? Integer.parseInt(str) : 1;
                            String iconUrl = parser.getAttributeValue(null, "icon");
                            str = parser.getAttributeValue(null, "cid");
                            int cid = str != null ? Integer.parseInt(str) : 1;

                            // patch and adl are true only for the exact value "1".
                            boolean diffUpdate = patch != null && patch.equals("1");
                            String strAdl = parser.getAttributeValue(null, "adl");
                            boolean callingAdl = strAdl != null && strAdl.equals("1");

                            // With no savepath, one is derived. From a url it is the url's last
                            // segment plus .dload in the sibling jar folder, rebased onto
                            // getAppRootDir: cfg "/x/game_res/3rd/downloading/a.cfg" and url
                            // ".../a.apk" give <root>game_res/3rd/jar/a.apk.dload. The cfg must
                            // sit under a game_res folder, or substring throws and null is
                            // returned.
                            if (savPath == null || savPath.length() == 0) {
                                String fDir = gameCfgPath.substring(0, gameCfgPath.lastIndexOf("/"));
                                int pos = fDir.indexOf("game_res/");
                                String rootPath = getAppRootDir() + fDir.substring(pos, fDir.lastIndexOf("/"));
                                if (dpath != null && dpath.length() > 0) {
                                    savPath = rootPath + "/jar/" + dpath.substring(dpath.lastIndexOf("/") + 1) + ".dload";
                                } else {
                                    // Without a url, "/x/game_res/3rd/config/a.cfg" suggests
                                    // "/x/game_res/3rd/jar/a.jar", which is used only if that file
                                    // exists.
                                    fDir = gameCfgPath.replace("/config/", "/jar/");
                                    fDir = fDir.substring(0, fDir.lastIndexOf('.')) + ".jar";
                                    if (new File(fDir).exists()) {
                                        savPath = fDir;
                                    }
                                }
                            }
                            Log.d("VersionManagerExt", "gameId=" + gameId + " version=" + version + " level=" + level + " gameLib=" + gameLib);
                            // gameCfgPath is kept as cfgPath, the file the upgrade and
                            // recommendation parsers delete when a partial download's md5 differs.
                            detail = new GameDetail(gameId, gameLib, gameName, dpath, gameType, net,
                                    savPath, gameCfgPath, size, version, level, forceUpdate, iconUrl,
                                    cid, diffUpdate, omd5, nmd5, dmd5, callingAdl, flag,
                                    notifyTitle, notifyMsg);
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        break;
                }

                eventType = parser.next();
            }

            inputStream.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detail;
    }

    public List parseLocalRecommendedAppConfig() {
        // Turns app_list.config entries that are neither done nor installed (dstatus other than 1
        // and 5) into GameDetails with download cfg and file paths. A partial download's folder is
        // reused when it has room and its md5 matches.
        List list = new ArrayList();
        StringBuilder cfgItem = new StringBuilder();
        String listPath = getCfgRootPath();
        cfgItem.append(listPath).append("game_res/3rd/config/app_list.config");

        String backoutXml = getAppListFileContent(cfgItem.toString());
        if (backoutXml == null) {
            return list;
        }

        GameUtilExt gameUtil = GameUtilExt.getIntance();
        String pckName = context.getPackageName();
        StringBuilder dataPath = new StringBuilder();
        dataPath.append("/data/data/").append(pckName).append("/");
        StringBuilder sdDebugPath = new StringBuilder();
        // locale selects game_res/1 for Chinese systems and game_res/10 otherwise. It is used only
        // for gtype 0 entries.
        String locale = "1";
        if (!GameJNIExt.getSystemLanguage().equals("zh")) {
            locale = "10";
        }

        if (gameUtil.hasExternalStorage()) {
            sdDebugPath.append(Environment.getExternalStorageDirectory().toString()).append("/.").append(getRootDirName()).append("/");
        }

        if (backoutXml == null || backoutXml.trim().equals("")){
            return list;
        }

        ByteArrayInputStream inputStream = new ByteArrayInputStream(backoutXml.getBytes());
        try {
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inputStream, "UTF-8"); //设置输入流 并指明编码方式
            String rootAppPath = null;
            String gameId = "";
            String gameLib = "";
            String gameName = "";
            String gameDload = "";
            String str = "";
            String sizeStr = "";
            String gameType = "";
            String net = "";
            String cid = "";
            String patch = "";
            long size = 0;
            int flag = F_DEFAULT;
            String level = "1";
            String forceUpdate = "1";
            String version = "";
            String iconPath = "";
            String omd5 = "";
            String nmd5 = "";
            String dmd5 = "";
            String notifyTitle = "";
            String notifyMsg = "";
            String downloadStatus = "0";
            String gameTime = "0";

            int eventType = parser.getEventType();
            // Partial downloads are scanned once, before the loop, and looked up by gid.
            Map partialDownloadApps = getPartialDownload();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events but is only read on START_TAG.
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        if (nodeName.equalsIgnoreCase("glist")) {
                            gameId = parser.getAttributeValue(null, "gid");
                            gameLib = parser.getAttributeValue(null, "glib");
                            gameName = parser.getAttributeValue(null, "gname");
                            gameDload = parser.getAttributeValue(null, "gpath");
                            sizeStr = parser.getAttributeValue(null, "gsize");
                            gameType = parser.getAttributeValue(null, "gtype");
                            net = parser.getAttributeValue(null, "gnet");
                            cid = parser.getAttributeValue(null, "gcid");
                            iconPath = parser.getAttributeValue(null, "ppath");
                            version = parser.getAttributeValue(null, "gver");
                            patch = parser.getAttributeValue(null, "patch");
                            omd5 = parser.getAttributeValue(null, "omd5");
                            nmd5 = parser.getAttributeValue(null, "nmd5");
                            dmd5 = parser.getAttributeValue(null, "dmd5");
                            notifyTitle = parser.getAttributeValue(null, "notifytitle");
                            notifyMsg = parser.getAttributeValue(null, "notifymsg");

                            downloadStatus = parser.getAttributeValue(null, "dstatus");
                            gameTime = parser.getAttributeValue(null, "gtime");
                            if (downloadStatus == null) {
                                downloadStatus = "0";
                            }
                            if (gameTime == null) {
                                gameTime = "0";
                            }
                            // Done or installed entries leave the switch here and move on to the
                            // next event.
                            if (downloadStatus != null && (downloadStatus.equals("1") || downloadStatus.equals("5"))) {
                                break;
                            }

                            str = parser.getAttributeValue(null, "flag");
                            flag = str != null ? Integer.parseInt(str) : F_DEFAULT;
                            level = parser.getAttributeValue(null, "glvl");
                            if (level == null) {
                                level = "1";
                            }
                            forceUpdate = parser.getAttributeValue(null, "gfup");
                            Log.d("VersionManagerExt", "forceUpdate=" + forceUpdate);
                            if (forceUpdate == null) {
                                forceUpdate = "1";
                            }

                            size = Long.parseLong(sizeStr);
                            // The root is chosen by size: external storage when it has more free
                            // space than size, otherwise /data with 20 MiB to spare, otherwise
                            // null.
                            rootAppPath = getAppRootDir(size);
                            GameDetail lastProgress = (GameDetail) partialDownloadApps.get(gameId);
                            if (lastProgress != null) {
                                Log.d("VersionManagerExt", "savePath=" + rootAppPath + ", partial.savePath=" + lastProgress.savePath);
                            }
                            // Reuse is considered only when the old file lies outside the newly
                            // chosen root, or no root was found, and the old file still exists.
                            if (lastProgress != null && ((rootAppPath == null || !lastProgress.savePath.startsWith(rootAppPath)) && new File(lastProgress.savePath).exists())) {
                                if (lastProgress.dmd5 == null || lastProgress.dmd5.length() <= 0 ||
                                        dmd5 == null || dmd5.length() <= 0 || lastProgress.dmd5.equals(dmd5)) {
                                    File progressFile = new File(lastProgress.savePath);
                                    long left = GameUtilExt.getFreeSpace(progressFile.getParentFile());
                                    long downloaded = progressFile.length();
                                    // 如果当前剩余空间和已下载的大小加起来可以满足要下载的大小，则沿用之前的。
                                    if (size < left + downloaded) {
                                        Log.d("VersionManagerExt", "left=" + left + ", downloaded=" + downloaded + ", size=" + size);
                                        rootAppPath = lastProgress.savePath;
                                    }
                                } else {
                                    new File(lastProgress.cfgPath).delete();
                                    new File(lastProgress.savePath).delete();
                                }
                            }

                            String savingCfgPath = null;
                            if (rootAppPath != null) {
                                String downloadFilePath = null;
                                // gtype must be present, or equals throws and parsing stops.
                                if (gameType.equals("0")) {
                                    str = "game_res/" + locale + "/downloading/";
                                    savingCfgPath = rootAppPath + str + gameLib + ".cfg";
                                    // gtype 0 names the download after the gpath's last segment:
                                    // ".../x.zip" gives "x.zip.dload" under
                                    // game_res/<locale>/downloading.
                                    String dloadName = gameDload.substring(gameDload.lastIndexOf('/') + 1) + ".dload";
                                    downloadFilePath = rootAppPath + "game_res/" + locale + "/downloading/" + dloadName;
                                } else {
                                    savingCfgPath = rootAppPath + "game_res/3rd/downloading/" + gameLib + ".cfg";
                                    String dloadName = gameLib + ".jar.dload";
                                    downloadFilePath = rootAppPath + "game_res/3rd/jar/" + dloadName;
                                }
                                // From here on rootAppPath holds the download file's path, not the
                                // root.
                                rootAppPath = downloadFilePath;

                            }

                            GameDetail detail = new GameDetail(gameId, gameLib, gameName, gameDload,
                                    Integer.parseInt(gameType), Integer.parseInt(net),
                                    rootAppPath, savingCfgPath, Integer.parseInt(sizeStr), version, level, forceUpdate,
                                    iconPath, Integer.parseInt(cid), Integer.parseInt(patch) == 1,
                                    omd5, nmd5, dmd5, true, flag, notifyTitle, notifyMsg);
                            // The stored dstatus is kept as is, for example 0 or 2.
                            detail.setDownloadStatus(Integer.parseInt(downloadStatus));
                            detail.setGameTime(Integer.parseInt(gameTime));
                            list.add(detail);
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }

                eventType = parser.next();
            }

            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public synchronized Map parseStartFlagConfig() {
        // Cached like parseDefaultImportListConfig: flag_list.cfg is read once per process into
        // the static mFlagList, keyed by pkgname. A failure leaves the map as far as it got.
        if (mFlagList != null) {
            return mFlagList;
        }

        mFlagList = new HashMap();
        try {
            Log.d("VersionManagerExt", "parseStartFlagConfig");
            GameDetail detail = null;
            InputStream xmlInputStream = PlatformResources.getApkResources(context).getAssets().open("flag_list.cfg");
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(xmlInputStream, null); //设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName=null;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        if (nodeName.equalsIgnoreCase("appinfo")) {
                            String pkgName = parser.getAttributeValue(null, "pkgname");
                            String str = parser.getAttributeValue(null, "flag");
                            // A missing flag becomes 0. A non-numeric one throws and stops
                            // parsing.
                            int flag = str != null ? Integer.parseInt(str) : 0;
                            detail = new GameDetail(null, null, null, null, pkgName, 0, flag, 0, 0);
                            mFlagList.put(pkgName, detail);
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        break;
                }

                eventType = parser.next();
            }

            xmlInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mFlagList;
    }

    public int queryAppList() {
        // Sends the device's user-installed and /data/app package names to recommlist.php and
        // stores lists from the XML reply in the appsConfig preference: bwl as app_list, bbl as
        // black_list, and the nrml children of rminfo as a JSON string. Returns 0 on a 200 reply
        // that parses, otherwise -1.
        if (mQuerying) {
            return -1;
        }

        mQuerying = true;
        List list = null;
        try {
            list = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {

        }

        if (list == null || list.size() == 0) {
            mQuerying = false;
            return -1;
        }
        StringBuilder pkgList = new StringBuilder();
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            ApplicationInfo info = (ApplicationInfo) list.get(i);
            if (info == null) {
                continue;
            }

            String apkPath = GameUtilExt.getIntance().getInstalledApkPath(info.packageName);
            // A package is sent when it is not a system app, or when its APK lives under
            // /data/app, as an updated system app's does.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (apkPath != null && apkPath.startsWith("/data/app"))) {
                // count++ != 0 puts ";" before every name but the first, giving "a;b;c".
                if (count++ != 0) {
                    pkgList.append(";");
                }
                pkgList.append(((ApplicationInfo) list.get(i)).packageName);
            }
        }

        if (pkgList.length() == 0) {
            mQuerying = false;
            return -1;
        }

        int ret = -1;
        GameUtilExt gameUtil = GameUtilExt.getIntance();
        String spareDomain = GameUtilExt.getSpareDomain(context);
        // A set spare domain replaces the default host with folder.<domain>, as in the other
        // requests.
        String url = (spareDomain == null || spareDomain.length() <= 0) ?
                GameConfig.GAME_URL + "/recommlist.php" :
                "http://folder." + spareDomain + "/recommlist.php";

        StringBuilder listUrl = new StringBuilder(url);
        listUrl.append("?sdkver=" + GameUtilExt.getOTAVersion(context));
        listUrl.append("&compver=" + getCompVersion());
        listUrl.append("&mainver=" + gameUtil.getCurrentMainVersion());
        listUrl.append("&chid=" + GameUtilExt.getApkMainCh(context));
        listUrl.append("&subchid=" + GameUtilExt.getApkSubCh(context));
        listUrl.append("&fv=1");
        String userId = getUserId();
        if (userId != null) {
            listUrl.append("&uid=" + userId);
        }

        listUrl.append("&type=" + gameUtil.getPlatformType(context));
        listUrl.append("&pkg=" + context.getPackageName());
        listUrl.append("&api=" + Build.VERSION.SDK_INT);
        listUrl.append("&release=" + Build.VERSION.RELEASE);
        listUrl.append("&language=" + Locale.getDefault().getLanguage());
        listUrl.append("&country=" + Locale.getDefault().getCountry());
        try {
            listUrl.append("&abi=" + URLEncoder.encode(Build.CPU_ABI, "UTF-8").replaceAll("\\+", "%20"));
            listUrl.append("&abi2=" + URLEncoder.encode(Build.CPU_ABI2, "UTF-8").replaceAll("\\+", "%20"));
            listUrl.append("&abilist=" + URLEncoder.encode(getString("ro.product.cpu.abilist"), "UTF-8").replaceAll("\\+", "%20"));
            listUrl.append("&abilist32=" + URLEncoder.encode(getString("ro.product.cpu.abilist32"), "UTF-8").replaceAll("\\+", "%20"));
            listUrl.append("&abilist64=" + URLEncoder.encode(getString("ro.product.cpu.abilist64"), "UTF-8").replaceAll("\\+", "%20"));
            listUrl.append("&brand=" + URLEncoder.encode(Build.BRAND, "UTF-8").replaceAll("\\+", "%20"));
            listUrl.append("&manufacturer=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8").replaceAll("\\+", "%20"));
            listUrl.append("&model=" + URLEncoder.encode(Build.MODEL, "UTF-8").replaceAll("\\+", "%20"));
            listUrl.append("&product=" + URLEncoder.encode(Build.PRODUCT, "UTF-8").replaceAll("\\+", "%20"));
        } catch (Exception e) {

        }
        // The package list goes last, as one semicolon-separated value.
        listUrl.append("&pl=" + pkgList.toString());
        try {
            HttpGet httpRequest = new HttpGet(listUrl.toString());
            BasicHttpParams httpParams = new BasicHttpParams();
            // Connect timeout 24 s and read timeout 12 s, longer than the 3 s of notifyAppStatus.
            HttpConnectionParams.setConnectionTimeout(httpParams, 24000);
            HttpConnectionParams.setSoTimeout(httpParams, 12000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse httpResp = httpClient.execute(httpRequest);

            if (httpResp.getStatusLine().getStatusCode() == 200) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                HttpEntity entity = httpResp.getEntity();
                if (entity != null) {
                    entity.writeTo(outputStream);
                }

                String srcList = outputStream.toString("UTF-8");
                if (srcList == null) {
                    srcList = "";
                }

                ByteArrayInputStream inputStream = null;
                if (srcList != null && !srcList.trim().equals("")) {
                    inputStream = new ByteArrayInputStream(srcList.getBytes());
                }

                XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
                parser.setInput(inputStream, "UTF-8"); //设置输入流 并指明编码方式
                String str = null;
                JSONObject rminfoObj = null;

                int eventType = parser.getEventType();
                SharedPreferences cfgFile = context.getSharedPreferences("appsConfig", Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
                SharedPreferences.Editor cfg = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:

                            break;
                        case XmlPullParser.START_TAG:
                            // bwl and bbl each carry their list in a pl attribute; a tag without
                            // pl leaves the stored value unchanged.
                            if (parser.getName().equalsIgnoreCase("bwl")) {
                                str = parser.getAttributeValue(null, "pl");
                                if (str != null) {
                                    cfg = cfgFile.edit();
                                    cfg.putString("app_list", str).commit();
                                }
                            } else if ("rminfo".equals(parser.getName())){
                                // Each rminfo start tag begins a new array and its end tag stores
                                // it, so only the last rminfo block remains in the preference.
                                rminfoObj = new JSONObject();
                                rminfoObj.put("rminfo", new JSONArray());
                            } else if ("nrml".equals(parser.getName()) && rminfoObj != null){
                                JSONObject rmlist = new JSONObject();
                                // Every attribute of an nrml tag is copied as a string into one
                                // JSON object, appended to the current rminfo array.
                                for (int i = 0; i < parser.getAttributeCount(); i++) {
                                    rmlist.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                                }
                                JSONArray rminfo  = rminfoObj.optJSONArray("rminfo");
                                rminfo.put(rmlist);
                            } else if ("bbl".equals(parser.getName())){
                                str = parser.getAttributeValue(null, "pl");
                                if (str != null) {
                                    cfg = cfgFile.edit();
                                    cfg.putString("black_list", str).commit();
                                }
                            }

                            break;

                        case XmlPullParser.END_TAG:
                            // The array is committed when rminfo closes, so nrml tags after that
                            // close are ignored.
                            if ("rminfo".equals(parser.getName()) && rminfoObj != null){
                                cfg = cfgFile.edit();
                                cfg.putString("rminfo", rminfoObj.toString()).commit();
                            }

                            break;
                    }

                    eventType = parser.next();
                }

                inputStream.close();
                // 0 is returned only after the whole reply has parsed.
                ret = 0;
            } else {
                Log.d("VersionManagerExt", "queryAppList error getStatusCode:" + httpResp.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            Log.d("VersionManagerExt", "queryAppList e=" + e);
            e.printStackTrace();
        }

        // Cleared here on both success and failure of the request.
        mQuerying = false;
        return ret;
    }

    public void removeApp(String pkgName) {
        // Same as removeFromAppListFile(pkgName, 0).
        removeFromAppListFile(pkgName);
    }

    public synchronized void removeFromAppListFile(String pkgName) {
        // Uses list 0.
        removeFromAppListFile(pkgName, 0);
    }
 
	/**
	 * 按程序文件名从应用列表文件中删除对应的条目
	 * @param filename
	 * @param type
	 */
	public synchronized void removeFromAppListFile(String filename, int type) {
		// Removes the first entry whose glib equals filename from app_list<type> and forgets the
		// package in the opened map.
		String appList = getAppListFileName(type);
	 
		String appListFileName = getCfgRootPath() + "game_res/3rd/config/" + appList;
		String appListFileTmpName = getCfgRootPath() + "game_res/3rd/config/" + appList + ".tmp";
		String listContent = getAppListFileContent(appListFileName);
		if (listContent == null) {
			return;
		}
		// The opened mark is dropped before the entry is located, even if it is not found
		// afterwards.
		if (filename != null) {
			mOpenedList.remove(filename);
		}
		
		StringBuilder xmlSb = new StringBuilder(listContent);
		String searchText = "glib=\"" + filename + "\"";
		int foundIndex = xmlSb.indexOf(searchText);
		// An index of 0 is treated like not found; a real list never starts with a glib attribute.
		if (foundIndex <= 0) {
			return;
		}
		int indexOfClose = xmlSb.indexOf("/>", foundIndex);
		int index = 0;
		int indexOfOpen = 0;
		// 找到包含该条目结束符的 <glist 起始位置
		while (index >= 0 && index < xmlSb.length()) {
			indexOfOpen = xmlSb.indexOf("/>", index);
			if (indexOfOpen != indexOfClose) {
				indexOfOpen = index + 1;
				index = xmlSb.indexOf("<glist", indexOfOpen);
			} else {
				if(index == 0){
					index = xmlSb.indexOf("<glist", index);
				}
				break;
			}
		}
		// The delete runs to just past "/>", removing the whole entry and nothing around it.
		xmlSb.delete(index, indexOfClose+2);
 		
		Log.d("VersionManagerExt", "removeFromAppListFile() ======= "  + filename);
		
		
		// No wait on isTmpFileInUse here; an existing .tmp is simply replaced.
		File saveFile = new File(appListFileTmpName);
		
	    try {
	    	if (!saveFile.exists()) {
	    		File dir = saveFile.getParentFile();
	    		dir.mkdirs();
	    	} else {
	    		saveFile.delete();
	    	}
	     	saveFile.createNewFile();

	     	OutputStreamWriter outw = new OutputStreamWriter(new FileOutputStream(saveFile), "UTF-8");
	     	BufferedWriter bufw = new BufferedWriter(outw);
	     	bufw.write(xmlSb.toString());
	     	bufw.close();
	     	
	     	//覆盖原文件
	     	File newf = new File(appListFileTmpName);
	     	newf.renameTo(new File(appListFileName));
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * 
	 * @param gid
	 * @param filename
	 */
	public synchronized void removeFromAppListFile(String gid, String filename) {
		// Uses list 0.
		removeFromAppListFile(gid, filename, 0);
	}
	
	/**
	 * 按游戏id从应用列表文件中删除对应的条目
	 * @param gid
	 * @param filename
	 * @param type
	 */
	public synchronized void removeFromAppListFile(String gid, String filename, int type) {
		// Removes the entry that starts with "<glist gid=" and this gid, which the writers always
		// emit first.
		String appList = getAppListFileName(type);
	 
		String appListFileName = getCfgRootPath() + "game_res/3rd/config/" + appList;
		String appListFileTmpName = getCfgRootPath() + "game_res/3rd/config/" + appList + ".tmp";
		String listContent = getAppListFileContent(appListFileName);
		if (listContent == null) {
			return;
		}
		
		StringBuilder xmlSb = new StringBuilder(listContent);
		String searchText = "<glist gid=\"" + gid + "\"";
		int foundIndex = xmlSb.indexOf(searchText);
		if (foundIndex < 0) {
			return;
		}
		// The opened mark is dropped only when the gid was found, unlike in the glib variant.
		if (filename != null) {
			mOpenedList.remove(filename);
		}
		// The end is the first "/>" after the gid, which closes the same self-closing entry.
		int indexOfClose = xmlSb.indexOf("/>", foundIndex);
		xmlSb.delete(foundIndex, indexOfClose+2);
 		
		File saveFile = new File(appListFileTmpName);
		
	    try {
	    	if (!saveFile.exists()) {
	    		File dir = saveFile.getParentFile();
	    		dir.mkdirs();
	    	} else {
	    		saveFile.delete();
	    	}
	     	saveFile.createNewFile();

	     	OutputStreamWriter outw = new OutputStreamWriter(new FileOutputStream(saveFile), "UTF-8");
	     	BufferedWriter bufw = new BufferedWriter(outw);
	     	bufw.write(xmlSb.toString());
	     	bufw.close();
	     	
	     	//覆盖原文件
	     	File newf = new File(appListFileTmpName);
	     	newf.renameTo(new File(appListFileName));
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * 由程序文件名从插件列表中删除该插件显示
	 * @param glib
	 */
	public void removeInstalledGameFromAppListFile(String glib) {
		// Uses list 0.
		removeInstalledGameFromAppListFile(glib, 0);
	}
	
	/**
	 * 由程序文件名从插件列表中删除该插件显示
	 * @param glib
	 */
	public void removeInstalledGameFromAppListFile(String glib, int type) {
		// Looks only at app list 0 for an installed (status 5) entry with this glib, then deletes
		// it by gid from app_list<type>.
		if (glib == null || glib.length() == 0) {
			return;
		}
		List<SearchedGame> gamelist = getAllProviderApps(false);
		if (gamelist == null || gamelist.size() == 0) {
			return;
		}
		SearchedGame r = null;
		for (SearchedGame g : gamelist) {
			if (!glib.equals(g.gameLib)) {
				continue;
			}
			// An entry with the same glib but another status is passed over.
			if (g.downloadStatus == 5) {
				r = g;
				break;
			}
		}
		if (r != null) {
			// Deletion goes by gid, so only that one entry is removed.
			removeFromAppListFile(r.gameId, r.gameLib, type);
		}
	}
	/**
	 * 删除旧版本残余的文件或目录
	 * @param checkdir 游戏目录
	 * @param filename 程序文件名
	 * @param gameType 游戏类型，为0时删除so、resource和sound，否则删除jar相关文件
	 */
	public void removeOldVersion(String checkdir, String filename, int gameType) {
		// A null folder removes nothing.
		if (checkdir == null) {
 			return;
		}
		Log.d("VersionManagerExt", "removeOldVersion checkdir=" + checkdir
				+ " gameLib=" + filename
				+ " gameType=" + gameType);
		
		// checkdir must end with "/", as in ".../game_res/3rd/", because names are appended
		// directly.
		File f = new File(checkdir + "config/" + filename + ".cfg");
		if (!f.exists()) {
			return;
		}
		// The cfg goes first, so a second call finds no cfg and stops early.
		f.delete();

		if (gameType == 0) {
			// The shared .so is kept for /data paths.
			if (!checkdir.startsWith("/data")) {
				new File(checkdir + "shared/lib" + filename + ".so").delete();
			}
			new File(checkdir + "resource/" + filename + "resource").delete();
			// del empties the sound folder but leaves the folder itself when it had contents.
			del(checkdir + "sound/" + filename + "sound");
		} else {
			// For non-zero types the finished jar, its downloading cfg and the partial .jar.dload
			// are all removed.
			new File(checkdir + "jar/" + filename + ".jar").delete();
			File dloadingCfg = new File(checkdir + "downloading/" + filename
					+ ".cfg");
			dloadingCfg.delete();

			new File(checkdir + "jar/" + filename + ".jar.dload").delete();
		}
	}
	public void shareApk(String apkfile) {
	 
		// Asks shareapk.php about the APK by its md5 and length. A listpack upflag of 1 means the
		// server wants the file, and each glist gives host (us), port (up) and md5 for
		// startTransfer. An upflag of 0 means it already has it, and its gpath is broadcast as
		// <package>.share.
		GameUtilExt gameUtil = GameUtilExt.getIntance();
		StringBuilder getUrl = new StringBuilder(GameConfig.GAME_URL + "/shareapk.php");
		getUrl.append("?chid=" + GameUtilExt.getApkMainCh(context));
		// computeFileMd5 reads the whole file, so this call takes time on large APKs.
		getUrl.append("&md5=" + gameUtil.computeFileMd5(apkfile));
		getUrl.append("&len=" + (new File(apkfile)).length());
 
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);
		Log.d("VersionManagerExt", "shareApk getURL = " + getUrl);
		HttpGet httpGet = new HttpGet(getUrl.toString());
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpResponse response = null;
		try {
			response = httpclient.execute(httpGet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No request is parsed when the call failed or the status is not 200.
		if (response != null && response.getStatusLine().getStatusCode() == 200) {
			String result = null;
			try {
				result = EntityUtils.toString(response.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String content = "";
			if (result != null) {
				content = result;
			}
 
			ByteArrayInputStream input = null;
			if (content != null && !content.trim().equals("")) {
				input = new ByteArrayInputStream(content.getBytes());
			}
			Log.d("VersionManagerExt", "shareApk result =" + result);
			XmlPullParser xmlParser = Xml.newPullParser();
			try {
				xmlParser.setInput(input, "UTF-8");
				int eventType = xmlParser.getEventType();
				String startTag = null;
				String upFlag = null;
				String md5 = "";
				String name = "";
				int id = 0;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						startTag = xmlParser.getName();
						// upflag comes from the listpack root and governs every glist after it.
						if (startTag.equalsIgnoreCase("listpack")) {
							upFlag = xmlParser.getAttributeValue(null, "upflag");
							Log.d("VersionManagerExt", "shareApk upflag = " + upFlag);
						} else if (upFlag.equals("1") && startTag.equalsIgnoreCase("glist")) {
 
							md5 = xmlParser.getAttributeValue(null, "umd5");
							name = xmlParser.getAttributeValue(null, "us");
							id = Integer.parseInt(xmlParser.getAttributeValue(null, "up"));
							// startTransfer calls shareApk again after uploading, so the cycle
							// ends only when the server stops answering with upflag 1.
							startTransfer(apkfile, name, id, md5);
 
						} else if (upFlag.equals("0") && startTag.equalsIgnoreCase("glist")) {
							md5 = xmlParser.getAttributeValue(null, "gpath");
							xmlParser.getAttributeValue(null, "gsize");
							xmlParser.getAttributeValue(null, "dmd5");
							Log.d("VersionManagerExt", "shareApk gpath = " + md5);
							// The share action is this package plus ".share", the same action the
							// error broadcasts use.
							Intent intent = new Intent(context.getPackageName() + ".share");
							intent.putExtra("gpath", md5);
							context.sendBroadcast(intent);
 
						} 
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = xmlParser.next();
				}
				input.close();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void startTransfer(String file, String server, int port, String md5) {
	
		
		// Uploads a file over a plain socket. It sends a header line with length, md5, channel and
		// uflag, reads the server's reply line, takes the number after the first "=" as a resume
		// offset, and streams the file from there. Any failure broadcasts <package>.share with
		// error true, and finally closes every stream and the socket.
		DataOutputStream output = null;
		DataInputStream input = null;
		Socket socket = null;
		RandomAccessFile randomAccessFile = null;
		int length = 0;
		try {
			byte[] byteBuffer = new byte[32 * 1024];
			// Held for the whole exchange, including the nested shareApk call below.
			synchronized (mTransferSync) {
	 
				File localFile = new File(file);
				if (!localFile.exists()) {
					return;
				}
				long filesize = localFile.length();
				InetSocketAddress serverAddress = new InetSocketAddress(server, port);
				serverAddress.getHostName();
		
				socket = new Socket();
				// The connect attempt gives up after 15 s.
				socket.connect(serverAddress, 15 * 1000);
				output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				input =new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				int s;
				int uflag = 0;
				// Bit 0x02 of uflag reports GameJNIExt.hasUploadDeviceFlag; no other bit is set.
				if (GameJNIExt.hasUploadDeviceFlag()) {
					uflag |= 0x02;
				}
				// The header is one CRLF-terminated line of semicolon-separated key=value pairs.
				String header = "len=" + filesize + ";md5=" + md5 + ";chid="
						+ GameUtilExt.getIntance().getApkMainCh()
						+";uflag=" + uflag + "\r\n";
				output.write(header.getBytes());
				output.flush();
 
				// 读取服务器应答，直到遇到换行符
				int eofindex = -1;
				int cfindex = -1;
				// Reads until a line feed arrives, the 32 KiB buffer fills or the stream ends.
				// Bytes 13 and 10 are CR and LF.
				while (length < byteBuffer.length
						&& (s = input.read(byteBuffer, length, byteBuffer.length - length)) != -1) {
					new String(byteBuffer, length, s);
					for (int i = 0; i < s; i++) {
						if (byteBuffer[length + i] == 13) {
							cfindex = length + i;
						} else if (byteBuffer[length + i] == 10) {
							eofindex = length + i;
							break;
						}
					}
					length += s;
					if (eofindex >= 0) {
						break;
					}
 
				}
 
				if (eofindex >= 0) {
					
					// A CR anywhere in the reply is taken to sit right before the LF, so the line
					// ends one byte earlier.
					if (cfindex >= 0) {
						eofindex --;
					}
					String stemp = new String(byteBuffer, 0, eofindex);
					String stmp[] = stemp.split(";");
					// 应答的第一项为续传的偏移量
					stemp = stmp[0].substring(stmp[0].indexOf("=") + 1);
					// For a reply "of=1024;x=y" the offset is 1024, so sending starts at byte
					// 1024.
					int offset = Integer.parseInt(stemp.trim());
					// A negative offset or one past the file aborts with IOException, which
					// becomes the error broadcast.
					if (offset < 0 || offset > filesize) {
						throw new IOException("offset out of range: " + offset);
					}
					randomAccessFile = new RandomAccessFile(file, "r");
					Log.d("VersionManagerExt", "startTransfer of = " + stemp);
					// The buffer is reused for the file data, 32 KiB per read.
					randomAccessFile.seek(offset);
					length = 0;
					while ((s = randomAccessFile.read(byteBuffer, 0, byteBuffer.length)) != -1) {
							
						output.write(byteBuffer, 0, s);
						output.flush();
						length += s;
					}
 
					output.flush();
					// shutdownOutput tells the server the data has ended, while the socket stays
					// open until finally closes it.
					socket.shutdownOutput();
					
					// The follow-up query runs while mTransferSync is still held; the lock is
					// re-entrant, so a nested startTransfer on this thread does not block.
					shareApk(file);
					
				} else {
					Log.d("VersionManagerExt", "no EOF");
				}
	 
			}
		} catch (IOException e) {
			Log.d("VersionManagerExt", "startTransfer IOException");
			e.printStackTrace();
			// The error broadcast goes to the same action as the success path, with error set to
			// true.
			Intent intent = new Intent(context.getPackageName() + ".share");
			intent.putExtra("error", true);
			context.sendBroadcast(intent);
		} 
		catch (Exception o) {
			Log.d("VersionManagerExt", "startTransfer Exception");
			o.printStackTrace();
			Intent intent = new Intent(context.getPackageName() + ".share");
			intent.putExtra("error", true);
			context.sendBroadcast(intent);
		} 
		finally {
 
			// length is logged on every exit path, success or failure.
			Log.d("VersionManagerExt", "startTransfer length: " + length);
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (Exception e) {
				}
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
				}
			}
	 
		}
	}
	public void setContext(Context context) {
		// A null argument is ignored and nothing changes.
		if (context == null) {
			return;
		}
 
		// The application context is kept, so holding this singleton does not keep an Activity
		// alive.
		this.context = context.getApplicationContext();
		if (GameUtilExt.getIntance().getContext() == null) {
			GameUtilExt.getIntance().setContext(context);
		}
		// The static map is created and filled once per process, on the first call.
		if (mOpenedList == null) {
			mOpenedList = new HashMap();
			initOpenedList();
		}
	}
	/**
	 * 设置平台的服务器地址
	 */
	public void setPlatformUrl(String url) {
		// Null or empty keeps the current value. initUid reads PLAT_URL only when no spare domain
		// is set.
		if (url != null && url.length() > 0) {
			PLAT_URL = url;
		}
	}
	
	/**
	 * 设置游戏的服务器地址
	 */
	public void setGameUrl(String url) {
		// Null or empty keeps the current value.
		if (url != null && url.length() > 0) {
			GAME_URL = url;
		}
	}
	public void searchDefaultInstalledGame() {
		
	}
	
	/**
	 * 保存主版本号 
	 * @param version 版本号
	 */
	public void saveMainVersionToFile(String version) {
		// A null or blank version writes nothing.
		if (version == null || version.trim().length() == 0) {
 			return;
		}
		String s = "";
		// Replaces the version attribute of the first <main tag in <own
		// root>/game_res/verinfo.cfg, or writes a new verinfo document when the file is missing or
		// empty, then records current_main_version in the platform preference.
		File f = new File(getOwnAppRootDir(0) + "game_res/verinfo.cfg");
		
		try {
			if (f.exists()) {
				InputStreamReader inStrReader = new InputStreamReader(new FileInputStream(f), "UTF-8");
				BufferedReader bufIn = new BufferedReader(inStrReader);
				String line = null;
				// 一次读入一行，直到读入null为文件结束
				while ((line = bufIn.readLine()) != null) {
					s = s + line;
				}
				inStrReader.close();
				if (s.length() > 0) {
					StringBuilder xmlSb = new StringBuilder(s);
					String searchText = "<main";
					int foundIndex = xmlSb.indexOf(searchText);
					if (foundIndex >= 0) {
						searchText = "version=";
						// Searching from foundIndex + 5 skips "<main" itself. <main version="3" />
						// with "4" becomes <main version="4" />.
						foundIndex = xmlSb.indexOf(searchText, foundIndex + 5);
						if (foundIndex >= 0) {
							int quoteStart = xmlSb.indexOf("\"", foundIndex);
							int quoteEnd = xmlSb.indexOf("\"", quoteStart + 1);
							if (quoteStart >= 0 && quoteEnd >= 0) {
								xmlSb.delete(quoteStart+1, quoteEnd);
								xmlSb.insert(quoteStart+1, version);
								s = xmlSb.toString();
							}
						}
					}
				}
			}
			// Only a missing or empty file gets the new document; a file without <main is written
			// back unchanged.
			if (s.length() == 0) {
				s = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
				s = s + "<verinfo>\n";
				s = s + "<main version=\"" + version + "\" />\n";
				s = s + "</verinfo>";
			}
	 		
			if (!f.exists()) {
				File dir = f.getParentFile();
				dir.mkdirs();
				f.createNewFile();
			} else {
				// The old file is deleted before the rewrite.
				f.delete();
			}
			OutputStreamWriter outw = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
			BufferedWriter bufw = new BufferedWriter(outw);
			bufw.write(s);
			bufw.close();
			// The preference is updated only after the file write succeeded, since an exception
			// above skips it.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				context.getSharedPreferences("platform", Context.MODE_PRIVATE).edit()
				.putString("current_main_version", version)
				.commit();			
			} else {
				context.getSharedPreferences("platform", Context.MODE_MULTI_PROCESS).edit()
				.putString("current_main_version", version)
				.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存compVersion版本号 
	 * @param version 版本号 
	 */
	public void saveCompVersionToFile(String version) {
		// A null or blank version writes nothing.
		if (version == null || version.trim().length() == 0) {
 			return;
		}
	 
		// Overwrites <own root>/game_res/compVersion with the bare version text, which
		// getCompVersion reads back as its first line, and mirrors it into current_version.
		String fname = getOwnAppRootDir(0) + "game_res/compVersion";
		
		File f = new File(fname);
		
	     try {
	    	if (f.exists()) {
	    		f.delete();
	    	}
	    	File dir = f.getParentFile();
 		    dir.mkdirs();
	     	FileOutputStream outputfile = new FileOutputStream(f);
	     	// getBytes uses the platform charset; version strings are plain digits.
	     	outputfile.write(version.getBytes());
	     	outputfile.flush();
	     	outputfile.close();
	     	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				context.getSharedPreferences("platform", Context.MODE_PRIVATE).edit()
				.putString("current_version", version)
				.commit();			
			} else {
				context.getSharedPreferences("platform", Context.MODE_MULTI_PROCESS).edit().putString("current_version", version).commit();
			}
			
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } 
	}
	
	public void saveBaiduVersionToFile(String version) {
		// Stores under the "bd" keyword through GameUtilExt.
		saveVersionToFileByKey(version, "bd");
 	}
	
	
	/**
	 * 按关键字保存版本号
	 * @param version 版本号
	 * @param keyword 关键字
	 */
	public void saveVersionToFileByKey(String version, String keyword) {
		// A thin pass-through; the file format is up to GameUtilExt.
		GameUtilExt.saveVersionToFileByKey(context, version, keyword);
 	}

    /**
     * Updates the first app_list entry whose gid matches. Status 1 sets savepath, 3 sets ppath,
     * and 5 sets tm and gtype; dstatus is then set to the status. Nothing is written if the file
     * can't be read, the gid is absent, or gcid reads "0".
     */
    public synchronized void updateAppListFile(String gameId, int operationStatus, String filePath) {

        // Always edits list 0.
        String finalFileName_ = getCfgRootPath() + "game_res/3rd/config/app_list.config";
        String tmpFileName_ = getCfgRootPath() + "game_res/3rd/config/app_list.config.tmp";

        //读取文件内容
        String content = getAppListFileContent(finalFileName_);
        if (content == null) {
            return;
        }
        StringBuilder contentGameList = new StringBuilder(content);
        // Quotes are part of the key, so gid="12" never matches gid="123".
        int index = contentGameList.indexOf("gid=\"" + gameId + "\"");
        // gameIdLen later bounds the search for the next entry's "gid=".
        int gameIdLen = ("gid=\"" + gameId + "\"").length();

        //没有查找到

        if (index >= 0) {
        } else {
            return;
        }

        //如果当前gcid=0，则直接忽略，不更新app_list
        int nTmpStart = contentGameList.indexOf("gcid=", index);
        // gcid is searched from the gid onward, so it must come after gid in the same entry, as
        // the writers place it.
        if (nTmpStart >= 0) {
            nTmpStart = contentGameList.indexOf("\"", nTmpStart);
            nTmpStart++;
            int nTmpEnd = contentGameList.indexOf("\"", nTmpStart);
            String strTmp = contentGameList.substring(nTmpStart, nTmpEnd);
            // A gcid of exactly "0" leaves the file untouched for every status.
            if (strTmp.equals("0")) {
                return;
            }
        }

        int nTmpEnd;
        if (operationStatus == 1) {//下载
            if (filePath != null) {//将下载保存目录更新
                nTmpStart = contentGameList.indexOf("savepath", index);
                int nextIndex = contentGameList.indexOf("gid=", index + 4);
                // savepath belongs to this entry only if it appears before the next "gid=".
                // Starting that search at index + 4 steps past this entry's own "gid=".
                if (nTmpStart >= 0 && (nTmpStart < nextIndex || nextIndex == -1)) {
                    nTmpStart = contentGameList.indexOf("\"", nTmpStart);
                    nTmpStart++;
                    nTmpEnd = contentGameList.indexOf("\"", nTmpStart);
                    contentGameList.delete(nTmpStart, nTmpEnd);
                    contentGameList.insert(nTmpStart, filePath);
                } else {
                    // Without its own savepath, one is inserted before the entry's "/>".
                    int nInsertPos = contentGameList.indexOf("/>", index);
                    String strInsert = " savepath=\"" + filePath + "\" ";
                    contentGameList.insert(nInsertPos, strInsert);
                }
            }
        } else if (operationStatus == 3) {//下载成功
            if (filePath != null) {//修改资源目录
                //无法解码的图片直接删除
                if (BitmapFactory.decodeFile(filePath) == null) {
                    File file = new File(filePath);
                    file.delete();
                    return;
                }
                // The undecodable-image check above has already returned, so only a good image
                // updates ppath.
                nTmpStart = contentGameList.indexOf("ppath=", index);
                if (nTmpStart >= 0) {
                    nTmpStart = contentGameList.indexOf("\"", nTmpStart);
                    nTmpStart++;
                    nTmpEnd = contentGameList.indexOf("\"", nTmpStart);
                    contentGameList.delete(nTmpStart, nTmpEnd);
                    contentGameList.insert(nTmpStart, filePath);
                }
            }
        } else if (operationStatus == 5) {//安装成功
            if (filePath != null) {//修改安装目录
                // tm holds the install path for status 5.
                nTmpStart = contentGameList.indexOf("tm=\"", index);
                if (nTmpStart >= 0) {
                    nTmpStart = contentGameList.indexOf("\"", nTmpStart);
                    nTmpEnd = contentGameList.indexOf("\"", nTmpStart + 1);
                    // With an empty tm="" there is nothing to delete, and the path goes right
                    // after the opening quote.
                    if (nTmpStart + 1 != nTmpEnd) {
                        contentGameList.delete(nTmpStart + 1, nTmpEnd);
                    }
                    contentGameList.insert(nTmpStart + 1, filePath);
                } else {
                    nTmpEnd = contentGameList.indexOf("/>", index);
                    String strInsert = " tm=\"" + filePath + "\" ";
                    contentGameList.insert(nTmpEnd, strInsert);
                }
                Log.d("VersionManagerExt", "updateAppListFile DS_INSTALLED: gameId = " + gameId + ", dstatus = " + operationStatus + ", path = " + filePath
                        + ", index2 = " + nTmpStart + ", index = " + index + ", index3 = " + nTmpEnd
                        + ", sb.substring = " + contentGameList.substring(nTmpEnd - 20));
            }

            //gtype不为2或4时设置为2
            nTmpStart = contentGameList.indexOf("gtype", index);
            // Searches from the gid onward for the first "gtype".
            if (nTmpStart >= 0) {
                nTmpStart = contentGameList.indexOf("\"", nTmpStart) + 1;
                nTmpEnd = contentGameList.indexOf("\"", nTmpStart);
                String strTmp = contentGameList.substring(nTmpStart, nTmpEnd);
                if ("2".equals(strTmp) || "4".equals(strTmp)) {
                } else {
                    Log.d("VersionManagerExt", "gameId = " + gameId + "  gtype = " + strTmp);
                    // For gtype="1" this becomes gtype="2".
                    contentGameList.replace(nTmpStart, nTmpEnd, "2");
                }
            }
        }

        //找下一项开始了之前
        nTmpStart = contentGameList.indexOf("gid=", gameIdLen + index);
        // The next entry's gid bounds the search, so a dstatus belonging to a later entry is never
        // edited.
        nTmpEnd = contentGameList.indexOf("dstatus=", index);
        String strRepl = String.valueOf(operationStatus);
        if (nTmpEnd >= 0 && (nTmpEnd < nTmpStart || nTmpStart == -1)) {
            // Adding 8, the length of "dstatus=", leaves nTmpEnd on the opening quote, so the
            // value is the single character at nTmpEnd + 1. Only that one character is swapped:
            // dstatus="0" with status 3 becomes dstatus="3".
            nTmpEnd += 8;
            String cpy = contentGameList.substring(nTmpEnd + 1, nTmpEnd + 2);
            // After a successful download with a path, dstatus is changed only while it still
            // reads 0. A non-digit there throws NumberFormatException out of the method, because
            // this code is outside the try.
            if (filePath != null && operationStatus == 3) {
                int intCpy = Integer.parseInt(cpy);
                if (intCpy == 0) {
                    contentGameList.delete(nTmpEnd + 1, nTmpEnd + 2);
                    contentGameList.insert(nTmpEnd + 1, strRepl);
                }
            } else {
                contentGameList.delete(nTmpEnd + 1, nTmpEnd + 2);
                contentGameList.insert(nTmpEnd + 1, strRepl);
            }
        } else {
            // When this entry has no dstatus, one is inserted before its "/>"; for status 1 that
            // is dstatus="1".
            int nInsertPos = contentGameList.indexOf("/>", index);
            String strInsert = " dstatus=\"" + strRepl + "\" ";
            contentGameList.insert(nInsertPos, strInsert);
        }

        // The complete edited list is written back, not just the changed entry.
        String strConfigItem = contentGameList.toString();


        // The new text goes to the .tmp file first and is then renamed over the config, so the
        // config is never half-written. Exceptions are only printed.
        File old = new File(tmpFileName_);
        try {
            if (!old.exists()) {
                old.getParentFile().mkdirs();
            } else {
                old.delete();
            }

            old.createNewFile();
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(old), "UTF-8");
            BufferedWriter wr = new BufferedWriter(out);
            wr.write(strConfigItem);
            wr.close();
            old = new File(tmpFileName_);
            old.renameTo(new File(finalFileName_));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * APP游玩后修改时长
     *
     * @param strGameId 游戏pkg
     * @param lPlayedTime 游玩的时长
     */
    public synchronized void updateAppPlayTime(String strGameId, long lPlayedTime) {
        // Always edits list 0.
        String finalFileName_ = getCfgRootPath() + "game_res/3rd/config/app_list.config";
        String tmpFileName_ = getCfgRootPath() + "game_res/3rd/config/app_list.config.tmp";
        //读取文件内容
        String content = getAppListFileContent(finalFileName_);
        if (content == null) {
            return;
        }
        StringBuilder contentGameList = new StringBuilder(content);
        // Play time is keyed on glib (the package), not on gid as in updateAppListFile.
        int strIndex = contentGameList.indexOf("glib=\"" + strGameId + "\"");
        if (strIndex < 0) {
            return;
        }
        // gtime must follow glib in the same entry, which the writers guarantee.
        int tmpStart = contentGameList.indexOf("gtime=", strIndex);
        tmpStart = contentGameList.indexOf("\"", tmpStart);
        int tmpEnd = contentGameList.indexOf("\"", tmpStart + 1);
        // A missing gtime or quote ends the method with nothing written.
        if (tmpStart < 0 || tmpEnd < 0) {
            return;
        }
        try {
            String gtime = contentGameList.substring(tmpStart + 1, tmpEnd);
            // A gtime of 0 or below is left unchanged.
            if (gtime == null || Integer.parseInt(gtime) <= 0) {
                return;
            }
            int gameTime = Integer.parseInt(gtime);
            // Milliseconds become whole minutes, rounded down. Any positive play under a minute
            // still counts as one: 59,999 ms gives 1, and 150,000 ms gives 2.
            long playedMinutes = lPlayedTime / (1000 * 60);
            if (playedMinutes == 0 && lPlayedTime > 0) {
                playedMinutes = 1;
            }
            contentGameList.delete(tmpStart + 1, tmpEnd);
            // Example: gtime 30 after 2 minutes played becomes 28. Playing 30 or more minutes
            // stores -1, and the check above then leaves that value alone on later calls.
            if (gameTime > playedMinutes) {
                long leftTime = gameTime - playedMinutes;
                // The remaining minutes replace the old value in place.
                contentGameList.insert(tmpStart + 1, String.valueOf(leftTime));
            } else {
                contentGameList.insert(tmpStart + 1, "-1");
            }

            String strConfigItem = contentGameList.toString();

            File old = new File(tmpFileName_);

            if (!old.exists()) {
                old.getParentFile().mkdirs();
            } else {
                old.delete();
            }

            // FileOutputStream creates the file, so no createNewFile call is needed.
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(old), "UTF-8");
            BufferedWriter wr = new BufferedWriter(out);
            wr.write(strConfigItem);
            wr.close();
            old.renameTo(new File(finalFileName_));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flag 0 adds an entry, 1 deletes one, and 2 updates status as updateAppListFile does, but
     * keyed on glib instead of gid.
     */
    public synchronized void updateUpgradeAppListFile(String gameId, int flag, int operationStatus, String filePath) {

        // The upgrade list lives under the internal cfg root, beside app_list.config.
        String finalFileName_ = getCfgRootPath() + "game_res/3rd/config/upgrade_list.config";
        String tmpFileName_ = getCfgRootPath() + "game_res/3rd/config/upgrade_list.config.tmp";

        //读取文件内容
        String content = getUpgradeListFileContent(finalFileName_);
        // Logs every call with its action, package and status.
        Log.d("VersionManagerExt", "update: action = " + flag + ", pkgName = " + gameId + ", dstatus = " + operationStatus);
        switch (flag) {
            // For add, filePath carries entry markup, not a path. It is inserted before
            // </gamelist>, or becomes the whole file when the file is empty. Without </gamelist>,
            // nothing is written.
            case 0://add item
                StringBuilder sb = null;
                if (content == null || content.length() == 0) {
                    // generateAppListFile writes through the handler, so the change lands after
                    // this method returns.
                    generateAppListFile(finalFileName_, filePath);
                } else {
                    sb = new StringBuilder(content);
                    // Items go before the closing </gamelist>, so this file's root is gamelist,
                    // not listpack as in app_list.
                    int index = sb.indexOf("</gamelist>");
                    if (index >= 0) {
                        sb.insert(index, filePath);
                        generateAppListFile(finalFileName_, sb.toString());
                    }
                }
                break;
            case 1://delete item
                // An empty or missing list means there is nothing to delete.
                if (content == null || content.length() <= 0) {
                    return;
                }
                StringBuilder contentGameList = new StringBuilder(content);
                //find item
                int index = contentGameList.indexOf("glib=\"" + gameId + "\"");
                // On install, entries with this glib whose tag, up to the next '>', lacks
                // dstatus="5" are skipped. The search moves on to the next entry with the same
                // glib, and stops with nothing deleted when none is left.
                if (operationStatus == 5) {//install
                    while (true) {
                        if (index < 0) {
                            break;
                        }
                        int indexStatus = contentGameList.indexOf("dstatus=\"" + operationStatus + "\"", index);
                        int indexItemEnd = contentGameList.indexOf(">", index);
                        if (indexStatus >= 0 && indexStatus < indexItemEnd) {
                            break;
                        }
                        index = contentGameList.indexOf("glib=\"" + gameId + "\"", indexItemEnd);
                    }
                }

                // When no matching entry is found, nothing is written.
                if (index < 0) {
                    return;
                } else {
                    // Finds the start of the entry by stepping back 25 characters at a time and
                    // searching forward for "<glist" until one is found at or before the match.
                    // The loop gives up, leaving no head, once the start position is no longer
                    // positive.
                    int pos0 = index - 25;
                    if (pos0 < 0) {
                        pos0 = 0;
                    }
                    int posItemHead = -1;
                    int posItemEnd = -1;
                    while (posItemHead < 0 || posItemHead > index) {
                        if (pos0 > 0) {
                            posItemHead = contentGameList.indexOf("<glist", pos0);
                            pos0 -= 25;
                        } else {
                            break;
                        }
                    }
                    if (posItemHead >= 0) {
                        posItemEnd = contentGameList.indexOf("/>", index);
                    }
                    if (posItemHead >= 0 && posItemEnd >= 0) {
                        // Adding 2 takes in the closing "/>", so the whole self-closing entry is
                        // removed.
                        posItemEnd += 2;
                        contentGameList.delete(posItemHead, posItemEnd);
                        // The .tmp is written directly; FileOutputStream truncates any stale copy.
                        File delFile = new File(tmpFileName_);
                        try {
                            delFile.getParentFile().mkdirs();
                            BufferedWriter delWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(delFile), "UTF-8"));
                            delWriter.write(contentGameList.toString());
                            delWriter.close();
                            delFile.renameTo(new File(finalFileName_));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 2://modify status

                if (content == null || content.length() <= 0) {
                    return;
                }

                // The same glib-keyed lookup as delete, now without the status filter.
                contentGameList = new StringBuilder(content);
                //find item
                index = contentGameList.indexOf("glib=\"" + gameId + "\"");

                //没有查找到

                if (index >= 0) {
                } else {
                    return;
                }
                int tmpStart, tmpEnd, gameIdLen = ("glib=\"" + gameId + "\"").length();
                // The status 1, 3 and 5 branches edit paths before the shared dstatus update at
                // the end.
                if (operationStatus == 1) {//下载
                    if (filePath != null) {//将下载保存目录更新
                        tmpStart = contentGameList.indexOf("savepath", index);
                        int nextIndex = contentGameList.indexOf("glib=", index + 4);
                        if (tmpStart >= 0 && (tmpStart < nextIndex || nextIndex == -1)) {
                            tmpStart = contentGameList.indexOf("\"", tmpStart);
                            tmpStart++;
                            tmpEnd = contentGameList.indexOf("\"", tmpStart);
                            contentGameList.delete(tmpStart, tmpEnd);
                            contentGameList.insert(tmpStart, filePath);
                        } else {
                            int nInsertPos = contentGameList.indexOf("/>", index);
                            String strInsert = " savepath=\"" + filePath + "\" ";
                            contentGameList.insert(nInsertPos, strInsert);
                        }
                    }
                } else if (operationStatus == 3) {//下载成功
                    if (filePath != null) {//修改资源目录
                        //无法解码的图片直接删除
                        if (BitmapFactory.decodeFile(filePath) == null) {
                            File file = new File(filePath);
                            file.delete();
                            return;
                        }
                        // ppath is replaced only when the image decoded and the entry has a ppath.
                        tmpStart = contentGameList.indexOf("ppath=", index);
                        if (tmpStart >= 0) {
                            tmpStart = contentGameList.indexOf("\"", tmpStart);
                            tmpStart++;
                            tmpEnd = contentGameList.indexOf("\"", tmpStart);
                            contentGameList.delete(tmpStart, tmpEnd);
                            contentGameList.insert(tmpStart, filePath);
                        }
                    }
                } else if (operationStatus == 5) {//安装成功

                    // 查找app_list.config中的对应条目
                    String appListFileName = getCfgRootPath() + "game_res/3rd/config/app_list.config";
                    // On install the entry is moved from the upgrade list into app_list.config,
                    // taking the place of the app-list entry with the same glib.
                    String configContent = getAppListFileContent(appListFileName);
                    if (configContent != null && configContent.length() > 0) {

                        StringBuilder appListBuilder = new StringBuilder(configContent);
                        // Without a same-glib entry in app_list, nothing is moved and the plain
                        // status update below runs.
                        int appListIndex = appListBuilder.indexOf("glib=\"" + gameId + "\"");
                        if (appListIndex >= 0) {

                            // Same 25-character backward search as in the delete case, now on
                            // app_list text.
                            int searchPos = appListIndex - 25;
                            if (searchPos < 0) {
                                searchPos = 0;
                            }
                            int posHead = -1, posEnd = -1;
                            while (posHead < 0 || posHead > appListIndex) {
                                if (searchPos > 0) {
                                    posHead = appListBuilder.indexOf("<glist", searchPos);
                                    searchPos -= 25;
                                } else {
                                    break;
                                }
                            }

                            if (posHead >= 0) {
                                posEnd = appListBuilder.indexOf("/>", appListIndex);
                            }

                            String gtype = null, gcid = null, savePath = null;
                            if (posHead >= 0 && posEnd >= 0) {
                                int posKey = -1, head = -1, end = -1;

                                // Only gtype and gcid are carried over from the old app-list
                                // entry; gtype then overwrites the upgrade entry's type.
                                posKey = appListBuilder.indexOf("gtype=", posHead);
                                if (posKey >= posHead && posKey < posEnd) {
                                    head = appListBuilder.indexOf("\"", posKey);
                                    end = appListBuilder.indexOf("\"", head + 1);
                                    if (head > posHead && end > posHead && head < posEnd && end < posEnd) {
                                        gtype = appListBuilder.substring(head + 1, end);
                                    }
                                }

                                // Only a gcid inside this entry's bounds is accepted.
                                posKey = appListBuilder.indexOf("gcid=", posHead);
                                if (posKey >= posHead && posKey < posEnd) {
                                    head = appListBuilder.indexOf("\"", posKey);
                                    end = appListBuilder.indexOf("\"", head + 1);
                                    if (head > posHead && end > posHead && head < posEnd && end < posEnd) {
                                        gcid = appListBuilder.substring(head + 1, end);
                                    }
                                }

                                int endIndex = posEnd + 2;
                                // The old entry's savepath is read before the entry is cut out of
                                // appListBuilder. The moved entry is later inserted at posHead, so it takes
                                // the old entry's place.
                                savePath = getVauleOfKeyFromItem(appListBuilder.substring(posHead, endIndex), "savepath");
                                // The old app-list entry is removed, leaving posHead as the slot
                                // for the moved one.
                                appListBuilder.delete(posHead, endIndex);
                            }

                            // gcid为0时不移动条目，只按普通流程更新状态
                            if (gcid == null || !gcid.equals("0")) {
                                // A gcid of "0" in the app list skips the move and falls through
                                // to the plain status update with status 5.
                                tmpStart = contentGameList.indexOf("glib=", gameIdLen + index);
                                tmpEnd = contentGameList.indexOf("dstatus=", index);
                                // operationStatus is always 5 on this path, so the else branch
                                // always runs and the moved entry's dstatus becomes 1.
                                String strRepl = String.valueOf("1");
                                if (tmpEnd >= 0 && (tmpEnd < tmpStart || tmpStart == -1)) {
                                    tmpEnd += 8;
                                    String cpy = contentGameList.substring(tmpEnd + 1, tmpEnd + 2);
                                    if (filePath != null && operationStatus == 3) {
                                        int intCpy = Integer.parseInt(cpy);
                                        if (intCpy == 0) {
                                            contentGameList.delete(tmpEnd + 1, tmpEnd + 2);
                                            contentGameList.insert(tmpEnd + 1, strRepl);
                                        }
                                    } else {
                                        contentGameList.delete(tmpEnd + 1, tmpEnd + 2);
                                        contentGameList.insert(tmpEnd + 1, strRepl);
                                    }
                                } else {
                                    int nInsertPos = contentGameList.indexOf("/>", index);
                                    String strInsert = " dstatus=\"" + strRepl + "\" ";
                                    contentGameList.insert(nInsertPos, strInsert);
                                }

                                // app_list.config中原条目的位置
                                int itemHeadInAppList = posHead;
                                // The same backward search locates the entry in the upgrade list.
                                int pos0 = index - 25;
                                if (pos0 < 0) {
                                    pos0 = 0;
                                }
                                posHead = -1;
                                posEnd = -1;
                                while (posHead < 0 || posHead > index) {
                                    if (pos0 > 0) {
                                        posHead = contentGameList.indexOf("<glist", pos0);
                                        pos0 -= 25;
                                    } else {
                                        break;
                                    }
                                }
                                if (posHead >= 0) {
                                    posEnd = contentGameList.indexOf("/>", index);
                                    if (gtype != null && gtype.length() > 0) {
                                        int posGType = -1;
                                        posGType = contentGameList.indexOf("gtype=", posHead);
                                        if (posGType >= posHead && posGType < posEnd) {
                                            int gHead = -1, gEnd = -1;
                                            gHead = contentGameList.indexOf("\"", posGType);
                                            gEnd = contentGameList.indexOf("\"", gHead + 1);
                                            if (gHead > posHead && gEnd > posHead && gHead < posEnd && gEnd < posEnd) {
                                                contentGameList.delete(gHead + 1, gEnd);
                                                contentGameList.insert(gHead + 1, gtype);
                                                // Replacing gtype can change the entry's length, so
                                                // the end of the entry is found again.
                                                posEnd = contentGameList.indexOf("/>", index);
                                            }
                                        }
                                    }
                                }

                                String gameIdInOtherCfg = null, gLibInOtherCfg = null;
                                // The moved entry is cut from the upgrade list only when both ends
                                // were found.
                                if (posHead >= 0 && posEnd >= 0) {
                                    posEnd += 2;
                                    String itemUpgradeList = contentGameList.substring(posHead, posEnd);
                                    StringBuilder sbItem = new StringBuilder(itemUpgradeList);
                                    // Only the copy loses the text from the first ".dload" up to
                                    // the next quote, e.g. …/a.apk.dload" becomes …/a.apk". gid
                                    // and glib are read from the unmodified text.
                                    int dload = sbItem.indexOf(".dload", 0);
                                    int dEnd = sbItem.indexOf("\"", dload);
                                    sbItem.delete(dload, dEnd);
                                    gameIdInOtherCfg = getVauleOfKeyFromItem(itemUpgradeList, "gid");
                                    gLibInOtherCfg = getVauleOfKeyFromItem(itemUpgradeList, "glib");

                                    appListBuilder.insert(itemHeadInAppList, sbItem);
                                    contentGameList.delete(posHead, posEnd);
                                }
                                // Logs the ids of the moved entry; both are null if nothing was
                                // moved.
                                Log.i("VersionManagerExt", "updateUpgradeAppListFile gameId:" + gameIdInOtherCfg + ", gLib:" + gLibInOtherCfg);
                                // If the old app_list savepath does not contain getRootDirName(),
                                // the moved entry's gcid is set to 1.
                                if (!savePath.contains(getRootDirName())) {
                                    //gcid改成1
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("gcid", "1");
                                    StringBuilder sbResult = editAppListDetail(gameIdInOtherCfg, gLibInOtherCfg, map, appListBuilder);
                                    // Both files go through the handler, the app list first and
                                    // then the upgrade list.
                                    generateAppListFile(appListFileName, sbResult.toString());
                                } else {
                                    generateAppListFile(appListFileName, appListBuilder.toString());
                                }
                                // The upgrade list without the moved entry is written last.
                                generateAppListFile(finalFileName_, contentGameList.toString());
                                return;
                            }
                        }
                    }
                }

                //找下一项开始了之前
                tmpStart = contentGameList.indexOf("glib=", gameIdLen + index);
                // The next entry's glib bounds the search, so only this entry's dstatus can be
                // edited.
                tmpEnd = contentGameList.indexOf("dstatus=", index);
                String strRepl = String.valueOf(operationStatus);
                if (tmpEnd >= 0 && (tmpEnd < tmpStart || tmpStart == -1)) {
                    tmpEnd += 8;
                    String cpy = contentGameList.substring(tmpEnd + 1, tmpEnd + 2);
                    if (filePath != null && operationStatus == 3) {
                        int intCpy = Integer.parseInt(cpy);
                        if (intCpy == 0) {
                            contentGameList.delete(tmpEnd + 1, tmpEnd + 2);
                            contentGameList.insert(tmpEnd + 1, strRepl);
                        }
                    } else {
                        contentGameList.delete(tmpEnd + 1, tmpEnd + 2);
                        contentGameList.insert(tmpEnd + 1, strRepl);
                    }
                } else {
                    int nInsertPos = contentGameList.indexOf("/>", index);
                    String strInsert = " dstatus=\"" + strRepl + "\" ";
                    contentGameList.insert(nInsertPos, strInsert);
                }

                // The complete edited list is written back through a .tmp file.
                String strConfigItem = contentGameList.toString();

                File old = new File(tmpFileName_);
                try {
                    if (!old.exists()) {
                        old.getParentFile().mkdirs();
                    } else {
                        old.delete();
                    }

                    old.createNewFile();
                    OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(old), "UTF-8");
                    BufferedWriter wr = new BufferedWriter(out);
                    wr.write(strConfigItem);
                    wr.close();
                    old = new File(tmpFileName_);
                    old.renameTo(new File(finalFileName_));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Stores 1 or 0 under customNotify in platform_partner. context must be set beforehand; it is
     * not checked here.
     */
    public void useCustomizedDownloadNotify(boolean bCustomizedDownloadNotify) {
        SharedPreferences prefs;

        // Only the API level decides the preference mode; the value stored is 1 or 0.
        int apilevel = android.os.Build.VERSION.SDK_INT;
        if (bCustomizedDownloadNotify) {
            // MODE_MULTI_PROCESS is only available from API 11, so older devices open the file
            // with mode 0.
            prefs = (apilevel < Build.VERSION_CODES.HONEYCOMB) ? context.getSharedPreferences("platform_partner", Context.MODE_PRIVATE) :
                    context.getSharedPreferences("platform_partner", Context.MODE_MULTI_PROCESS);
            prefs.edit().putInt("customNotify", 1).commit();
        } else {
            prefs = (apilevel < Build.VERSION_CODES.HONEYCOMB) ? context.getSharedPreferences("platform_partner", Context.MODE_PRIVATE) :
                    context.getSharedPreferences("platform_partner", Context.MODE_MULTI_PROCESS);
            prefs.edit().putInt("customNotify", 0).commit();
        }
    }

    /**
     * 根据游戏包名判断是否需要启动虚拟sd卡；返回true,启动；返回false则不启动
     *
     * @param gamePkg 游戏包名
     * @return 是否启动虚拟sd卡
     */
    public boolean virtualSD(String gamePkg) {

        if (context == null || gamePkg == null) {
            return false;
        }
        // The preference is opened in multi-process mode where available, so values written by
        // queryAppList in another process are seen.
        int mode = android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS;
        SharedPreferences virtualSDConfig = context.getSharedPreferences("appsConfig",
                mode);
        // vt_pkg in appsConfig holds the package list. With no value stored, every package gets
        // false.
        String strVirtualSD = virtualSDConfig.getString("vt_pkg", null);
        if (strVirtualSD == null) {
            return false;
        }
        // vt_pkg is a semicolon-separated list. Empty parts, as from ";;" or a trailing ";", are
        // skipped.
        String[] packages = strVirtualSD.split(";");
        if (packages == null) {
            return false;
        }
        for (int nPackageIndex = 0; nPackageIndex < packages.length; nPackageIndex++) {
            // Matching is by substring, so a listed "com.a" also enables "com.a.b".
            if (packages[nPackageIndex].length() > 0 && gamePkg.contains(packages[nPackageIndex])) {
                return true;
            }
        }
        return false;
    }

    public void stopDownloadingApp(String gameId) {
    }
}
