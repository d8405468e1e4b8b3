package com.galtenor.kxqp;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the app-cloning engine's app cache, which ships with the engine and no registry
 * serves, with the members the main screen calls: the engine's process id (none runs here, so
 * 0), whether external storage is mounted, and a plain directory copy.
 */
public class AppCacheManager {
    private static final AppCacheManager INSTANCE = new AppCacheManager();

    public Context context;

    public static AppCacheManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getRpid() {
        return 0;
    }

    public boolean isStorageReady(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Copies the tree under src into dst; with overwrite false, existing files are kept.
     */
    public void copyDirectory(String src, String dst, boolean overwrite) {
        copy(new File(src), new File(dst), overwrite);
    }

    private void copy(File src, File dst, boolean overwrite) {
        if (src.isDirectory()) {
            dst.mkdirs();
            String[] names = src.list();
            if (names != null) {
                for (String name : names) {
                    copy(new File(src, name), new File(dst, name), overwrite);
                }
            }
        } else if (src.isFile() && (overwrite || !dst.exists())) {
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
