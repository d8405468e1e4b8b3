/*
 * Shows two web pages, whose URLs come from the urlLeft and urlRight extras, in two WebViews, with
 * two radio buttons that show one container and hide the other. getContentView inflates and keeps
 * rootView, initViews looks up views through it and wires the clicks, and initData then loads both
 * URLs and gives both views the same settings, a JavaScript bridge and a client. The calls must
 * run in that order, because initViews reads rootView and initData uses the WebViews.
 * AgreementWebViewClient closes the progress dialog when a page finishes and shows a reload layout
 * on a load error; tapping that layout reloads both views behind the dialog.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.privacy.gesturelock.ShareJsBridge;

public class UserAgreementActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Set by getContentView, and initViews needs it to find every view.
     */
    public View rootView;
    /**
     * Created once in initViews and shown only by the reload tap.
     */
    public ProgressDialog progressDialog;
    public LinearLayout reloadLayout;
    public ImageView backView;

    public WebView leftWebView;
    public WebView rightWebView;

    public RadioGroup agreementGroup;
    public RadioButton leftRadio;
    public RadioButton rightRadio;

    public FrameLayout leftContainer;
    public FrameLayout rightContainer;


    public String leftUrl;
    public String rightUrl;


    @Override
    public void initData() {
        Intent intent = getIntent();
        leftUrl = intent.getStringExtra("urlLeft");
        rightUrl = intent.getStringExtra("urlRight");

        leftWebView.loadUrl(leftUrl);
        rightWebView.loadUrl(rightUrl);

        // 设置WebView属性，能够执行Javascript脚本
        leftWebView.getSettings().setJavaScriptEnabled(true);
        // Each view gets its own ShareJsBridge bound to itself, exposed to page script under the
        // name "jsClazz".
        leftWebView.addJavascriptInterface(new ShareJsBridge(context, this, leftWebView), "jsClazz");
        leftWebView.getSettings().setDefaultTextEncodingName("utf-8");
        leftWebView.getSettings().setSupportZoom(true);// 支持缩放
        leftWebView.getSettings().setLoadWithOverviewMode(true); // 页面适应手机屏幕
        leftWebView.getSettings().setDomStorageEnabled(true);

        rightWebView.getSettings().setJavaScriptEnabled(true);
        rightWebView.addJavascriptInterface(new ShareJsBridge(context, this, rightWebView), "jsClazz");
        rightWebView.getSettings().setDefaultTextEncodingName("utf-8");
        rightWebView.getSettings().setSupportZoom(true);// 支持缩放
        rightWebView.getSettings().setLoadWithOverviewMode(true); // 页面适应手机屏幕
        rightWebView.getSettings().setDomStorageEnabled(true);

        // 使用默认缓存策略
        leftWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        rightWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        leftWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        rightWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 设置WebViewClient类，详情见内部类AgreementWebViewClient定义
        leftWebView.setWebViewClient(new AgreementWebViewClient());
        // Separate client instances, but both share progressDialog and reloadLayout, so an event
        // in either view affects both.
        rightWebView.setWebViewClient(new AgreementWebViewClient());
    }

    @Override
    public void initViews() {
        // The null check keeps a single dialog if initViews runs again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        backView = rootView.findViewById(R.id.image_back);
        leftWebView = rootView.findViewById(R.id.webView_left);
        rightWebView = rootView.findViewById(R.id.webView_right);

        leftContainer = rootView.findViewById(R.id.fl_left_agreement);
        rightContainer = rootView.findViewById(R.id.fl_right_agreement);

        reloadLayout = rootView.findViewById(R.id.ll_web_loadUrl);
        agreementGroup = rootView.findViewById(R.id.rg_change_agreement);
        leftRadio = rootView.findViewById(R.id.rb_user_agreement_left);
        rightRadio = rootView.findViewById(R.id.rb_user_agreement_right);

        backView.setOnClickListener(this);
        leftRadio.setOnClickListener(this);
        rightRadio.setOnClickListener(this);

        // Both views are reloaded even if only one failed, since a single reloadLayout serves
        // both.
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftWebView.reload();
                rightWebView.reload();
                progressDialog.setMessage("正在加载中...");
                progressDialog.show();
                reloadLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_user_agreement, null);
        return rootView;
    }


    @Override
    public void onClick(View v) {
        // The two radio cases are mirror images, so exactly one container stays visible after a
        // tap; which one shows first is set by the layout.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;

            case R.id.rb_user_agreement_left:
                leftContainer.setVisibility(View.VISIBLE);
                rightContainer.setVisibility(View.GONE);
                break;
            case R.id.rb_user_agreement_right:
                rightContainer.setVisibility(View.VISIBLE);
                leftContainer.setVisibility(View.GONE);
                break;
        }
    }

    public class AgreementWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pages also finish on the first load, when the dialog was never shown, hence the
            // isShowing check. After a reload, whichever view finishes first closes the dialog,
            // even if the other is still loading.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failed page is stopped and blanked, and the shared reload layout appears
            // whichever view failed.
            view.stopLoading();
            view.clearView();
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }
}
