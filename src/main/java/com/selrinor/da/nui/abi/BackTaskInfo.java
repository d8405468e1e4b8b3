/*
 * Plain holder for one task entry: its icon, name, package name, uid and a float memory size, with
 * simple getters and setters for those five. toString renders all nine fields on one line.
 */
package com.selrinor.da.nui.abi;

import android.graphics.drawable.Drawable;

public class BackTaskInfo {
    private Drawable icon;
    private String name;
    private String packName;
    private int uid;
    /**
     * Stored and returned exactly as given; this class applies no unit conversion or rounding.
     */
    private float memsize;
    private boolean checked;
    private boolean isUser;
    private String belongFfhPkg;
    private boolean isFromArm64Engin;

    @Override
    public String toString() {
        // Includes the icon's own toString, wraps the string fields in single quotes, and prints
        // null fields as null.
        return "BackTaskInfo{" +
                "icon=" + icon +
                ", name='" + name + '\'' +
                ", packName='" + packName + '\'' +
                ", uid=" + uid +
                ", memsize=" + memsize +
                ", checked=" + checked +
                ", isUser=" + isUser +
                ", belongFfhPkg='" + belongFfhPkg + '\'' +
                ", isFromArm64Engin=" + isFromArm64Engin +
                '}';
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public float getMemsize() {
        return memsize;
    }

    public void setMemsize(float memsize) {
        this.memsize = memsize;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
