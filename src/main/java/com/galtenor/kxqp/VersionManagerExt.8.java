package com.galtenor.kxqp;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionManagerExt {

    private static boolean mQuerying = false;

    public static Map mFlagList;
    public static final String VERSION = "version";
    Context context = null;

    public GameDetail parseLocalConfig(String gameCfgPath){
        File cfgFile = new File(gameCfgPath);
        Log.d("VersionManagerExt", "parseLocalConfig:" + gameCfgPath + " exists=" + cfgFile.exists());
        if (!cfgFile.exists()) {
            return null;
        }

        StringBuilder content = new StringBuilder();
        try{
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
                            int flag = str != null ? Integer.parseInt(str) : 259;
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

                            boolean diffUpdate = patch != null && patch.equals("1");
                            String strAdl = parser.getAttributeValue(null, "adl");
                            boolean callingAdl = strAdl != null && strAdl.equals("1");

                            if (savPath == null || savPath.length() == 0) {
                                String fDir = gameCfgPath.substring(0, gameCfgPath.lastIndexOf("/"));
                                int pos = fDir.indexOf("game_res/");
                                String rootPath = getAppRootDir() + fDir.substring(pos, fDir.lastIndexOf("/"));
                                if (dpath != null && dpath.length() > 0) {
                                    savPath = rootPath + "/jar/" + dpath.substring(dpath.lastIndexOf("/") + 1) + ".dload";
                                } else {
                                    fDir = gameCfgPath.replace("/config/", "/jar/");
                                    fDir = fDir.substring(0, fDir.lastIndexOf('.')) + ".jar";
                                    if (new File(fDir).exists()) {
                                        savPath = fDir;
                                    }
                                }
                            }
                            Log.d("VersionManagerExt", "gameId=" + gameId + " version=" + version + " level=" + level + " gameLib=" + gameLib);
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
            int flag = 259;
            String level = "1";
            String forceUpdate = "1";
            String version = "";
            String patchPath = "";
            String omd5 = "";
            String nmd5 = "";
            String dmd5 = "";
            String notifyTitle = "";
            String notifyMsg = "";
            String downloadStatus = "0";
            String gameTime = "0";

            int eventType = parser.getEventType();
            Map partialDownloadApps = getPartialDownload();
            while (eventType != XmlPullParser.END_DOCUMENT) {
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
                            patchPath = parser.getAttributeValue(null, "ppath");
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
                            if (downloadStatus != null && (downloadStatus.equals("1") || downloadStatus.equals("5"))) {
                                break;
                            }

                            str = parser.getAttributeValue(null, "flag");
                            flag = str != null ? Integer.parseInt(str) : 259;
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
                            rootAppPath = getAppRootDir(size);
                            GameDetail lastProgress = (GameDetail) partialDownloadApps.get(gameId);
                            if (lastProgress != null) {
                                Log.d("VersionManagerExt", "savePath=" + rootAppPath + ", partial.savePath=" + lastProgress.savePath);
                            }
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
                                if (gameType.equals("0")) {
                                    str = "game_res/" + locale + "/downloading/";
                                    savingCfgPath = rootAppPath + str + gameLib + ".cfg";
                                    String dloadName = gameDload.substring(gameDload.lastIndexOf('/') + 1) + ".dload";
                                    downloadFilePath = rootAppPath + "game_res/" + locale + "/downloading/" + dloadName;
                                } else {
                                    savingCfgPath = rootAppPath + "game_res/3rd/downloading/" + gameLib + ".cfg";
                                    String dloadName = gameLib + ".jar.dload";
                                    downloadFilePath = rootAppPath + "game_res/3rd/jar/" + dloadName;
                                }
                                rootAppPath = downloadFilePath;

                            }

                            GameDetail detail = new GameDetail(gameId, gameLib, gameName, gameDload,
                                    Integer.parseInt(gameType), Integer.parseInt(net),
                                    rootAppPath, savingCfgPath, Integer.parseInt(sizeStr), version, level, forceUpdate,
                                    patchPath, Integer.parseInt(cid), Integer.parseInt(patch) == 1,
                                    omd5, nmd5, dmd5, true, flag, notifyTitle, notifyMsg);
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
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (apkPath != null && apkPath.startsWith("/data/app"))) {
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
        String url = (spareDomain == null || spareDomain.length() <= 0) ?
                "http://recommend.example/recommlist.php" :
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
        listUrl.append("&pl=" + pkgList.toString());
        try {
            HttpGet httpRequest = new HttpGet(listUrl.toString());
            BasicHttpParams httpParams = new BasicHttpParams();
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
                SharedPreferences cfgFile = context.getSharedPreferences("appsConfig", Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
                SharedPreferences.Editor cfg = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:

                            break;
                        case XmlPullParser.START_TAG:
                            if (parser.getName().equalsIgnoreCase("bwl")) {
                                str = parser.getAttributeValue(null, "pl");
                                if (str != null) {
                                    cfg = cfgFile.edit();
                                    cfg.putString("app_list", str).commit();
                                }
                            } else if ("rminfo".equals(parser.getName())){
                                rminfoObj = new JSONObject();
                                rminfoObj.put("rminfo", new JSONArray());
                            } else if ("nrml".equals(parser.getName()) && rminfoObj != null){
                                JSONObject rmlist = new JSONObject();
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
                            if ("rminfo".equals(parser.getName()) && rminfoObj != null){
                                cfg = cfgFile.edit();
                                cfg.putString("rminfo", rminfoObj.toString()).commit();
                            }

                            break;
                    }

                    eventType = parser.next();
                }

                inputStream.close();
                ret = 0;
            } else {
                Log.d("VersionManagerExt", "queryAppList error getStatusCode:" + httpResp.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            Log.d("VersionManagerExt", "queryAppList e=" + e);
            e.printStackTrace();
        }

        mQuerying = false;
        return ret;
    }

    public void removeApp(String pkgName) {
        removeFromAppListFile(pkgName);
    }

    public synchronized void removeFromAppListFile(String pkgName) {
        removeFromAppListFile(pkgName, 0);
    }
}
