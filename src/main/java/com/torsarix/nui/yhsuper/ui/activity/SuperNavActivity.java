/*
 * Runs a first-install guide screen. onCreate sets the layout, starts a Lottie animation and logs
 * a page event. Each animation frame drives a progress button toward 100. At 100 the button
 * becomes a start button, and a 3-second delayed launch is also scheduled, so either a tap or the
 * timer calls startMainActivity. That method stores a preference flag, opens MainActivity and
 * finishes this screen, and its isFinishing guard makes the later caller return early. The shared
 * LoadingDialog singleton is given this activity as its context, and onDestroy clears that context
 * again.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.android.app.resource.R;
import com.selrinor.da.nui.common.ui.LoadingDialog;
import com.selrinor.da.nui.gesturelock.ProgressButton;
import com.selrinor.da.nui.ui.MainActivity;
import com.example.bytedancebi.BiReport;

import java.util.ArrayList;
import java.util.List;

import com.example.bytedancebi.PageNameProvider;

public class SuperNavActivity extends FragmentActivity implements PageNameProvider {

    public Context context;
    public LoadingDialog loadingDialog;
    public LottieAnimationView animationView;
    public List<Fragment> fragments = new ArrayList<>();
    public ProgressButton progressButton;

    public final void startMainActivity() {
        // Both the button and the delayed runnable lead here; only launch once
        if (isFinishing()) {
            return;
        }
        // 缓存首次安装已执行
        SharedPreferences preferences = getSharedPreferences("hello", MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the launch below is not delayed.
        preferences.edit().putBoolean("nav", true).apply();

        loadingDialog = LoadingDialog.getInstance();
        loadingDialog.setContext(context);
        loadingDialog.setMessage(R.string.starting);
        loadingDialog.dismiss();
        startActivity(new Intent(SuperNavActivity.this, MainActivity.class));

        // Finishing here is what makes isFinishing true, so whichever of the tap or the timer
        // comes second returns early.
        finish();
    }

    public final void initAnimation() {
        animationView = findViewById(com.jd.ad.sdk.multi.R.id.animation_view);
        progressButton = findViewById(R.id.rg_button);
        animationView.setAnimation("guide.json");
        animationView.playAnimation();
        animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                Log.d("SuperNavActivity", "onAnimationUpdate: " + animatedFraction);
                progressButton.setProgress((int) (animatedFraction * 100));
                progressButton.setText("正在生成双开空间...");
                // Truncation means progress reaches 100 only when the fraction is exactly 1.0; for
                // example 0.995 gives 99, so this branch runs on the final frame.
                int progress = (int) (animation.getAnimatedFraction() * 100);
                if (progress == 100) {
                    progressButton.setText("开启使用");
                    progressButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BiReport.builder().putKey("da_activity", getPageName())
                                    .putKey("da_button", "开始使用").apply("da_click");
                            startMainActivity();
                        }
                    });
                    // The timer starts when progress reaches 100, so without a tap MainActivity
                    // opens 3000 ms later.
                    progressButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startMainActivity();
                        }
                    }, 3000);
                }
            }
        });
    }

    public final void setTransparentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_super_nav);
        initAnimation();
        setTransparentStatusBar();

        BiReport.builder().putKey("da_activity", getPageName())
                .putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the singleton's context keeps it from holding this destroyed activity. The
        // dismiss call below runs even if this screen never assigned loadingDialog.
        if (loadingDialog != null) loadingDialog.setContext(null);
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public String getPageName() {
        // This name tags both the onCreate event and the start-button click in the reports.
        return "首次安装引导页";
    }
}
