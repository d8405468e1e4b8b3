package com.selrinor.da.nui.privacy.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * The "jsClazz" object the agreement pages see. The pages call nothing on it; the app's full
 * page bridge is com.selrinor.da.nui.base.web.JsBridge.
 */
public class ShareJsBridge {
    private final Context context;
    private final Activity activity;
    private final WebView webView;

    public ShareJsBridge(Context context, Activity activity, WebView webView) {
        this.context = context;
        this.activity = activity;
        this.webView = webView;
    }
}
