package com.torsarix.nui.launch.image;

import android.app.Activity;

/**
 * Stand-in for the app-cloning engine's launch-image helper, which ships with the engine and no
 * registry serves. It only records the activity that reported itself ready to start the engine's
 * activities.
 */
public class LaunchImageUtil {
    public static final LaunchImageUtil INSTANCE = new LaunchImageUtil();

    public Activity readyActivity;

    public void onActivityReady(Activity activity) {
        readyActivity = activity;
    }
}
