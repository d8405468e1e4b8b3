package com.galtenor.kxqp.yhsuper.util;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.galtenor.kxqp.yhsuper.bean.ADBean;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import login.LoginController;

public class AccountUtils {
    private static final String TAG = "AccountUtils";

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Applies the push alias and tags the server gave this device (saved by the splash's new-user
     * upload). The vendor push SDK they were meant for is not in this build, so they are logged.
     */
    public static void applyPushTags(Context context) {
        String alias = SpUtils2.getString(context, "SPKEY_JPUSH_ALIAS_DEFAULT");
        Set<String> tags = SpUtils2.getStringSet(context, "SPKEY_JPUSH_TAGS_DEFAULT");
        Log.d(TAG, "applyPushTags: alias=" + alias + ", tags=" + tags);
    }

    /**
     * Opens an ad cell the user tapped, by the ad's type (see ADBean.ListBean): 2 an article,
     * 4 an app download, 5 an app download with its package, 1 a network ad (nothing to open
     * here), any other a web page. The click is reported and the cell's hint goes away.
     */
    public void handleAdClick(Context context, ADBean.DataBean.ListBean ad, String eventName, String pageId, TextView hintView) {
        AdReporter.markAdClicked(context, ad, hintView, pageId);
        AdReporter.report(false, context, isNotEmpty(eventName) ? eventName : ad.getUmeng_event(), pageId, ad.getId(),
                ad.getStay_time(), "2", -1);
        switch (ad.getType() == null ? "" : ad.getType()) {
            case "1":
                break;
            case "2":
                ArticleActivity.startArticleWithShare(context, ad.getLink(), ad.getPic(), ad.getDescribe(), true);
                break;
            case "4":
                new AppDownloader(context).open(ad.getTitle(), ad.getLink());
                break;
            case "5":
                new AppDownloader(context).openWithPackage(ad.getTitle(), ad.getLink(), ad.getPkg_name());
                break;
            default:
                ArticleActivity.start(context, ad.getLink());
                break;
        }
    }

    /** Whether a user is signed in. */
    public boolean isLogin(Context context) {
        return LoginController.instance.isLoggedIn(context);
    }

    /** The MD5 of the text (UTF-8) as 32 lowercase hex digits, as the server's signatures take it. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Whether the user allows this app's notifications. */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager == null || manager.areNotificationsEnabled();
    }
}
