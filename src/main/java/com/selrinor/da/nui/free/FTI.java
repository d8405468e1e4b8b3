package com.selrinor.da.nui.free;

import android.content.Context;

import com.selrinor.da.nui.privacy.FreeTimeCallback;

/**
 * The free-time manager. The main screen initialises it with the app context; the launch gates
 * ask it about the free time later.
 */
public class FTI {
    private static volatile FTI instance;

    public Context context;
    /** When the free time began to run, 0 before start. */
    public long startTime;

    public static FTI getInstance() {
        if (instance == null) {
            synchronized (FTI.class) {
                if (instance == null) {
                    instance = new FTI();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts counting the free time. */
    public void start(Context context) {
        init(context);
        startTime = System.currentTimeMillis();
    }

    /**
     * Tells the callback whether free time is left. Free time is only what the server grants, and
     * no grant is stored in this app, so none is left: "freeOne" (the free time ran out).
     */
    public void checkFreeTime(Context context, FreeTimeCallback callback) {
        callback.onFreeTimeOut("freeOne");
    }
}
