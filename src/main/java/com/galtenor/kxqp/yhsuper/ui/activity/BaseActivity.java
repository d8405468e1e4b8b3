/*
 * Base for the app's activities: onCreate fills context, resources and packageName, sets up the
 * system bars for the running API level, then calls createContentView, initViews and initListeners
 * in that order. Subclasses can therefore rely on their content view existing when they look up
 * views, and on views existing when listeners are attached. onResume adds a colored view sized to
 * the status bar on top of the window and resumes the Umeng and Eguan analytics agents, which
 * onPause pauses again. It also offers view lookup by resource name plus toolbar and toast
 * helpers.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.eguan.monitor.EguanMonitorAgent;
import com.android.app.util.resource.ResourceUtil;
import com.selrinor.da.nui.privacy.DisplayUtil;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.galtenor.kxqp.yhsuper.util.PxUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

/**
 * description：Activity的基类,所有向外提供的基础属性,都将在这里进行初始化
 */
public abstract class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";
    /**
     * 应用包名
     */
    protected String packageName;
    /**
     * 向外提供的Context
     */
    protected Context context;
    /**
     * 向外提供的资源
     */
    protected Resources resources;

    /**
     * 状态栏视图
     */
    private View statusBarView;
    /**
     * Called right after setContentView, so findViewById already finds the subclass layout here.
     */
    protected abstract void initViews();
    /**
     * The returned view is installed as the content view before initViews runs.
     */
    protected abstract View createContentView();

    /**
     * Called last in onCreate, after initViews.
     */
    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the activity itself, so subclasses can use it for inflation, dialogs and
        // startActivity.
        context = this;
        resources = getResources();
        packageName = getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // On 4.4 only, the status bar is made translucent, and the navigation bar as well when
        // hasNavigationBar reports none.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //设置沉浸式状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            boolean haveNav = hasNavigationBar(this);
            if (!haveNav){
                //设置沉浸式导航栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }

        setContentView(createContentView());
        initViews();
        initListeners();
    }

    /**
     * 检测是否有navigation
     */
    public boolean hasNavigationBar(Activity activity) {
        // Starts from the framework's config_showNavigationBar resource, false if it is absent,
        // then lets the qemu.hw.mainkeys system property override it: "1" means hardware keys and
        // no bar, "0" forces a bar, any other value keeps the resource value.
        boolean hasNavBar = false;
        final Resources resources = activity.getResources();
        int id = resources.getIdentifier("config_showNavigationBar","bool","android");
        if (id > 0){
            hasNavBar = resources.getBoolean(id);
        }
        try {
            // SystemProperties is hidden from apps, so it is reached by reflection; any failure is
            // logged and the resource-based answer is returned.
            final Class<?> systemPropClass = Class.forName("android.os.SystemProperties");
            final Method method = systemPropClass.getMethod("get",String.class);
            final String navBarOverride = (String) method.invoke(systemPropClass,"qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)){
                hasNavBar = false;
            }else if("0".equals(navBarOverride)){
                hasNavBar = true;
            }
        } catch (Exception e) {
            Log.w("TAG",e);
        }
        return hasNavBar;
    }

    /**
     * 改进直接findViewById,而是通过name查找view
     *
     * @param name view的名称
     * @param <T>  泛型,用于获取用户需要的子类,不用每次都强转一下
     * @return 需要查找的view
     */
    public <T extends View> T findViewByName(String name) {
        // PxUtils turns the view name into a resource id; the generic return type spares the
        // caller a cast, but a wrong target type still fails with ClassCastException where the
        // result is assigned.
        int id = PxUtils.getViewId(name, context);
        return findViewById(id);
    }

    /**
     * 改进父view.findViewById,而是通过name查找view
     *
     * @param name    view的名称
     * @param rootView 父view
     * @param <T>     泛型,用于获取用户需要的子类,不用每次都强转一下
     * @return 需要查找的view
     */
    public <T extends View> T findViewIn(String name, View rootView) {
        int id = PxUtils.getViewId(name, context);
        return rootView.findViewById(id);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the value passed is the id of the app_toolbar color resource,
        // which applyStatusBarColor uses as a background resource.
        applyStatusBarColor(this,ResourceUtil.getIdOfColor(this, "app_toolbar"));
        MobclickAgent.onResume(this);
        EguanMonitorAgent.getInstance().onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        EguanMonitorAgent.getInstance().onPause(context);
    }

    public void showToast(String text) {
        ToastUtil.show(context, text);
    }

    public void setToolbar(String title, boolean showBack) {
        // Any failure, such as a layout without tv_toolbar or iv_back, is caught and ignored,
        // leaving the rest of the toolbar setup undone.
        try {
            TextView tv_toolbar = (TextView) findViewById(R.id.tv_toolbar);
            ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

            tv_toolbar.setText(title);
            if (showBack)
                iv_back.setVisibility(View.VISIBLE);
            else
                iv_back.setVisibility(View.GONE);
            // The back icon finishes the activity whether it was made visible or hidden.
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {

        }
    }
    /**
     * 添加状态栏颜色
     */
    @SuppressLint("NewApi")
    public void applyStatusBarColor(Context activity, int color) {
        // Nothing happens below 4.4; color must be a resource id rather than a color value,
        // because it goes to setBackgroundResource, and the bar view's height comes from
        // DisplayUtil.getStatusBarHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 安卓4.4
            Window window = ((Activity) activity).getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 安卓5.0
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(this.context));
            statusBarView = new View(this);
            statusBarView.setBackgroundResource(color);
            statusBarView.setLayoutParams(layoutParams);
            removeStatusBarView(this);
            decorView.addView(statusBarView);
            // The first child of the content frame is the layout from createContentView;
            // fitsSystemWindows pads it so its content starts below the added bar instead of under
            // it.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).
                    getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
                rootView.setClipToPadding(true);
            }
        }
    }

    public void removeStatusBarView(Context activity) {
        // Does nothing before any bar view exists; otherwise it applies the window flags for the
        // API level again and detaches statusBarView from the decor view, printing any exception.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBarView != null) {
            try {
                Window window = ((Activity) activity).getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                decorView.removeView(statusBarView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
