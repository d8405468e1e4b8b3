/*
 * Holds a folder's name, uid, position and status as mutable fields. update copies all four fields
 * from another instance, and status has no setter, so update is the only way to change it after
 * construction.
 */
package com.selrinor.da.nui.ad.model;

/**
 * @description: 文件夹信息
 */
public class FolderInfo {
    String name = "";
    int uid;
    int position;

    private int status = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Overwrites every field with the other folder's values, so the two compare equal field by
     * field afterwards; a null argument throws NullPointerException.
     */
    public void update(FolderInfo another){
        this.name = another.getName();
        this.uid = another.getUid();
        this.position = another.getPosition();
        this.status = another.getStatus();
    }

    @Override
    public String toString() {
        return "FolderInfo{" +
                "name='" + name + '\'' +
                ", uid=" + uid +
                ", position=" + position +
                ", staus=" + status +
                '}';
    }
}
