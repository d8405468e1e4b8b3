package startup;

import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Logs, once the main thread first has nothing to do, how long the start took since this timer
 * was made.
 */
public class StartupTimer {

    private static final String TAG = "StartupTimer";
    private final Application application;
    private final long startTime;

    public StartupTimer(Application application, long startTime) {
        this.application = application;
        this.startTime = startTime == 0 ? System.currentTimeMillis() : startTime;
    }

    public void start() {
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LogUtil.debug(TAG, "idle after " + (System.currentTimeMillis() - startTime) + " ms");
                return false;
            }
        });
    }
}
