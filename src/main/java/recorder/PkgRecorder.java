package recorder;

import android.content.Context;

import com.selrinor.da.nui.gesturelock.PreferenceStore;

import java.util.HashSet;
import java.util.Set;

/**
 * Records, per clone user, the packages added as clones whose real app has not yet passed the
 * signature check; the first launch checks it (SignChecker) and a passed or removed package is
 * forgotten.
 */
public class PkgRecorder {
    public static final String KEY_PENDING = "sign_pending_pkgs_";

    public static void record(Context context, String pkg, int uid) {
        Set<String> pending = PreferenceStore.getStringSet(context, KEY_PENDING + uid);
        pending.add(pkg);
        PreferenceStore.putStringSet(context, KEY_PENDING + uid, pending);
    }

    public static boolean needVerify(Context context, String pkg, int uid) {
        return PreferenceStore.getStringSet(context, KEY_PENDING + uid).contains(pkg);
    }

    public static void removeRecord(Context context, String pkg, int uid) {
        Set<String> pending = PreferenceStore.getStringSet(context, KEY_PENDING + uid);
        pending.remove(pkg);
        PreferenceStore.putStringSet(context, KEY_PENDING + uid, pending);
    }
}
