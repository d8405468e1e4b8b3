// Stand-in for the app-cloning engine's sandbox bridge, which no registry serves and which is not
// in the sources: the engine host stand-in runs no sandbox, so the binder only carries the
// callback, and the bi info holds the network type it is given.
package com.selrinor.da.nui.gesture.lock;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public class SandboxBridge {

    /** A binder whose transactions run callback (the sandbox reports type/uid through it). */
    public IBinder createBinder(int type, int uid, Runnable callback) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
                callback.run();
                return true;
            }
        };
    }

    public JSONObject getBiInfo(Context context, String networkInfo) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("network", networkInfo);
        return info;
    }
}
