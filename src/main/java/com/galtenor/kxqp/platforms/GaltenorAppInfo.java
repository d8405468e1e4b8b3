package com.galtenor.kxqp.platforms;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One clone as the lists, the launcher and the engine see it: the cloned app's package, its
 * virtual user (uid), the name and icon shown for it, and the state of its download and install.
 * The getters and setters of the base fields are those of the app's other info beans.
 */
public class GaltenorAppInfo implements Serializable {
    private String appPackageName;
    private String appName;
    private String iconPath;
    /** The apk of the clone. */
    private String path;
    private int uid;
    public int cid;
    private String gameId;
    private String adt;
    private String flag;
    private int downloadStatus;
    private int downloadProgress;
    private transient Bitmap appIcon;
    private int appInstallType;
    private String belongFfhPkg;
    private boolean forceUpdate;
    private String gameType;
    private String getime;
    private long playTime;
    private String proic;
    private String promsg;
    private String url;
    private boolean arm64;
    private boolean ralArm64;
    private boolean importFromSdCard;
    private boolean inAssistant;
    /** -1 marks an entry that is not an installed app. */
    public int appType;
    /** Whether the user gave the clone a name of their own. */
    public boolean rename;
    /** The icon file of the clone's custom icon. */
    public String iconPath1;
    /** Whether the clone starts with its plugin. */
    public boolean withPlugin;

    public GaltenorAppInfo() {
    }

    /**
     * A clone read from an app list entry: its package, name, icon (null to load it later), icon
     * file, apk, flag, type and game id. The entry's system id is not kept.
     */
    public GaltenorAppInfo(Context context, String appPackageName, String appName, Bitmap appIcon,
            String iconPath, String path, String flag, String gameType, String gameId, long systemId) {
        this.appPackageName = appPackageName;
        this.appName = appName;
        this.appIcon = appIcon;
        this.iconPath = iconPath;
        this.path = path;
        this.flag = flag;
        this.gameType = gameType;
        this.gameId = gameId;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getApkPath() {
        return path;
    }

    public void setApkPath(String path) {
        this.path = path;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCid() {
        return cid;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setAdt(String adt) {
        this.adt = adt;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getAdt() {
        return adt;
    }

    public String getFlag() {
        return flag;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }

    public void setIcon(Bitmap icon) {
        this.appIcon = icon;
    }

    public int getAppInstallType() {
        return appInstallType;
    }

    public void setAppInstallType(int appInstallType) {
        this.appInstallType = appInstallType;
    }

    public String getBelongFfhPkg() {
        return belongFfhPkg;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public String getGameType() {
        return gameType;
    }

    public String getGetime() {
        return getime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public String getProic() {
        return proic;
    }

    public String getPromsg() {
        return promsg;
    }

    public String getUrl() {
        return url;
    }

    public boolean isArm64() {
        return arm64;
    }

    public void setArm64(boolean arm64) {
        this.arm64 = arm64;
    }

    public boolean isRalArm64() {
        return ralArm64;
    }

    public void setRalArm64(boolean ralArm64) {
        this.ralArm64 = ralArm64;
    }

    public boolean isImportFromSdCard() {
        return importFromSdCard;
    }

    public void setImportFromSdCard(boolean importFromSdCard) {
        this.importFromSdCard = importFromSdCard;
    }

    public boolean isInAssistant() {
        return inAssistant;
    }

    public void setInAssistant(boolean inAssistant) {
        this.inAssistant = inAssistant;
    }

    @Override
    public String toString() {
        return "GaltenorAppInfo{appPackageName=" + appPackageName + ", appName=" + appName + ", uid=" + uid
                + ", path=" + path + ", iconPath=" + iconPath + ", downloadStatus=" + downloadStatus + '}';
    }
}
