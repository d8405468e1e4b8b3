package com.selrinor.da.nui.gesturelock;

import android.app.Activity;

/**
 * The VIP page of builds that have neither the new pay page, the member page nor the mirror page
 * (see GameUtil.getVipIntent); this build opens the member page, so it shows nothing.
 */
public class DefaultPayActivity extends Activity {
}
