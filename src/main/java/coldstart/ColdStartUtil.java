package coldstart;

import android.os.Handler;
import android.os.Looper;

import com.selrinor.da.nui.abi.FeatureFlags;
import com.selrinor.da.nui.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of the app's start: whether this is still the cold start (the ad reports tell
 * cold from warm starts) and whether a splash or ad page is on screen. The main screen shows no
 * interstitial while it is, and work posted meanwhile runs on the main thread once it closes.
 */
public class ColdStartUtil {
    private static final String TAG = "ColdStartUtil";
    /** The mode of a splash pulled ahead of time into the high-price pool. */
    public static final int MODE_HIGH_POOL = 1;

    private static volatile ColdStartUtil instance;

    /**
     * A clone launch's continuation, handed through the launch steps.
     */
    public interface StartCallback {
    }

    public boolean splashing;
    public boolean coldStart = true;
    public final List<Runnable> pending = new ArrayList<>();

    public static ColdStartUtil getInstance() {
        if (instance == null) {
            synchronized (ColdStartUtil.class) {
                if (instance == null) {
                    instance = new ColdStartUtil();
                }
            }
        }
        return instance;
    }

    public boolean isSplashing() {
        return splashing;
    }

    public void setSplashing(boolean splashing) {
        List<Runnable> toRun = new ArrayList<>();
        synchronized (pending) {
            this.splashing = splashing;
            if (!splashing) {
                toRun.addAll(pending);
                pending.clear();
            }
        }
        for (Runnable runnable : toRun) {
            post(runnable);
        }
    }

    /**
     * Runs the work on the main thread, after the splash or ad page on screen has closed.
     */
    public void post(Runnable runnable) {
        synchronized (pending) {
            if (splashing) {
                pending.add(runnable);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }

    public static boolean isColdStart() {
        return getInstance().coldStart;
    }

    /**
     * Starts a new ad round. The cold start stays as it is until the main screen clears it.
     */
    public static void reset() {
        LogUtil.log(TAG, "reset: coldStart = " + getInstance().coldStart);
    }

    /**
     * Whether the ad SDKs may be set up before a clone's splash ad.
     */
    public static boolean isAdEnabled() {
        return FeatureFlags.isAdEnabled();
    }
}
