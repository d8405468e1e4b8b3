package applist;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.List;

/**
 * Helpers over the apps installed on the device.
 */
public class InstalledAppHelper {

    /**
     * Writes an app icon as PNG to path, creating its folder; a failure leaves no file and is only
     * printed.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The lower-case hex MD5 of the package's first signing certificate; null when it is not installed. */
    @SuppressWarnings("deprecation")
    public static String getSignatureMd5(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The installed packages as the package manager reports them; where app-list access is
     * withheld the list holds only a few entries (the system and this app).
     */
    public static List<PackageInfo> realGetInstalledApps(Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }
}
