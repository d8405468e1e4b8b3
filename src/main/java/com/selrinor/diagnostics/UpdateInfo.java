package com.selrinor.diagnostics;

/**
 * One component the update check offers: its type ("zip", "main", "_jar" ...), download url, MD5,
 * size in bytes (as text), version, and whether it must be fetched whatever its size.
 */
public class UpdateInfo {
    public String type;
    public String url;
    public String md5;
    public String size;
    public String version;
    public boolean force;

    public UpdateInfo(String type, String url, String md5, String size, String version, boolean force) {
        this.type = type;
        this.url = url;
        this.md5 = md5;
        this.size = size;
        this.version = version;
        this.force = force;
    }
}
