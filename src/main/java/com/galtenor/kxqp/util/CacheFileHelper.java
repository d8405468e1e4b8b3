package com.galtenor.kxqp.util;

/**
 * Names the marker file, in the app's data folder, that a half-finished component download
 * leaves behind. The main screen deletes it and starts the download service again.
 */
public class CacheFileHelper {
    private static final CacheFileHelper INSTANCE = new CacheFileHelper();

    public static CacheFileHelper getInstance() {
        return INSTANCE;
    }

    public String getCacheFileName() {
        return "download.cache";
    }
}
