// Stand-in for the app-cloning engine's install-type chooser (AITD: install the clone on the
// device or in the cloud phone), which no registry serves and which is not in the sources. The
// engine host stand-in has no cloud phone, so every add is a local install (type 1), at once.
package com.android.app.manager;

import android.content.Context;

public class AITD {
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_CLOUD = 2;

    public interface ResultCallback {
        void onResult(int type);
    }

    public static void install(Context context, int addState, String pkg, ResultCallback callback) {
        callback.onResult(TYPE_LOCAL);
    }
}
