package com.selrinor.da.nui.privacy;

import android.content.Intent;

/**
 * splash(隐私协议)
 */
public interface SplashView {

    void initStart();

    void setContentView();

    void onDestroy();

    void attachActivity(SplashActivity activity);

    boolean startGuide(Intent intent);

    void showPrivacyDialog();

    void showBottomView();

}
