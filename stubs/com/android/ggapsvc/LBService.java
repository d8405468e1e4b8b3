package com.android.ggapsvc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the app-cloning engine's download service, which ships with the engine and no
 * registry serves. The main screen starts it with the ".action.downloadcomp" action to fetch the
 * engine's components, and NotificationReceiver with ".action.download" for the updates it was
 * told of; this stand-in has nothing to fetch and stops itself.
 */
public class LBService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
