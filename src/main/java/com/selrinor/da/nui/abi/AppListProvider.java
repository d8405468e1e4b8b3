package com.selrinor.da.nui.abi;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a clone's icon as a PNG at its icon path, so the grid reads it from there next time.
 */
public class AppListProvider {
    public static void saveIcon(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
