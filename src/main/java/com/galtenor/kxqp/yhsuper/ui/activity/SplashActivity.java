/*
 * Forwards straight to MainActivity and closes itself, so the splash shows only a blank view.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.content.Intent;
import android.view.View;

import com.selrinor.da.nui.app.base.BaseActivity;
import com.selrinor.da.nui.app.MainActivity;

public class SplashActivity extends BaseActivity{

    @Override
    protected View initView() {
        startActivity(new Intent(context, MainActivity.class));
        // Finishing keeps this screen off the back stack, so Back from MainActivity won't return
        // here.
        finish();
        return new View(context);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
