/*
 * Base activity that gives every screen a transparent, edge-to-edge status bar and builds its
 * content from a subclass. onCreate stores context, resources and package name, then sets the
 * content from getLayoutId() or getContentView(). It then calls initViews() and initData() in that
 * order. Each onResume replaces a colored view drawn behind the status bar, through the
 * statusBarView field that setupStatusBar and removeStatusBar share. getResources pins the font
 * scale to 1, and getValue reports the concrete class name.
 */
package com.selrinor.da.nui.gesturelock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.android.app.resource.R;
import com.android.app.util.resource.ResourceUtil;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.selrinor.da.nui.util.LogUtil;

import compat.OrientationFixer;
import app.tracking.ValueProvider;

/**
 * activity基类
 */
public abstract class BaseActivity2 extends FragmentActivity implements ValueProvider {

    public Context context;
    public Resources resources;
    public String packageName;

    public View statusBarView;


    /**
     * implement in subClass
     */
    public abstract void initViews();

    public abstract void initData();

    /**
     * A positive id wins and is passed to setContentView. The default 0 makes onCreate fall back
     * to getContentView(), so a subclass overrides one or the other.
     */
    public int getLayoutId(){
        return 0;
    };

    /**
     * implement in subClass
     */
    public abstract View getContentView();

    /**
     * Resets fontScale to 1 on the Resources each time they are read, so text sizes ignore the
     * system font size setting. onCreate also reads resources through this method.
     */
    @Override
    public Resources getResources() {
        Resources _resources = super.getResources();
        if (_resources.getConfiguration().fontScale != 1f) {
            Configuration config = new Configuration(_resources.getConfiguration());
            config.fontScale = 1f;
            _resources.updateConfiguration(config, _resources.getDisplayMetrics());
        }
        return _resources;
    }

    /**
     * 初始化toolBar
     * 
     * @param title 工具栏中间的标题
     * @param showBack 是否显示返回按钮
     */
    public void initToolbar(String title, boolean showBack) {
        // Expects the layout to hold tv_toolbar and iv_back. If either is absent, the exception
        // from using it is caught and the toolbar is left unchanged.
        try {
            TextView barTitle = findViewById(R.id.tv_toolbar);
            ImageView ivBack = findViewById(R.id.iv_back);
            barTitle.setText(title);
            if (showBack) {
                ivBack.setVisibility(View.VISIBLE);
            } else {
                ivBack.setVisibility(View.GONE);
            }
            // The listener is set whether or not the button is shown, and a tap always finishes
            // the activity.
            ivBack.setOnClickListener(this::onBackClick);
        } catch (Exception e) {
        }
    }

    public void showMessage(String message) {
        ToastUtil2.showToast(context, message);
    }


    private void onBackClick(View v) {
        finish();
    }

    /**
     * Expects an Activity as its context, because the cast fails for any other Context. onResume
     * passes the activity itself.
     */
    @SuppressLint("NewApi")
    public void setupStatusBar(Context activityContext, int colorId) {
        Activity activity = (Activity) activityContext;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0); // color.transparent
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // The bar view is full width (-1 is MATCH_PARENT) and as tall as the notch-aware status
        // bar height from ResourceUtil.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ResourceUtil.getNotchStatusHeight(this.context));
        // 先移除之前添加的状态栏背景
        this.removeStatusBar(this);
        // The old bar view is removed first. Without that removal, each onResume would stack one
        // more view on the decor view.
        this.statusBarView = new View(this);
        this.statusBarView.setBackgroundResource(colorId);
        this.statusBarView.setLayoutParams(params);
        decorView.addView(this.statusBarView);
        ViewGroup content = this.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the subclass's root view. Setting
        // fitsSystemWindows on it pads the content below the status bar, so the added bar view
        // does not cover it.
        ViewGroup contentChild = (ViewGroup) content.getChildAt(0);
        if (contentChild != null) {
            contentChild.setFitsSystemWindows(true);
            contentChild.setClipToPadding(true);
        }
    }

    /**
     * Does nothing until setupStatusBar has created a view. The field keeps pointing at the
     * removed view afterwards.
     */
    public void removeStatusBar(Context activityContext) {
        if (this.statusBarView != null) {
            try {
                Activity activity = (Activity) activityContext;
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0);
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                decorView.removeView(this.statusBarView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applies only on API 26. It runs before super.onCreate, so the orientation fix is in
        // place before the activity is set up.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && OrientationFixer.canFix(this)) {
            LogUtil.info("BaseActivity", "onCreate fixOrientation when Oreo, result = " + OrientationFixer.fixOrientation(this));
        }

        super.onCreate(savedInstanceState);
        context = this;
        // This read goes through the overridden getResources, so the font scale is pinned from the
        // start.
        resources = this.getResources();
        packageName = this.getPackageName();
        // ImmersiveStatusBar
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 201326592 0x0C000000
        // Lays content out behind the status bar. With the transparent color set next, content
        // reaches the top edge until onResume adds the bar view.
        window.getDecorView().setSystemUiVisibility(256 | 1024); // 256 View.SYSTEM_UI_FLAG_LAYOUT_STABLE; 1024 View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0); // Color.TRANSPARENT
        int layoutId = getLayoutId();
        LogUtil.info("BaseActivity", "onCreate: id = " + layoutId);
        if(layoutId > 0){
            setContentView(layoutId);
        } else{
            setContentView(getContentView());
        }


        // Runs after setContentView, so both initViews and initData can find views, and initViews
        // always runs before initData.
        initViews();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every resume, so the status bar view is replaced each time with one colored
     * app_toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 调整状态栏
        this.setupStatusBar(this,R.color.app_toolbar);
    }


    @NonNull
    @Override
    public String getValue() {
        // Returns the runtime subclass name, not BaseActivity2, so each screen reports its own
        // class.
        return getClass().getName();
    }
}
