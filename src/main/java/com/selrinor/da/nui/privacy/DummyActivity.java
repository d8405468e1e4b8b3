/*
 * Transparent pass-through screen that forwards its launch extras to LaunchActivity and then
 * closes. onCreate copies uid, pkgName, apkPath, ignoreLimit and isFromShortcut into a new intent
 * and starts it. When that start pauses this activity, onPause finishes it, so it does not stay
 * behind the launched screen.
 */
package com.selrinor.da.nui.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.ui.BaseTransparentActivity;

import app.tracking.ValueProvider;

public class DummyActivity extends BaseTransparentActivity implements ValueProvider {
    @Override
    public void finish() {
        super.finish();
        LogUtil.log("DummyActivity", "finish: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("DummyActivity", "onCreate: ");
        Intent launchIntent = new Intent(this, LaunchActivity.class);
        // When an intent is present, uid and the two flags are always forwarded, using 0 and false
        // if they are missing. pkgName and apkPath are copied only when non-empty, so
        // LaunchActivity sees them as absent rather than empty.
        if (getIntent() != null) {
            launchIntent.putExtra("uid", getIntent().getIntExtra("uid", 0));
            String pkgName = getIntent().getStringExtra("pkgName");
            if (!TextUtils.isEmpty(pkgName)) {
                launchIntent.putExtra("pkgName", pkgName);
            }
            String apkPath = getIntent().getStringExtra("apkPath");
            if (!TextUtils.isEmpty(apkPath)) {
                launchIntent.putExtra("apkPath", apkPath);
            }
            launchIntent.putExtra("ignoreLimit", getIntent().getBooleanExtra("ignoreLimit", false));
            launchIntent.putExtra("isFromShortcut", getIntent().getBooleanExtra("isFromShortcut", false));
        }

        startActivity(launchIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("DummyActivity", "onDestroy: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("DummyActivity", "onPause: ");
        // Finishing on every pause means any interruption closes this activity, not only the
        // launch of LaunchActivity.
        finish();
    }

    @NonNull
    @Override
    public String getValue() {
        return "DummyActivity";
    }

}
