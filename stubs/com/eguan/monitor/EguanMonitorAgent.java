// Stand-in for the Eguan monitor analytics SDK, which no registry serves: it records nothing.
package com.eguan.monitor;

import android.content.Context;

public class EguanMonitorAgent {
    private static final EguanMonitorAgent INSTANCE = new EguanMonitorAgent();

    public static EguanMonitorAgent getInstance() {
        return INSTANCE;
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }
}
