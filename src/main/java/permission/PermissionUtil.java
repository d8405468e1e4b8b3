package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Whether the app holds a permission. "android.permission.NOTIFICATION_SERVICE" names the user's
 * switch for the app's notifications rather than a manifest permission.
 */
public class PermissionUtil {
    public static final String NOTIFICATION = "android.permission.NOTIFICATION_SERVICE";

    public static boolean hasPermission(Context context, String permission) {
        if (NOTIFICATION.equals(permission)) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
