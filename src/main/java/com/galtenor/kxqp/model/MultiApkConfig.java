package com.galtenor.kxqp.model;

import java.util.List;

/**
 * The server's list of apps that have a build for the other ABI (32/64-bit), as stored under
 * SpM "abi_config"/"abi_config".
 */
public class MultiApkConfig {
    public int code;
    public String msg;
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<ApkEntry> apkList;
        public List<String> packageNames;

        public List<ApkEntry> getApkList() {
            return apkList;
        }

        public List<String> getPackageNames() {
            return packageNames;
        }

        public static class ApkEntry {
            public String packageName;
            public String versionCode;
            public String md5;
            public String downloadUrl;

            public String getPackageName() {
                return packageName;
            }

            public String getVersionCode() {
                return versionCode;
            }

            public String getMd5() {
                return md5;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            @Override
            public String toString() {
                return "ApkEntry{" + packageName + ", " + versionCode + ", " + downloadUrl + "}";
            }
        }
    }
}
