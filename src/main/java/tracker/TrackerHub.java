package tracker;

import android.app.Application;
import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Times the main process's start: init in the attach step, start and finish in onCreate.
 */
public class TrackerHub {

    private static final String TAG = "TrackerHub";
    private static final TrackerHub INSTANCE = new TrackerHub();

    private long initTime;
    private long startTime;
    private boolean userAgree;

    public static TrackerHub getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, boolean userAgree) {
        this.initTime = System.currentTimeMillis();
        this.userAgree = userAgree;
    }

    public synchronized void start(Context context) {
        this.startTime = System.currentTimeMillis();
    }

    public synchronized void finish() {
        long now = System.currentTimeMillis();
        LogUtil.debug(TAG, "finish: attach to onCreate " + (startTime - initTime) + " ms, onCreate "
                + (now - startTime) + " ms, userAgree = " + userAgree);
    }
}
