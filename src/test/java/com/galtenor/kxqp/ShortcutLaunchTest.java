package com.galtenor.kxqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.galtenor.kxqp.util.PrivacyUtil;
import com.selrinor.da.nui.app.platforms.CloneLaunchTest;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.gesturelock.NativeInfoStore;
import com.selrinor.da.nui.ui.MainFragment;
import com.selrinor.diagnostics.VersionManager;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import applist.ActivityHooks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 4 (shortcut): the long-press menu puts a clone on the home screen; the shortcut starts the
 * clone for a VIP and stops a non-VIP at the second-space check.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutLaunchTest {
    private static final String PKG = "com.example.chat";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ActivityHooks.setContext(app);
        VersionManager.getInstance().init(app);
        GameSdk.getInstance().reset();
        GameSdk.getInstance().initPt(app);
        SpM.putBoolean(app, PrivacyUtil.SP_NAME, PrivacyUtil.KEY_AGREE, true);
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = apkWithoutNativeCode();
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(PKG, PKG + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // the device's home screen, which takes the shortcut
        ComponentName home = new ComponentName("com.example.home", "com.example.home.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, homeFilter);
        // the second clone of the app: user 1, a space for VIPs
        assertEquals(0, GameSdk.getInstance().installApp(PKG, 1));
        SkNativeInfoBean2 bean = new SkNativeInfoBean2();
        bean.setAppPackageName(PKG);
        bean.setAppName("Chat");
        bean.setUid(1);
        bean.setApkPath(info.applicationInfo.sourceDir);
        NativeInfoStore.saveInfoList(Collections.singletonList(bean), false);
    }

    private String apkWithoutNativeCode() throws Exception {
        File apk = new File(app.getCacheDir(), "chat.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        return apk.getAbsolutePath();
    }

    /** Long-press on the clone, "add to home screen": the launcher's shortcut intent. */
    private Intent addShortcut() throws Exception {
        CloneLaunchTest.Host host = Robolectric.buildActivity(CloneLaunchTest.Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        RecyclerView grid = host.findViewById(R.id.rv_main_grid);
        View root = host.getWindow().getDecorView();
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, 1 << 30), View.MeasureSpec.makeMeasureSpec(1920, 1 << 30));
            root.layout(0, 0, 1080, 1920);
        }
        grid.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_commapp_add_phone_table).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortCutActivity.class.getName(), shortcut.getComponent().getClassName());
        return shortcut;
    }

    private ShortCutActivity launch(Intent shortcut) throws Exception {
        ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class, shortcut).setup().get();
        for (int i = 0; i < 60 && !GameSdk.getInstance().isRunning(PKG, 1) && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        return activity;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shortcutOfACloneStopsANonVipAtTheVipGate() throws Exception {
        Intent shortcut = addShortcut();
        ShadowDialog.reset();

        launch(shortcut);
        assertFalse(GameSdk.getInstance().isRunning(PKG, 1));
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
