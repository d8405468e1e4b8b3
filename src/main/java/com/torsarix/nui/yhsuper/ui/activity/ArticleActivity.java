/*
 * Hosts one web page in a WebView under a title bar with back, share, collect and checkout
 * actions. The static start methods pass the URL and options as Intent extras. initViews finds the
 * views and wires the listeners; initData then reads the extras, sets up the WebView, syncs
 * cookies, adds the JS bridge for own pages only, and makes the first load. initData uses views
 * that initViews found, so it must run after it. Every load and reload goes through
 * loadUrlWithReferer. backUrl and clearHistoryPending link the back handling to onPageFinished:
 * loading backUrl sets the flag, and the next finished page clears the history behind it.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.app.resource.R;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.selrinor.da.nui.module.support.AppVersionUtil;
import com.selrinor.da.nui.gesturelock.WebBridge;
import com.selrinor.da.nui.module.support.ArticleTitleBar;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.module.support.CollectDialog;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.gesturelock.CommonParamsBuilder;
import com.selrinor.da.nui.module.support.ProtocolUrls;
import com.selrinor.da.nui.module.support.ShareUtil;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.gesturelock.WebCollectDao;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.WebCollectBean;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.FeatureFlagUtil;
import com.galtenor.kxqp.yhsuper.ui.activity.ArticleCommentActivity;

import java.util.List;
import java.util.Map;

import lifecycle.AppExitHelper;
import login.LoginController;
import app.tracking.UrlProvider;

/**
 * getUrl, required by UrlProvider, returns the start URL read in initData, not the page now shown,
 * because the url field is set nowhere else.
 */
public class ArticleActivity extends BaseActivity2 implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, UrlProvider {
    public View rootView;
    public ArticleTitleBar titleBar;
    public Handler handler=new Handler();
    public String url="";
    public ProgressDialog progressDialog;
    public LinearLayout loadUrlLayout;
    public String imageUrl="";
    public String description="";
    public WebView webView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * backUrl is an optional page loaded on back instead of leaving; it is set to null once used,
     * so a later back behaves normally.
     */
    public String backUrl;

    public void closePage(){
        finish();
    }
    /**
     * A value of 0 sets FLAG_FULLSCREEN and any other value clears it; either way the current page
     * is reloaded through loadUrlWithReferer, so webView must already be set.
     */
    public final void setFullscreen(int titleVisibility) {
        if(titleVisibility==0){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        loadUrlWithReferer(webView, webView.getUrl());
    }
    public void setRefreshEnabled(boolean enable){
        if(swipeRefreshLayout!=null) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }
    /**
     * Only 0 hides the bar, and any other value shows it. This method does not set titleBarHidden,
     * so the back key will not bring back a bar hidden this way.
     */
    public void setTitleBarVisibility(int visibility){
        if(titleBar!=null) {
            if (visibility== 0) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The Runnable runs on handler after the given milliseconds. With 0 it hides the bar, marks
     * titleBarHidden so back can restore it, and goes fullscreen, which also reloads the page.
     * onDestroy drops runs that are still pending.
     */
    public void updateTitleBarDelayed(int visibility,int delayed){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(titleBar!=null) {
                    if (visibility == 0) {
                        titleBarHidden=true;
                        titleBar.setVisibility(View.GONE);
                        setFullscreen(visibility);
                    } else {
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        },delayed);
    }

    /**
     * A null desc becomes empty, and a null or empty url falls back to the page now shown. The
     * title shared is always the WebView's current title.
     */
    public void shareArticle(String img,String desc,String url){
        if(desc==null){
            desc="";
        }
        if(url==null||TextUtils.isEmpty(url)){
            url=webView.getUrl();
        }
        ShareUtil.share(context,webView.getTitle(),img,url,desc);
    }

    /**
     * Inserts the current title, URL, image and description, then reads every row back and shows
     * the dialog for the last one, which is taken to be the new row. No dialog appears if the
     * query returns nothing. Exceptions are caught by onCollectClick.
     */
    public final void collectArticle(){
        WebCollectDao dao=new WebCollectDao(context);
        dao.insert(titleBar.getTitltText(),webView.getUrl(),imageUrl,description);
        List<WebCollectBean> webCollectBeans = dao.queryAll();
        if(webCollectBeans!=null&&webCollectBeans.size()>0){
            WebCollectBean webCollectBean=webCollectBeans.get(webCollectBeans.size()-1);
            Dialog dialog = new CollectDialog(context, webCollectBean);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    //将cookie同步到WebView
    public final void syncCookies(String url) {
        // The stored user info is read first, and its access token is used only when the URL
        // contains one of the listed hosts.
        NativeUserInfoBean userInfoBean= UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Session cookies are dropped before the token cookies are set, so only persistent cookies
        // carry over from earlier loads.
        cookieManager.removeSessionCookie();
        LogUtil.verbose("ArticleActivity","url = "+url);
        if(url.contains("api.dualapp.example")||url.contains("demo0.dualapp.example") || url.contains("api.toolhost.example")){
            // The leading dot on each domain lets the token cookie reach every subdomain, and the
            // same token goes to both parent domains.
            cookieManager.setCookie(".toolhost.example","access_token="+userInfoBean.getAccessToken());
            cookieManager.setCookie(".dualapp.example","access_token="+userInfoBean.getAccessToken());
        }
        // Flushes the cookie changes so the next request sends them.
        CookieSyncManager.getInstance().sync();
    }


    /**
     * Downloads are not handled in the app: the URL is handed to whichever activity handles
     * ACTION_VIEW for it.
     */
    public class ArticleDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    public class ArticleWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the retry tap in onClick shows progressDialog, so this hides it once that
            // reload finishes.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            String title = view.getTitle();
            LogUtil.verbose("ArticleActivity","onPageFinished: title = "+title);
            // Every finished page, including links followed inside the view, is reported under
            // event name onCreate with the screen name from getValue, the title and the URL.
            BiReport.builder().putKey("da_activity", getValue())
                    .putKey("da_ui_event_name", "onCreate")
                    .putKey("da_title",title)
                    .putKey("da_url",url)
                    .apply("da_ui_activity_event");
            // History is cleared only after the new page has finished and is the current entry, so
            // back cannot return to pages from before a backUrl or token load.
            if(clearHistoryPending){
                webView.clearHistory();
                setClearHistoryPending(false);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }



        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stops and blanks the view, then shows the retry layout; tapping it runs onClick,
            // which reloads and hides the layout again.
            view.stopLoading();
            view.clearView();
            //加载失败的时候显示的布局
            loadUrlLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Returning true keeps the WebView from loading the URL itself; returning the super result
         * lets it load normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.verbose("ArticleActivity","shouldOverrideUrlLoading "+url);
            // The test for "http" already matches https, so every web URL goes to the else branch.
            // Other URLs that have a scheme go to an external ACTION_VIEW handler, and a failure
            // to start one is ignored. URLs without a scheme are dropped.
            if(!(url.startsWith("http") || url.startsWith("https"))){
                Uri parse = Uri.parse(url);
                String scheme = parse.getScheme();
                if(scheme!=null&&!TextUtils.isEmpty(scheme)){
                    try {
                        Intent intent=new Intent(Intent.ACTION_VIEW,parse);
                        context.startActivity(intent);
                    }catch (Exception e){

                    }
                }
                return true;
            }else{
                FeatureFlagUtil.isCheckoutEnabled(context);
                LogUtil.verbose("ArticleActivity","url = "+url);
                //获取前缀,如果前缀是：http://comment/?id=,打开评论页面
                String substringUrl = "";
                if(url.length()>19)substringUrl = url.substring(0,19);
                LogUtil.verbose("ArticleActivity","substringUrl = "+substringUrl);
                if(TextUtils.equals("http://comment/?id=",substringUrl)){
                    // Logged-in users go to the comment screen with the id and a toolbar title;
                    // others get a toast and the login screen. In both cases the WebView stays on
                    // its page.
                    if(LoginController.instance.isLoggedIn(context)){
                        String id = url.substring(19);
                        Intent intent = new Intent(context, ArticleCommentActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("toolbar","评 论");
                        startActivity(intent);
                    }else{
                        ToastUtil2.showToast(context,"请先进行登录");
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                    return true;
                }
                //the bridged view keeps to the app's own pages; others open in the browser
                if(bridged && !isOwnPage(url)){
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                    }catch (Exception e){

                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }
    /**
     * Does nothing for a null context or an empty link. Only the url extra is set, so share and
     * collect stay hidden and there is no backUrl.
     */
    public static void start(Context context,String link){
        if(context!=null&&CommUtils.isNotEmpty(link)){
            Intent intent = new Intent(context, ArticleActivity.class);
            intent.putExtra("url", link);
            context.startActivity(intent);
        }
    }

    /**
     * 打开文章页
     */
    public static void startArticle(Context context, String url) {
        start(context, url);
    }

    /**
     * 打开文章页，可设置是否显示分享
     */
    public static void startArticleWithShare(Context context, String url, String img, String desc, boolean isShowShare) {
        // Passes a null backUrl, so back leaves the page once the WebView history is used up.
        startArticleWithBackUrl(context, url, img, desc, null, isShowShare);
    }

    /**
     * 打开文章页，且自定义返回上一页链接
     */
    public static void startArticleWithBackUrl(Context context, String url, String img, String desc, String backUrl, boolean isShowShare) {
        // Uses the same guard as start. img and desc may be null; initData turns them into empty
        // strings.
        if (context != null && CommUtils.isNotEmpty(url)) {
            Intent intent = new Intent(context, ArticleActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("img", img);
            intent.putExtra("desc", desc);
            intent.putExtra("isShowShare", isShowShare);
            intent.putExtra("backUrl", backUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike the hardware back key, this button ignores WebView history: it loads backUrl once if
     * one is set, and otherwise closes the page.
     */
    private void onBackClick(View view) {
        if(CommUtils.isNotEmpty(backUrl)){
            loadUrlWithReferer(webView,backUrl);
            clearHistoryPending=true;
            backUrl=null;
        }else{
            finish();
        }
    }

    private void onShareClick(View view) {
        shareArticle(imageUrl, description, webView.getUrl());
    }

    /**
     * Any exception from inserting or querying becomes a single failure message instead of a
     * crash.
     */
    private void onCollectClick(View view) {
        try {
            collectArticle();
        } catch (Exception e) {
            showMessage("收藏失败");
        }
    }

    /**
     * Reports that the content can still scroll up whenever the WebView is scrolled down, so
     * pull-to-refresh only starts at the top of the page.
     */
    private boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        if (webView.getScrollY() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * initData shows the checkout button only for the three protocol URLs, so one of these
     * branches picks the name used in the message.
     */
    private void showCheckoutDialog(View view) {
        LogUtil.verbose("ArticleActivity","onClick: setCheckoutClickListener");
        String protocolName = null;
        if(TextUtils.equals(url, ProtocolUrls.SERVICE_PROTOCOL)){
            protocolName = context.getResources().getString(R.string.software_protocol);
        }else if(TextUtils.equals(url, ProtocolUrls.PRIVACY_POLICY)){
            protocolName = context.getResources().getString(R.string.software_privacy);
        }else if(TextUtils.equals(url, ProtocolUrls.PRIVACY_SUMMARY)){
            protocolName = context.getResources().getString(R.string.software_privacy);
        }
        String contentText = String.format(context.getResources().getString(R.string.checkout_permission_content),protocolName);
        // The negative button withdraws consent and exits the app; the positive button only logs
        // and lets the dialog close.
        AlertDialog checkoutDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title)
                .setMessage(contentText)
                .setNegativeButton(R.string.checkout_exit, this::onCheckoutExitClick)
                .setPositiveButton(R.string.not_checkout, ArticleActivity::onCheckoutConfirmClick).create();
        if (checkoutDialog != null && !checkoutDialog.isShowing()) {
            checkoutDialog.setCanceledOnTouchOutside(false);
            checkoutDialog.show();
        }
    }
    @Override
    public void initData() {
        progressBar.setMax(100);
        //获得Intent中的参数
        Intent intent = getIntent();
        // Missing string extras become empty strings, so later code can use url, imageUrl and
        // description without null checks.
        url = intent.getStringExtra("url");
        if(url==null){
            url="";
        }
        imageUrl=intent.getStringExtra("img");
        if(imageUrl==null){
            imageUrl="";
        }
        description=intent.getStringExtra("desc");
        if(description==null){
            description="";
        }
        backUrl=intent.getStringExtra("backUrl");
        // The single isShowShare extra switches the share and collect icons together.
        boolean showWeb = intent.getBooleanExtra("isShowShare", false);
        if(showWeb){
            titleBar.setShareVisible(true);
            titleBar.setCollectVisible(true);
        }else{
            titleBar.setShareVisible(false);
            titleBar.setCollectVisible(false);
        }
        // Checkout is hidden first and shown again only for the three protocol URLs, and then only
        // when the feature flag allows. Those pages also get fixed titles, which onReceivedTitle
        // may later replace.
        titleBar.setCheckoutVisible(false);
        if(TextUtils.equals(url,ProtocolUrls.SERVICE_PROTOCOL)){
            titleBar.setCheckoutVisible(FeatureFlagUtil.isCheckoutEnabled(context));
            titleBar.setTitleText(getString(R.string.service_protocol));
        }else if(TextUtils.equals(url,ProtocolUrls.PRIVACY_POLICY)){
            titleBar.setCheckoutVisible(FeatureFlagUtil.isCheckoutEnabled(context));
            titleBar.setTitleText(getString(R.string.privacy_police));
        }else if(TextUtils.equals(url,ProtocolUrls.PRIVACY_SUMMARY)){
            titleBar.setCheckoutVisible(FeatureFlagUtil.isCheckoutEnabled(context));
            titleBar.setTitleText(getString(R.string.privacy_police_summary));
        }
        //设置是否支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //设置默认编码
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //设置是否支持屏幕缩放
        webView.getSettings().setSupportZoom(true);
        //使页面加载时适应屏幕大小
        webView.getSettings().setLoadWithOverviewMode(true);
        //支持localStorage
        webView.getSettings().setDomStorageEnabled(true);
        //设置是否能够缩放
        webView.getSettings().setSupportZoom(true);
        //是否使用内置的缩放机制
        webView.getSettings().setBuiltInZoomControls(true);

        // Pinch zoom still works through the built-in controls, but the on-screen zoom buttons are
        // hidden.
        webView.getSettings().setDisplayZoomControls(false);

        //允许http和https混合访问
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        //监听下载
        webView.setDownloadListener(new ArticleDownloadListener());
        //拼接User-Agent，添加版本信息
        String userAgentString = webView.getSettings().getUserAgentString();
        // Appends a fixed app tag and the app's version name to the default user agent, so pages
        // can see they run inside the app.
        webView.getSettings().setUserAgentString(userAgentString+" DualApp/" + AppVersionUtil.getVersionName(context,context.getPackageName()));

        //注入JS接口jsClazz，只给应用自己的页面
        bridged = isOwnPage(url);
        // bridged is decided once from the start URL, before any page loads. The interface is
        // added only then, and shouldOverrideUrlLoading uses the same flag.
        if(bridged) {
            webView.addJavascriptInterface(new WebBridge(context,this, webView), "jsClazz");
        }
        //允许http和https混合访问
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //同步cookie
        if(url!=null) {
            // Cookies are set for the start URL before the first load, so the first request
            // already carries the token.
            syncCookies(url);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. The bar is hidden at 100 and nothing shows it
                // again, so later loads in this screen show no bar.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.verbose("ArticleActivity","onReceivedTitle: title = "+title);
                // Titles that start with http are skipped, which keeps bare URLs out of the title
                // bar.
                if(title!=null&&!title.startsWith("http")){
                    titleBar.setTitleText(title);
                }
            }
        });
        webView.setWebViewClient(new ArticleWebViewClient());
        if(url!=null) {
            loadUrlWithReferer(webView, url);
        }
    }

    @Override
    @NonNull
    public String getUrl() {
        return url;
    }

    /**
     * Resets the stored privacy-agreement flag and sends an in-app broadcast whose action is
     * prefixed with the package name. It then exits the whole app.
     */
    private void onCheckoutExitClick(DialogInterface dialog, int which) {
        LogUtil.verbose("ArticleActivity","setCheckoutClickListener setNegativeButton: ");
        //重置为未同意隐私协议
        SpM.putBoolean(context, "user_phone_info", "user_agree_privacy",false,true);
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".action_checkout_permission");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppExitHelper.exitApp();
    }

    private static void onCheckoutConfirmClick(DialogInterface dialog, int which) {
        LogUtil.verbose("ArticleActivity","setCheckoutClickListener setPositiveButton: ");
    }
    public boolean clearHistoryPending = false;
    public void setClearHistoryPending(boolean clearHistoryPending) {
        this.clearHistoryPending = clearHistoryPending;
    }
    @Override
    public void initViews() {
        // The showTitle extra defaults to 1, so the bar shows unless a caller passes 0.
        titleBar = rootView.findViewById(R.id.layout_bar);
        if(getIntent()!=null){
            int showTitleBar = getIntent().getIntExtra("showTitle", 1);
            setTitleBarVisibility(showTitleBar);
        }
        // The dialog is created only once, even if initViews runs again.
        if(progressDialog==null) {
            progressDialog = new ProgressDialog(this);
        }
        titleBar.setIvBackClickListener(this::onBackClick);
        titleBar.setIvShareClickListener(this::onShareClick);
        titleBar.setIvCollectClickListener(this::onCollectClick);
        titleBar.setCheckoutClickListener(this::showCheckoutDialog);
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.pb);

        //重新加载界面
        loadUrlLayout = rootView.findViewById(R.id.ll_web_loadUrl);
        loadUrlLayout.setOnClickListener(this);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_toolbar);
        // The callback decides whether a pull starts a refresh, based on the WebView's scroll
        // position.
        swipeRefreshLayout.setOnChildScrollUpCallback(ArticleActivity.this::canChildScrollUp);
    }

    @Override
    public View getContentView() {
        // The layout is inflated with a null parent. rootView is kept because initViews finds
        // every view through it, so this must run first.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_article_detail,null);
        return rootView;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1 && resultCode == Activity.RESULT_OK) {
            if(data!=null) {
                String token = data.getStringExtra("token");
                String url = data.getStringExtra("url");
                if(token!=null&&url!=null) {
                    clearHistoryPending=true;//清除之前页面的历史记录
                    syncCookies(url);
                    loadUrlWithReferer(webView, url + "access_token=" + token);
                }
            }
        }
    }

    public boolean titleBarHidden=false;
    public boolean bridged=false;

    /** The app's own pages: those of its server and its member page; only they get the page bridge. */
    public static boolean isOwnPage(String url){
        // This is a plain prefix test, so a URL that merely contains one of these strings later on
        // does not count.
        return url.startsWith(CommonData.multiOpenServerHostUrlSsl) || url.startsWith("https://api.example/");
    }

    @Override
    public void onClick(View v) {
        // Reloads the failed page, shows the loading dialog that onPageFinished dismisses, and
        // hides the retry layout.
        if (v.getId() == R.id.ll_web_loadUrl) {//重新加载
            webView.reload();
            progressDialog.setMessage("正在加载中...");
            progressDialog.show();
            loadUrlLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Pending delayed title-bar runs are removed before the WebView is destroyed, because they
        // would call setFullscreen, which reloads it.
        handler.removeCallbacksAndMessages(null);
        if(webView!=null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode != KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }
        // Back first restores a bar that was hidden after a delay and leaves fullscreen.
        // titleBarHidden stays true, so this repeats whenever the bar is gone again.
        if(titleBarHidden && titleBar!=null && titleBar.getVisibility()==View.GONE){
            titleBar.setVisibility(View.VISIBLE);
            setFullscreen(1);
            return true;
        }

        // Next comes WebView history, then a pending backUrl loaded once, and only after those the
        // default handling, which closes the activity.
        if( keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }else if(CommUtils.isNotEmpty(backUrl)){
            loadUrlWithReferer(webView,backUrl);
            clearHistoryPending=true;
            backUrl=null;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds the page now shown as Referer to the common params and sends them as headers for this
     * request. An empty url reloads the current page instead.
     */
    public void loadUrlWithReferer(WebView webView, String url){
        String referer =  webView.getUrl();
        Map<String, String> params = CommonParamsBuilder.buildCommonParams(context);
        LogUtil.verbose("ArticleActivity","referer = "+referer+", url = "+url);
        params.put("Referer", referer);
        webView.loadUrl(CommUtils.isNotEmpty(url)?url:webView.getUrl(),params);
    }

    @Override
    public void onRefresh() {
        if(webView!=null){
            loadUrlWithReferer(webView,webView.getUrl());
        }
        if(swipeRefreshLayout!=null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @NonNull
    @Override
    public String getValue() {
        // The screen name passed to the page-finished report.
        return "H5页面";
    }
}
