package com.galtenor.kxqp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionManagerExt {

    Context context = null;
    private Handler mHandler;
    private static Map mOpenedList = null;
    
    public synchronized void convey() {
        String packageName = context.getPackageName();
        String path = "/data/data/" + packageName+"/game_res/3rd/ready/";
        ArrayList unzipReadyArray = new ArrayList();
        GameUtilExt gameUtil = GameUtilExt.getIntance();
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
                if(gd != null && gd.savePath != null && isInsideDir(gd.savePath, unzipReadyPath) && new File(gd.savePath).exists()) {
                    if(gameRunning(gd.gameId)) {
                        continue;
                    }
                    String newCfgPath = configPath.replace("/3rd/ready/", "/3rd/");
                    String newSavePath = gd.savePath.replace("/3rd/ready/", "/3rd/");
                    if(!isInsideDir(newSavePath, unzipReadyPath.replace("/3rd/ready/", "/3rd/"))) {
                        continue;
                    }
                    new File(gd.savePath).renameTo(new File(newSavePath));
                    gd.savePath = newSavePath;
                    generateCfgFile(newCfgPath, gd, false);
                    configFile.delete();
                    String spName = "extractInfo";
                    SharedPreferences sharedPre=context.getSharedPreferences(spName,Build.VERSION.SDK_INT < 11 ? Activity.MODE_PRIVATE : Activity.MODE_PRIVATE | 0x0004);
                    String gid = sharedPre.getString("gid", null);
                    if(gid == null || gd.gameId.equals(gid)) {
                        Editor editor = sharedPre.edit();
                        editor.putString("components", gd.gameLib+".cfg");
                        String restExtracted = gd.savePath.substring(0, gd.savePath.indexOf("3rd/"));
                        editor.putString("resExtracted", restExtracted);
                        editor.putString("gid", gd.gameId);
                        editor.commit();
                    }
                    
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
    
    private static boolean isInsideDir(String path, String baseDir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    
    public void createDownLoadedCfgFile(String iconPath,GameDetail gd) {
        String path = getAppRootDir()+"/game_res/3rd/config/" + gd.gameLib + ".cfg";
        try {
            File newFile = new File(path);
            if(!newFile.exists()) {
                newFile.getParentFile().mkdirs();
            } else {
                newFile.delete();
            }
            newFile.createNewFile();
            RandomAccessFile ras = new RandomAccessFile(newFile, "rw");
            
            String realIconPath = gd.savePath.substring(0, gd.savePath.indexOf("jar/")) + "icon/";
            realIconPath += gd.gameLib;
            if(gd.icon != null && gd.icon.length() > 0) {
                int index = gd.icon.lastIndexOf(".");
                realIconPath += gd.icon.substring(index);
            } else {
                realIconPath += ".png";
            }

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
        String apkSavePath = getAppRootDir() + "game_res/3rd/jar/" + gameLib + ".jar";
        return apkSavePath;
    }
    
    public boolean existsInAppList(String gameLib, int gameType,int cid) {
        return existsInAppList(gameLib, gameType, cid, 0);
    }
    
    public boolean existsInAppList(String gameLib, int gameType, int cid, int uid) {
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
        generateAppListFile(dstPath, content, 0);
    }
    
    public synchronized void generateAppListFile(String dstPath, String content, int uid) {
        Message msg = mHandler.obtainMessage(1);
        Bundle bundle = msg.getData();
        bundle.putString("dstPath", dstPath);
        bundle.putString("content", content);
        bundle.putShort("uid", (short)uid);
        mHandler.sendMessage(msg);
    }
    
    public void generateCfgFile(String cfgPath, GameDetail gd) {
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
            newFile.createNewFile();
            String savePath = gd.savePath;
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
            info +=  " />\n</game>\n";
            ras.write(info.getBytes());
            ras.close();
        } catch (Exception e) {
            Log.e("VersionManagerExt", "writeToFile Exception");
            e.printStackTrace();
        }
    }
    
    public synchronized StringBuilder editAppListDetail(String gid, String glib, Map editHolder, StringBuilder localBuilder) {
        if(gid == null || glib == null || editHolder == null || localBuilder == null) {
            Log.d("VersionManagerExt", "editAppListDetail() null args return");
            return null;
        }
        StringBuilder builder = localBuilder;
        String localContent = builder.toString(); 
        int gidStart = localContent.indexOf("<glist gid=\""+gid+"\"");
        int intentEnd = -1;
        if(gidStart < 0) {
            int glibStart = localContent.indexOf("glib=\""+glib+"\"");
            if(glibStart < 0) {
                Log.d("VersionManagerExt", "editAppListDetail() no such app in the list return");
                return null;
            } else {
                intentEnd = localContent.indexOf("/>", glibStart);
                
                gidStart = 0;
                while(gidStart >= 0 && gidStart < localContent.length()) {
                    int temp = localContent.indexOf("/>", gidStart);
                    if(temp == intentEnd) {
                        break;
                    }
                    gidStart = localContent.indexOf("<glist", gidStart+1);
                }
            }
                
        } else {
            intentEnd = localContent.indexOf("/>", gidStart);
        }
        
        // replace the value of each given key, searching from the start of the entry
        Set editSet = editHolder.keySet();
        StringBuilder oldBuilder = builder;
        StringBuilder newBuilder = new StringBuilder(oldBuilder);
        for (Iterator iterator = editSet.iterator(); iterator.hasNext();) {
            String key = (String)iterator.next();
            int aimKey = newBuilder.indexOf(key+"=", gidStart);
            if(aimKey < 0) {
                Log.d("VersionManagerExt", "editAppListDetail() key"+key+"not exist return");
            }
            int valueBegin = newBuilder.indexOf("\"", aimKey) + 1;
            int valueEnd = newBuilder.indexOf("\"", valueBegin);
           
            newBuilder.delete(valueBegin, valueEnd);
            newBuilder.insert(valueBegin, (String) editHolder.get(key));
        }
        return newBuilder;
    }
    
    public synchronized StringBuilder editAppListFileDetail(String gid, String glib, Map editHolder, String filePath) {
        if(gid == null || glib == null || editHolder == null || filePath == null) {
            Log.d("VersionManagerExt", "editAppListFileDetail() null args return");
            return null;
        }
        File appListFile = new File(filePath);
        if(!appListFile.exists()) {
            Log.d("VersionManagerExt", "editAppListFileDetail() xmlFile not exist return");
            return null;
        }
        String localContent = getAppListFileContent(filePath); 
        int gidStart = localContent.indexOf("<glist gid=\""+gid+"\"");
        int intentEnd = -1;
        if(gidStart < 0) {
            int glibStart = localContent.indexOf("glib=\""+glib+"\"");
            if(glibStart < 0) {
                Log.d("VersionManagerExt", "editAppListFileDetail() no such app in the list return");
                return null;
            } else {
                intentEnd = localContent.indexOf("/>", glibStart);
                
                gidStart = 0;
                while(gidStart >= 0 && gidStart < localContent.length()) {
                    int temp = localContent.indexOf("/>", gidStart);
                    if(temp == intentEnd) {
                        break;
                    }
                    gidStart = localContent.indexOf("<glist", gidStart+1);
                }
            }
                
        } else {
            intentEnd = localContent.indexOf("/>", gidStart);
        }
        
        // replace the value of each given key, searching from the start of the entry
        Set editSet = editHolder.keySet();
        StringBuilder oldBuilder = new StringBuilder(localContent);
        StringBuilder newBuilder = oldBuilder;
        for (Iterator iterator = editSet.iterator(); iterator.hasNext();) {
            String key = (String)iterator.next();
            int aimKey = newBuilder.indexOf(key+"=", gidStart);
            if(aimKey < 0) {
                Log.d("VersionManagerExt", "editAppListFileDetail() key"+key+"not exist return");
            }
            int valueBegin = newBuilder.indexOf("\"", aimKey) + 1;
            int valueEnd = newBuilder.indexOf("\"", valueBegin);
           
            newBuilder.delete(valueBegin, valueEnd);
            newBuilder.insert(valueBegin, (String) editHolder.get(key));
            if(key != null && key.equals("dstatus")) {
                String status = (String) editHolder.get(key);
                if(status != null && status.equals("1")) {
                    mOpenedList.put(glib, true);
                }
            }
        }
        generateAppListFile(filePath, newBuilder.toString());
        return newBuilder;
    }
    
    public void editAppListFileDetail(String gid,String glib, Map hashMap) {
        editAppListFileDetail(gid, glib, hashMap, 0);
    }
   
    public void editAppListFileDetail(String gid,String glib, Map hashMap, int uid) {
        String filePath = getAppListFilePath(uid);
        editAppListFileDetail(gid, glib, hashMap, filePath);
    }
    
    public List getAllProviderApps(boolean launchFilter) {
        return getAllProviderApps(launchFilter, 0);
    }
    
    public List getAllProviderApps(boolean launchFilter, int uid) {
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
                                                sg.cid = Integer.parseInt(gcid);
                                                sg.price = Integer.parseInt(gprc);
                                                sg.gameTime = Integer.parseInt(gameTime);
                                                sg.adt = adt;
                                                sg.getime = gametime;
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
                                            sg.cid = Integer.parseInt(gcid);
                                            sg.price = Integer.parseInt(gprc);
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
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = null;
        if (width >= 0 && height >= 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (bitmap == null)
            return null;

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public boolean gameRunning(String gid) {
        String spName = "gameInfo";
        SharedPreferences pref =context.getSharedPreferences(spName, Build.VERSION.SDK_INT < 11 ? Activity.MODE_PRIVATE : Activity.MODE_PRIVATE | 0x0004);
        String currentRunningGid = pref.getString("currentGameId", null);
        boolean result = gid != null && gid.equals(currentRunningGid);
        Log.d("VersionManagerExt", "gameRunning gameId "+gid+"="+result+ " currentGameId="+currentRunningGid);
        return result;
    }
}
