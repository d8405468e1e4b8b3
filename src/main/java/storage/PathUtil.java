package storage;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps downloaded APKs.
 */
public class PathUtil {

    /** The folder for the APKs of pkg, created if missing; ends with "/". */
    public static String getApkDir(Context context, String pkg) {
        File dir = new File(context.getFilesDir(), "apk" + File.separator + pkg);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
