/*
 * Shares a link card to QQ through the Tencent SDK as soon as an instance is constructed. Each
 * constructor reads the app id from the qq_id string resource, creates the SDK instance and a
 * listener that logs cancels and errors, then calls share. share fills a bundle with a target URL,
 * title and summary taken from preferences or resources. APP_ID, the listener and the URL are
 * static, so each new instance overwrites what earlier ones set. onActivityResult passes the
 * hosting activity's results on to the SDK instance.
 */
package com.galtenor.kxqp.share.exec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareQQ {
    public Activity activity = null;
    public static String APP_ID;
    public Tencent mTencent = null;
    private String description;
    private Context context;

    public static IUiListener qqShareListener = null;
    public static String DOWNLOAD_URL2 = "http://share.example/download";

    public ShareQQ(Activity activity){
        this.activity = activity;
        this.context = activity;
        APP_ID = context.getResources().getString(context.getResources().getIdentifier("qq_id","string",context.getPackageName()));
        mTencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
        qqShareListener = new IUiListener() {
            @Override
            public void onCancel() {
                Log.e(toString(), "qq share onCancel");
            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(UiError e) {
                Log.e(toString(), "onError: " + e.toString() );
            }
        };
        // This instance, bound to the activity, replaces the one made above and is the one that
        // share and onActivityResult use.
        mTencent = Tencent.createInstance(APP_ID, activity);
        share();
    }

    /**
     * Follows the same steps as the one-argument constructor, except that a non-null description
     * becomes the summary instead of the share_description_qq resource.
     */
    public ShareQQ(Activity activity, String description){
        this.activity = activity;
        this.context = activity;
        this.description = description;
        APP_ID = context.getResources().getString(context.getResources().getIdentifier("qq_id","string",context.getPackageName()));
        mTencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
        qqShareListener = new IUiListener() {
            @Override
            public void onCancel() {
                Log.e(toString(), "qq share onCancel");
            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(UiError e) {
                Log.e(toString(), "onError: " + e.toString() );
            }
        };
        mTencent = Tencent.createInstance(APP_ID, activity);
        share();
    }

    public void share(){
        Bundle bundle = new Bundle();
        String spStr = "appsConfig";
        int sdkVersion = Build.VERSION.SDK_INT;
        SharedPreferences sp = null;
        // MODE_MULTI_PROCESS exists only from Honeycomb on, so older devices open the appsConfig
        // file in private mode.
        if(sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            sp = context.getSharedPreferences(spStr, Context.MODE_PRIVATE);
        } else {
            sp = context.getSharedPreferences(spStr, Context.MODE_MULTI_PROCESS);
        }
        // The URL is chosen in order: a non-empty stored addr, else the wx_url resource if it
        // exists, else whatever DOWNLOAD_URL2 already holds, such as the default or a URL set by
        // an earlier call.
        String addr = sp.getString("addr", null);
        if(addr != null && addr.length() != 0) {
            DOWNLOAD_URL2 = addr;
        } else {
            Resources res = context.getResources();
            int resId = res.getIdentifier("wx_url", "string", context.getPackageName());
            if(resId > 0) {
                DOWNLOAD_URL2 = res.getString(resId);
            }
        }
        bundle.putString("targetUrl", DOWNLOAD_URL2);
        bundle.putString("title", context.getString(context.getResources().getIdentifier("share_title", "string", context.getPackageName())));
        // The resource text is stored back into the field, so later share calls on this instance
        // reuse it.
        if(description == null) {
            description = context.getString(context.getResources().getIdentifier("share_description_qq", "string", context.getPackageName()));
        }
        bundle.putString("summary" , description);
        mTencent.shareToQQ(activity, bundle, qqShareListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTencent.onActivityResult(requestCode,resultCode,data);
    }
}
