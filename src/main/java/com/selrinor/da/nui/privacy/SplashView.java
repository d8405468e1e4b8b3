/*
 * Contract for the splash and privacy-agreement screen: attached to a `HelloActivity`, it handles
 * startup, the privacy dialog, the guide and teardown.
 */
package com.selrinor.da.nui.privacy;

import android.content.Intent;

import com.galtenor.kxqp.ui.HelloActivity;

/**
 * splash(隐私协议)
 */
public interface SplashView {

    void initStart();

    void setContentView();

    void onDestroy();

    void attachActivity(HelloActivity activity);

    boolean startGuide(Intent intent);

    void showPrivacyDialog();

    void showBottomView();

}
