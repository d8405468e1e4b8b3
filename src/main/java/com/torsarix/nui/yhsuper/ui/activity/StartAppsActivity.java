/*
 * Shows a splash screen for a target app, then starts that app through LaunchManager, either after
 * an ad screen or after a short countdown. getContentView registers a stop-broadcast receiver and
 * inflates the layout, initViews binds the views, and initData reads the package, path, uid and
 * private flag from the intent, fills in a tip, an animation, the icon and the name, and then
 * calls tryShowAd. If an ad screen is started, a callback given to ColdStartUtil later runs a
 * zero-second countdown; otherwise a one-second countdown runs on countdownHandler. The end of the
 * countdown or a skip tap calls startGame, which moves launchGame onto a background thread.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.content.avds.InitFactory;
import com.android.app.resource.R;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.LaunchManager;
import com.selrinor.da.nui.privacy.AdHostActivity;
import com.selrinor.da.nui.gesturelock.AdManagerOfApp;
import com.selrinor.da.nui.gesturelock.AppInstallUtil;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.util.ThreadUtil;

import coldstart.ColdStartUtil;

import app.image.ImageLoader;
import app.insert.InterstitialAdManager;
import gif.GifViewTarget;

import java.util.Random;

public class StartAppsActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Static, so shared by every instance; it is handed to AppInstallUtil.makeAppCache when
     * launchGame rebuilds the app cache.
     */
    public static SkNativeInfoBean2 appInfo;
    public ImageView iconView;
    public TextView nameView;
    public ImageView splashView;
    public ImageView gifView;
    public TextView skillView;
    public TextView skipView;
    public ViewGroup splashContainer;
    public StopReceiver stopReceiver;

    /**
     * These four launch fields are filled from intent extras in initData and read by
     * onCountdownFinished.
     */
    public String gamePackageName;
    public String gamePath;
    public int gameUid;
    public boolean isPrivate;


    /**
     * Shown in the skip label and lowered by one on each tick until it reaches zero.
     */
    public int remainingSeconds; // 还剩多长时间
    public final int initialTime = 0; // 初始时间0秒

    /**
     * Each message 0 is one tick that shows the count, then either launches at zero or lowers the
     * count and schedules the next tick 1000 ms later. Example: startCountdown(1) shows "跳过 1S"
     * and drops to 0, then one second later shows "跳过 0S" and launches; startCountdown(0) shows
     * "跳过 0S" and launches at once.
     */
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    skipView.setText(String.format("跳过 " + remainingSeconds + "S"));
                    if (remainingSeconds <= 0) {
                        // Drops any other pending tick, such as one from a second startCountdown
                        // call, so the app is launched only once.
                        countdownHandler.removeMessages(0);
                        onCountdownFinished();
                    } else {
                        remainingSeconds--;
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on a ThreadUtil worker. path is a one-element array so that this method can swap in the
     * cache path before LaunchManager.launchApp receives path[0].
     */
    private void launchGame(int uid, String packageName, String[] path) {
        PMW packageManagerWrapper = PMW.getInstance();
        ApplicationInfo applicationInfo = packageManagerWrapper.getApplicationInfo(uid, packageName, 0);

        String sourceDir = GameUtil.describeAppInfo(applicationInfo);
        LogUtil.log("startAppsActivity", "startGame: applicationInfo = " + sourceDir + ", " + packageName+", "+uid+", "+path[0]+", "+isPrivate);

        String cachePath = GameUtil.resolveAppCachePath(context, packageName);
        // For non-private launches, the cache path replaces the given path when there is no
        // application info, when sourceDir contains the host package name, or when sourceDir is
        // not exactly the cache path. The null test comes first, so sourceDir is only checked when
        // info exists. Private launches always keep the path they were given.
        if (!isPrivate && (applicationInfo == null || sourceDir.contains(context.getPackageName()) || !TextUtils.equals(sourceDir, cachePath))) {
            path[0] = cachePath;
            LogUtil.log("startAppsActivity", "startGame: makeAppCacheNew " + path[0] + ", " + uid + ", appInfo = " + appInfo);
            AppInstallUtil.makeAppCache(context, appInfo);
        }
        LaunchManager.getInstance().launchApp(context, path[0], packageName, uid);
    }

    /**
     * A zero-second countdown launches on the next handler turn, with no visible wait after the
     * ad.
     */
    private void onAdDismissed() {
        LogUtil.log("startAppsActivity", "tryShowAd: handleNex");
        startCountdown(0);
    }

    /**
     * Either check being true adds its extra and starts AdHostActivity with that extra; if both
     * are true, the screen gets both extras. Returning true tells initData not to start its own
     * countdown, so the launch is left to the ColdStartUtil callback.
     */
    public final boolean tryShowAd() {
        Intent intent = new Intent(context, AdHostActivity.class);
        boolean timeIsOk = AdManagerOfApp.canShowAd(2, InitFactory.getPref("sl", 2), this);
        boolean showAd = false; // 是否要广告
        if (timeIsOk) {
            intent.putExtra("position", 2);
            showAd = true;
        }
        boolean insertTimeIsOk = InterstitialAdManager.canShowInsert(context, 2);
        if (insertTimeIsOk) {
            intent.putExtra("interstitial_position", 2); // insert
            showAd = true;
        }
        LogUtil.log("startAppsActivity", "tryShowAd: timeIsOk:" + timeIsOk + " insertTimeIsOk：" + insertTimeIsOk);
        if (showAd) {
            // The callback is registered before the ad activity starts.
            ColdStartUtil.getInstance().post(() -> {
                onAdDismissed();
            });
            // The cast that follows requires context to be an Activity.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
        return showAd;
    }

    @Override
    public void initData() {
        LogUtil.log("startAppsActivity", "initData");
        Random random = new Random();
        // nextInt picks an index from 0 to length - 1. An empty tipMessages array would make
        // nextInt throw.
        int index = random.nextInt(UrlConfig.tipMessages.length);
        skillView.setText(UrlConfig.tipMessages[index]);
        String appName = getIntent().getStringExtra("appName");
        String appIconUrl = getIntent().getStringExtra("iconpath");

        /**正式打开游戏的时候需要这三个数据*/
        gamePackageName = getIntent().getStringExtra("packageName");
        gamePath = getIntent().getStringExtra("path");
        gameUid = getIntent().getIntExtra("uid", 0);

        /**是否打开私有空间*/
        isPrivate = getIntent().getBooleanExtra("isPrivate", false);

        // gif设置
        ImageLoader.with(context).loadResource(R.raw.startapp_anim)
                .into(new GifViewTarget(gifView));
        // The outer catch swallows any failure, so initData still reaches tryShowAd even if the
        // icon or name cannot be set.
        try {
            // When GameUtil reports ready, the icon comes from the URL extra with a placeholder.
            // Otherwise it is read from the installed package, and a missing package is caught by
            // the inner catch.
            if(GameUtil.getInstance().isReady(context)) {
                ImageLoader.with(context)
                        .loadUrl(appIconUrl)
                        .placeholder(R.drawable.default_icon)
                        .into(iconView);
            }else {
                PackageManager pm = context.getPackageManager();
                try {
                    PackageInfo pi = pm.getPackageInfo(gamePackageName, 0);
                    if(pi!=null){



                        Drawable icon = GameUtil.loadAppIcon(pi.applicationInfo, pm);
                        ImageLoader.with(context)
                                .loadAny(icon)
                                .into(iconView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The name is set inside the outer try, so an exception that escapes the icon code
            // leaves it unset.
            nameView.setText(appName);
        } catch (Exception e) {
        }
        // Without an ad, a one-second countdown gives the splash a visible moment before launch.
        if (!tryShowAd()) {
            startCountdown(1);
        }
    }

    @Override
    public void initViews() {
        // Reports an onCreate UI event tagged with this page's getValue label.
        BiReport.builder().putKey("da_activity", getValue()).putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event");
        iconView = findViewById(R.id.iv_startappIcon);
        nameView = findViewById(R.id.tv_startappName);
        gifView = findViewById(R.id.gifView);
        skillView = findViewById(R.id.tv_skill);
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        skipView.setOnClickListener(this);
        splashView = findViewById(com.kwad.sdk.R.id.iv_splash);
    }

    @Override
    public View getContentView() {
        // The receiver registered here is unregistered in onDestroy. A broadcast with the action
        // "<host package>.action.stop.animation" closes this screen.
        stopReceiver = new StopReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + ".action.stop.animation");
        context.registerReceiver(stopReceiver, filter);
        return LayoutInflater.from(context).inflate(R.layout.layout_start_app, null);
    }

    @Override
    public void onClick(View v) {
        // Skip works only while remainingSeconds > 0, cancelling the ticks and launching at once.
        // At zero the pending tick launches by itself (or already has), so a tap then only logs,
        // which avoids a second launch.
        switch (v.getId()) {
            case R.id.skip_view:
                if (remainingSeconds > 0) {
                    countdownHandler.removeMessages(0);
                    onCountdownFinished();
                } else {
                    Log.d("remainTime = ", remainingSeconds + "");
                }
                break;
        }
    }

    public class StopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("===1", action);
            if ((getPackageName() + ".action.stop.animation").equals(action)) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending ticks stops a destroyed screen from launching the app later.
        countdownHandler.removeCallbacksAndMessages(null);
        if (stopReceiver != null) {
            context.unregisterReceiver(stopReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed, so this splash cannot be left with these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK ||  //BACK键
                keyCode == KeyEvent.KEYCODE_HOME) { //HOME键
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @NonNull
    @Override
    public String getValue() {
        // Page label sent with the BI event in initViews.
        return "私密空间启动应用页面";
    }

    /**
     * The first tick is posted with no delay, so the label updates at once and later ticks come
     * one second apart.
     */
    public void startCountdown(int time) {
        remainingSeconds = time;
        countdownHandler.sendEmptyMessageDelayed(0, 0);
    }

    public void onCountdownFinished() {
        Log.d("tag===", gamePackageName + ",,," + gamePath + ",,," + gameUid);
        startGame(gamePackageName, gamePath, gameUid);

    }

    public void startGame(String packageName, String path, int uidOfApp) {
        boolean ptLoaded = GameUtil.isPtLoaded();
        LogUtil.log("startAppsActivity", "startGame: ptLoaded = " + ptLoaded);
        // When the loaded flag is false, this returns without launching, and nothing in this class
        // tries again.
        if (!ptLoaded) {
            return;
        }
        LogUtil.log("startAppsActivity", "startGame: " + packageName + ", " + path + ", " + uidOfApp + ", ptLoaded = " + ptLoaded);
        // A lambda can only capture effectively final locals, so the path travels in a one-element
        // array that launchGame may overwrite.
        String[] pathHolder = new String[]{path};
        ThreadUtil.execute(() -> {
            launchGame(uidOfApp, packageName, pathHolder);
        });
    }
}
