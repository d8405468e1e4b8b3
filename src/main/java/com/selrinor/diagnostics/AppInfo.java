package com.selrinor.diagnostics;

/**
 * An installed app as the add-a-clone lists show it. Its members come with the screens that read
 * them.
 */
public class AppInfo {
    public String packageName;
    /** Where the clone's icon file is kept. */
    public String iconPath;
    /** The apk the clone runs from. */
    public String apkPath;
    /** What a screen derived from this entry (e.g. a loaded icon); cleared when the entry changes. */
    public Object cachedInfo;
}
