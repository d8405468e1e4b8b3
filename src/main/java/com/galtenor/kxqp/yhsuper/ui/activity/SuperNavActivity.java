/*
 * Shows a first-run guide screen where a Lottie animation fills a progress button from 0 to 100.
 * When the animation reaches its end, the button becomes clickable. The click records that the
 * guide was seen, starts the upload service with a guide flag, and shows a loading dialog. After 2
 * seconds it opens the main activity and finishes this one.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.selrinor.da.nui.R;
import com.galtenor.kxqp.yhsuper.util.LoadingDialog;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.galtenor.kxqp.yhsuper.widget.ProgressButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SuperNavActivity extends FragmentActivity {

    private ViewPager viewPager;
    private LottieAnimationView animationView;
    private ProgressButton progressButton;
    private Context navContext;
    private LottieAnimationView secondAnimationView;
    private LoadingDialog loadingDialog;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Plain main-thread handler used only for the delayed move to the main screen.
     */
    Handler handler = new Handler(){
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navContext = this;
        setContentView(R.layout.activity_super_nav);
        initAnimation();

        setTranslucentStatus();
    }

    private void enterMain(){
        MobclickAgent.onEvent(navContext, "open_skip");
        // The flag is saved before the service starts and before the main screen opens.
        SpUtils2.putBoolean(navContext, "SPKEY_NAV", true);
        loadingDialog = LoadingDialog.getInstance();
        loadingDialog.setContext(navContext);
        loadingDialog.show("starting");
        // The service is addressed by an explicit component in this app's own package, and the
        // extra tells it the start came from the guide page.
        Intent intent = new Intent("com.galtenor.kxqp.action.upload");
        intent.putExtra("guide_page", true);
        ComponentName componentName = new ComponentName(
                navContext.getApplicationContext().getPackageName(), "com.galtenor.kxqp.SmtServServiceYH");
        intent.setComponent(componentName);
        startService(intent);

        // The dialog stays up for a fixed 2 seconds, then it is closed and this activity is
        // replaced by the main one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                startActivity(new Intent(SuperNavActivity.this, MainActivitySuperYh.class));
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is a shared singleton, so its context is cleared here to stop it from holding
        // this activity after destroy.
        if (loadingDialog != null) {
            loadingDialog.setContext(null);
        }
        LoadingDialog.getInstance().dismiss();
    }

    private void initAnimation() {
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        progressButton = (ProgressButton) findViewById(R.id.rg_button);
        animationView.setAnimation("guide.json");
        animationView.playAnimation();
        animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                // Converts the animation fraction into a 0–100 percentage, so the button fills in
                // step with the animation.
                progressButton.setProgress((int) (valueAnimator.getAnimatedFraction() * 100));
                progressButton.setText("正在生成双开空间...");
                // Integer truncation means only a fraction of exactly 1.0 reaches 100 (0.999 gives
                // 99), so the button becomes clickable only at the animation's end.
                if ((int) (valueAnimator.getAnimatedFraction() * 100) == 100) {
                    progressButton.setText("开启使用");
                    progressButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterMain();
                        }
                    });
                }
            }
        });
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
