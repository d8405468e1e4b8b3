package com.torsarix.nui.yhsuper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.app.resource.R;
import com.galtenor.kxqp.ui.CounterActivity;
import com.google.gson.Gson;
import com.selrinor.da.nui.gesturelock.FileCache;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import applist.ActivityHooks;

@RunWith(RobolectricTestRunner.class)
public class DisguiseTest {

    private static void signIn(String grade) {
        NativeUserInfoBean user = new NativeUserInfoBean();
        user.setGrade(grade);
        new File(FileCache.getInstance().cacheDir).mkdirs();
        FileCache.getInstance().write(UrlConfig.userInfoKey, new Gson().toJson(user));
    }

    @Test
    public void onlyVipTurnsTheLauncherIntoTheCalculator() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityHooks.setContext(app);
        PackageManager pm = app.getPackageManager();
        ComponentName launcher = new ComponentName(app, "com.android.app.resource.ui.DefaultLauncher");
        ComponentName counter = new ComponentName(app, CounterActivity.class.getName());

        signIn("0");
        AppChangeExplainActivity screen = Robolectric.buildActivity(AppChangeExplainActivity.class).setup().get();
        screen.findViewById(R.id.bt_appchange).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        signIn("1");
        screen.findViewById(R.id.bt_appchange).performClick();
        Intent setPwd = shadowOf(screen).getNextStartedActivity();
        assertEquals(CounterTwoActivity.class.getName(), setPwd.getComponent().getClassName());

        CounterTwoActivity pwd = Robolectric.buildActivity(CounterTwoActivity.class, setPwd).setup().get();
        pwd.input = "2580";
        pwd.onEquals();
        pwd.input = "2580";
        pwd.onEquals();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(counter));
    }
}
