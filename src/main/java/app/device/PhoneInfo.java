package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.galtenor.kxqp.util.DeviceIdUtil;

/**
 * The device's model, system, id and network state.
 */
public class PhoneInfo {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The id the reports send for this device. */
    public static String getDeviceIdentifier(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    /** The screen's size in pixels, as "width x height" without spaces. */
    public static String getScreenResolution(Context context) {
        return com.galtenor.kxqp.GameUtilExt.getIntance().getScreenDensity(context);
    }

    /** The device id when the phone-state permission is granted, else "". */
    public static String getImei(Context context) {
        if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return getDeviceIdentifier(context);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
