package com.selrinor.da.nui.privacy;

import android.app.Activity;

/**
 * An old entry component of the app. GameUtil disables it once the main screen has been shown; it shows nothing.
 */
public class HelloActivity extends Activity {
}
