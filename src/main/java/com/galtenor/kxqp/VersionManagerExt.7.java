package com.galtenor.kxqp;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.apache.http.util.EncodingUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionManagerExt {
    /**
     * Must be set before the parse and notify methods are used, since they read it.
     */
    Context context = null;
    private static Map mOpenedList; //key:pkn
     /**
     * key:gameLib
     * 		value:一个GameDetail
     */
    public static Map mDefaultImportList;
    /**
     * Static, so every instance gives the same needCopyApk answer.
     */
    public static boolean ENABLE_COPY_APK;

    public boolean havePayHistoryAtConfig(String pkn){
    	Log.d("VersionManagerExt", "havePayHistoryAtConfig in");
        if(pkn == null)//必须要参数有值
            return false;

        //payinfo.config 中保存的是 Base64 编码后的字符串
        String filePath =  getAppRootDir() + "game_res/3rd/config/payinfo.config";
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
        	context.getSharedPreferences("pay", Build.VERSION.SDK_INT>=11?Context.MODE_MULTI_PROCESS:Context.MODE_PRIVATE).edit().putString(pkn, pkn).commit();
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
    	
		(new Thread(){
			public void run() {
				
			}
		}).start();
    }

    public void notifyGameAction(final int status){
       	if(context != null){
    		if(!GameUtilExt.getIntance().isNetworkConnected(context)){
    			return;
    		}
    	}
    	
		(new Thread(){
			public void run() {
				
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

    	mDefaultImportList = new HashMap();
    	try {
    		Log.d("VersionManagerExt", "parseDefaultImportListConfig");
	    	InputStream is = PlatformResources.getApkResources(context).getAssets().open("default_list.cfg");

	        XmlPullParser xPullParser = Xml.newPullParser(); 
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

	    List appDetails = new ArrayList();
        InputStream inputStream = null;
        String xmlStr = "";
        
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
        if(!(GameJNIExt.c().equals("zh"))){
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
                        	String gfupPath = parser.getAttributeValue(null, "gpath");
                        	String gameSize = parser.getAttributeValue(null, "gsize");
                        	String gameType = parser.getAttributeValue(null, "gtype");
                        	String gameNet = parser.getAttributeValue(null, "gnet");
                        	String gameCid = parser.getAttributeValue(null, "gcid");
                        	String gamePayPath = parser.getAttributeValue(null, "ppath");
                        	String version = parser.getAttributeValue(null, "gver");                     	
                        	String patchStr = parser.getAttributeValue(null,"patch");
                        	String omd5 = parser.getAttributeValue(null, "omd5");
                        	String nmd5 = parser.getAttributeValue(null, "nmd5");
                        	String dmd5 = parser.getAttributeValue(null, "dmd5");
                        	String ntfTitle = parser.getAttributeValue(null, "notifytitle");
                        	String ntfMsg = parser.getAttributeValue(null, "notifymsg");
                        	String gameTime = parser.getAttributeValue(null, "gtime");
                        	gameTime = (gameTime != null)?gameTime:"0";
                        	String flag = parser.getAttributeValue(null, "flag");
                        	// A missing flag defaults to 259, gtime to "0", glvl to "1" and gfup
                        	// to "1".
                        	int flagInt = (flag != null)?Integer.parseInt(flag):259;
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
	            				cfgPath = savePath +"game_res/3rd/downloading/" + gameLib + ".cfg";			      		
								String jarFileName = gameLib+".jar.dload";
			            		jarPath = savePath +"game_res/3rd/jar/"+jarFileName;
	            			}
	            			
	                    	// gsize must also fit in an int here (at most 2147483647), even though
	                    	// it was read as a long above. Missing gid, gtype, gnet, gcid or patch
	                    	// throws too, and any throw ends the whole parse with only the entries
	                    	// added so far.
	                    	GameDetail gameDetail = new GameDetail(gameId, 
	                    			gameLib, gameName, gfupPath, Integer.parseInt(gameType),
	                    			Integer.parseInt(gameNet), jarPath, cfgPath, Integer.parseInt(gameSize),
	                    			version, gameLvl, gfup, gamePayPath, Integer.parseInt(gameCid), (Integer.parseInt(patchStr)==1), 
	                    			omd5, nmd5, dmd5, true, flagInt, ntfTitle, ntfMsg);
	                    	// Every recommended entry starts with download status 3.
	                    	gameDetail.setDownloadStatus(Integer.parseInt("3"));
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
                        	
                        	String gameId1 = parser.getAttributeValue(null, "gid");
                        	String gver = parser.getAttributeValue(null, "gver");
                        	String gname = parser.getAttributeValue(null, "gname");
                        	String glib = parser.getAttributeValue(null, "glib");
                        	String savePath = parser.getAttributeValue(null, "savepath");
                            String gfupPath = parser.getAttributeValue(null, "gpath");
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
                        	if(gameId1!=null && gameId.equals(gameId1)){
                        		// With no gsid, the gid is used as the system id, and it must then
                        		// parse as a long further down.
                        		if(strSystemId == null){
                        			strSystemId = gameId1;
								}
                        		int flagInt = 259;
                        		if(flag != null){
                        			flagInt = Integer.parseInt(flag);
								}
                            	// A dstatus of "1" or "5" counts as adapted even when no apk file
                            	// is found.
                            	boolean isAdapt = dstatus != null && (dstatus.equals("1") || dstatus.equals("5"));
                     	    	String apkPath = savePath;
                            	
                				//check if it adapt
                   	    		String rootPath = path.substring(0,path.lastIndexOf("/"));
                   	    		String cfgFilePath = rootPath+"/"+glib+".cfg";
                   	    		
                   	    		if(apkPath==null || apkPath.length()==0){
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
                   	    			String apkPath1 = apkPath.replace("/ready/", "/");
                   	    			if(new File(apkPath1).exists()){
                   	    				isAdapt = true;
                   	    			}
                   	    		}
                   	    		else{
                   	    			String apkPath2 = apkPath.replace("/jar/", "/ready/jar/");
                   	    			if(new File(apkPath2).exists()){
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
            		            	gameTypeInt = Integer.parseInt(gameJavaType);
            		            }

                            	String gpath = parser.getAttributeValue(null, "ppath");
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
                            		File file1 = new File(tempPath+glib+".jar.dload");
                            		if(file1 != null && file1.exists()){
                            	        // Progress is the .dload size over gsize as a percentage,
                            	        // truncated. Example: 25,000,000 of 100,000,000 bytes
                            	        // gives 25. The float division keeps this from truncating
                            	        // to 0 before the multiply.
                            	        downLoadStatus = (int) ((file1.length()/(float)Integer.parseInt(gsize))*100);
                            		}
                            		else{
                    	        		Log.d("VersionManagerExt", "parseAppDetails savePath DS_ONGOING not exist gameLib = " + glib);
                            		}
                            	}
                            	appInfo = new GaltenorAppInfo(context,
                                		glib,
                                		gname,
                        	    		null,
                        	    		gpath,
                        	    		apkPath,
                                		"" + flagInt,
                                		gameType,
                                		gameId1,
                                		Long.parseLong(strSystemId));
                                // gtime has no default here. If it is missing, parseInt throws
                                // after appInfo is assigned, and the catch below lets that partly
                                // filled object be returned.
                                appInfo.setPlayTime(Integer.parseInt(gameTime));
                                appInfo.setDownloadStatus(Integer.parseInt(dstatus));
                                if(downLoadStatus != -1){
                                	appInfo.setDownloadProgress(downLoadStatus);
                                }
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
		                    	int flagInt = (flag != null)?Integer.parseInt(flag):259;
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
}
