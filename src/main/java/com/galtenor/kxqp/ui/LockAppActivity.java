package com.galtenor.kxqp.ui;

import android.os.Bundle;

import com.galtenor.dualaid.R;

/**
 * The app lock's screen. ForgetSecretPwdActivity opens it once the lock password has been cleared
 * (with its own extras and "from"); nothing else of it is in the sources.
 */
public class LockAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_app);
    }
}
