/*
 * Reads a cached app list stored as XML, with one glist element per app. It keeps entries whose
 * package still has a launcher activity, drops duplicate packages, and sorts the rest by the
 * letter PinyinComparator uses, with DEFAULT_PKG_LIST packages pinned to the front.
 * saveSortCachedApp writes that sorted list back to the same file, in the format the parser reads.
 * Separately, fillMFilterMap fills a static map with packages that handle messaging, wireless
 * settings and dialing, and filteredApp consults it. fillMFilterMap and clearFilterMap must be
 * called in pairs, because they share a use counter that decides when the map is emptied.
 */
package com.galtenor.kxqp.swipe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AddGameData {
    public static String TAG = AddGameData.class.getSimpleName();
    private static final boolean DEBUG = false;

    public static final String[] DEFAULT_PKG_LIST2 = new String[]{
        "com.facebook.katana",
        "com.whatsapp",
        "com.twitter.android",
        "com.supercell.clashofclans",
        "com.supercell.clashroyale",
        "com.hcg.cok.gp",
        "com.facebook.orca",
        "com.facebook.lite",
        "com.snapchat.android",
        "com.instagram.android",
        "com.skype.rover",
        "com.skype.raider",
        "co.vine.android",
        "jp.gree.android.app",
        "com.tumblr",
        "com.viber.voip",
        "jp.naver.line.android",
        "org.telegram.messenger",
        "com.kakao.talk",
        "com.facebook.groups",
        "com.tencent.mm",
        "com.tencent.mobileqq",
        "com.tencent.qqlite",
        "com.immomo.momo",
        "com.sina.weibo",
        "com.alibaba.android.babylon",
        "com.duowan.mobile"
    };
    /**
     * getSortedCacheApps places these packages ahead of the sorted entries, in the order given
     * here; with no entries, nothing is pinned and the result is just the sorted list.
     */
    public static final String[] DEFAULT_PKG_LIST = new String[]{
    };

    /**
     * Maps a package name to true for apps that filteredApp treats as excluded; only whether a
     * non-null value is present matters.
     */
    private static Map mFilterMap = new HashMap();
    /**
     * Counts fillMFilterMap calls not yet matched by clearFilterMap; the map is emptied only when
     * this reaches zero, so nested users share one map.
     */
    private static int useFilterMapCount = 0;
    /**
     * Example: fill, fill (count 2), clear (count 1, map kept), clear (count 0, map emptied). An
     * extra clear keeps the count at zero instead of going negative.
     */
    public static void clearFilterMap(){
        useFilterMapCount--;
        useFilterMapCount = useFilterMapCount < 0 ? 0 : useFilterMapCount;
        if(useFilterMapCount == 0){
            mFilterMap.clear();
        }
    }

    /***
     * 过滤不能add的系统app，如短信，电话，设置等
     *
     * @param context
     */
    public static void fillMFilterMap(Context context) {
        // A count of zero means no other user holds the map, so stale entries are dropped; a
        // nested call adds to what is already there.
        if (useFilterMapCount == 0) {
            mFilterMap.clear();
        }
        // Counted before the queries run, so even if they throw, a matching clearFilterMap is
        // still needed.
        useFilterMapCount++;
        // Any exception from the queries below ends the rest silently, leaving the map with
        // whatever was added before it.
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.SENDTO");
            packageManager.queryIntentActivities(intent, 0);
            // Apps that view the mms-sms content type are the messaging handlers; if none answers,
            // apps that take a plain SENDTO intent are used instead.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            List<ResolveInfo> handlers = packageManager.queryIntentActivities(intent, 0);
            if (handlers == null || handlers.size() == 0) {
                handlers = packageManager.queryIntentActivities(new Intent("android.intent.action.SENDTO"), 0);
            }
            for (int i = 0; i < handlers.size(); i++) {
                ResolveInfo handler = handlers.get(i);
                if (!mFilterMap.containsKey(handler.activityInfo.packageName)) {
                    mFilterMap.put(handler.activityInfo.packageName, true);
                }
            }

            // Wireless settings handlers, then dial handlers, are added the same way; a package
            // already present is not added again.
            handlers = packageManager.queryIntentActivities(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
            for (int i = 0; i < handlers.size(); i++) {
                ResolveInfo handler = handlers.get(i);
                if (!mFilterMap.containsKey(handler.activityInfo.packageName)) {
                    mFilterMap.put(handler.activityInfo.packageName, true);
                }
            }

            handlers = packageManager.queryIntentActivities(new Intent("android.intent.action.DIAL"), 0);
            for (int i = 0; i < handlers.size(); i++) {
                ResolveInfo handler = handlers.get(i);
                if (!mFilterMap.containsKey(handler.activityInfo.packageName)) {
                    mFilterMap.put(handler.activityInfo.packageName, true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * True for a null or empty name, for any package in the filter map, or for names ending in
     * ".stk", ".stk1" or ".stk2"; e.g. "a.b.stk2" is filtered even when the map is empty. Before
     * fillMFilterMap has run, only the empty and suffix checks can match.
     */
    public static boolean filteredApp(String packageName) {
        boolean emptyOrFiltered = (packageName == null) || (packageName.length() == 0)
                || (mFilterMap.get(packageName) != null) ;

        return ((emptyOrFiltered) || (packageName
                .endsWith(".stk")) || (packageName
                .endsWith(".stk1")) || (packageName
                .endsWith(".stk2")));
    }

    public static ArrayList getSortedCacheApps(Context context, String filePath){
        ArrayList list = parseAppDetails(context,filePath);
        ArrayList tmpList = new ArrayList();
        // For each pinned package in order, the first parsed entry with that gameLib is picked;
        // the break stops after one entry per package.
        for(int i=0; i< DEFAULT_PKG_LIST.length; i++){
            String lib = DEFAULT_PKG_LIST[i];
            for(int j=0; j< list.size(); j++){
                CachedAppInfo cachedAppInfo = (CachedAppInfo) list.get(j);
                if(!lib.equals(cachedAppInfo.gameLib)){
                    continue;
                }
                tmpList.add(list.get(j));
                break;
            }
        }
        // CachedAppInfo does not override equals, so removeAll takes out exactly the picked
        // objects, matched by identity.
        list.removeAll(tmpList);
        // Collections.sort is stable, so entries with the same letter keep their file order; e.g.
        // letters "W","#","A","W" become "A","W","W","#", with the two W entries in their original
        // order.
        Collections.sort(list, new PinyinComparator());
        // Pinned entries go back in at index 0, in DEFAULT_PKG_LIST order, ahead of all sorted
        // ones.
        list.addAll(0, tmpList);
        for(int i=0; i< list.size(); i++){
        }
        return list;
    }

    /**
     * Same ordering as the file overload, but applied to the caller's list in place: the list
     * passed in is changed and returned, not copied. Every element must be a CachedAppInfo, or the
     * cast throws ClassCastException.
     */
    public static ArrayList getSortedCacheApps(Context context, ArrayList list) {
        ArrayList tmpList = new ArrayList();
        for (int i = 0; i < DEFAULT_PKG_LIST.length; i++) {
            String lib = DEFAULT_PKG_LIST[i];
            for (int j = 0; j < list.size(); j++) {
                CachedAppInfo cachedAppInfo = (CachedAppInfo) list.get(j);
                if (!lib.equals(cachedAppInfo.gameLib)) {
                    continue;
                }
                tmpList.add(list.get(j));
                break;
            }
        }
        list.removeAll(tmpList);
        Collections.sort(list, new PinyinComparator());
        list.addAll(0, tmpList);
        for (int i = 0; i < list.size(); i++) {
        }
        return list;
    }

    /**
     * Returns an empty list when the file is missing, blank or unreadable; on malformed XML,
     * parsing stops and the entries gathered before the error are returned.
     */
    public static ArrayList parseAppDetails(Context context, String filePath){
        System.currentTimeMillis();

        File file = new File(filePath);
        ArrayList arrayList = new ArrayList();
        Map map = new HashMap();
        if (file.exists()) {
            String string = "";
            try{
                InputStreamReader inputStream = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader reader = new BufferedReader(inputStream);
                String line;
                // Lines are joined with their line breaks dropped; a read error is only logged,
                // leaving whatever text was collected before it.
                while((line = reader.readLine()) != null){
                    string += line;
                }
                inputStream.close();
            }catch(Exception e){
                Log.d(TAG, "e=" + e);
            }
            PackageManager packageManager = context.getPackageManager();

            if (string != null ) {
                // Blank content, including a file whose read failed at the start, gives an empty
                // list without creating a parser.
                if(string.trim().equals("")){
                    return arrayList;
                }
                InputStream inputStream;
                try {
                    // getBytes uses the platform default charset, which on Android is UTF-8,
                    // matching the encoding given to the parser below.
                    inputStream = new ByteArrayInputStream(string.getBytes());
                } catch (Exception e1) {
                    Log.d(TAG, "parseAppDetails e"+e1);
                    e1.printStackTrace();
                    return arrayList;
                }

                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(inputStream, "UTF-8");
                    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                        if (eventType == XmlPullParser.START_DOCUMENT) {
                            continue;
                        } else if (eventType != XmlPullParser.START_TAG) {
                            continue;
                        }
                        // Tag names are matched case-insensitively, so "GLIST" counts too; every
                        // other element, including the root, is passed over.
                        if (parser.getName().equalsIgnoreCase("glist")) {

                            String gver = parser.getAttributeValue(null, "gver");
                            String gvname = parser.getAttributeValue(null, "gvname");
                            String gname = parser.getAttributeValue(null, "gname");
                            String pkgName = parser.getAttributeValue(null, "glib");
                            parser.getAttributeValue(null, "savepath");
                            String rpath = parser.getAttributeValue(null, "ppath");
                            String flag = parser.getAttributeValue(null, "flag");
                            System.currentTimeMillis();
                            int verCode = 0;
                            int flags = 0;
                            try {
                                // An entry whose package has no launch intent, such as a package
                                // that is not installed, is skipped, and so is one whose lookup
                                // throws.
                                if (packageManager.getLaunchIntentForPackage(pkgName) == null) {
                                    continue;
                                }
                                //版本号解析失败时，flag也按0处理
                                try{
                                    verCode = Integer.parseInt(gver);
                                    try{
                                        flags = Integer.parseInt(flag);
                                    }catch(Exception e){

                                    }
                                }catch(Exception e){

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            // The first glist for a package wins and later duplicates are ignored;
                            // e.g. two entries with glib "a.b" keep the first one's name and
                            // version.
                            if (!map.containsKey(pkgName)) {
                                // The ppath value is stored in the icon field.
                                arrayList.add(new CachedAppInfo(pkgName, gname, verCode, gvname, rpath, flags));
                                map.put(pkgName, true);
                            }

                        }

                    }
                    // The stream is closed only after a complete parse; on an exception, the
                    // catches below print the trace and the list built so far is returned.
                    inputStream.close();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return arrayList;
    }
    /**
     * 解析xml,不过滤非游戏
     *
     * @param context
     * @param filePath
     * @return
     */
    public static ArrayList parseAppDetailsNoFilter(Context context, String filePath) {
        // Same parsing as parseAppDetails, except there is no launcher check, so entries for
        // packages that are not installed are kept too.
        System.currentTimeMillis();

        File file = new File(filePath);
        ArrayList arrayList = new ArrayList();
        Map map = new HashMap();
        if (file.exists()) {
            String string = "";
            try {
                InputStreamReader inputStream = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader reader = new BufferedReader(inputStream);
                String line;
                while ((line = reader.readLine()) != null) {
                    string += line;
                }
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "e=" + e);
            }
            context.getPackageManager();

            if (string != null) {
                if (string.trim().equals("")) {
                    return arrayList;
                }
                InputStream inputStream;
                try {
                    inputStream = new ByteArrayInputStream(string.getBytes());
                } catch (Exception e1) {
                    Log.d(TAG, "parseAppDetails e" + e1);
                    e1.printStackTrace();
                    return arrayList;
                }

                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(inputStream, "UTF-8");
                    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                        if (eventType == XmlPullParser.START_DOCUMENT) {
                            continue;
                        } else if (eventType != XmlPullParser.START_TAG) {
                            continue;
                        }
                        if (parser.getName().equalsIgnoreCase("glist")) {

                            String gver = parser.getAttributeValue(null, "gver");
                            String gvname = parser.getAttributeValue(null, "gvname");
                            String gname = parser.getAttributeValue(null, "gname");
                            String pkgName = parser.getAttributeValue(null, "glib");
                            parser.getAttributeValue(null, "savepath");
                            String rpath = parser.getAttributeValue(null, "ppath");
                            String flag = parser.getAttributeValue(null, "flag");
                            int verCode = 0;
                            int flags = 0;
                            //版本号解析失败时，flag也按0处理
                            try {
                                verCode = Integer.parseInt(gver);
                                try {
                                    flags = Integer.parseInt(flag);
                                } catch (Exception e) {

                                }
                            } catch (Exception e) {

                            }

                            // Duplicates are dropped as in parseAppDetails; a glist with no glib
                            // is kept once, under the null key.
                            if (!map.containsKey(pkgName)) {
                                arrayList.add(new CachedAppInfo(pkgName, gname, verCode, gvname, rpath, flags));
                                map.put(pkgName, true);
                            }

                        }

                    }
                    inputStream.close();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return arrayList;
    }
    /**
     * Rewrites the file with its entries in sorted order, so a later parseAppDetails on it returns
     * them already ordered.
     */
    public static void saveSortCachedApp(Context context,String file){
        ArrayList gameList = getSortedCacheApps(context, file);
        // The parsers never check the root element; they only look for glist tags.
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?>").append("<listpack ver=\"1.0\">");
        PackageManager packageManager = context.getPackageManager();
        for(int i=0; i< gameList.size(); i++){
            CachedAppInfo info = (CachedAppInfo) gameList.get(i);
            //跳过无法启动的app
            try{
                // The launch check is made again, and entries whose package now has no launch
                // intent, or whose lookup throws, are left out of the saved file.
                Intent intent = packageManager.getLaunchIntentForPackage(info.gameLib);
                if (intent == null) {
                    continue;
                }
            }catch(Exception e){
                e.printStackTrace();
                continue;
            }

            sb.append(
                    CachedAppInfo.CacheToSb(info)
            );
        }
        sb.append("</listpack>");

        // Output goes to a sibling file with ".tmp" appended and is then renamed onto the target,
        // so the target is replaced only after the full text has been written.
        File saveFile = new File(file + ".tmp");
        try {
            // Parent folders are created only when the temp file is absent; a temp file left from
            // an earlier run is deleted and created again empty.
            if(!saveFile.exists()){
                saveFile.getParentFile().mkdirs();
            }else{
                saveFile.delete();
            }
            saveFile.createNewFile();
            OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(saveFile),"UTF-8");
            BufferedWriter bufferedWriter = new BufferedWriter(os);
            try {
                bufferedWriter.write(sb.toString());
            } finally {
                // Closing the buffered writer flushes it and closes the file stream before the
                // rename.
                bufferedWriter.close();
            }
            saveFile = new File(file + ".tmp");
            File newFile = new File(file);
            saveFile.renameTo(newFile);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
