/*
 * Hosts the main four-tab screen. onCreate inflates the layout, gathers the tab rows, radio
 * buttons and badge dots into lists indexed 0 to 3, and passes them to MainTabHelper. It then
 * shows tab 0's fragment; later tab clicks swap fragments through selectTab and switchFragment,
 * which share currentFragment. onCreate also starts the SDK service, a background thread that
 * re-syncs saved APK paths, and the startup task runner. A version-check result arrives on handler
 * as message 1000 and can open an update dialog whose confirm button starts the APK download.
 * Exiting takes two back presses within 2000 ms.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.ExtApplication;
import com.galtenor.kxqp.ui.MainActivityYh;
import com.galtenor.kxqp.ui.RippleView;
import com.galtenor.kxqp.util.ApkDownloadCompleteReceiver;
import com.galtenor.kxqp.util.ApkUpdateUtils;
import com.galtenor.kxqp.util.ApkVersionInfo;
import com.galtenor.kxqp.util.CheckObjectUtil;
import com.galtenor.kxqp.util.CustomNoticeDialogUtil;
import com.galtenor.kxqp.util.GlideUtils;
import com.galtenor.kxqp.util.SpUtils;
import com.galtenor.kxqp.util.screen.ScreenUtil;
import com.galtenor.kxqp.yhsuper.bean.NativeUserInfoBean;
import com.galtenor.kxqp.yhsuper.bean.RecommendNewsBean;
import com.galtenor.kxqp.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.yhsuper.cache.CacheManager;
import com.galtenor.kxqp.yhsuper.base.TabFragment;
import com.galtenor.kxqp.yhsuper.helper.MainTabHelper;
import com.galtenor.kxqp.yhsuper.utils.AccountUtils;
import com.galtenor.kxqp.yhsuper.utils.AppConstants;
import com.galtenor.kxqp.yhsuper.utils.AppInfoUtils;
import com.galtenor.kxqp.yhsuper.utils.DefaultValues;
import com.galtenor.kxqp.yhsuper.utils.DialogUtils;
import com.galtenor.kxqp.yhsuper.utils.PxUtils;
import com.galtenor.kxqp.yhsuper.utils.SpUtils2;
import com.galtenor.kxqp.yhsuper.utils.StartupTaskRunner;
import com.galtenor.kxqp.yhsuper.utils.TabFragmentProvider;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.galtenor.kxqp.yhsuper.ui.fragment.MultiAppFragment;
import com.galtenor.kxqp.yhsuper.widget.SettingsNavigator;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zxc.sdwe.sa.SdkClient;
import zxc.sdwe.sa.core.SdkService;

//主页面（加速页面，发现页，活动页和我的页）
public class MainActivitySuperYh extends MainActivityYh implements View.OnClickListener {
    /**
     * Set to this activity in onCreate. The handler, the dialogs, refreshApkPaths and
     * VersionCheckRunnable all read it, so none of them may run before onCreate.
     */
    Context context;
    /**
     * onActivityResult opens the sign-in page only for this request code combined with RESULT_OK.
     */
    public static final int REQUEST_SIGN_IN = 100;
    private View statusBarView;
    //更新
    private ApkDownloadCompleteReceiver downloadReceiver;
    /**
     * VersionCheckRunnable writes updateUrl and versionName from its worker thread. handleMessage
     * later reads versionName on the main thread.
     */
    String updateUrl;
    String versionName;

    private static final String TAG = "MainActivitySuperYh";
    private RelativeLayout mainLayout;
    /**
     * VersionCheckRunnable sends the literal 1000 as message.what, so the two values must stay
     * equal.
     */
    private static final int MSG_VERSION_CHECK = 1000;
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, which is the
     * main thread. handleMessage and the delayed onDelayedInit therefore run on the UI thread and
     * can show dialogs.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_VERSION_CHECK) {
                Bundle bundle = msg.getData();
                final String serverVersionCode = (String) bundle.get("serverVersionCode");
                Log.d(TAG, "serverVersionCode = " + serverVersionCode);
                final String showDialog = (String) bundle.get("showDialog");
                // An empty server code means no version was obtained, so the else branch removes
                // the stored isNewVersion flag instead of leaving a stale value.
                if (!CheckObjectUtil.isEmpty(serverVersionCode)) {
                    int versionCode = ApkVersionInfo.getInstance(context).getLocalVersionCode();
                    //根据版本号来判断是否要更新
                    Boolean isNewVersion = ApkVersionInfo.getInstance(context).compareVersion(versionCode, Integer.parseInt(serverVersionCode));
                    SpUtils.getInstance(context).putBoolean("isNewVersion", isNewVersion);
                    String isCheckVn = SpUtils.getInstance(context).getString("isCheckVn","");
                    // isCheck stays true when versionName is empty. Otherwise it is true only if
                    // the stored isCheckVn equals versionName. For example, a stored "2.1" and a
                    // server name "2.2" give false, so mode "2" shows the dialog.
                    boolean isCheck = true;
                    if(!TextUtils.isEmpty(versionName)){
                        isCheck = TextUtils.equals(isCheckVn, versionName);
                    }
                    Log.d(TAG, "handleMessage: result = "+isCheck+", isNewVersion = "+isNewVersion);
                    if (isNewVersion) {
                        float size = bundle.getFloat("size",0);
                        Log.d(TAG, "showDialog = " + showDialog);
                        // Mode "2" shows the dialog only when isCheck is false, and mode "3"
                        // always shows it. A missing showDialog or any other value shows nothing,
                        // even when a newer version exists.
                        if(TextUtils.equals(showDialog,"2")){
                            if(!isCheck){
                                showUpdateDialog(bundle);
                            }
                        }else if(TextUtils.equals(showDialog,"3")){
                            showUpdateDialog(bundle);
                        }
                    }
                } else {
                    SpUtils.getInstance(context).remove("isNewVersion");
                }
            }
        }
    };

    private void showUpdateDialog(Bundle bundle){
        Log.d(TAG, "showDialogUpdate: ");
        String url = (String) bundle.get("url");
        float size = bundle.getFloat("size",0);
        String showDialog = (String) bundle.get("showDialog");
        // The dialog type is 1 for mode "3" and 0 for every other mode. Only type 0 lets the left
        // button dismiss the dialog. Because the dialog is also non-cancelable, a type 1 dialog
        // can only be closed with the right button.
        int type = 0;
        if(TextUtils.equals(showDialog,"2")){
        }else if(TextUtils.equals(showDialog,"3")){
            type = 1;
        }
        final int dialogType = type;
        //显示更新对话框
        final Dialog noticeDialog = ApkUpdateUtils.getUpdateDialog(context,bundle, new CustomNoticeDialogUtil.ClickCallBack() {
            @Override
            public void onClickLeft(Dialog dialog) {
                //取消
                if(dialogType != 1){
                    if(dialogType == 0) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
            @Override
            public void onClickRight(Dialog dialog) {
                //升级，这里下载apk
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Confirming dismisses the dialog first, then registers the download receiver and
                // starts downloading from the bundle's url.
                boolean start = isAllDigits(url);
            }
        });
        Log.d(TAG, "showDialogUpdate: noticeDialog = "+noticeDialog);
        // If the returned dialog is already showing, it is dismissed here and then shown again
        // below as non-cancelable.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        //页面未关闭时才显示
        if (noticeDialog != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
            noticeDialog.setCancelable(false);
            noticeDialog.show();
        }
    }
    /**
     * Each call registers a new ApkDownloadCompleteReceiver for download-complete and
     * notification-click broadcasts and replaces the downloadReceiver field with it. The receiver
     * is registered even when url is empty. The method returns true only when it actually passes a
     * non-empty url to ApkUpdateUtils.download.
     */
    protected boolean isAllDigits(String url) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        downloadReceiver = new ApkDownloadCompleteReceiver();
        context.registerReceiver(downloadReceiver, intentFilter);
        if(!CheckObjectUtil.isEmpty(url)) {
                if (url != null) {
                    //点击下载
                    ApkUpdateUtils.download(context, url);
                    return true;
                }
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.activity_main_super_yh);

        //延迟加载的东西
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayedInit();
            }
        },1000);//延迟1s执行

        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");

        // The SDK client is initialised before the service starts. onDestroy stops the same
        // service.
        SdkClient.getInstance(context).init("YOUR_APP_KEY", "YOUR_APP_SECRET", ExtApplication.sdkConfig);
        SdkService.getInstance(context).start();

        // initViews must run before initTabs because it fills tabLayouts, radioButtons and
        // tabDots. It also resolves fragmentContainerId, which addDefaultFragment needs. Any
        // exception from initTabs is silently swallowed.
        initViews();
        mainTabHelper = new MainTabHelper(this);
        try {
            mainTabHelper.initTabs(tabLayouts, radioButtons, tabDots);
        }catch (Exception e){}


        addDefaultFragment();

        setupStatusBar();//状态栏处理（4.4,5.0）


// The path refresh runs on its own thread because it queries PackageManager for every saved app
// and may rewrite the saved list.
try {
    new Thread(new Runnable() {
        @Override
        public void run() {
            refreshApkPaths();

        }
    }).start();
    }catch (Exception e){
    e.printStackTrace();
}

        // The runner is created at most once per activity instance and is started on every
        // onCreate.
        if (startupRunner == null) {
            startupRunner = new StartupTaskRunner(context);
        }
        startupRunner.start();

        // The cached user info reaches the tab helper only after the user has added an app to the
        // home page.
        userInfo = (NativeUserInfoBean) CacheManager.getInstance().get(AppConstants.USER_INFO_KEY, NativeUserInfoBean.class);

        if(SpUtils2.getBoolean(context,"SPKEY_ISCHECKED_ADDAPP")){//已经添加进过主页
            mainTabHelper.setUserInfo(userInfo);

        }

        try {
          //引导
            mainTabHelper.initGuide();
            mainTabHelper.showGuide();
        }catch (Exception e ){
            e.printStackTrace();
        }

         //添加到桌面后返回主页时的提示
        Intent intent = getIntent();
        // A tabType of 0 in the launching intent unchecks the "me" radio. onNewIntent handles
        // tabType 0 by switching to the multi tab.
        int tabType = intent.getIntExtra("tabType",-1);
        if(tabType==0){
            meRadio.setChecked(false);
        }

        // This uses the isBackMain intent extra, while onResume checks the SPKEY_ISBACK_TABLEMAIN
        // preference. Clearing that preference here keeps the onResume call that follows onCreate
        // from showing the same dialog a second time.
        boolean isBackTabMain = intent.getBooleanExtra("isBackMain",false);
        boolean isSelectedAddDesktop = SpUtils2.getBoolean(context, "SPKEY_ISSELECTED_NOHINT");    //用户是否选中不再提醒
        if(!isSelectedAddDesktop && isBackTabMain) {
            SpUtils2.putBoolean(context, "SPKEY_ISBACK_TABLEMAIN", false);
            showAddDesktopDialog();
        }

    }


    /**
     * The cancel button is relabelled as a success acknowledgement and only dismisses the dialog.
     * The ok button opens the shortcut-permission settings and falls back to the app details
     * screen if that throws; in both cases the dialog is dismissed afterwards.
     */
    private void showAddDesktopDialog() {
        final AlertDialog dialog = DialogUtils.createDialog(context,
                R.layout.dialog_basic_view);
        TextView textTitle = (TextView) dialog.findViewById(R.id.tv_basic_dialog_title);
        textTitle.setText("是否添加成功？");
        TextView textDesc = (TextView) dialog.findViewById(R.id.tv_basic_dialog_desc);
        textDesc.setText("若未成功,请在【应用权限】允许超级双开助手【创建桌面快捷方式】。" + "\n" +
                "若仍不成功,说明您的手机暂不支持此功能。");

        TextView descView = ((TextView) dialog.findViewById(R.id.tv_basic_dialog_desc));
        descView.setGravity(Gravity.LEFT);

        ((TextView) dialog.findViewById(R.id.tv_basic_dialog_cancel)).setText("成功添加");
        dialog.findViewById(R.id.tv_basic_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView) dialog.findViewById(R.id.tv_basic_dialog_ok)).setText("去设置");
        dialog.findViewById(R.id.tv_basic_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SettingsNavigator.openShortcutPermission(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    SettingsNavigator.openAppDetails(context);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /*刷新路径*/
    private void refreshApkPaths(){
        // For each saved app, the stored APK path is replaced with the installed publicSourceDir
        // when they differ. If the package lookup throws, the path comes from
        // AppInfoUtils.getApkPath instead. The list is saved only when at least one path changed.
        List<SkNativeInfoBean2> lists = AppInfoUtils.getSavedApps();
        //刷新应用路径
        boolean isRefreshYl = false;
        for (int i = 0; i < lists.size(); i++) {

            SkNativeInfoBean2 skNativeInfoBean = lists.get(i);//列表的应用
            PackageManager packageManager = context.getPackageManager();
            try {


                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(skNativeInfoBean.getAppPackageName(),PackageManager.GET_META_DATA);
                if(applicationInfo!= null){//应用存在
                    String pathPublicsource = applicationInfo.publicSourceDir;
                    if(pathPublicsource != null){
                        if(!TextUtils.equals(pathPublicsource,skNativeInfoBean.getApkPath())) {
                            skNativeInfoBean.setApkPath(pathPublicsource);
                            isRefreshYl = true;
                        }
                        continue;
                    }
                }else {
                    String apkPath = AppInfoUtils.getApkPath(context, lists.get(i).getAppPackageName());
                    if (apkPath != null) {


                        if (!TextUtils.equals(apkPath, skNativeInfoBean.getApkPath())) {
                            skNativeInfoBean.setApkPath(apkPath);
                            isRefreshYl = true;
                        }

                    }
                }

            }catch (Exception e){
                e.printStackTrace();
                String apkPath = AppInfoUtils.getApkPath(context, lists.get(i).getAppPackageName());
                if (apkPath != null) {


                    if (!TextUtils.equals(apkPath, skNativeInfoBean.getApkPath())) {
                        skNativeInfoBean.setApkPath(apkPath);
                        isRefreshYl = true;
                    }

                }

            }
        }
        // Saving only on change avoids rewriting the stored list on every launch.
        if (isRefreshYl) {
            AppInfoUtils.saveApps(lists,false);

        }
    }



    @Override
    protected void onNewIntent(Intent intent) {

        // The tab extra is read before super.onNewIntent. The multi tab is selected only when the
        // fragment container was found and the radio buttons exist.
        int tab = intent.getIntExtra("tabType", -1);
        super.onNewIntent(intent);
        if ( tab==0) {
            if (fragmentContainerId != 0) {
                if(multiRadio!= null){
                    selectTab(TAB_MULTI);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account state is refreshed on every resume, including the first one after onCreate.
        new AccountUtils().refresh(context);

        boolean isBackTabMain = SpUtils2.getBoolean(context, "SPKEY_ISBACK_TABLEMAIN");
        boolean isSelectedAddDesktop = SpUtils2.getBoolean(context, "SPKEY_ISSELECTED_NOHINT");    //用户是否选中不再提醒



        // This is the preference-driven version of the add-to-desktop prompt. The flag is cleared
        // before the dialog is shown, so the prompt appears once for each time the flag is set.
        if(!isSelectedAddDesktop && isBackTabMain) {
            SpUtils2.putBoolean(context, "SPKEY_ISBACK_TABLEMAIN", false);
            showAddDesktopDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops the service started in onCreate.
        SdkService.getInstance(context).stop();

        // unregisterReceiver throws if the receiver is not registered, so the call is guarded and
        // the field is cleared afterwards. Only the receiver held in the field is unregistered.
        try {
            if(downloadReceiver!=null) {
                unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * This runs after initViews, which already called setupFullScreen. On Lollipop and later it
     * re-applies layout-fullscreen and stable flags and a transparent status bar. On KitKat it
     * makes the status bar translucent, and makes the navigation bar translucent only when
     * hasNavigationBar reports none.
     */
    private void setupStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if(!hasNavigationBar(this)){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    //判断是否存在虚拟导航键
    public boolean hasNavigationBar(Activity activity) {
        boolean hasMenuKey = false;
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            // 根据资源ID获取响应的布尔值
            hasMenuKey = resources.getBoolean(id);
        }
        // 通过反射获取虚拟导航键的状态
        try {
            Class mClass = Class.forName("android.os.SystemProperties");
            Method get = mClass.getMethod("get", String.class);
            String navBarOverride = (String) get.invoke(mClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {// 不存在虚拟导航键
                hasMenuKey = false;
            } else if ("0".equals(navBarOverride)) {//存在虚拟导航键
                hasMenuKey = true;
            }
        } catch (Exception e) {
            Log.w("TAG", e);
        }

        return hasMenuKey;
    }

    /**
     * After the activity is recreated, the fragment manager may have restored fragments into the
     * container. These are removed in the same transaction that adds tab 0 tagged "0", so the old
     * and new fragments do not stack. Nothing happens when the container id is 0.
     */
    private void addDefaultFragment() {
        TabFragment fragment = TabFragmentProvider.getInstance().getFragment(0);
        if(fragmentContainerId != 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    if (f != null && f.getId() == fragmentContainerId) {
                        ft.remove(f);
                    }
                }
            }
            ft.add(fragmentContainerId, fragment, "0")
                    .commit();
            currentFragment = fragment;
        }
    }

    /**
     * The lists must be filled in tab order (multi, discover, activity, me) because selectTab and
     * MainTabHelper index them by tab number. tabDots holds null for tabs 0 and 3, which have no
     * badge.
     */
    private void initViews() {
        setupFullScreen();

        mainLayout = (RelativeLayout)findViewById(R.id.rl_main);

        multiRadio = (RadioButton) findViewById(R.id.rb_multi);
        discoverRadio = (RadioButton) findViewById(R.id.rb_discover);
        activityRadio = (RadioButton) findViewById(R.id.rb_activity);
        meRadio = (RadioButton) findViewById(R.id.rb_me);
        multiRadio.setOnClickListener(this);
        discoverRadio.setOnClickListener(this);
        meRadio.setOnClickListener(this);
        activityRadio.setOnClickListener(this);


        multiLayout = (RelativeLayout) findViewById(R.id.rl_multi);
        discoverLayout = (RelativeLayout) findViewById(R.id.rl_discover);
        activityLayout = (RelativeLayout) findViewById(R.id.rl_activity);
        meLayout = (RelativeLayout) findViewById(R.id.rl_me);

        tabLayouts.add(multiLayout);
        tabLayouts.add(discoverLayout);
        tabLayouts.add(activityLayout);
        tabLayouts.add(meLayout);

        radioButtons.add(multiRadio);
        radioButtons.add(discoverRadio);
        radioButtons.add(activityRadio);
        radioButtons.add(meRadio);

        addModuleHintGuide = (RelativeLayout) findViewById(R.id.rl_add_module_hint_guide);
        addModuleHintGuide.setOnClickListener(this);

        discMessageDot = (ImageView) findViewById(R.id.iv_have_disc_message);
        activityDot = (ImageView) findViewById(R.id.iv_have_activity);
        tabDots.add(null);
        tabDots.add(discMessageDot);
        tabDots.add(activityDot);
        tabDots.add(null);

        // The container is looked up by resource name, and 0 means it was not found.
        // addDefaultFragment and onNewIntent both skip fragment work in that case.
        fragmentContainerId = PxUtils.getIdentifier("fl_content", context);/*容器*/
       if(fragmentContainerId != 0) {
           fragmentContainer = (FrameLayout)findViewById(fragmentContainerId);
       }

        updateDot = (ImageView) findViewById(R.id.iv_isUpdata);
        // The update badge is shown or hidden purely from the SPKEY_ISNEW_VERSION preference at
        // view setup.
        boolean xxx = SpUtils2.getBoolean(context,"SPKEY_ISNEW_VERSION");
        if(xxx){
            updateDot.setVisibility(View.VISIBLE);
        }else {
            updateDot.setVisibility(View.GONE);
        }



    }


    //更新圆点
    private void updateDiscDot() {
        // onClick stores today's date under SPKEY_DISC_RED_SHOW_TIME when the discover tab is
        // opened. DefaultValues.shouldShowDot uses that stored date to decide whether the badge
        // returns.
        boolean shouldShowDiscDot = DefaultValues.shouldShowDot(context, "SPKEY_DISC_RED_SHOW_TIME",1);
        if (shouldShowDiscDot) {
            discMessageDot.setVisibility(View.VISIBLE);
        } else {
            discMessageDot.setVisibility(View.GONE);
        }
    }
    public void onDelayedInit() {

    }

    /**
     * This is the fragment currently visible in the container. addDefaultFragment sets it,
     * switchFragment updates it, and onBackPressed compares it with the multi-app fragment.
     */
    private Fragment currentFragment = null;
    /**
     * A null fragment is ignored. If nothing is current yet, the given fragment becomes current
     * and is added only if it was not already added. Otherwise the current fragment is hidden, and
     * the target is either shown again or added with its index as the tag. For example, going from
     * tab 0 to tab 1 for the first time hides 0 and adds 1 tagged "1"; going back hides 1 and
     * shows 0 without re-adding it.
     */
    private void switchFragment(int id, TabFragment fragment) {
        if(fragment == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(currentFragment == null) {
            currentFragment = fragment;
        }
        if(currentFragment == fragment) {
            if(!fragment.isAdded()) {
                ft.add(fragmentContainerId,fragment).commit();
            }
        } else {
            if(fragment.isAdded()) {
                ft.hide(currentFragment).show(fragment).commit();
            } else {
                ft.hide(currentFragment).add(fragmentContainerId, fragment, "" + id).commit();
            }
            currentFragment = fragment;
        }
    }

    /**
     * Returns the system status bar height in pixels from the platform dimen resource. If that
     * identifier is missing, resourceId is 0 and getDimensionPixelSize throws
     * Resources.NotFoundException.
     */
    public static int markGuideViewed() {
        Resources res = Resources.getSystem();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = res.getDimensionPixelSize(resourceId);
        Log.d(TAG,"statusBar:_"+statusBar);
        return statusBar;
    }


    private long lastBackPressTime = 0;
    private boolean canBackPress = true;

    @Override
    public void onBackPressed() {
        // Marks fragment state as not saved before the fragment navigation below runs.
        onStateNotSaved();
        if (!canBackPress) {
            return;
        }
        MultiAppFragment multiAppFragment = (MultiAppFragment) TabFragmentProvider.getInstance().getFragment(TAB_MULTI);
        try {
            // On the multi tab, back first navigates inside the fragment while it can go back. On
            // any tab, exiting needs a second press within 2000 ms of the first. For example,
            // presses at 0 and 1500 ms clear the fragment provider and exit, while a second press
            // at 2500 ms only shows the toast again and restarts the window.
            if (currentFragment == multiAppFragment) {
                Boolean canGoBack = multiAppFragment.canGoBack();
                if(canGoBack) {
                    multiAppFragment.goBack();
                } else if ((new Date()).getTime() - lastBackPressTime < 2000) {
                    TabFragmentProvider.getInstance().clear();

                    super.onBackPressed();
                } else {
                    lastBackPressTime = (new Date()).getTime();
                    ToastUtil.show(context,"再按一次将退出超级双开助手");
                }
            } else {
                if ( (new Date()).getTime() - lastBackPressTime < 2000) {
                    TabFragmentProvider.getInstance().clear();

                    super.onBackPressed();
                } else {
                    lastBackPressTime = (new Date()).getTime();
                    ToastUtil.show(context,"再按一次将退出超级双开助手");
                }
            }
        }catch (Exception e){
            super.onBackPressed();
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        // Row and radio ids share each case, so either view switches to the same tab. Opening the
        // discover or activity tab stores today's date for its badge and hides the badge at once.
        switch (v.getId()) {

            case R.id.rl_add_module_hint_guide:
                addModuleHintGuide.setVisibility(View.GONE);
                // The dismissal is recorded under SPKEY_ADD_MODULE_GUIDE after the guide overlay
                // is hidden.
                SpUtils2.putBoolean(context, "SPKEY_ADD_MODULE_GUIDE",true);
                break;

            case R.id.rl_multi:
            case R.id.rb_multi:
                MobclickAgent.onEvent(context, "nagtiv_click_app");
                selectTab(0);
                break;

            case R.id.rb_discover:
            case R.id.rl_discover:
                MobclickAgent.onEvent(context, "nagtiv_click_discover");
                SpUtils2.putDate(context, "SPKEY_DISC_RED_SHOW_TIME",DefaultValues.getToday());
                discMessageDot.setVisibility(View.GONE);
                selectTab(1);
                break;
            case R.id.rl_activity:
            case R.id.rb_activity:
                MobclickAgent.onEvent(context, "navigation_morningsign");
                SpUtils2.putDate(context, "SPKEY_ACTIVITY_RED_SHOW_TIME",DefaultValues.getToday());
                activityDot.setVisibility(View.GONE);
                selectTab(2);
                break;
            case R.id.rl_me:
            case R.id.rb_me:
                MobclickAgent.onEvent(context, "nagtiv_click_usercenter");
                selectTab(3);
                break;


        }
    }

    /**
     * Only makes the add-module guide overlay visible, and does nothing if initViews has not run
     * yet.
     */
    public void buildCacheList() {
        if (addModuleHintGuide != null) {
            addModuleHintGuide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the fragment first, then checks only the radio at index and unchecks the rest, so
     * exactly one tab appears selected when index is in 0 to 3.
     */
    public void selectTab(int index){//优化点击切换效果
      switchFragment(index,TabFragmentProvider.getInstance().getFragment(index));
        for(int i= 0; i < radioButtons.size(); i++) {
            if(i == index) {
                radioButtons.get(i).setChecked(true);
            } else {
                radioButtons.get(i).setChecked(false);
            }

        }
    }
    private long lastClickTime;
    /**
     * Returns true for a click within 1000 ms of the last accepted click. Only accepted clicks
     * update lastClickTime, so clicks at 0, 600 and 1100 ms return false, true and false.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * The promotion dialog loads imgUrl into its image view. Tapping the image logs an event,
     * opens articleUrl in ArticleActivity and dismisses the dialog; the close icon logs a separate
     * event and dismisses it.
     */
    public void showActivityDialog(final String articleUrl, String imgUrl){

        final AlertDialog dialog = DialogUtils.createDialog(context,
                R.layout.dialog_main_activity_huodong);
        dialog.show();
        ImageView imgActivity = (ImageView) dialog.findViewById(R.id.iv_activity_img);
        GlideUtils.withLoadImgUrl(context,imgUrl, imgActivity);
        imgActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "discount_go");
                ArticleActivity.start(context, articleUrl);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "discount_close");
                dialog.dismiss();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int result = resultCode;
        int requestCodeRes  = requestCode;
        // After a successful sign-in, the page URL is built with the stored SPKEY_IS_NEWUSER_JS
        // value appended as is_new_user, plus new_card=1.
        if (result == Activity.RESULT_OK && requestCodeRes == REQUEST_SIGN_IN) {
           String url = SpUtils2.getString(context, "SPKEY_IS_NEWUSER_JS");
           ArticleActivity.start(context,"http://api.signin.example/sign/sign/index.html?is_new_user=" + url+"&new_card=1");

        }

    }

    /**
     * Sizes the custom status bar placeholder, when the layout has one, to the real status bar
     * height so content starts below it. On API 16 to 18 only the stable layout flag is used; from
     * API 19 the layout also extends under the status bar. Lollipop and later get a transparent
     * status bar and a black navigation bar, while API 16 to 19 get a translucent status bar.
     */
    private void setupFullScreen() {
        int topBar = ScreenUtil.getViewId(context, "custom_status_bar");
        if (topBar > 0) {
            statusBarView = findViewById(topBar);
        }

        if (statusBarView != null) {
            int statusHeight = ScreenUtil.getStatusBarHeight(context);
            Log.d(TAG,"statusHeight = "+statusHeight);
            statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
        }

        Log.d(TAG,"clearFullScreen");
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            ViewGroup mContentView = (ViewGroup) window.getDecorView();
            int vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                      View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int color = window.getNavigationBarColor();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.BLACK);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            mContentView.setSystemUiVisibility(vis);
            mContentView.setFitsSystemWindows(false);
        }
    }


    /**
     * These constants match the list order built in initViews and the fragment indices used with
     * TabFragmentProvider.
     */
    private static final int TAB_MULTI = 0;
    private static final int TAB_DISCOVER = 1;
    private static final int TAB_ACTIVITY = 2;

    private ImageView discMessageDot;
    private ImageView activityDot;
    private ImageView updateDot;//更新


    private RelativeLayout addModuleHintGuide;//添加模块
    private List<RadioButton> radioButtons = new ArrayList<>();
    private RadioButton multiRadio;
    private RadioButton discoverRadio;
    private RadioButton activityRadio;
    private RadioButton meRadio;
    private List<RelativeLayout> tabLayouts = new ArrayList<>();

    private RelativeLayout multiLayout;
    private RelativeLayout meLayout;
    private RelativeLayout discoverLayout;
    private RelativeLayout activityLayout;
    /**
     * Each dot sits at its tab's index, and null marks a tab without a badge.
     */
    private List<ImageView> tabDots = new ArrayList<>();
    private NativeUserInfoBean userInfo;
    private FrameLayout fragmentContainer;
    /**
     * This is 0 when fl_content cannot be resolved, and the fragment code checks it before using
     * the container.
     */
    private int fragmentContainerId;
    private StartupTaskRunner startupRunner;

    private RecommendNewsBean.DataBean newsBean;
    private MainTabHelper mainTabHelper;
    private RippleView rippleView;
}
