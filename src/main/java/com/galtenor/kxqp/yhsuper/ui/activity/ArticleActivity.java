/*
 * Shows one web page in a WebView and routes every link, payment, download and back press through
 * this activity instead of the WebView's defaults. Launch extras supply the URL, share image,
 * description, share flag and an optional back URL, read once in initListeners after initViews has
 * bound the views. Loads go through loadUrl, which adds headers and a Referer and sends pages
 * outside the app's own prefixes to the browser when the page bridge is on. Cookies carrying the
 * cached access token are set before loads to the matching hosts. Shared flags such as
 * needClearHistory and backUrl let back presses, payment results and login results reset the page
 * history after the next page finishes.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.ae;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.selrinor.da.nui.R;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.yhsuper.bean.NativeUserInfoBean;
import com.galtenor.kxqp.yhsuper.bean.WebCollectBean;
import com.galtenor.kxqp.yhsuper.cache.CacheManager;
import com.galtenor.kxqp.yhsuper.dao.WebCollectManager;
import com.galtenor.kxqp.yhsuper.util.AccountUtils;
import com.galtenor.kxqp.yhsuper.util.AdReporter;
import com.galtenor.kxqp.yhsuper.util.AppConstants;
import com.galtenor.kxqp.yhsuper.util.AppUtil;
import com.galtenor.kxqp.yhsuper.util.JsBridge;
import com.galtenor.kxqp.yhsuper.util.ShareUtils;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.galtenor.kxqp.yhsuper.util.ThreadUtils;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.galtenor.kxqp.yhsuper.widget.CollectDialog;
import com.galtenor.kxqp.yhsuper.widget.CustomAdTitle;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own pull-to-refresh listener, click listener for the retry layout and receiver of
 * restored link scenes.
 */
public class ArticleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SceneRestorable {

    private CustomAdTitle titleBar;

    private WebView webView;
    private ProgressBar progressBar;
    private View contentView;
    private ProgressDialog progressDialog;
    private String url = "";
    private String img = "";
    private String desc = "";
    private String backUrl;//自定义的返回上一页链接
    private LinearLayout loadUrlLayout;
    private static final String TAG = "ArticleActivity";
    private Handler uiHandler = new Handler();
    private HashMap<String, Object> sceneParams;
    private boolean needClearHistory = false;//在页面加载完成后清除历史
    private boolean titleBarHidden = false; //标题栏是否已被隐藏
    private SwipeRefreshLayout refreshLayout;
    /**
     * Fixed once in initListeners from the starting URL and never changed afterwards, so it
     * decides for the whole life of the activity whether loadUrl keeps navigation to the app's own
     * pages.
     */
    private boolean bridged = false;//是否注入了JS接口

    /**
     * The app's own pages: those of its server, its member page and its shared articles; only they get the page bridge.
     */
    private static boolean isOwnPage(String url) {
        // Matching is by plain string prefix, so a URL must start with one of these exact
        // prefixes, scheme included; the same host under another scheme or with a different path
        // start does not count as the app's own.
        return url.startsWith(CommonData.multiOpenServerHostUrlSsl) || url.startsWith("https://api.example/")
                || url.startsWith("https://api.service.example/");
    }

    @Override
    protected void onDestroy() {
        // Drops pending runnables from hideTitleBarDelayed so none touch the title bar or window
        // after the activity is gone.
        uiHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected View createContentView() {
        // Kept in a field because initViews looks up every child view through it.
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_article_detail, null);
        return contentView;
    }

    @Override
    protected void initViews() {
        titleBar = (CustomAdTitle) contentView.findViewById(R.id.layout_bar);
        // Created once and shown by the retry click, then dismissed in onPageFinished.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        titleBar.setIvBackClickListener(new CustomAdTitle.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                //查看是否有自定义的返回上一页链接
                if (AccountUtils.isNotEmpty(backUrl)) {
                    loadUrl(webView, backUrl);
                    needClearHistory = true;
                    backUrl = null;
                } else {
                    finish();
                }
            }
        });
        titleBar.setIvShareClickListener(new CustomAdTitle.OnShareClickListener() {
            @Override
            public void onShareClick(View v) {
                MobclickAgent.onEvent(context, "webview_click_share");
                // Shares the URL currently shown, which can differ from the URL the activity was
                // started with.
                share(img, desc, webView.getUrl());
            }
        });
        titleBar.setIvCollectClickListener(new CustomAdTitle.OnCollectClickListener() {
            @Override
            public void onCollectClick(View v) {
                // Any exception while saving the bookmark or showing the dialog becomes a failure
                // toast instead of crashing.
                try {
                    collectArticle();
                } catch (Exception e) {
                    showToast("收藏失败");
                }
            }
        });
        webView = (WebView) contentView.findViewById(R.id.webView);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb);
        loadUrlLayout = (LinearLayout) contentView.findViewById(R.id.ll_web_loadUrl);
        loadUrlLayout.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.app_toolbar);
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @ae View child) {
                // Lets the pull gesture start a refresh only when the page is scrolled to its top;
                // otherwise dragging down inside a scrolled page would trigger a reload.
                return webView.getScrollY() > 0;
            }
        });
    }

    @Override
    public void onRefresh() {

        if (webView != null) {
            // Goes through loadUrl so the reload carries the same headers and bridge rule as other
            // loads; the Referer here equals the URL being loaded.
            loadUrl(webView, webView.getUrl());
        }
        if (refreshLayout != null) {
            // The spinner is stopped at once rather than when the page finishes; the progress bar
            // is the only load indicator.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 打开文章页
     */
    public static void startArticle(Context context, String url) {
        // A null context or empty URL makes this a no-op, as in the two variants below.
        if (context != null && AccountUtils.isNotEmpty(url)) {
            Intent intent = new Intent(context, ArticleActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }
    /**
     * 打开文章页，可设置是否显示分享
     */
    public static void startArticleWithShare(Context context, String url,String img,String desc ,boolean isShowShare) {
        if (context != null && AccountUtils.isNotEmpty(url)) {
            Intent intent = new Intent(context, ArticleActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("img", img);
            intent.putExtra("desc", desc);
            intent.putExtra("isShowShare", isShowShare);
            context.startActivity(intent);
        }
    }
    /**
     * 打开文章页，且自定义返回上一页链接
     */
    public static void startArticleWithBackUrl(Context context, String url,String img,String desc , String backUrl, boolean isShowShare) {
        if (context != null && AccountUtils.isNotEmpty(url)) {
            Intent intent = new Intent(context, ArticleActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("img", img);
            intent.putExtra("desc", desc);
            intent.putExtra("isShowShare", isShowShare);
            intent.putExtra("backUrl", backUrl);
            context.startActivity(intent);
        }
    }
    @Override
    protected void initListeners() {
        progressBar.setMax(100);
        Intent intent = getIntent();
        // Missing extras become empty strings so isOwnPage and the share and collect calls never
        // see null; backUrl alone may stay null.
        url = intent.getStringExtra("url");
        if (url == null) {
            url = "";
        }
        img = intent.getStringExtra("img");
        if (img == null) {
            img = "";
        }
        desc = intent.getStringExtra("desc");
        if (desc == null) {
            desc = "";
        }
        backUrl = intent.getStringExtra("backUrl");
        // Without the extra the value is false, so both share and collect buttons are hidden.
        Boolean isShowShare = intent.getBooleanExtra("isShowShare", false);
        if (isShowShare) {
            titleBar.setShareVisible(true);
            titleBar.setCollectVisible(true);
        } else {
            titleBar.setShareVisible(false);
            titleBar.setCollectVisible(false);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //支持放大
        webView.getSettings().setSupportZoom(true);
        //页面自适应
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0以上开启混合模式
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 5.0以上允许加载http和https混合的页面
        }
        //设置可以下载
        webView.setDownloadListener(new ArticleDownloadListener());
        String oldUserAgent = webView.getSettings().getUserAgentString();
        // The user agent keeps the WebView's own string and appends the app marker and version
        // name, for example "... SampleApp/1.2.3".
        webView.getSettings().setUserAgentString(oldUserAgent + " SampleApp/" + AppUtil.getVersionName(context, context.getPackageName()));
        //只给应用自己的页面注入JS接口
        bridged = isOwnPage(url);
        if (bridged) {
            webView.addJavascriptInterface(new JsBridge(context, this, webView), "jsClazz");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0以上开启混合模式
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 5.0以上允许加载http和https混合的页面
        }
        if (url != null) {
            // Cookies are set before the first request so the token cookie is already present when
            // the starting page loads.
            syncCookies(url);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and nothing in this class makes it visible again, so
                // later page loads show no progress.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });
        // With this client every link is handled in shouldOverrideUrlLoading rather than followed
        // by the WebView.
        webView.setWebViewClient(new ArticleWebViewClient());
        if (url != null) {
            loadUrl(webView, url);
        }
    }

    private void syncCookies(String url) {
        // The user info comes from the cache; when none is stored, no token cookie is set but
        // session cookies are still removed.
        NativeUserInfoBean data = (NativeUserInfoBean) CacheManager.getInstance().get(AppConstants.KEY_USER_INFO, NativeUserInfoBean.class);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);  //允许使用cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0以上
            cookieManager.setAcceptThirdPartyCookies(webView, true); //允许第三方cookie
        }
        // Session cookies are wiped on every call, so each sync starts from persistent cookies
        // plus the token set below.
        cookieManager.removeSessionCookie();
        Log.d(TAG, "url = " + url);
        // The token cookie is written only when the URL contains one of the three listed hosts;
        // the leading dot in the domain lets it apply to their subdomains.
        if (data != null && (url.contains("api.sampleapp.example") || url.contains("demo0.sampleapp.example") || url.contains("api.toolsite.example"))) {
            cookieManager.setCookie(".toolsite.example", "access_token=" + data.getAccessToken());//最前面多了一个‘.‘
            cookieManager.setCookie(".sampleapp.example", "access_token=" + data.getAccessToken());//最前面多了一个‘.‘
        }
        // Flushes the cookie changes so the following load sends them.
        CookieSyncManager.getInstance().sync();
    }


    /**
     * 判断一个字符串是否为空白
     */
    private boolean isBlank(String value) {
        // Returns true for null, empty or only space, tab, CR and LF characters; " \t" is blank, "
        // a" is not, and other whitespace such as a non-breaking space counts as content.
        if (value == null || "".equals(value)) {
            return true;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onReturnSceneData(Scene scene) {
        // The restored URL replaces the url field, but bridged keeps its value from initListeners,
        // so in a bridged view a URL outside the own prefixes opens in the browser.
        sceneParams = scene.params;
        Log.d(TAG, "onReturnSceneData: mSceneMap = " + sceneParams);
        url = (String) sceneParams.get("url");
        if (url != null) {
            syncCookies(url);
            loadUrl(webView, "" + url);
        }
    }

    /**
     * 附加referer参数
     */
    public void loadUrl(WebView view, String url) {
        //the bridged view keeps to the app's own pages; others open in the browser
        if (bridged && AccountUtils.isNotEmpty(url) && !isOwnPage(url)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {

            }
            return;
        }
        // The Referer is whatever page the view shows now, so on a refresh or full-screen toggle
        // it equals the URL being loaded.
        String referer = view.getUrl();
        Map<String, String> extraHeaders = AdReporter.getHeaders(context);
        Log.d(TAG, "referer = " + referer + ", url = " + url);
        extraHeaders.put("Referer", referer);
        // An empty URL reloads the current page with the new headers instead of loading nothing.
        view.loadUrl(AccountUtils.isNotEmpty(url) ? url : view.getUrl(), extraHeaders);
    }

    private class ArticleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            // Web links are first offered to PayTask; when it takes over a payment page, the view
            // loads nothing and the result arrives later in handlePayResult.
            if (url.startsWith("http") || url.startsWith("https")) {
                PayTask alipay = new PayTask(ArticleActivity.this);
                boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final com.alipay.sdk.i.a_2 result) {
                        handlePayResult(result);
                    }
                });
                if (!isIntercepted) {
                    String substringUrl = "";
                    Log.d(TAG, "url = " + url);
                    if (url.length() > 19) {
                        substringUrl = url.substring(0, 19);
                    }
                    Log.d(TAG, "substringUrl = " + substringUrl);
                    if (TextUtils.equals("http://comment/?id=", substringUrl)) {
                        // Comments need the stored login flag; without it the user gets a login
                        // prompt toast and the login screen instead.
                        if (SpUtils2.getBoolean(context, "SPKEY_ISLONGIN")) {
                            String url_id = url.substring(19);
                            Intent intent = new Intent(context, ArticleCommentActivity.class);
                            intent.putExtra("id", url_id);
                            intent.putExtra("toolbar", "评 论");
                            startActivity(intent);
                        } else {
                            ToastUtil.show(context, "请先进行登录");
                            Intent intent = new Intent(context, NewLoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // Every other web link goes back through loadUrl, which keeps the headers,
                        // Referer and bridge rule.
                        loadUrl(view, url);
                    }
                }
            } else {
                // Links with other schemes are handed to the system; a missing or empty scheme
                // drops the link, and a launch failure is ignored.
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (scheme != null && !TextUtils.isEmpty(scheme)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            }
            // Always true, so the WebView never navigates on its own and every navigation passes
            // through the branches above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the loading dialog opened by the retry click.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            titleBar.setTitleText(view.getTitle());
            // Clearing only after the page finishes makes the newly loaded page the first history
            // entry, so canGoBack is false until the user follows another link.
            if (needClearHistory) {
                webView.clearHistory();
                needClearHistory = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On a load error the page is stopped and blanked and the retry layout is shown;
            // onClick reverses this.
            view.stopLoading();
            view.clearView();
            loadUrlLayout.setVisibility(View.VISIBLE);
        }
    }

    private void handlePayResult(final com.alipay.sdk.i.a_2 result) {
        // The values from b() and a() are kept as resultCode and returnUrl; the handling is posted
        // to the UI thread because it shows toasts and loads into the WebView.
        Log.d(TAG, "onPayResult: getResultCode = " + result.b() + ",getReturnUrl = " + result.a());
        final String resultCode = result.b();
        final String returnUrl = result.a();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Java matches string cases by value, not position, so "8000" and "9000" still
                // match even though default is written before them; any other code shows the
                // network error toast.
                switch (resultCode) {
                    case "4000":
                        showToast("订单支付失败");
                        break;
                    case "5000":
                        showToast("重复请求");
                        break;
                    case "6001":
                        showToast("取消支付");
                        break;
                    default:
                        showToast("网络连接出错");
                        break;
                    case "8000":
                        showToast("正在处理中...");
                        break;
                    case "9000":
                        // On success the app is told to refresh user info, and the return URL is
                        // loaded as a fresh history start so back does not lead to the payment
                        // pages.
                        Intent mIntent = new Intent("ACTION_UPDATA_USERINFO");
                        context.sendBroadcast(mIntent);
                        needClearHistory = true;
                        loadUrl(webView, returnUrl);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_web_loadUrl) {
            // Shows the loading dialog and hides the retry layout until onPageFinished dismisses
            // the dialog; a new error shows the layout again.
            webView.reload();
            progressDialog.setMessage("正在加载中...");
            progressDialog.show();
            loadUrlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 收藏当前网页
     */
    private void collectArticle() {
        // Stores the current title, URL, image and description, then shows the last entry returned
        // by queryAll, taken as the one just added; an empty list shows no dialog.
        WebCollectManager mWebCollectManager = new WebCollectManager(context);
        mWebCollectManager.addCollect(titleBar.getTitltText(), webView.getUrl(), img, desc);
        List<WebCollectBean> webCollectBeansList = mWebCollectManager.queryAll();
        if (webCollectBeansList != null && webCollectBeansList.size() > 0) {
            WebCollectBean webCollectBean = webCollectBeansList.get(webCollectBeansList.size() - 1);
            CollectDialog collectDialog = new CollectDialog(context, webCollectBean);
            collectDialog.setCanceledOnTouchOutside(true);
            collectDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Activity.RESULT_FIRST_USER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String token = data.getStringExtra("token");
                String url = data.getStringExtra("url");
                if (token != null && url != null) {
                    needClearHistory = true;
                    syncCookies(url);
                    loadUrl(webView, url + "access_token=" + token);
                }
            }
        }
    }
    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    /**
     * Zero hides the bar and any other value shows it; unlike hideTitleBarDelayed it neither sets
     * titleBarHidden nor changes full screen, so onKeyDown will not restore a bar hidden here.
     */
    public void setTitleBarVisible(int visible) {

        if (titleBar != null) {
            if (visible == 0) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 延迟设置标题栏的显示状态，0为隐藏并全屏
     */
    public void hideTitleBarDelayed(final int visible, int delayMillis) {
        // Posted on uiHandler so onDestroy can cancel it. Zero hides the bar, marks it hidden and
        // enters full screen; any other value only shows the bar and leaves the full-screen flag
        // as it was.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titleBar != null) {
                    if (visible == 0) {
                        titleBarHidden = true;
                        titleBar.setVisibility(View.GONE);
                        setFullScreen(visible);
                    } else {
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, delayMillis);
    }

    /**
     * 设置全屏，0为全屏，其他为退出全屏
     */
    private void setFullScreen(int visible) {
        if (visible == 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // After the window flag changes, the current page is reloaded through loadUrl.
        loadUrl(webView, webView.getUrl());
    }

    /**
     * 分享功能
     */
    public void share(String imageUrl, String descString, String urlString) {

        // A null description becomes empty, and a null or empty URL falls back to the page shown;
        // the title always comes from the current page.
        String desc = "";
        if (descString != null) {
            desc = descString;
        }

        String localUrl = "";
        if (urlString == null || TextUtils.isEmpty(urlString)) {
            localUrl = webView.getUrl();
        } else {
            localUrl = urlString;
        }

        ShareUtils.share(context, webView.getTitle(), imageUrl, localUrl, desc);
    }

    public void closeActivity() {
        finish();
    }


    /**
     * 设置下拉刷新可用
     *
     * @param enable true 可用 false 不可用
     */
    public void setRefreshEnabled(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enable);
        }
    }

    public class ArticleDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not saved here; the download URL is handed to whatever app handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the bar is hidden by hideTitleBarDelayed, any key, not only back, shows it again,
        // leaves full screen, reloads the page and consumes the event.
        if (titleBarHidden && titleBar != null && titleBar.getVisibility() == View.GONE) {
            titleBar.setVisibility(View.VISIBLE);
            setFullScreen(1);
            return true;
        }
        //按下的按键为返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();//返回上一页面
            return true;
        }
        //有自定义的返回上一页链接时加载该链接
        if (keyCode == KeyEvent.KEYCODE_BACK && AccountUtils.isNotEmpty(backUrl)) {
            // Consumed once: clearing backUrl and resetting history means the next back press with
            // no history finishes the activity.
            loadUrl(webView, backUrl);
            needClearHistory = true;
            backUrl = null;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
