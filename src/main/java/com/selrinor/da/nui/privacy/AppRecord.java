package com.selrinor.da.nui.privacy;

/**
 * An update of the app: its version, the downloaded apk and the update type ("3" is forced).
 */
public class AppRecord {
    private String packageName;
    private String version;
    private String apkPath;
    private String type;

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getType() {
        return type;
    }
}
