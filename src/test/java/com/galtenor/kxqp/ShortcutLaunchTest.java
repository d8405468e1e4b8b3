package com.galtenor.kxqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.gesturelock.NativeInfoStore;
import com.selrinor.da.nui.module.main.adapter.MainGridAdapter;
import com.selrinor.da.nui.ui.CloneJobsTest;
import com.selrinor.da.nui.ui.MainActivity;
import com.selrinor.diagnostics.VersionManager;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import applist.ActivityHooks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BackendTest;

/**
 * The long-press menu puts a clone on the home screen; the shortcut starts the
 * clone for a VIP and stops a non-VIP at the second-space check.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutLaunchTest extends BackendTest {
    static final String PKG = "com.example.chat";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PrivacyConsentTest.startAndAnswer(R.id.btn_agree_continue);
        installClone();
    }

    /** A clone of an installed app in the second space (user 1), as the engine keeps it. */
    void installClone() throws Exception {
        ActivityHooks.setContext(app);
        VersionManager.getInstance().init(app);
        GameSdk.getInstance().reset();
        GameSdk.getInstance().initPt(app);
        String apk = CloneJobsTest.install(app, PKG, "Chat");
        // the device's home screen, which takes the shortcut
        addActivity(new ComponentName("com.example.home", "com.example.home.Launcher"),
                Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
        // the second clone of the app: user 1, a space for VIPs
        assertEquals(0, GameSdk.getInstance().installApp(PKG, 1));
        SkNativeInfoBean2 bean = new SkNativeInfoBean2();
        bean.setAppPackageName(PKG);
        bean.setAppName("Chat");
        bean.setUid(1);
        bean.setApkPath(apk);
        NativeInfoStore.saveInfoList(Collections.singletonList(bean), false);
    }

    private void addActivity(ComponentName activity, String... categories) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        for (String category : categories) {
            filter.addCategory(category);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** Long-press on the clone, "add to home screen": the launcher's shortcut intent. */
    Intent addShortcut() throws Exception {
        FragmentFactory.getInstance().clear(); // a new process: no fragment kept from another test's screen
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = host.getWindow().getDecorView();
        RecyclerView grid = null;
        // the clones are read on worker threads and shown on the main thread
        long end = System.currentTimeMillis() + 15000;
        while (grid == null || ((MainGridAdapter) grid.getAdapter()).getNativeCount() == 0) {
            assertTrue("the grid lists no clone", System.currentTimeMillis() < end);
            idle();
            grid = host.findViewById(R.id.rv_main_grid);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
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

    void launch(Intent shortcut) throws Exception {
        launch(shortcut, () -> GameSdk.getInstance().isRunning(PKG, 1));
    }

    /** Opens the shortcut and runs the looper until decided holds (10 s at most). */
    void launch(Intent shortcut, BooleanSupplier decided) throws Exception {
        ActivityController<ShortCutActivity> activity = Robolectric.buildActivity(ShortCutActivity.class, shortcut).create();
        if (!activity.get().isFinishing()) { // as on a device, one that finishes in onCreate is not resumed
            activity.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        for (int i = 0; i < 200 && !decided.getAsBoolean(); i++) {
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void shortcutOfACloneStopsANonVipAtTheVipGate() throws Exception {
        Intent shortcut = addShortcut();
        ShadowDialog.reset();

        launch(shortcut, () -> ShadowDialog.getLatestDialog() != null); // the gate's prompt
        assertFalse(GameSdk.getInstance().isRunning(PKG, 1));
        assertNotNull(ShadowDialog.getLatestDialog());

        // the prompt's right button ("立即开通"); Android then creates the started page from its intent
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(pay.getComponent().getClassName()).asSubclass(Activity.class), pay).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.selrinor.da.nui.module.member.ui.BuyMemberActivity", opened.getComponent().getClassName());
        assertEquals("shortcut", opened.getStringExtra("from"));
    }

    @Test
    public void shortcutOfACloneStartsItInTheEngineForAVip() throws Exception {
        signInWithGrade("1");
        launch(addShortcut());
        assertTrue(GameSdk.getInstance().isRunning(PKG, 1));
    }
}
