/*
 * Second BP subclass next to CP. Its attach, configuration-change, onCreate and terminate steps
 * are all declared native, so none of its behaviour is in Java. It keeps the same application,
 * process name and main-process fields as CP.
 */
package com.selrinor.da.nui.process;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class VP extends BP {

    public String processName;
    public boolean isMainProcess;

    public final Application application;

    public VP(Application app) {
        this.application = app;
    }

    @Override
    public native void a(Context context, String value);

    @Override
    public native void b(Configuration newConfig);

    @Override
    public native void c(Context context);

    @Override
    public native void d();

}
