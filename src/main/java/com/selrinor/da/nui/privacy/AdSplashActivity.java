package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtenor.kxqp.ShortCutActivity;

/**
 * The splash / interstitial ad page shown before a clone starts from a shortcut. The ad networks
 * fill nothing, so it goes straight back to the launch with the same extras, marked as coming
 * from the splash.
 */
public class AdSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ShortCutActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("from", "SplashActivity");
        startActivity(intent);
        finish();
    }
}
