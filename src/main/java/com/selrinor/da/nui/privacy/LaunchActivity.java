package com.selrinor.da.nui.privacy;

import android.app.Activity;

/**
 * A screen that GameUtil lists by class name (LISTED_CLASS_NAMES); it shows nothing.
 */
public class LaunchActivity extends Activity {
}
