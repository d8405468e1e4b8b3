package com.android.ggapsvc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the app-cloning engine's download service, which ships with the engine and no
 * registry serves. The main screen starts it with the ".action.downloadcomp" action to fetch the
 * engine's components; this stand-in has none to fetch and stops itself. NotificationReceiver
 * starts it with ".action.download" for each update it was told of: it fetches urlpath into
 * filepath/filename on a thread of its own, keeps the file only when its MD5 is the md5 extra
 * (deletes it otherwise), then stops itself.
 */
public class LBService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && (getPackageName() + ".action.download").equals(intent.getAction())) {
            new Thread(() -> {
                download(intent);
                stopSelf(startId);
            }, "LBService-download").start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private static void download(Intent intent) {
        File file = new File(intent.getStringExtra("filepath"), intent.getStringExtra("filename"));
        try {
            file.getParentFile().mkdirs();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            HttpURLConnection conn = (HttpURLConnection) new URL(intent.getStringExtra("urlpath")).openConnection();
            try (InputStream in = new DigestInputStream(conn.getInputStream(), digest);
                 OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            } finally {
                conn.disconnect();
            }
            if (String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(intent.getStringExtra("md5"))) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        file.delete();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
