/*
 * Runs the launch screen: it gets privacy consent and runtime permissions, then shows one splash
 * ad before moving on to the next screen. On consent, `initForHello` registers the install as a
 * new user if stored markers are missing. It then either asks `AdDisplayHelper` for an ad or jumps
 * straight to `MainActivity`. Ads come from a reflected splash SDK (`showSplashAd`) or from the
 * `showAdItem` / `showWebAd` paths, which run a one-second `Handler` countdown on
 * `countdownSeconds`. The ids, stay time and tick values saved in fields by the display paths are
 * read back when reporting clicks, skips and countdown ends. Every exit ends in `enterMainScreen`,
 * which picks the next activity and finishes this one.
 */
package com.galtenor.kxqp.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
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

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.GameUtilBuild;
import com.galtenor.kxqp.util.GlideUtils;
import com.galtenor.kxqp.util.KxqpUtil;
import com.galtenor.kxqp.util.PrivacyUtil;
import com.galtenor.kxqp.yhsuper.bean.ADBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.NewUserBean;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.galtenor.kxqp.yhsuper.helper.AdDisplayHelper;
import com.galtenor.kxqp.yhsuper.helper.UpdateChecker;
import com.galtenor.kxqp.yhsuper.util.AccountUtils;
import com.galtenor.kxqp.yhsuper.util.AdReporter;
import com.selrinor.da.nui.privacy.gesturelock.ApiClient;
import com.galtenor.kxqp.yhsuper.util.AppConstants;
import com.galtenor.kxqp.yhsuper.util.AppDownloader;
import com.galtenor.kxqp.yhsuper.util.AppUtil;
import com.galtenor.kxqp.yhsuper.util.NetworkUtils;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.selrinor.da.nui.privacy.PermissionPrivacyDialog;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;
import com.galtenor.kxqp.yhsuper.ui.activity.BaseActivity;
import com.torsarix.nui.yhsuper.ui.activity.GestureLockActivity;
import com.selrinor.da.nui.ui.MainActivity;
import com.torsarix.nui.yhsuper.ui.activity.SuperNavActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks itself for the skip view and the remove-ad layout, both registered in
 * `initViews(View)`.
 */
public class HelloActivity extends BaseActivity implements View.OnClickListener{

    private ImageView splashImage;
    private ViewGroup splashContainer;
    private TextView skipView;
    /**
     * Created only on the ad branch of `initForHello`, so it stays null when the launch goes
     * straight to the main screen.
     */
    private AdDisplayHelper splashAdLoader;
    private RelativeLayout dislodgeAdLayout;
    private TextView skillText;
    /**
     * Created lazily by the first app-ad click and reused by later clicks.
     */
    private AppDownloader appDownloader;
    private LinearLayout splashLayout;
    /**
     * Read from `UserInfoStore` in `initViews`; may be null, and `showDislodgeAd` tolerates that
     * by swallowing the exception.
     */
    private NativeUserInfoBean userInfo;
    private WebView webView;
    private RelativeLayout otherAdLayout;
    private static String TAG2 = "HelloActivity";

    /**
     * 倒计时的消息标识
     */
    protected static final int COUNTDOWN_MSG = 11;

    /**
     * Drives the self-managed countdown: each `COUNTDOWN_MSG` updates the skip label, then either
     * reschedules itself one second later or leaves the splash. For example, `setCountdown(3)`
     * shows 3S, 2S, 1S and 0S, then calls `enterMainScreen` about three seconds after the start.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COUNTDOWN_MSG) {
                //更新倒计时
                skipView.setText(String.format("跳过 " + countdownSeconds + "S"));
                // The label is written before this check, so 0S is briefly shown on the last tick.
                if (countdownSeconds <= 0) {
                    handler.removeMessages(COUNTDOWN_MSG);

                    // Only `showAdItem` and `showWebAd` fill these fields, so the reflected SDK ad
                    // never reports here.
                    if (!TextUtils.isEmpty(currentAdId) && !TextUtils.isEmpty(currentStayTime)) {
                        reportAdEventWithTime(currentEventName, currentAdId, currentStayTime, "0","1");
                    }
                    enterMainScreen();
                } else {
                    // The decrement happens after the label update, so the label always shows the
                    // value the message arrived with.
                    countdownSeconds--;
                    handler.sendEmptyMessageDelayed(COUNTDOWN_MSG, 1000);
                }
            }
        }
    };

    /**
     * 私有/自定义 广告id
     */
    private String adId = "1";

    /**
     * 设置一个变量来模拟自动跳转/倒计时
     */
    private int countdownSeconds = -1;
    //GDT广告的倒计时时间
    private long tickMillis = -1;
    //显示的广告id
    private String currentAdId = "";
    //显示的广告的停留时间
    private String currentStayTime = "";

    /**
     * Event name used when the countdown runs out; only `loadWebPage` sets it, so for the other ad
     * types it stays empty.
     */
    private String currentEventName = "";

    /**
     * Cached copy of the "nav" flag, re-read from the "hello" preferences on every
     * `enterMainScreen` call.
     */
    private boolean navShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the user's consent to the privacy policy the start waits for the privacy dialog.
        if (!PrivacyUtil.isAgreed(context)) {
            // Consent is asynchronous; `privacyListener` resumes the start-up later.
            PermissionPrivacyDialog.getInstance().showPermissionPrivacyDialog(this, privacyListener, null);
            // Returning here keeps permission requests and ad loading from starting before the
            // user has agreed.
            return;
        }
        requestPermissionsAndInit();
    }

    /**
     * `onAgree` stores consent and continues start-up. `onDisagree` shows a second quit dialog,
     * where agreeing reuses this same `onAgree` and disagreeing closes the activity.
     */
    private final KxqpUtil.PrivacyListener privacyListener = new KxqpUtil.PrivacyListener() {
        @Override
        public void onAgree() {
            PrivacyUtil.setAgreed(context);
            requestPermissionsAndInit();
        }

        @Override
        public void onDisagree() {
            PermissionPrivacyDialog.getInstance().showQuitDialog(HelloActivity.this, new KxqpUtil.PrivacyListener() {
                @Override
                public void onAgree() {
                    privacyListener.onAgree();
                }

                @Override
                public void onDisagree() {
                    finish();
                }
            });
        }
    };

    /**
     * Builds the list of missing runtime permissions and either requests them (continuing in
     * `onRequestPermissionsResult`) or goes straight to `initForHello` when nothing is missing.
     */
    private void requestPermissionsAndInit() {
        // Below API 23 permissions are granted at install time, so no request is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //requestPermission
            boolean hasPermissionPhone = checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean hasPermissionStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
            List<String> permissions = new ArrayList<>();
            if (!hasPermissionStorage) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!hasPermissionPhone) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            Log.d(TAG2, "onCreate: size = " + permissions.size());
            if(permissions.size() > 0){
                // Request code 1 is the only code `onRequestPermissionsResult` acts on.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
            }else{
                initForHello();
            }

        } else {
            initForHello();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Results for any other request code are ignored, so initialisation never starts from
        // them.
        if( requestCode == 1){
            for (int i = 0; i < permissions.length; i++){
                String permission = permissions[i];
                int granted = grantResult[i];
                Log.d(TAG2, "onRequestPermissionsResult: permission = " + permission);
                // A single denied permission is enough to show the toast and close the splash;
                // nothing later in the array is examined.
                if(granted != PackageManager.PERMISSION_GRANTED){
                    ToastUtil.show(this, "未授予权限无法正常运行");
                    finish();
                    return;
                }
            }
            // Reached only when every returned result is granted; with empty result arrays the
            // loop does nothing and start-up also proceeds.
            initForHello();
        }
    }

    /**
     * Start-up after consent and permissions. It may register a new user, then chooses between
     * loading a splash ad and skipping straight to the main screen. The update check runs in both
     * cases.
     */
    private void initForHello() {
        Log.d(TAG2, "initForHello: ");
        //check SPKEY_JPUSH_ 是否有默认值
        String createTime = SpUtils2.getString(context, "SPKEY_NEWUSER_CREATETIME");
        String JpushAlias = SpUtils2.getString(context, "SPKEY_JPUSH_ALIAS_DEFAULT");
        String isNewUser = SpUtils2.getString(context, "SPKEY_IS_NEWUSER");
        String isNewUserJs = SpUtils2.getString(context, "SPKEY_IS_NEWUSER_JS");
        Set<String> tagSet = SpUtils2.getStringSet(context, "SPKEY_JPUSH_TAGS_DEFAULT");
        // Any missing marker left by an earlier registration re-triggers it. That covers an empty
        // or "0" create time, an empty new-user flag, an empty JS flag, no stored push tags or an
        // empty push alias. A stored new-user flag of "1" also re-triggers it.
        if (TextUtils.isEmpty(createTime) || TextUtils.equals("0", createTime) || TextUtils.isEmpty(isNewUserJs) || TextUtils.isEmpty(isNewUser)
                || TextUtils.equals(isNewUser, "1") || tagSet.size() <= 0 || TextUtils.isEmpty(JpushAlias)) {
            //上传新用户接口
            uploadNewUser();
        }
        //是否不显示提示
        boolean isBoxSelect = SpUtils2.getBoolean(context, "SPKEY_ISSELECTED_NOHINT");
        //是否要立即跳转主页
        boolean isBackTablemain = SpUtils2.getBoolean(context, "SPKEY_ISBACK_TABLEMAIN");
        // The ad path runs unless the "back to main" flag is set and the no-hint box is unchecked.
        if(isBoxSelect || !isBackTablemain){
            // The SDK's multi-process flag is set through reflection; if the class or method
            // cannot be found, the exception is logged and ad loading still goes ahead.
            try {
                //MultiProcessFlag
                Class multiProcessFlag = Class.forName("com.qq.e.ads.cfg.MultiProcessFlag");
                Method method = multiProcessFlag.getMethod("setMultiProcess", new Class[]{boolean.class});
                method.invoke(null, true);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG2, "MultiProcessFlag: ===" + e);
            }

            splashAdLoader = new AdDisplayHelper(context, this);
            // Ad slot "1" plus the three preference keys the helper uses for show type, list
            // position and show count.
            splashAdLoader.loadAd("1", "SPKEY_AD_SHOWTYPE1", "SPKEY_ADLIST_POSITION1", "SPKEY_AD_SHOW_COUNT1");

        }else{
            // The `isBackMain` extra tells `MainActivity` this launch skipped the splash ad.
            Intent targetIntent = new Intent(context, MainActivity.class);
            targetIntent.putExtra("isBackMain", true);
            startActivity(targetIntent);
            finish();
        }

        // Runs even when the branch above has already called `finish()`.
        UpdateChecker wxCheck = new UpdateChecker(this);
        wxCheck.prepare();
        if (wxCheck.isReady()) {
            wxCheck.start();
        }
    }

    /**
     * Chooses the screen after the splash: `GestureLockActivity` with `START_TARGET` 1 when a
     * gesture password is stored, otherwise `MainActivity`.
     */
    private void openNextPage() {
        //检查用户是否设置手势密码
        boolean isLock = SpUtils2.getBoolean(context, "SPKEY_HAVE_PWD");
        Log.d(TAG2, "spkey_have_pwd:_" + isLock);
        Intent intent;
        if (isLock) {
            intent = new Intent(context, GestureLockActivity.class);
            intent.putExtra("START_TARGET", 1);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Inflates the splash layout and wires its views right away, so every view field is set before
     * any ad callback can touch it.
     */
    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_hello, null);
        initViews(view);
        return view;
    }

    /**
     * The real view setup is the `initViews(View)` overload called from `createContentView`.
     */
    @Override
    protected void initViews() {}

    @Override
    protected void initListeners() {}

    /**
     * Shows an ad from the splash SDK without a compile-time dependency on it. A dynamic proxy
     * implements the SDK listener, and the SDK ad object is then built by reflection. Any
     * reflection or construction failure leaves the splash at once.
     */
    public void showSplashAd(final ADBean.DataBean.ListBean bean) {
        try {
            Class listenerType = Class.forName("com.qq.e.ads.splash.SplashADListener");
            // With a null bean, `adId` keeps its default "1" and the remove-ad entry stays hidden.
            if (bean != null) {

                // An `is_unad` value of "0" marks an ad that may offer the remove-ad entry;
                // `showDislodgeAd` still checks the user grade.
                if (TextUtils.equals("0", bean.getIs_unad())) {
                    showDislodgeAd();
                }

                //广告上报
                adId = bean.getId();
            }

            //显示跳过按钮
            skipView.setVisibility(View.VISIBLE);

            //动态代理创建实例
            Object proxy = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType}, new InvocationHandler() {

                // Dispatches by method name only. Unlisted listener methods do nothing, and null
                // is returned for every call.
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Log.d(TAG2, "method = " + method.getName());
                    if (method.getName().equals("onADDismissed")) {
                        onAdDismissed();
                    } else if (method.getName().equals("onNoAD")) {
                        // `args[0]` is only logged; the splash is left whatever the no-ad reason.
                        Log.d(TAG2, "invoke: " + args[0]);
                        dislodgeAdLayout.setVisibility(View.GONE);
                        skipView.setVisibility(View.GONE);
                        enterMainScreen();
                    } else if (method.getName().equals("onADPresent")) {
                        onAdPresented();
                    } else if (method.getName().equals("onADClicked")) {
                        if (bean != null && AccountUtils.isNotEmpty(bean.getUmeng_event())) {
                            MobclickAgent.onEvent(context, bean.getUmeng_event());
                        }
                        onAdClicked();
                    } else if (method.getName().equals("onADTick")) {
                        // The remaining time arrives boxed in `args[0]` and is unboxed to `long`
                        // here.
                        onAdTick((long) args[0]);
                    }
                    return null;
                }
            });
            Class<?> cl = Class.forName("com.qq.e.ads.splash.SplashAD");
            // Constructor signature looked up: activity, container, skip view, two id strings, the
            // listener proxy and an int.
            Constructor cs = cl.getConstructor(new Class<?>[]{Activity.class, ViewGroup.class, View.class,
                    String.class, String.class, listenerType, int.class});
            cs.newInstance(this, splashContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", proxy, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing SDK class or failing constructor still moves the user past the splash.
            enterMainScreen();
        }
    }

    /**
     * Shows the remove-ad entry only for free users, i.e. grade 0 or below. A null `userInfo` or a
     * non-numeric grade raises an exception that is swallowed, leaving the entry hidden.
     */
    private void showDislodgeAd() {
        try {
            int grade = Integer.parseInt(userInfo.getGrade());
            if (grade <= 0) {//免费用户才需要显示去除广告的入口
                dislodgeAdLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 跳过splash
     */
    public void skipSplash() {
        // Public entry point with the same effect as the countdown reaching zero, except that
        // nothing is reported.
        enterMainScreen();
    }

    /**
     * 设置一个变量来模拟自动跳转/倒计时
     */
    public void setCountdown(int countDown) {
        // Also arms the skip-click check, which only navigates while this value is above zero.
        countdownSeconds = countDown;
        // A delay of 0 shows the first label on the next message loop pass, not synchronously.
        handler.sendEmptyMessageDelayed(COUNTDOWN_MSG, 0);
    }

    /**
     * 展示广告的回调
     */
    public void onAdPresented() {
        Log.i("AD_DEMO", "SplashADPresent");
        // Hides the local placeholder layout and image so the SDK's ad in `splashContainer` is
        // visible.
        splashLayout.setVisibility(View.GONE);
        splashImage.setVisibility(View.GONE);
        MobclickAgent.onEvent(context, "gdt_ad_show_count_1");
    }

    /**
     * 广告点击的回调
     */
    public void onAdClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
        // The SDK click is reported as quick ("2") or slow ("3") from the last tick; see
        // `reportAdEvent`.
        reportAdEvent("gdt_ad_1", "2", "3");
    }

    /**
     * Reports an SDK ad event with the whole seconds elapsed, derived from the last tick on a 5000
     * ms basis. `tickMillis` starts at -1, so nothing is reported until at least one tick has
     * arrived.
     */
    private void reportAdEvent(String eventName, String quickEvent, String slowEvent) {
        if (tickMillis != -1) {
            if (tickMillis >= 2000 ) {
                // Example: a tick of 2600 gives (5000 - 2600) / 1000 = 2.4, rounded to 2, and
                // since 2600 >= 2000 the quick event is used. A tick of 1200 gives 3.8, rounded to
                // 4, with the slow event.
                int num = Math.round((float) (5000 - tickMillis) / 1000);
                AdReporter.report(false, context, eventName, "1", adId, num + "", quickEvent, -1);
            } else {
                int num = Math.round((float) (5000 - tickMillis) / 1000);
                AdReporter.report(false, context, eventName, "1", adId, num + "", slowEvent, -1);
            }
        }
    }

    /**
     * Reports a self-managed ad event with the seconds already shown. That value is the stay time
     * minus the countdown left, and below 3 picks `quickEvent`. `stayTime` must parse as an int,
     * or a `NumberFormatException` is thrown to the caller.
     */
    private void reportAdEventWithTime(String eventName, String adId, String stayTime, String quickEvent, String slowEvent){
        int time = Integer.parseInt(stayTime);
        // -1 means `setCountdown` was never called, so there is no elapsed time to report.
        if (countdownSeconds != -1) {
            // Example: a stay time of 5 with 3 seconds left gives 2, the quick event; with 1
            // second left it gives 4, the slow event.
            int secondsRes = time - countdownSeconds;
            if (secondsRes < 3) {
                AdReporter.report(false, context, eventName, "1", adId, secondsRes + "", quickEvent, -1);
            } else {
                AdReporter.report(false, context, eventName, "1", adId, secondsRes + "", slowEvent, -1);
            }
        }
    }

    /**
     * 广告倒计时回调
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    public void onAdTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Maps remaining milliseconds to a seconds label: 4000 shows 3S, 2000 shows 2S and 1000
        // shows 1S.
        if (millisUntilFinished > 3333L) {
            skipView.setText(String.format( "跳过 3S"));
        } else if (millisUntilFinished > 1666L && millisUntilFinished < 3333L) {
            skipView.setText(String.format("跳过 2S"));
        } else {
            skipView.setText(String.format("跳过 1S"));
        }
        // Saved for `reportAdEvent`, which derives the elapsed time from this last value.
        tickMillis = millisUntilFinished;
    }

    /**
     * 广告关闭的回调
     */
    public void onAdDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // The dismissal is reported with an empty event name, using "0" for quick and "1" for
        // slow.
        reportAdEvent("", "0", "1");
        enterMainScreen();
    }

    /**
     * 广告加载失败的回调
     */
    public void onAdLoadFailed(int errorCode) {
        Log.i("AD_DEMO", "LoadSplashADFail, eCode=" + errorCode);
        // Both overlays are hidden in case the splash is still visible while the next activity
        // starts.
        skipView.setVisibility(View.GONE);
        dislodgeAdLayout.setVisibility(View.GONE);
        enterMainScreen();
    }

    /**
     * Leaves the splash; both branches finish this activity and return true. While the "nav" flag
     * is false it opens `SuperNavActivity`, deletes the cached ad config and starts the init
     * service. Otherwise it goes to `openNextPage`.
     */
    private boolean enterMainScreen(){
        // Read fresh on each call rather than trusting the field, so a value written elsewhere is
        // picked up.
        navShown = getSharedPreferences("hello", MODE_PRIVATE).getBoolean("nav", false);
         if (!navShown) {
            Intent intent = new Intent(context,SuperNavActivity.class);
            startActivity(intent);
            // The ad cache file is removed only on this branch.
            deleteAdCache();
            Intent i = new Intent("com.galtenor.kxqp.action.init");
            // An explicit component is set, so the init action is delivered to this package's own
            // service class.
            i.setComponent(new ComponentName(context.getPackageName(), "com.galtenor.kxqp.SmtServServiceYH"));
            context.startService(i);
            finish();
            return true;
        }else{
            // The gesture-lock check in `openNextPage` applies only on this branch.
            openNextPage();
            finish();
            return true;
        }
    }

    /**
     * Deletes `game_res/adverinfo.cfg` under the app root directory when it exists as a regular
     * file; a failed delete is ignored.
     */
    private void deleteAdCache(){
        String dir = GameUtilBuild.getAppRootDir(this);
        File adCfg = new File(dir, "game_res/" + "adverinfo.cfg");
        //如果档案存在,删除档案
        if (adCfg.exists() && adCfg.isFile()) {
            // The boolean result of `delete()` is not checked.
            adCfg.delete();
        }
    }

    /**
     * Returns true when a running process is named exactly the package name; a null or empty
     * process list gives false.
     */
    private boolean isAppRunning(){
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
        if(tasks != null && !tasks.isEmpty()){
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                if (task != null) {
                    if (task.processName.equals(getPackageName())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 展示文章广告
     *
     * @param bean
     */
    public void showArticleAd(final ADBean.DataBean.ListBean bean) {
        // Hides the placeholder layout so the ad image loaded into `splashImage` is visible.
        splashLayout.setVisibility(View.GONE);
        GlideUtils.withLoadAdImgUrl(context, bean.getPic(), splashImage);
        //设置跳过按钮一些信息
        int seconds = Integer.parseInt(bean.getStay_time());
        //显示跳过按钮，开始倒计时
        skipView.setVisibility(View.VISIBLE);
        // The stay time must be numeric; `parseInt` throws on anything else before the countdown
        // starts.
        setCountdown(seconds);

        // A tap counts as the ad click: it logs the ad's own analytics event if one is set and
        // stops the countdown. It then reports the click and leaves the splash before opening the
        // article.
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountUtils.isNotEmpty(bean.getUmeng_event())) {
                    MobclickAgent.onEvent(context, bean.getUmeng_event());
                }
                // Removed first so a pending tick cannot call `enterMainScreen` a second time.
                handler.removeMessages(COUNTDOWN_MSG);

                reportAdEventWithTime("we_ad_1", bean.getId(),bean.getStay_time(),"2","3");

                // The article is started 200 ms later, after the next screen has been launched.
                enterMainScreen();

                //延迟200ms跳转
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ArticleActivity.startArticleWithShare(context,
                                bean.getLink(), bean.getPic(), bean.getDescribe(), false);
                    }
                }, 200);
            }
        });

    }

    /**
     * type == 3
     *
     * @param bean
     */
    public void showBrowserAd(final ADBean.DataBean.ListBean bean) {
        // Browser ad: the image stays on screen and a tap opens the ad link in an external viewer.
        GlideUtils.withLoadAdImgUrl(context, bean.getPic(), splashImage);
        //设置跳过按钮一些信息
        int seconds = Integer.parseInt(bean.getStay_time());

        splashLayout.setVisibility(View.GONE);
        skipView.setVisibility(View.VISIBLE);

        setCountdown(seconds);

        // Unlike the article ad, the countdown keeps running here, so the splash still closes
        // itself when it reaches zero.
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountUtils.isNotEmpty(bean.getUmeng_event())) {
                    MobclickAgent.onEvent(context, bean.getUmeng_event());
                }

                reportAdEventWithTime("we_ad_1", bean.getId(),bean.getStay_time(),"2","3");

                Intent action = new Intent();
                action.setAction("android.intent.action.VIEW");
                action.setData(Uri.parse(bean.getLink()));
                // The link is passed to `Uri.parse` unchecked; an intent with no matching activity
                // throws from `startActivity`.
                startActivity(action);
            }
        });
    }

    /**
     * type == 4
     *
     * @param bean
     */
    public void showAppAd(final ADBean.DataBean.ListBean bean) {
        // App ad: a tap downloads or opens the app through `AppDownloader` by title and link while
        // the countdown continues.
        GlideUtils.withLoadAdImgUrl(context, bean.getPic(), splashImage);
        //设置跳过按钮一些信息
        int seconds = Integer.parseInt(bean.getStay_time());

        splashLayout.setVisibility(View.GONE);
        skipView.setVisibility(View.VISIBLE);

        setCountdown(seconds);
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountUtils.isNotEmpty(bean.getUmeng_event())) {
                    MobclickAgent.onEvent(context, bean.getUmeng_event());
                }
                reportAdEventWithTime("we_ad_1", bean.getId(),bean.getStay_time(),"2","3");
                // One downloader instance is kept for all later taps.
                if (appDownloader == null) {
                    appDownloader = new AppDownloader(context);
                }
                appDownloader.open(bean.getTitle(), bean.getLink());
            }
        });
    }

    /**
     * type == 5
     *
     * @param bean
     */
    public void showAppAdWithPkg(final ADBean.DataBean.ListBean bean) {
        GlideUtils.withLoadAdImgUrl(context, bean.getPic(), splashImage);
        //设置跳过按钮一些信息
        int seconds = Integer.parseInt(bean.getStay_time());

        splashLayout.setVisibility(View.GONE);
        skipView.setVisibility(View.VISIBLE);

        setCountdown(seconds);
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountUtils.isNotEmpty(bean.getUmeng_event())) {
                    MobclickAgent.onEvent(context, bean.getUmeng_event());
                }
                reportAdEventWithTime("we_ad_1", bean.getId(),bean.getStay_time(),"2","3");

                if (appDownloader == null) {
                    appDownloader = new AppDownloader(context);
                }
                // The same as `showAppAd`, except that the package name is also passed.
                appDownloader.openWithPackage(bean.getTitle(), bean.getLink(), bean.getPkg_name());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the remove-ad layout and the skip view are registered with this listener.
        switch (v.getId()) {
            case R.id.dislodge_ad:
                MobclickAgent.onEvent(context, "open_remove_ad");
                //取消倒计时
                handler.removeMessages(COUNTDOWN_MSG);
                enterMainScreen();
                //延迟200ms跳转
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The member page is opened with the stored access token 200 ms after the
                        // next screen is launched.
                        ArticleActivity.startArticle(context,
                                "https://api.example/v1/member/index?access_token=" + userInfo.getAccessToken());
                    }
                }, 200);
                break;

            // The skip is reported whenever an ad id and stay time are known, even when the tap
            // does not navigate.
            case R.id.skip_view:
                if (!TextUtils.isEmpty(currentAdId) && !TextUtils.isEmpty(currentStayTime)) {
                    reportAdEventWithTime("we_ad_skip_1", currentAdId, currentStayTime, "4","5");
                }
                // The skip only navigates while the self-managed countdown is running; for the SDK
                // ad it stays at -1, so the tap just logs.
                if (countdownSeconds > 0) {
                    //取消倒计时
                    handler.removeMessages(COUNTDOWN_MSG);
                    enterMainScreen();
                } else {
                    Log.d("remainTime = ", "" + countdownSeconds);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows item `position` of `listBeans` with the renderer chosen by `adType` (2 article, 3
     * browser, 4 app, 5 app with package). An out-of-range position throws from `get`.
     */
    public void showAdItem(List<ADBean.DataBean.ListBean> listBeans, int adType, int position) {

        //含有不去广告的广告显示去除广告的布局
        if (TextUtils.equals("0", listBeans.get(position).getIs_unad())) {
            showDislodgeAd();
        }
        ADBean.DataBean.ListBean bean =  listBeans.get(position);
        String adId = bean.getId();
        String stayTime = bean.getStay_time();
        // Saved for the countdown-end and skip reports, which read these fields rather than the
        // bean.
        currentAdId = adId;
        currentStayTime = stayTime;
        MobclickAgent.onEvent(context, "we_ad_show_count_1");

        // The native ad layout replaces the web view; any other `adType` leaves it visible with no
        // image and no countdown.
        otherAdLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        //根据type类型去展示一个广告
        switch (adType) {
            // Each case sets its own click behaviour and starts the countdown from the bean's stay
            // time.
            case 2:
                showArticleAd(bean);
                break;
            case 3:
                showBrowserAd(bean);
                break;
            case 4:
                showAppAd(bean);
                break;
            case 5:
                showAppAdWithPkg(bean);
                break;
        }
    }

    /**
     * Shows item `index` of `listBeans` as a web page. It saves the id and stay time for reporting
     * and starts the countdown from the stay time.
     */
    public void showWebAd(List<ADBean.DataBean.ListBean> listBeans, int index) {
        if (TextUtils.equals("0", listBeans.get(index).getIs_unad())) {
            showDislodgeAd();
        }
        webView.setVisibility(View.VISIBLE);
        otherAdLayout.setVisibility(View.GONE);
        currentAdId = listBeans.get(index).getId();
        currentStayTime = listBeans.get(index).getStay_time();
        //显示广告
        loadWebPage(listBeans.get(index).getLink(),listBeans.get(index).getUmeng_event());
        // Parsed after the page load starts, so a non-numeric stay time throws only once the web
        // view is already loading.
        int showTime = Integer.parseInt(currentStayTime);
        //显示跳过按钮，开始倒计时
        skipView.setVisibility(View.VISIBLE);
        setCountdown(showTime);
    }

    /**
     * Configures the web view for the ad page, treats any navigation inside it as a click, and
     * loads `url`. It also sets the event name reported when the countdown ends.
     */
    private void loadWebPage(String url, final String umengEvent) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);

        String networkStatus = NetworkUtils.getNetworkTypeName(context);
        // Compares with the label `NetworkUtils` returns for no connection; offline, cached
        // content is preferred over the network.
        if (TextUtils.equals("无网络", networkStatus)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许加载混合内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // A fresh client is set on every call, so it always holds the latest `umengEvent`.
        webView.setWebViewClient(new WebViewClient() {

            // Any link followed in the page is reported as a click and stops the countdown. The
            // splash is then left, the target opens in `ArticleActivity`, and returning true keeps
            // the web view from loading it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("url == ", url);
                if (AccountUtils.isNotEmpty(umengEvent)) {
                    MobclickAgent.onEvent(context, umengEvent);
                }
                reportAdEventWithTime("dftt_splash_app1_click", currentAdId, currentStayTime, "2","3");

                //取消倒计时
                handler.removeMessages(COUNTDOWN_MSG);
                //任何情况都跳转
                enterMainScreen();

                ArticleActivity.startArticle(context,url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Set before loading, so the countdown handler reports under this name if the user never
        // taps.
        currentEventName = "dftt_splash_app1";
        webView.loadUrl(url);
    }

    /**
     * Loads the stored user info and records the first-install version code once. It binds the
     * views, wires the two click targets and shows a random tip.
     */
    private void initViews(View rootView) {
        userInfo = UserInfoStore.getInstance().getStoredObject(AppConstants.USER_INFO_KEY, NativeUserInfoBean.class);
        String installVerCode = SpUtils2.getString(context, "FIRSTINSTALL_VERSION");
        // Written only while empty, so the version code from the first launch is kept across
        // upgrades.
        if (TextUtils.isEmpty(installVerCode)) {
            int currentVerCode = AppUtil.getVersionCode(context, context.getPackageName());
            SpUtils2.putString(context, "FIRSTINSTALL_VERSION", "" + currentVerCode);
        }
        splashImage = rootView.findViewById(R.id.iv_splash);
        splashContainer = rootView.findViewById(R.id.splash_container);

        skipView = rootView.findViewById(R.id.skip_view);
        skipView.setOnClickListener(this);
        //去除广告模块
        dislodgeAdLayout = rootView.findViewById(R.id.dislodge_ad);
        dislodgeAdLayout.setOnClickListener(this);
        skillText = rootView.findViewById(R.id.tv_skill);
        splashLayout = rootView.findViewById(R.id.ll_splash);
        webView = rootView.findViewById(R.id.webView);
        otherAdLayout = rootView.findViewById(R.id.rl_other_ad);
        Random random = new Random();
        // `nextInt` needs a positive bound, so `SKILL_TIPS` must not be empty.
        int index = random.nextInt(AppConstants.SKILL_TIPS.length);
        skillText.setText(AppConstants.SKILL_TIPS[index]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back and Home are consumed, so the splash cannot be dismissed with these keys; other
            // keys go to the superclass.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers the install with the server using the device id, model, OS release, screen size,
     * version code and channel. On success it stores the returned create time, new-user flags and
     * push alias/tags. Nothing is stored on failure, so the check in `initForHello` triggers the
     * upload again on the next launch.
     */
    private void uploadNewUser() {
        //网络请求,上传数据
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            // Without phone-state permission this throws `SecurityException`; `imei` then stays
            // null and is sent as "0".
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }


        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        String channel = AnalyticsConfig.getChannel(context);
        int currentVerCode = AppUtil.getVersionCode(context, context.getPackageName());

        Map map = new HashMap();
        // An empty or null device id is sent as "0".
        if (!TextUtils.isEmpty(imei)) {
            map.put("meid", imei);
        } else {
            map.put("meid", "0");
        }
        map.put("mobile_model", "" + Build.MODEL);
        map.put("system", "" + Build.VERSION.RELEASE);
        // Height comes first, e.g. a 1080 x 1920 portrait screen gives "1920*1080".
        map.put("resolution", screenHeight + "*" + screenWidth);
        map.put("version", "" + currentVerCode);
        if (!TextUtils.isEmpty(channel))
            map.put("channel", channel);
        else
            map.put("channel", "unknown");

        // Asynchronous Retrofit call; both callbacks run after `initForHello` has already moved on
        // to the ad.
        ApiClient.getService().createNewUser(map).enqueue(new Callback<NewUserBean>() {

            @Override
            public void onResponse(Call<NewUserBean> call, Response<NewUserBean> response) {
                if (response.isSuccessful()) {
                    Log.d("=======", "onResponse: 创建了用户");
                    NewUserBean body = response.body();
                    // The HTTP status and a non-null body are both required before anything is
                    // stored.
                    if (body != null) {
                        //储存创建的时间
                        SpUtils2.putString(context, "SPKEY_NEWUSER_CREATETIME", body.getData().getCreate_time() + "");
                        SpUtils2.getString(context, "SPKEY_IS_NEWUSER");
                        SpUtils2.putString(context, "SPKEY_IS_NEWUSER", body.getData().getIs_new_user() + "");

                        // The JS flag is written only once; later registrations leave the first
                        // value in place.
                        if(!AccountUtils.isNotEmpty(SpUtils2.getString(context, "SPKEY_IS_NEWUSER_JS"))){
                            SpUtils2.putString(context, "SPKEY_IS_NEWUSER_JS",body.getData().getIs_new_user() + "");
                        }

                        //储存极光推送所需要的数据
                        Set<String> tagsSet = new HashSet<>();
                        List<String> list = body.getData().getJpush_tag();

                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                tagsSet.add(list.get(i));
                            }
                        }
                        // Any exception while storing the push data or applying the tags is
                        // swallowed.
                        try {
                            SpUtils2.putString(context, "SPKEY_JPUSH_ALIAS_DEFAULT", body.getData().getJpush_alias());
                            SpUtils2.putStringSet(context, "SPKEY_JPUSH_TAGS_DEFAULT", tagsSet);
                            //把添加的标签设置到推送
                            AccountUtils.applyPushTags(context);
                        } catch (Exception e) {
                        }
                    }
                }

            }

            // A failed request is ignored.
            @Override
            public void onFailure(Call<NewUserBean> call, Throwable t) {

            }
        });
    }

}
