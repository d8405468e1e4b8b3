package com.selrinor.da.nui.free;

import android.content.Context;

/**
 * The free-time manager. The main screen initialises it with the app context; the launch gates
 * ask it about the free time later.
 */
public class FTI {
    private static volatile FTI instance;

    public Context context;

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
}
