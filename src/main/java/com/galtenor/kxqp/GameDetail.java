package com.galtenor.kxqp;

import java.io.Serializable;

/**
 * One app of VersionManagerExt's lists: an entry of app_list.config / upgrade_list.config
 * (glist) or of a game's .cfg file (ginfo). The fields carry the attributes of those entries.
 */
public class GameDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public String gameId;
	public String gameLib;
	public String gameName;
	public String version;
	public String level;
	public String forceUpdate;
	/** Download url (gpath / url attribute). */
	public String url;
	/** Icon path or url (ppath / icon attribute). */
	public String icon;
	public String savePath;
	public String cfgPath;
	public long size;
	public int gameType;
	public int nettype;
	public int cid;
	public int sid;
	public int flag;
	public int uid;
	public int gameTime;
	public int downloadStatus;
	public int downloadType;
	public boolean patch;
	public boolean autodl;
	public String omd5;
	public String nmd5;
	public String dmd5;
	public String notifyTitle;
	public String notifyMsg;
	/** The store that provides the app (tm attribute); null when none. */
	public String appProvider;
	public String adt;
	public String getime;

	/** An entry of the app list: gid, gver, glvl, gname, glib, gtype, flag, gcid, gnet. */
	public GameDetail(String gameId, String version, String level, String gameName, String gameLib,
			int gameType, int flag, int cid, int nettype) {
		this.gameId = gameId;
		this.version = version;
		this.level = level;
		this.gameName = gameName;
		this.gameLib = gameLib;
		this.gameType = gameType;
		this.flag = flag;
		this.cid = cid;
		this.nettype = nettype;
	}

	/** An app of the store's search results. */
	public GameDetail(String gameId, String gameName, String iconUrl, String downloadUrl,
			int versionCode, int size, String verName, String category, long downloadTime,
			String description, String screenshotUrls, String keyword, String publisher, int price) {
		this.gameId = gameId;
		this.gameName = gameName;
		this.icon = iconUrl;
		this.url = downloadUrl;
		this.version = String.valueOf(versionCode);
		this.size = size;
	}

	/** A full entry of a game's .cfg file or of the upgrade list. */
	public GameDetail(String gameId, String gameLib, String gameName, String url, int gameType,
			int nettype, String savePath, String cfgPath, long size, String version, String level,
			String forceUpdate, String icon, int cid, boolean patch, String omd5, String nmd5,
			String dmd5, boolean autodl, int flag, String notifyTitle, String notifyMsg) {
		this.gameId = gameId;
		this.gameLib = gameLib;
		this.gameName = gameName;
		this.url = url;
		this.gameType = gameType;
		this.nettype = nettype;
		this.savePath = savePath;
		this.cfgPath = cfgPath;
		this.size = size;
		this.version = version;
		this.level = level;
		this.forceUpdate = forceUpdate;
		this.icon = icon;
		this.cid = cid;
		this.patch = patch;
		this.omd5 = omd5;
		this.nmd5 = nmd5;
		this.dmd5 = dmd5;
		this.autodl = autodl;
		this.flag = flag;
		this.notifyTitle = notifyTitle;
		this.notifyMsg = notifyMsg;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameLib() {
		return gameLib;
	}

	public String getGameName() {
		return gameName;
	}

	public String getIcon() {
		return icon;
	}

	public int getFlag() {
		return flag;
	}

	public int getCid() {
		return cid;
	}

	public String getAdt() {
		return adt;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setGameTime(int gameTime) {
		this.gameTime = gameTime;
	}
}
