package com.galtenor.kxqp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.util.Xml;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionManagerExt {
    public static Map mDefaultImportList;
    Context context = null;
    private String uid = null;

    public List getUpgradeApps(boolean needFilterDefault, String source) {
        ArrayList upgradeApps = new ArrayList();
        String rootPath = getCfgRootPath();
        String filename = rootPath + "game_res/3rd/config/upgrade_list.config";
        // A null source means the list is read from the upgrade_list.config file; otherwise source
        // itself is parsed.
        boolean notForceMethod = source == null;
        String content = notForceMethod ? getUpgradeListFileContent(filename) : source;
        if (content != null && content.length() != 0) {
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
                for (int eventType = pullParser.getEventType(); eventType != 1; eventType = pullParser.next()) {
                    if (eventType != 0 && eventType == 2 && pullParser.getName().equalsIgnoreCase("glist")) {
                        String gid = pullParser.getAttributeValue(null, "gid");
                        String glib = pullParser.getAttributeValue(null, "glib");
                        String gname = pullParser.getAttributeValue(null, "gname");
                        String gpath = pullParser.getAttributeValue(null, "gpath");
                        if (gpath != null) {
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
                        String gtime = pullParser.getAttributeValue(null, "flag");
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
                        SearchedGame upgradeGame = new SearchedGame(gid, glib, gname, gpath, Integer.parseInt(gtype), Integer.parseInt(gnet), savepath, cfgPath, Long.parseLong(gsize), gver, glvl, gfup, ppath, Integer.parseInt(gcid), false, omd5, nmd5, dmd5, false, Integer.parseInt(gtime), itemNotifyTitle, itemNotifyMsg);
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
        return getCfgRootPath() + "game_res/3rd/config/upgrade_list.config";
    }

    public String getUserId() {
        if (uid != null) {
            return uid;
        }
        if (context == null) {
            return uid;
        }
        // Mode 4 is MODE_MULTI_PROCESS, which exists from API 11; older versions use MODE_PRIVATE
        // (0).
        uid = context.getSharedPreferences("userInfo", Build.VERSION.SDK_INT < 11 ? 0 : 4).getString("uid", null);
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
        if (uid != null) {
            return uid;
        }
        uid = context.getSharedPreferences("userInfo", Build.VERSION.SDK_INT < 11 ? 0 : 4).getString("uid", null);
        if (uid != null) {
            return uid;
        }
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
        Log.d("VersionManagerExt", "hasDefaultPkg():size = " + mDefaultImportList.size());
        return mDefaultImportList != null && mDefaultImportList.size() > 0;
    }
}
