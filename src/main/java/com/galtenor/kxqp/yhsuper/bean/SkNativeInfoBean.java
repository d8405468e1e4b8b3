/*
 * Serializable record of one app entry: package and display name, icon and APK paths, numeric uid
 * and cid, game id, flag, adt and a download status. Each field has a plain getter and setter.
 * Nothing is validated, and unset fields stay null or 0.
 */
package com.galtenor.kxqp.yhsuper.bean;

import java.io.Serializable;

/**
 * Uses default Java serialization, so renaming or retyping a field changes the serialized form of
 * stored instances.
 */
public class SkNativeInfoBean implements Serializable {
    private int downloadStatus;
    private String appPackageName;
    private String appName;
    private String iconPath;
    /**
     * Stored under the name path, but reached only through setApkPath and getApkPath.
     */
    private String path;
    private String flag;
    private int uid;
    private int cid;
    private String gameId;
    private String adt;

    public SkNativeInfoBean() {

    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAdt(String adt) {
        this.adt = adt;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setApkPath(String path) {
        this.path = path;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getFlag() {
        return flag;
    }

    public int getCid() {
        return cid;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAdt() {
        return adt;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getApkPath() {
        return path;
    }

    public int getUid() {
        return uid;
    }
}
