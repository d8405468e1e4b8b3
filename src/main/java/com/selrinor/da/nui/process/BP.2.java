package com.selrinor.da.nui.process;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Subclasses implement attachBaseContext and onCreate; simpleName comes from the runtime subclass,
 * not this class.
 */
public abstract class BP {
    protected final String simpleName = getClass().getSimpleName();

    public abstract void attachBaseContext(Context context, String channel);

    public abstract void onCreate(Context context);

    public native void a(Application application);

    public native void a(Configuration newConfig);

    public native void a();
}
