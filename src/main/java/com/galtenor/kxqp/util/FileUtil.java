package com.galtenor.kxqp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the clone and assistant APK handling.
 */
public class FileUtil {

    /** Deletes a file, or a folder with everything in it; a missing file is no error. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /** Copies src over dst, creating dst's folder; false when src is missing or the copy fails. */
    public static boolean copyFile(String src, String dst) {
        File srcFile = new File(src);
        if (!srcFile.isFile()) {
            return false;
        }
        File dir = new File(dst).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
