package com.selrinor.da.nui.process;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Subclasses implement the attach step (a) and onCreate (c); KXApplication forwards its own
 * attachBaseContext, onCreate, onConfigurationChanged and onTerminate here.
 */
public abstract class BP {

    /**
     * Holds the runtime subclass's simple name, so CP instances get "CP" and VP instances get
     * "VP".
     */
    public final String tag = getClass().getSimpleName();

    public abstract void a(Context context, String value);

    public void b(Configuration newConfig) {
        LogUtil.debug(tag, "onConfigurationChanged: " + newConfig);
    }

    public abstract void c(Context context);

    public void d() {
        LogUtil.debug(tag, "onTerminate");
    }

    public native void e(Application app);

}
