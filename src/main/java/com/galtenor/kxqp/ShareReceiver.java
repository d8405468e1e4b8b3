/*
 * Handles a broadcast whose action is this app's package name plus ".share". An error flag shows
 * an upload-error toast. Otherwise the "gpath" extra is stored and a handler message opens
 * ShareActivity with that path. context and gpath are fields written in onReceive and read later
 * in startShareActivity, so the handler callback depends on onReceive running first.
 */
package com.galtenor.kxqp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galtenor.kxqp.util.Reflecting;

public class ShareReceiver extends BroadcastReceiver {

    private static final int MSG_SHARE_DONE = 0;
    private static final String LOG_TAG = "ShareReceiver";
    private String gpath;
    private Context context;

    @Override
    public void onReceive(final Context context, Intent srcIntent) {
        String action = null;
        if (srcIntent != null) {
            action = srcIntent.getAction();
        }
        if (action == null)
            return;

        if (action.equals(context.getPackageName() + ".share")) {
            this.context = context;
            gpath = srcIntent.getStringExtra("gpath");
            boolean isError = srcIntent.getBooleanExtra("error", false);
            if (isError) {
                int id = context.getResources().getIdentifier("upload_error", "string",
                        context.getPackageName());
                String string = context.getResources().getString(id);
                Toast.makeText(this.context, string, Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d(LOG_TAG, "onReceive mContext = " + this.context);
            // Clearing any pending message before sending leaves at most one start queued. Several
            // broadcasts before it runs open the activity once, with the latest gpath.
            handler.removeMessages(MSG_SHARE_DONE);
            handler.sendEmptyMessage(MSG_SHARE_DONE);
        }
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHARE_DONE:
                    startShareActivity();
                    break;
            }
        }
    };

    private void startShareActivity() {
        if (Reflecting.mClassLoader == null) {
            Reflecting.mClassLoader = context.getApplicationContext().getClassLoader();
        }
        // The class is looked up by name through Reflecting, whose shared class loader is set from
        // the application context only while still null.
        Class<?> clazz = Reflecting.getClass("com.galtenor.kxqp.ShareActivity");
        Intent newIntent = new Intent(context, clazz);
        // NEW_TASK is needed because a receiver's context is not an activity.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        newIntent.putExtra("gpath", gpath);
        context.startActivity(newIntent);
    }
}
