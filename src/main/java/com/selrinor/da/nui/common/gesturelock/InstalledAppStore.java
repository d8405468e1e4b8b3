package com.selrinor.da.nui.common.gesturelock;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.InitialData;
import com.selrinor.da.nui.packagebridge.PMW;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;

import java.util.ArrayList;

import applist.ActivityHooks;

/**
 * The clones (InitialData's added apps) with the notification switch of each as the engine
 * keeps it (PMW's FLAG_NOTICE bit); the switches set are also kept per clone (uid and package)
 * in the "notice_setting" prefs.
 */
public class InstalledAppStore {
    private static final String PREFS = "notice_setting";

    public static ArrayList<SkNativeInfoBean2> getAppList() {
        Context context = ActivityHooks.getContext();
        ArrayList<SkNativeInfoBean2> list = new ArrayList<>();
        for (GaltenorAppInfo info : InitialData.getInstance(context).getMDownloadedAppList()) {
            SkNativeInfoBean2 bean = new SkNativeInfoBean2();
            bean.setUid(info.getUid());
            bean.setAppPackageName(info.getAppPackageName());
            bean.setAppName(info.getAppName());
            bean.setIconPath(info.getIconPath());
            bean.setAppInstallType(info.getAppInstallType());
            bean.setOpenNotice((PMW.getInstance().getFlags(info.getUid(), info.getAppPackageName()) & PMW.FLAG_NOTICE) != 0);
            list.add(bean);
        }
        return list;
    }

    /**
     * Keeps each clone's switch. The callers pass false for notify; no one else is told of the
     * change either way.
     */
    public static void saveAppList(ArrayList<SkNativeInfoBean2> list, boolean notify) {
        SharedPreferences.Editor editor = ActivityHooks.getContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (SkNativeInfoBean2 bean : list) {
            editor.putBoolean(key(bean), bean.isOpenNotice());
        }
        editor.apply();
    }

    private static String key(SkNativeInfoBean2 bean) {
        return bean.getUid() + ":" + bean.getAppPackageName();
    }
}
