/*
 * Plain record for a folder entry: name, uid, position and a status value. update copies all four
 * fields from another instance, and toString prints them for logs.
 */
package com.selrinor.da.nui.gesturelock;

public class FolderInfo {
    public String name = "";
    public int uid;
    public int position;
    /**
     * There is no setter for staus; only update or direct field access changes it, and getStatus
     * reads it.
     */
    public int staus = 0;
    public FolderInfo(){

    }
    public String getname() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return staus;
    }

    public int getUid() {
        return uid;
    }

    public void setname(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
    /**
     * update reads through the other instance's getters, so a null argument throws
     * NullPointerException.
     */
    public void update(FolderInfo other) {
        this.name = other.getname();
        this.uid = other.getUid();
        this.position = other.getPosition();
        this.staus = other.getStatus();
    }

    @Override
    public String toString() {
        return "FolderInfo{" +
                "name='" + name + '\'' +
                ", uid=" + uid +
                ", position=" + position +
                ", staus=" + staus +
                '}';
    }
}
