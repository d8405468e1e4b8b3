/*
 * Shows two web pages, whose URLs arrive as the Intent extras "urlLeft" and "urlRight", in two
 * frames, and the radio buttons switch which frame is visible. createContentView inflates the
 * layout and keeps it in rootView, and initViews resolves every child view through that field, so
 * it relies on rootView already being set. initListeners loads both URLs and gives both WebViews
 * the same settings and their own AgreementWebViewClient. Both clients share the activity's
 * progress dialog and retry layout: an error shows the retry layout, tapping it reloads both pages
 * and shows the dialog, and the next finished page dismisses it.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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

import com.selrinor.da.nui.R;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private WebView leftWebView;
        private WebView rightWebView;
        private FrameLayout leftFrame;
        private FrameLayout rightFrame;
        private LinearLayout loadUrlLayout;
        private RadioGroup agreementGroup;
        private RadioButton leftRadio;
        private RadioButton rightRadio;
    private String urlLeft;
    private String urlRight;
    private ProgressDialog progressDialog;
    private View rootView;

    @Override
    protected View createContentView() {
        // The inflated root is kept because initViews looks up every child view through it rather
        // than through the activity.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_user_agreement, null);
        return rootView;
    }

    @Override
    protected void initViews() {
        // The dialog is created once here and later shown by the retry handler and dismissed by
        // the web clients, so it must exist before any page can finish loading.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        backImage = rootView.findViewById(R.id.image_back);
        leftWebView = rootView.findViewById(R.id.webView_left);
        rightWebView = rootView.findViewById(R.id.webView_right);
        leftFrame = rootView.findViewById(R.id.fl_left_agreement);
        rightFrame = rootView.findViewById(R.id.fl_right_agreement);
        loadUrlLayout = rootView.findViewById(R.id.ll_web_loadUrl);
        agreementGroup = rootView.findViewById(R.id.rg_change_agreement);
        leftRadio = rootView.findViewById(R.id.rb_user_agreement_left);
        rightRadio = rootView.findViewById(R.id.rb_user_agreement_right);
        backImage.setOnClickListener(this);
        leftRadio.setOnClickListener(this);
        rightRadio.setOnClickListener(this);
        // Retry reloads both pages, not only the one that failed, and shows the dialog until a
        // page finishes. The layout hides itself and only becomes visible again through
        // onReceivedError.
        loadUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftWebView.reload();
                rightWebView.reload();
                progressDialog.setMessage("正在加载中...");
                progressDialog.show();
                loadUrlLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initListeners() {
        Intent intent = getIntent();
        urlLeft = intent.getStringExtra("urlLeft");
        urlRight = intent.getStringExtra("urlRight");
        leftWebView.loadUrl(urlLeft);
        rightWebView.loadUrl(urlRight);
        // The left and right WebViews get identical settings. JavaScript and DOM storage are
        // turned on, and overview mode fits the page to the view width.
        WebSettings webSettings = leftWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        WebSettings rightWebSettings = rightWebView.getSettings();
        rightWebSettings.setJavaScriptEnabled(true);
        rightWebSettings.setDefaultTextEncodingName("utf-8");
        rightWebSettings.setSupportZoom(true);
        rightWebSettings.setLoadWithOverviewMode(true);
        rightWebSettings.setDomStorageEnabled(true);
        leftWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        rightWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // setMixedContentMode exists only from Lollipop (API 21). ALWAYS_ALLOW lets an https page
        // load http sub-resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            leftWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            rightWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Each WebView gets its own client instance, but both write to the same dialog and retry
        // layout fields of the activity.
        leftWebView.setWebViewClient(new AgreementWebViewClient());
        rightWebView.setWebViewClient(new AgreementWebViewClient());
    }

    private class AgreementWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Whichever page finishes first dismisses the dialog. The isShowing check covers the
            // first loads, for which the dialog is never shown.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failed view is stopped and blanked, so the retry layout appears in place of the
            // broken page.
            view.stopLoading();
            view.clearView();
            loadUrlLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Switching tabs changes only frame visibility; both WebViews keep their loaded pages.
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.rb_user_agreement_left:
                leftFrame.setVisibility(View.VISIBLE);
                rightFrame.setVisibility(View.GONE);
                break;
            case R.id.rb_user_agreement_right:
                rightFrame.setVisibility(View.VISIBLE);
                leftFrame.setVisibility(View.GONE);
                break;
        }
    }
}
