package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.os.Bundle;

import com.selrinor.da.nui.util.LogUtil;

import app.insert.InterstitialAdManager;
import coldstart.ColdStartUtil;

/**
 * The ad page shown before a clone starts from the app's own list: the best waiting splash ad
 * ("position") and the interstitial of "interstitial_position", through the app's ad wrappers;
 * the page stays while the interstitial shows.
 * Work the launch posted on ColdStartUtil waits while the page is up. When nothing fills (the ad
 * networks here fill nothing) the page closes at once.
 */
public class AdHostActivity extends Activity {
    private static final String TAG = "AdHostActivity";

    public InterstitialAdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColdStartUtil.getInstance().setSplashing(true);
        int position = getIntent().getIntExtra("position", -1);
        int insertPosition = getIntent().getIntExtra("interstitial_position", -1);
        boolean showing = false;
        if (position >= 0) {
            // A splash ad shows over this page and closes by itself.
            SplashLauncher.start(this);
        }
        if (insertPosition >= 0) {
            adManager = new InterstitialAdManager();
            adManager.setListener(new InterstitialAdManager.AdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClose() {
                    finish();
                }
            });
            adManager.setAutoLoad(true);
            adManager.init(this, insertPosition);
            showing = adManager.isLoaded();
        }
        LogUtil.log(TAG, "onCreate: position = " + position + ", " + insertPosition + ", showing = " + showing);
        if (!showing) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
        ColdStartUtil.getInstance().setSplashing(false);
        super.onDestroy();
    }
}
