/*
 * Shows a splash screen for an app about to be launched, runs one of several kinds of
 * advertisement, then starts the app. The app's name, icon, package, APK path and user id arrive
 * as intent extras, and AdDisplayHelper is given this activity when the ad load starts. The public
 * show methods use three display routes: a third-party splash SDK reached only through reflection,
 * native image ads drawn in an ImageView, and web ads loaded in a WebView. The native and web
 * routes share one Handler countdown, with the remaining seconds and the current ad id and stay
 * time kept in fields that the click, skip and countdown-end reports read. launchTargetApp runs
 * the app in the GameSdk virtual space when possible; otherwise it opens the installed app or the
 * system installer.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selrinor.da.nui.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.sdk.UploadstaticData;
import com.galtenor.kxqp.util.GlideUtils;
import com.galtenor.kxqp.yhsuper.ad.AdDisplayHelper;
import com.galtenor.kxqp.yhsuper.bean.ADBean;
import com.galtenor.kxqp.yhsuper.bean.NativeUserInfoBean;
import com.galtenor.kxqp.yhsuper.cache.CacheManager;
import com.galtenor.kxqp.yhsuper.util.AccountUtils;
import com.galtenor.kxqp.yhsuper.util.AdReporter;
import com.galtenor.kxqp.yhsuper.util.AppConstants;
import com.galtenor.kxqp.yhsuper.util.AppDownloader;
import com.galtenor.kxqp.yhsuper.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Random;

public class StartAppsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iconView;
    private TextView nameView;
    private ImageView animView;
    private String pkgName;
    private String apkPath;
    /**
     * User id for the sandbox launch, read from the "uid" extra (0 when the extra is absent) and
     * passed unchanged to GameSdk.startApp.
     */
    private int uid;
    private TextView skillView;
    private NativeUserInfoBean userInfo;


    private ViewGroup splashContainer;
    private TextView skipView;
    private RelativeLayout dislodgeAdLayout;


    private LinearLayout splashLayout;
    private ImageView splashImage;
    private WebView webView;
    private RelativeLayout otherAdLayout;
    /**
     * Registered in createContentView and unregistered in onDestroy; the null check there covers
     * the case where registration never ran.
     */
    private SplashReceiver splashReceiver;



    private static final int MSG_COUNT_DOWN = 0;
    /**
     * Seconds left on the native or web ad countdown. It starts at 0, is set by startCountdown,
     * and is decremented by the handler after each display. The skip button and reportAdCountdown
     * both read it.
     */
    private int remainSeconds;
    /**
     * Final 0 passed as the last int argument of the reflective SplashAD constructor; the show
     * methods declare locals with the same name that hold stay seconds instead.
     */
    private final int startMode = 0;
    /**
     * Drives the countdown one message per second. Each message redraws the skip label with the
     * current value, then either launches the app at zero or decrements and reschedules. For stay
     * time 3 the label reads 3, 2, 1 and 0 at 0, 1, 2 and 3 seconds, and the launch happens on the
     * 0 message.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_COUNT_DOWN:
                    skipView.setText(String.format("跳过 " + remainSeconds + "S"));
                    // At zero, pending ticks are removed so no further message can launch the app
                    // a second time.
                    if(remainSeconds <= 0){
                        countdownHandler.removeMessages(MSG_COUNT_DOWN);
                        // An empty ad id or stay time means no native or web ad was set up, so no
                        // end-of-countdown report is sent; until setupWebView runs, webEventName
                        // is still empty.
                        if(!TextUtils.isEmpty(currentAdId) && !TextUtils.isEmpty(currentStayTime)){
                            reportAdCountdown(webEventName, currentAdId, currentStayTime,"0", "1");
                        }
                        launchTargetApp();
                    }else{
                        remainSeconds--;
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN,1*1000);
                    }
                    break;
            }

        }
    };
    /**
     * Created lazily by the share and download click handlers and reused for later clicks.
     */
    private AppDownloader shareHelper;
    private String logTag = "startAppsActivity";
    /**
     * Milliseconds left on the SDK splash, taken from the latest tick. -1 means no tick has
     * arrived, and reportAdDuration then sends nothing.
     */
    private long tickMillis = -1;
    /**
     * Ad id used in the SDK splash reports; it stays "1" unless loadSplashAd receives a non-null
     * bean.
     */
    private String splashAdId = "1";
    /**
     * Id and stay time of the native or web ad being shown; set by showAdByType and showWebAd, and
     * checked for emptiness before countdown and skip reports.
     */
    private String currentAdId = "";
    private String currentStayTime = "";
    /**
     * Event name for the end-of-countdown report; only setupWebView gives it a value.
     */
    private String webEventName = "";

    @Override
    protected void initViews() {
        // Cached user info. It may be absent, in which case showDislodgeAd's catch leaves the
        // remove-ad entry hidden.
        userInfo = (NativeUserInfoBean) CacheManager.getInstance().getObject(AppConstants.KEY_USER_INFO, NativeUserInfoBean.class);
        iconView = (ImageView) findViewById(R.id.iv_startappIcon);
        nameView = (TextView) findViewById(R.id.tv_startappName);
        animView = (ImageView) findViewById(R.id.gifView);
        skillView = (TextView)findViewById(R.id.tv_skill);
        splashContainer = (ViewGroup)findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        skipView.setOnClickListener(this);
        dislodgeAdLayout = (RelativeLayout) findViewById(R.id.dislodge_ad);
        dislodgeAdLayout.setOnClickListener(this);
        splashLayout = (LinearLayout)findViewById(R.id.ll_splash);
        splashImage = (ImageView)findViewById(R.id.iv_splash);
        webView = (WebView)findViewById(R.id.webView);
        otherAdLayout = (RelativeLayout)findViewById(R.id.rl_other_ad);
    }

    @Override
    protected View createContentView() {
        // The receiver is registered before the layout is inflated, so a stop broadcast can finish
        // the activity even while an ad is still loading.
        splashReceiver = new SplashReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selrinor.da.nui.broadcast.SPLASH_START");
        filter.addAction("com.selrinor.da.nui.broadcast.SPLASH_STOP");
        context.registerReceiver(splashReceiver, filter);
        return LayoutInflater.from(context).inflate(R.layout.layout_start_app, null);
    }

    @Override
    protected void initListeners() {
        Random random = new Random();
        // Picks a uniformly random index into the tip array, so the array must not be empty or
        // nextInt throws.
        int index = random.nextInt(AppConstants.SKILL_TIPS.length);
        skillView.setText(AppConstants.SKILL_TIPS[index]);
        String appName = getIntent().getStringExtra("appName");
        String iconPath = getIntent().getStringExtra("iconpath");
        pkgName = getIntent().getStringExtra("packageName");
        apkPath = getIntent().getStringExtra("path");
        // Defaults to user 0 when the launcher sent no "uid" extra.
        uid = getIntent().getIntExtra("uid", 0);
        Glide.with(context).load(R.raw.startapp_anim).into(new DrawableImageViewTarget(animView));
        try {
            // The name is set inside the same try, so a Glide failure also leaves the name label
            // unset.
            Glide.with(context).load(iconPath).placeholder(R.drawable.default_icon).into(iconView);
            nameView.setText(appName);
        } catch (Exception e) {
        }
        // 通过反射开启广点通 SDK 的多进程支持
        try {
            // If the SDK class is absent, the failure is only logged and the ad load below still
            // runs.
            Class cls = Class.forName("com.qq.e.ads.cfg.MultiProcessFlag");
            Method method = cls.getMethod("setMultiProcess", boolean.class);
            method.invoke(null, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(logTag, "MultiProcessFlag: ===" + e);
        }
        // Starts the ad load with this activity as the target. The four string keys are passed
        // through unchanged.
        AdDisplayHelper helper = new AdDisplayHelper(context, this);
        helper.loadAd("4", "SPKEY_AD_SHOWTYPE2", "SPKEY_ADLIST_POSITION2", "SPKEY_AD_SHOW_COUNT2");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed, so the user can leave this screen only through skip, the
        // remove-ad entry, or a launch.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every pending message and runnable stops a countdown tick or delayed launch
        // from firing after the activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        if(splashReceiver != null){
            context.unregisterReceiver(splashReceiver);
        }
    }

    /**
     * Hides the loading layout and the fallback image so the SDK-drawn ad in the container is
     * visible, then records the show in two analytics events.
     */
    public void onSplashPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        splashLayout.setVisibility(View.GONE);
        splashImage.setVisibility(View.GONE);
        MobclickAgent.onEvent(context, "gdt_ad_show_count_2");
        MobclickAgent.onEvent(context, "test_gdt2");
    }

    /**
     * Reports the click with action "2", or "3" when less than 2 seconds were left at the last
     * tick.
     */
    public void onSplashClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
        reportAdDuration("gdt_ad_2", "2", "3");
    }

    public void onSplashTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Maps SDK milliseconds to the whole seconds on the skip label. For example, 4000 ms shows
        // 3S, 2500 ms shows 2S and 900 ms shows 1S.
        if(millisUntilFinished > 3333){
            skipView.setText(String.format("跳过 " + "3S"));
        }else if(millisUntilFinished > 1666 && millisUntilFinished < 3333){
            skipView.setText(String.format("跳过 " + "2S"));
        }else{
            skipView.setText(String.format("跳过 " + "1S"));
        }
        // Stored so a later click or dismiss report can work out how long the ad was visible.
        tickMillis = millisUntilFinished;
    }

    public void onSplashDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // A dismiss is reported with an empty event name and action "0", or "1" when the last tick
        // was under 2000 ms; the app launches right after.
        reportAdDuration( "", "0", "1");
        launchTargetApp();
    }

    public void onSplashLoadFail(int eCode) {
        Log.i("AD_DEMO", "LoadSplashADFail, eCode=" + eCode);
        skipView.setVisibility(View.GONE);
        dislodgeAdLayout.setVisibility(View.GONE);
        // Waits 2 seconds before launching so the splash layout stays on screen even though no ad
        // appeared.
        countdownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchTargetApp();
            }
        }, 2000);
    }

    /**
     * 时间小于2的时候用另一种方式
     */
    private void reportAdDuration(String eventName, String action, String shortAction) {
        // Without a tick there is no basis for a duration, so nothing is reported.
        if (tickMillis == -1) {
            return;
        }

        if(tickMillis >= 2000) {
            // Duration is the rounded seconds shown out of a 5-second span. A last tick of 2600 ms
            // gives round(2.4) = 2 with the normal action; 1200 ms gives round(3.8) = 4 with the
            // short action.
            int duration = Math.round((5 * 1000 - tickMillis) / 1000f);
            AdReporter.report(false, context, eventName, "4", splashAdId, ""+duration, action, -1);
            return;
        }

        //这个是展示时间不足的时候(毫秒)，用的时间是时间不足时的停留时间
        int duration = Math.round((5 * 1000 - tickMillis) / 1000f);
        AdReporter.report(false, context, eventName, "4", splashAdId, ""+duration, shortAction, -1);

    }

    private void reportAdCountdown(String eventName, String adId, String stayTime, String quickAction, String slowAction) {
        // The stay time must be a decimal integer string; anything else throws
        // NumberFormatException here, before any report is sent.
        int staySeconds = Integer.parseInt(stayTime);
        // A remaining count of -1 suppresses the report entirely.
        if (remainSeconds == -1) {
            return;
        }

        // Elapsed seconds are the stay time minus the remaining count. With stay "5", the label
        // shows 4S while remainSeconds is 3, so a click then gives 2 and uses quickAction; when
        // the countdown finishes, the value is 5 and slowAction is used.
        int duration = staySeconds - remainSeconds;

        if(duration < 3) {
            AdReporter.report(false, context, eventName, "4", adId, ""+duration, quickAction, -1);
        }else{
            AdReporter.report(false, context, eventName, "4", adId, ""+duration, slowAction, -1);
        }


    }

    public void loadSplashAd(final ADBean.DataBean.ListBean bean){
        Class listenerClass = null;
        try {
            // The SDK is reached only by reflection. If any class or constructor is missing, the
            // exception is caught at the end of this method and the app launches directly.
            listenerClass = Class.forName("com.qq.e.ads.splash.SplashADListener");
            // A null bean skips the remove-ad check and keeps the default splashAdId.
            if(bean != null) {
                if (TextUtils.equals("0", bean.getIs_unad())) {
                    showDislodgeAd();
                }
                splashAdId = bean.getId();
            }
            skipView.setVisibility(View.VISIBLE);
            // A dynamic proxy implements the SDK listener. It dispatches purely on the callback's
            // method name, and names it does not match are ignored.
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, new InvocationHandler() {

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if(method.getName().equals("onADDismissed")){
                        onSplashDismissed();
                    } else if(method.getName().equals("onNoAD")){
                        //加载开屏广告失败
                        skipView.setVisibility(View.GONE);
                        dislodgeAdLayout.setVisibility(View.GONE);
                        launchTargetApp();
                    } else if(method.getName().equals("onADPresent")){
                        onSplashPresent();
                    } else if(method.getName().equals("onADClicked")){
                        if(bean != null && AccountUtils.isValid(bean.getUmeng_event())){
                            MobclickAgent.onEvent(context, bean.getUmeng_event());
                        }
                        onSplashClicked();
                    } else if(method.getName().equals("onADTick")){
                        // The tick callback's first argument is unboxed as a Long holding the
                        // milliseconds remaining.
                        onSplashTick((Long)args[0]);
                    }
                    // Every callback gets null back, so the proxy is only suitable for callbacks
                    // that return nothing.
                    return null;
                }
            });

            Class splashAdClass = Class.forName("com.qq.e.ads.splash.SplashAD");
            // The constructor is looked up by exact parameter types: activity, container, skip
            // view, two id strings, listener and an int. If the SDK's signature differs,
            // NoSuchMethodException sends control to the catch.
            Constructor splashAdConstructor = splashAdClass.getConstructor(Activity.class, android.view.ViewGroup.class, View.class, String.class, String.class, listenerClass, int.class);
            splashAdConstructor.newInstance(StartAppsActivity.this, splashContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", listener, startMode);

        } catch (Exception e) {
            e.printStackTrace();
            // Any reflective failure, including one thrown inside the SDK constructor, skips the
            // ad and starts the app at once.
            launchTargetApp();
        }
    }



    private void showDislodgeAd(){
        try {
            // The remove-ad entry appears only for a numeric grade of 0 or below. A missing user
            // or a non-numeric grade throws and is silently ignored, so the entry stays hidden.
            int level = Integer.parseInt(userInfo.getGrade());
            if(level <= 0){
                dislodgeAdLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){}
    }

    /**
     * 启动沙箱
     */
    public void launchTargetApp() {
        Log.d("tag===", pkgName + ",,," + apkPath + ",,," + uid);
        // Uses the package, APK path and uid read from the intent in initListeners.
        launchInSandbox(pkgName, apkPath, uid);
    }

    /**
     * 显示图片广告
     */
    public void showImageAd(final ADBean.DataBean.ListBean bean) {
        // Every native show method follows this order: hide the loading layout, load the picture,
        // parse the stay time, then start the countdown. A non-numeric stay time throws before the
        // countdown starts.
        splashLayout.setVisibility(View.GONE);
        GlideUtils.withLoadAdImgUrl(context, bean.getPic(), splashImage);
        int startMode = Integer.parseInt(bean.getStay_time());
        skipView.setVisibility(View.VISIBLE);
        startCountdown(startMode);
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccountUtils.isValid(bean.getUmeng_event())){
                    MobclickAgent.onEvent(context, bean.getUmeng_event());
                }
                // The click is reported and an article page opens, but the countdown keeps
                // running, so the app still launches when it reaches zero.
                reportAdCountdown( "we_ad_2", bean.getId(), bean.getStay_time(),"2", "3");
                ArticleActivity.startArticleWithShare(context, bean.getLink(), bean.getPic(), bean.getDescribe(), false);
            }
        });
    }

    /**
     * 显示浏览器广告
     */
    public void showBrowserAd(final ADBean.DataBean.ListBean bean) {
        splashLayout.setVisibility(View.GONE);
        GlideUtils.withLoadAdImgUrl(context, bean.getPic(), splashImage);
        int startMode = Integer.parseInt(bean.getStay_time());
        skipView.setVisibility(View.VISIBLE);
        startCountdown(startMode);
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccountUtils.isValid(bean.getUmeng_event())){
                    MobclickAgent.onEvent(context, bean.getUmeng_event());
                }
                reportAdCountdown("we_ad_2", bean.getId(), bean.getStay_time(),"2", "3");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The ad link is handed to any activity that handles VIEW for that URI;
                // startActivity throws if no such activity exists.
                Uri content_url = Uri.parse(bean.getLink());
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示分享广告
     */
    public void showShareAd(final ADBean.DataBean.ListBean bean) {
        splashLayout.setVisibility(View.GONE);
        GlideUtils.withLoadAdImgUrl(context, bean.getPic(), splashImage);
        int startMode = Integer.parseInt(bean.getStay_time());
        skipView.setVisibility(View.VISIBLE);
        startCountdown(startMode);
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccountUtils.isValid(bean.getUmeng_event())){
                    MobclickAgent.onEvent(context, bean.getUmeng_event());
                }
                reportAdCountdown("we_ad_2", bean.getId(), bean.getStay_time(),"2", "3");
                // The helper is created on the first share click and reused afterwards.
                if(shareHelper == null)
                    shareHelper = new AppDownloader(context);
                shareHelper.share(bean.getTitle(), bean.getLink());
            }
        });
    }

    /**
     * 显示应用下载广告
     */
    public void showDownloadAd(final ADBean.DataBean.ListBean bean) {
        splashLayout.setVisibility(View.GONE);
        GlideUtils.withLoadAdImgUrl(context, bean.getPic(), splashImage);
        int startMode = Integer.parseInt(bean.getStay_time());
        skipView.setVisibility(View.VISIBLE);
        startCountdown(startMode);
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccountUtils.isValid(bean.getUmeng_event())){
                    MobclickAgent.onEvent(context, bean.getUmeng_event());
                }
                reportAdCountdown("we_ad_2", bean.getId(), bean.getStay_time(), "2", "3");
                if(shareHelper == null)
                    shareHelper = new AppDownloader(context);
                // Passes the ad's title, link and package name to the downloader; the countdown
                // keeps running.
                shareHelper.download(bean.getTitle(), bean.getLink(), bean.getPkg_name());
            }
        });
    }

    class SplashReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("===1", action);
            // The first test is implied by the second, so only the stop action finishes the
            // activity; the start action is received but does nothing.
            if(!"com.selrinor.da.nui.broadcast.SPLASH_START".equals(action)
                    && "com.selrinor.da.nui.broadcast.SPLASH_STOP".equals(action)){
                finish();
            }
        }
    }

    public void launchInSandbox(String pkgName, String path, int userId) {
        GameSdk instance = GameSdk.getInstance();
        // A launch statistic is uploaded on every call, before the sandbox check.
        UploadstaticData.uploadDataForBase(context,"460",pkgName,"app_a000","1","1",null);
        // When the virtual space can run the APK, the app starts inside it under the given user
        // id, and none of the fallback steps run.
        if (instance.isVmRunnable(path)) {
            instance.startApp(path, pkgName, userId);
        } else {
            // The message is looked up by resource name at run time rather than through the
            // generated R class.
            int id = context.getResources().getIdentifier("ad_not_support", "string", context.getPackageName());
            String notSupportedText = context.getResources().getString(id);
            Toast.makeText(context, notSupportedText, Toast.LENGTH_SHORT).show();
            try {
                PackageManager mPackageManager = context.getPackageManager();
                // A non-null launch intent means the package is installed on the device, so it is
                // opened normally instead of being installed.
                Intent intent = mPackageManager.getLaunchIntentForPackage(pkgName);
                if (intent != null) {
                    context.startActivity(intent);
                    Activity activity = (Activity) context;
                } else {
                    // From Android N, file URIs cannot be shared with other apps, so a
                    // FileProvider content URI is used; the authority must match the provider
                    // declared under this package name plus ".fileProvider".
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path)) : Uri.fromFile(new File(path));
                    //调用系统的安装方法
                    try {
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // The stock package installer is tried first by explicit component. If
                        // starting it throws, the same intent is sent without a component and the
                        // system chooses the installer.
                        installIntent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
                        context.startActivity(installIntent);
                    } catch (Exception e) {
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(installIntent);
                    }

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * The first message is posted with no delay, so the label shows the full stay time at once and
     * the app launches after that many seconds.
     */
    public void startCountdown(int seconds){
        remainSeconds = seconds;
        countdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.skip_view:
                // The skip is reported with action "4", or "5" after 3 or more seconds, whenever a
                // native or web ad is active.
                if(!TextUtils.isEmpty(currentAdId) && !TextUtils.isEmpty(currentStayTime)){
                    reportAdCountdown( "we_ad_skip_2", currentAdId, currentStayTime,"4", "5");
                }
                // At 0 the final tick is already queued and will launch the app, so skipping then
                // only logs. This also keeps a click from launching twice.
                if(remainSeconds > 0){
                    countdownHandler.removeMessages(MSG_COUNT_DOWN);
                    launchTargetApp();
                }else{
                    Log.d("remainTime = ", ""+remainSeconds);
                }
                break;
            case R.id.dislodge_ad:
                MobclickAgent.onEvent(context, "open_remove_ad");
                // The countdown is stopped before launching so the handler cannot start the app a
                // second time.
                countdownHandler.removeMessages(MSG_COUNT_DOWN);
                launchTargetApp();
                // The member page opens 200 ms after the launch request, with the user's access
                // token added as a query parameter.
                countdownHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ArticleActivity.startArticle(context, "https://api.example/v1/member/index?access_token="+userInfo.getAccessToken());
                    }
                }, 200);
                break;
        }
    }

    /**
     * Records the chosen ad as current and switches to the native layout. Types 2 to 5 pick the
     * image, browser, share or download handler; any other type shows nothing and starts no
     * countdown.
     */
    public void showAdByType(List<ADBean.DataBean.ListBean> list, int type,int index) {

        if (TextUtils.equals("0", list.get(index).getIs_unad())) {
            showDislodgeAd();
        }
        final ADBean.DataBean.ListBean bean = list.get(index);
        String adId = bean.getId();
        String stayTime = bean.getStay_time();
        // Stored here so the skip button and the countdown end can report against this ad.
        currentAdId = adId;
        currentStayTime = stayTime;
        MobclickAgent.onEvent(context, "we_ad_show_count_2");
        otherAdLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        switch (type) {
            case 2:
                showImageAd(bean);
                break;
            case 3:
                showBrowserAd(bean);
                break;
            case 4:
                showShareAd(bean);
                break;
            case 5:
                showDownloadAd(bean);
                break;
        }
    }
    /**
     * Like showAdByType, but the ad's link is loaded in the WebView and the countdown is started
     * here rather than in a per-type method.
     */
    public void showWebAd(List<ADBean.DataBean.ListBean> list, int index) {
        if (TextUtils.equals("0", list.get(index).getIs_unad())) {
            showDislodgeAd();
        }
        otherAdLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        currentAdId = list.get(index).getId();
        currentStayTime = list.get(index).getStay_time();
        setupWebView(list.get(index).getLink(), list.get(index).getUmeng_event());
        int startMode = Integer.parseInt(currentStayTime);
        skipView.setVisibility(View.VISIBLE);
        startCountdown(startMode);
    }
    /**
     * Configures the WebView for the ad page and sets webEventName, which the countdown end uses
     * for its report.
     */
    private void setupWebView(String link, final String umengEvent) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);// 开启 DOM

        String networkType = NetworkUtils.getNetworkTypeName(context);
        // With no network the cached page is used where one exists; otherwise normal cache
        // validation applies.
        if (TextUtils.equals("无网络", networkType)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//判断有无网络设置优先加载缓存
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//否则判断是否过期,过期使用新的
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS ad page load some HTTP content on Lollipop and later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("url == ", url);
                if(AccountUtils.isValid(umengEvent)){
                    MobclickAgent.onEvent(context, umengEvent);
                }
                reportAdCountdown("dftt_splash_app2_click", currentAdId, currentStayTime, "2", "3");
                countdownHandler.removeMessages(MSG_COUNT_DOWN);
                ArticleActivity.startArticle(context, url);
                launchTargetApp();
                // Returning false also lets this WebView load the URL itself.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Set before loading, so the countdown end reports under this name even if the page never
        // loads.
        webEventName = "dftt_splash_app2";
        webView.loadUrl(link);
    }
}
