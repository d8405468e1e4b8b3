package applist;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The application context, the A/B test info that goes with the app's requests, and the
 * permissions the screens ask about.
 */
public class ActivityHooks {

    private static volatile Context sContext;
    private static volatile String sAbInfo = "";

    /** Set by the application's attach step. */
    public static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The application context; null before the application's attach step. */
    public static Context getContext() {
        return sContext;
    }

    /** Whether the application's attach step has run (the hooks' context is set). */
    public static boolean isReady(Context context) {
        return getContext() != null;
    }

    /** The application itself (the context set at attach); null before the attach step. */
    public static Application getApplication() {
        return (Application) sContext;
    }

    /** The A/B info; empty while the app is in no test group. */
    public static String get() {
        return sAbInfo;
    }

    /** The context the screens' checks run against: the application context. */
    public static Context getCurrent() {
        return sContext;
    }

    /** The engine's feature flags for this device; 0 when it sets none. */
    public static int getFlags(Context context) {
        return 0;
    }

    /** The A/B group the exposure reports send; empty while the app is in no group. */
    public static String getAbTestGroup(Context context) {
        return get();
    }

    public static String abTestGroupOf(Context context) {
        return getAbTestGroup(context);
    }

    public static String getAbName(Context context) {
        return getAbTestGroup(context);
    }

    public static String getAbBranch(Context context) {
        return getAbTestGroup(context);
    }

    /** Whether the storage permission is held; readOnly asks only for the read permission. */
    public static boolean hasExternalStorage(Context context, boolean readOnly) {
        boolean read = isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return readOnly ? read : read && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPhoneState(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    private static boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
