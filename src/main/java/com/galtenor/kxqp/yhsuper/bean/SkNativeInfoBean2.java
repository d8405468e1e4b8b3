/*
 * Serializable app-entry record with the same fields as SkNativeInfoBean, plus display state for
 * the entry: whether a red dot has shown, whether notices are on, a message badge count, a dot
 * type and an install type. Fields start as null or 0, except isOpenNotice (true) and
 * appInstallType (-1). The getters and setters only copy values, and toString gives a one-line
 * dump for logs.
 */
package com.galtenor.kxqp.yhsuper.bean;

import java.io.Serializable;

/**
 * Uses default Java serialization, so the display flags are written along with the app fields, and
 * renaming or retyping a field changes the stored form.
 */
public class SkNativeInfoBean2 implements Serializable {
    private String appPackageName;
    private String appName;
    private String iconPath;
    /**
     * Two accessor pairs share this field: getPath/setPath and getApkPath/setApkPath read and
     * write the same value.
     */
    private String path;
    private int uid;
    private int cid;
    private String gameId;
    private String adt;
    private String flag;
    private int downloadStatus;
    //本地用的
    private boolean hasShowRedDot = false;
    /**
     * Starts true, so notices stay on for an entry until setOpenNotice(false) is called.
     */
    private boolean isOpenNotice = true;
    /**
     * Badge count; it starts at 0 and is not range-checked, so any int may be stored.
     */
    private int messageBadge = 0;
    /** Which dot the grid shows on the clone (2: the blue "new" dot). */
    private int showDotType = 0;
    /** How the clone was installed (the add path's install type). */
    private int appInstallType = -1;

    public SkNativeInfoBean2() {

    }

    public int getShowDotType() {
        return showDotType;
    }

    public void setShowDotType(int showDotType) {
        this.showDotType = showDotType;
    }

    public int getAppInstallType() {
        return appInstallType;
    }

    public void setAppInstallType(int appInstallType) {
        this.appInstallType = appInstallType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public int getMessageBadge() {
        return messageBadge;
    }

    public void setMessageBadge(int messageBadge) {
        this.messageBadge = messageBadge;
    }

    public boolean isOpenNotice() {
        return isOpenNotice;
    }

    /**
     * The setter name drops the is prefix: the flag is written with setOpenNotice and read with
     * isOpenNotice.
     */
    public void setOpenNotice(boolean openNotice) {
        isOpenNotice = openNotice;
    }

    public boolean isHasShowRedDot() {
        return hasShowRedDot;
    }

    public void setHasShowRedDot(boolean hasShowRedDot) {
        this.hasShowRedDot = hasShowRedDot;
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

    /**
     * Lists every field except showDotType and appInstallType, with string values in single
     * quotes; a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "SkNativeInfoBean2{" +
                "appPackageName='" + appPackageName + '\'' +
                ", appName='" + appName + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", path='" + path + '\'' +
                ", uid=" + uid +
                ", cid=" + cid +
                ", gameId='" + gameId + '\'' +
                ", adt='" + adt + '\'' +
                ", flag='" + flag + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", hasShowRedDot=" + hasShowRedDot +
                ", isOpenNotice=" + isOpenNotice +
                ", messageBadge=" + messageBadge +
                '}';
    }
}
