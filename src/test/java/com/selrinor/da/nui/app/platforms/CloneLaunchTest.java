package com.selrinor.da.nui.app.platforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: a clone starts through ASM.startApp, the privacy check and GameLauncher into the engine. */
@RunWith(RobolectricTestRunner.class)
public class CloneLaunchTest {
    private static final String PKG = "com.example.chat";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GameSdk.getInstance().reset();
        GameSdk.getInstance().initPt(app);
    }

    private void installOnDevice(String pkg) {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    private static GaltenorAppInfo cloneOf(String pkg, int uid) {
        GaltenorAppInfo info = new GaltenorAppInfo();
        info.setAppPackageName(pkg);
        info.setUid(uid);
        return info;
    }

    @Test
    public void startAppStartsTheRealAppOfTheClone() {
        installOnDevice(PKG);
        assertEquals(0, GameSdk.getInstance().installApp(PKG, 1));

        new ASM(app).startApp(app, cloneOf(PKG, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ASM.LAUNCH_DELAY_MILLIS));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PKG, started.getComponent().getPackageName());
        assertEquals(1, (int) GameSdk.getInstance().getUsers(PKG).get(0));
    }

    @Test
    public void cloneOfAnAppNotOnTheDeviceDoesNotStart() {
        new ASM(app).startApp(app, cloneOf("com.example.absent", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ASM.LAUNCH_DELAY_MILLIS));

        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(GameSdk.getInstance().isRunning("com.example.absent"));
    }
}
