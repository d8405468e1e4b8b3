package com.selrinor.da.nui.process;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public abstract class BP {

    /**
     * Holds the runtime subclass's simple name, so CP instances get "CP" and VP instances get
     * "VP".
     */
    public final String tag = getClass().getSimpleName();

    public abstract void a(Context context, String value);

    public native void b(Configuration newConfig);

    public abstract void c(Context context);

    public native void d();

    public native void e(Application app);

}
