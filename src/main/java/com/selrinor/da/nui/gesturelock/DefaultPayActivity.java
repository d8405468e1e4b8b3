package com.selrinor.da.nui.gesturelock;

import android.app.Activity;

/**
 * The VIP page of builds that have neither the new pay page, the member page nor the mirror page
 * (see GameUtil.getVipIntent); ShortCutActivity.openPayActivity opens it too. Nothing in the
 * sources says what it shows, so it shows nothing.
 */
public class DefaultPayActivity extends Activity {
}
