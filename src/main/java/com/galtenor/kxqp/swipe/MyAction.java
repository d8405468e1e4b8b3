/*
 * Keeps process-wide static state for the swipe feature: state strings and mode codes, a cached
 * handle to the "extractInfo" preferences, and a colon-separated list of deleted package names
 * stored in the "deleRomm" preferences.
 */
package com.galtenor.kxqp.swipe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;

import java.util.Map;

public class MyAction {

    /**
     * getExtractInfoPrefs caches this on first use and reuses it for every later context.
     */
    private static SharedPreferences prefs;
    public static String stateNormal = "state_normal";
    /**
     * Starts equal to stateNormal; since it is static, changes last for the life of the process.
     */
    public static String currentState = stateNormal;
    public static String stateDele = "state_dele";
    public static boolean broadcastEnabled;

    /**
     * Sends a broadcast whose action is the "state_normal" string only when broadcastEnabled is
     * set, and returns that flag, so the caller knows whether one was sent.
     */
    public static boolean sendBroadcastIfEnabled(Context context){
        if(broadcastEnabled){
            context.sendBroadcast(new Intent(stateNormal));
        }
        return broadcastEnabled;
    }
    public final static int modeZero = 0;
    public final static int modeOne = 1;
    public final static int modeTwo = 2;
    public final static int modeThree = 3;

    public static int displayMode = modeTwo;
    public static int defaultMode = modeTwo;

    public static Map<String, Point> pointMap = null;

    public static boolean enabled = false;

    public static final String swipeDirectionKey = "swipe_direction";

    public static final int directionZero = 0;
    public static final int directionOne = 1;
    public static final int directionTwo = 2;

    public static final String coverageKey = "Coverage";

    public static final int pageZero = 0;
    public static final int pageOne = 1;
    public static int pageMode = pageZero;

    public static final String defaultPageKey = "defaultPage";

    public static SharedPreferences getExtractInfoPrefs(Context context){
        if(prefs == null){
            prefs = context.getSharedPreferences("extractInfo", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? context.MODE_PRIVATE : context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }

    public static String[] getDeletedPackages(Context context){
        SharedPreferences sp = context.getSharedPreferences("deleRomm", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? context.MODE_PRIVATE : context.MODE_MULTI_PROCESS);
        String delepaks = sp.getString("delepak",null);
        // Example: a stored "a.b:c.d" returns {"a.b", "c.d"}; when nothing is stored, the result
        // is null rather than an empty array.
        return delepaks == null? null : delepaks.split(":");
    }

    public static void addDeletedPackage(String pkg,Context context){
        SharedPreferences sp = context.getSharedPreferences("deleRomm", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? context.MODE_PRIVATE : context.MODE_MULTI_PROCESS);
        String delepaks = sp.getString("delepak",null);
        if(delepaks == null){
            delepaks = pkg;
        }else{
            // Appended without checking for an existing entry, so adding the same package twice
            // stores it twice; commit writes synchronously and blocks until saved.
            delepaks += ":"+pkg;
        }
        sp.edit().putString("delepak",delepaks).commit();
        return;
    }
}
