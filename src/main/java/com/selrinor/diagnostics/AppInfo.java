package com.selrinor.diagnostics;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * An installed app as the add-a-clone lists show it. Its members come with the screens that read
 * them.
 */
public class AppInfo implements Serializable {
    public String packageName;
    /** Where the clone's icon file is kept. */
    public String iconPath;
    /** The apk the clone runs from. */
    public String apkPath;
    /** What a screen derived from this entry (e.g. a loaded icon); cleared when the entry changes. */
    public Object cachedInfo;
    /** The app's label. */
    public String name;
    /** The loaded icon, kept once a row has loaded it. */
    public Drawable icon;
    /** The icon as a bitmap, released once it is saved to iconPath. */
    public Bitmap bitmap;
    public String iconUrl;
    /** The initials of the label's pinyin, by which the list is sorted and indexed. */
    public String sortLetters = "";
    public int downloadStatus;
    public String flag;
    public int cid;
    public String gameId;
    public String adt;

    /** The package the clone is made of. */
    public String getGameLib() {
        return packageName;
    }

    public String getGameName() {
        return name;
    }

    public String sortName() {
        return sortLetters;
    }
}
