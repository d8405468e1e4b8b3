package com.galtenor.staticslio;

import android.content.Context;

import com.galtenor.kxqp.sdk.UploadstaticData;

/**
 * The app's statistics reporter: report(function id, status code, extra, first) hands one event
 * to the statistics upload (first marks the first report after install).
 */
public class StaticsAgent {
    private static StaticsAgent instance;
    private final Context context;

    private StaticsAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StaticsAgent getInstance(Context context) {
        if (instance == null) {
            instance = new StaticsAgent(context);
        }
        return instance;
    }

    public void report(String functionId, String code, String extra, boolean first) {
        UploadstaticData.uploadDataForBase(context, functionId, code, extra, first ? "1" : "0");
    }
}
