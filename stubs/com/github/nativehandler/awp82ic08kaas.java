// Stand-in for the native crash handler library (com.github.nativehandler), which no registry
// serves and which works through an Android native library: it installs nothing.
package com.github.nativehandler;

import android.content.Context;

public class awp82ic08kaas {

    private static final awp82ic08kaas INSTANCE = new awp82ic08kaas();

    public static awp82ic08kaas a() {
        return INSTANCE;
    }

    public void c(Context context) {
    }
}
