/*
 * Starts two screens. One is an in-app web page whose URL is the CDN host plus a fixed path. The
 * other is a system settings activity named by an explicit component; any failure to launch it is
 * caught and printed.
 */
package com.selrinor.da.nui.ad.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.selrinor.da.nui.privacy.WebViewActivity;
import com.galtenor.kxqp.util.CommonData;

/**
 * @description: 系统设置启动器
 */
public class SettingsLauncher {

    public static void openInformPage(Context context){
        Intent intent = new Intent(context, WebViewActivity.class);
        // Restricts the intent to this app's own package, so only the in-app web activity can
        // receive the URL.
        intent.setPackage(context.getPackageName());
        intent.putExtra("click_url", CommonData.cdnServerHostUrlSsl + "activity/inform/");
        context.startActivity(intent);
    }

    /**
     * The try/catch matters because startActivity throws, for example ActivityNotFoundException,
     * when the named settings component is absent on the device.
     */
    public static void openHuaweiSettings(Context context){
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.HWSettings"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
