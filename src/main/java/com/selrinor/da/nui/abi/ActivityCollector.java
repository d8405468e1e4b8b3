/*
 * Keeps a static, process-wide list of Activity objects behind an eagerly created singleton. add
 * and remove change that list directly with no locking. The singleton object itself holds no
 * state.
 */
package com.selrinor.da.nui.abi;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * android Activity生命周期管理类
 */
public class ActivityCollector {
    private static ActivityCollector instance = new ActivityCollector();
    private static List<Activity> activities = new ArrayList<>();


    private ActivityCollector() {
    }

    public static ActivityCollector getInstance() {
        return instance;
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 移除Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Removes only the first equal entry. An activity that is not in the list leaves it
        // unchanged.
        activities.remove(activity);
    }

}
