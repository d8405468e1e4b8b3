package com.selrinor.da.nui.privacy;

/**
 * An update of the app: its version, the downloaded apk and the update type ("3" is forced).
 */
public class AppRecord {
    private String version;
    private String apkPath;
    private String type;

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
