/*
 * Process-wide singleton that inflates the `fragment_main` layout ahead of time with the
 * application context, keeping the view in `mainFragmentView`. `inflateLatch` is recreated per
 * preload and released once inflation is attempted, so waiters can proceed.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.app.resource.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * <p>Description:MainFragment预加载管理类 </p>
 */
public class PreloadManager {
    public static PreloadManager instance;
    public Context context;

    public Map<String, CountDownLatch> latchMap;
    public Map<String, View> viewMap;

    public View mainFragmentView;
    public CountDownLatch inflateLatch;
    public int loadState = 0;

    /**
     * Prefers the application context so the singleton does not hold an activity.
     */
    public PreloadManager(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        latchMap = new HashMap<>();
        viewMap = new HashMap<>();
    }

    /**
     * Double-checked locking: the first caller's context is used, and later arguments are ignored.
     */
    public static PreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager(context);
                }
            }
        }
        return instance;
    }

    public void preloadMainFragment() {
        mainFragmentView = null;
        loadState = 0;

        //同步对象
        inflateLatch = new CountDownLatch(1);
        //预先加载为view
        try {
            mainFragmentView = LayoutInflater.from(context).inflate(R.layout.fragment_main, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counted down even when inflation threw, in which case waiters see a null
        // `mainFragmentView`.
        inflateLatch.countDown();
    }

}
