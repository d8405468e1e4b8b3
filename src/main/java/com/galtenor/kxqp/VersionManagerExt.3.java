package com.galtenor.kxqp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the game list, pay list and game package files under game_res/3rd. The context field
 * starts null and must be assigned before convey is called, since convey reads it directly.
 */
public class VersionManagerExt {
	Context context = null;

	public synchronized void addToAppListFileDirect(GameDetail gameDetail) {
		String configFileName = getAppListFileName(gameDetail.uid);
		String configPath = getCfgRootPath() + "game_res/3rd/config/" + configFileName;
		String tmpConfigPath = getCfgRootPath() + "game_res/3rd/config/" + configFileName+".tmp";
		String content = getAppListFileContent(configPath);
		Log.d("VersionManagerExt", "addToAppListFile():content="+content);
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
				// escaped the same way unless it already contains "&amp;", which avoids double
				// escaping.
				gpath = gameDetail.url.replaceAll("&", "&amp;");
			}
		} else {
			gpath = "";
		}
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
		// synchronized only excludes callers on this instance. Another writer is noticed through
		// the leftover .tmp file, and this polls every 20 ms until that file is gone.
		while (new File(tmpConfigPath).exists()) {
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
		configPath = getCfgRootPath() + "game_res/3rd/config/" + "app_list";
		configPath = (shard > 0 ? configPath+shard : configPath) + ".config";
		tmpConfigPath = getCfgRootPath() + "game_res/3rd/config/" + "app_list" +".config.tmp";
		
		GameDetail gameDetail = null;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><listpack ver=\"1.0\">    </listpack>");
		
		Iterator iterator = gameIdList.iterator();
		while(iterator.hasNext()) {
			gameDetail = (GameDetail) iterator.next();
			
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
		while (new File(tmpConfigPath).exists()) {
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
                    long sdFree = 0;
                    if (gameUtil.hasExternalStorage()) {//判断sdcard是否存在
                        String sdpath = GameJNIExt.getExternalStoragePath();
                        sdFree = GameUtilExt.getFreeSpace(new File(sdpath));
                    }

                    long dataFree = GameUtilExt.getFreeSpace(new File("/data/"));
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
                        (new File(game.savePath)).renameTo(new File(newSavePath));
                        game.savePath = newSavePath;
                        generateCfgFile(newCfgPath, game, false);
                        cfgFile.delete();

                        // The move counts as done only if both new files exist. Otherwise the
                        // search continues and may end by returning null.
                        if ((new File(newCfgPath)).exists() && (new File(newSavePath)).exists()) {
                            SharedPreferences sharedPreferences = null;
                            // From API 11, MODE_MULTI_PROCESS lets other processes see these
                            // values.
                            if (Build.VERSION.SDK_INT < 11)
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
                            if (delResPath != null) removeOldVersion(delResPath, game.gameLib, game.gameType);

                            return game;
                        }
                    }
                }
            }
        }
        return null;
    }

	/**
	 * Rejects empty names, names containing a path separator, ".", and "..". A null name is
	 * accepted.
	 */
	private static boolean isPlainFileName(String name) {
		if (name == null) return true;
		return name.length() > 0 && name.equals(new File(name).getName())
				&& !".".equals(name) && !"..".equals(name);
	}

	/**
	 * Canonical paths resolve ".." and symlinks. The trailing separator stops "/x/game_res2" from
	 * matching "/x/game_res". The base itself and any I/O error give false.
	 */
	private static boolean isInsideDir(String path, String baseDir) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private static boolean isInsideAnyDir(String path, List<String> baseDirs) {
		for (String baseDir : baseDirs) {
			if (isInsideDir(path, baseDir)) return true;
		}
		return false;
	}
}
