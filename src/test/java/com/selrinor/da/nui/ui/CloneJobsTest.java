package com.selrinor.da.nui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.yhsuper.ui.fragment.TaskManagerActivityYh;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.module.main.adapter.MainGridAdapter;
import com.selrinor.da.nui.privacy.AllAppActivity;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import applist.ActivityHooks;
import stubs.backend.BackendServer;

/**
 * From the main screen: adding clones (one free clone per app, WeChat), the
 * home-screen shortcut with its hint, the repair and the shortcut's removal with the clone, the
 * task manager.
 */
@RunWith(RobolectricTestRunner.class)
public class CloneJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        BackendServer.startForApp();
        FragmentFactory.getInstance().clear();
        ActivityHooks.setContext(app);
        GameSdk.getInstance().reset();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(5);
    }

    @Test
    public void secondCloneIsRefusedWithTheMembershipDialogAndWeChatIsAdded() throws Exception {
        install(app, "com.example.gamma", "Gamma");
        install(app, "com.example.delta", "Delta");
        install(app, "com.tencent.mm", "WeChat");

        assertTrue(add("WeChat").isFinishing());
        assertTrue(add("Gamma").isFinishing());
        assertTrue(add("Delta").isFinishing());
        // not a VIP member: a second clone of Gamma is refused with the membership dialog
        assertFalse(add("Gamma").isFinishing());
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("应用多开是会员专享权益"));
        assertEquals(1, GameSdk.getInstance().getUsers("com.example.gamma").size());
        assertTrue(GameSdk.getInstance().isInstalled("com.example.delta", 0));

        assertTrue(GameSdk.getInstance().isInstalled("com.tencent.mm", 0));
        assertTrue(DualaidApkInfoUser.getAddMmTime(app) > 0);
    }

    @Test
    public void longPressMenuAddsTheShortcutRepairsAndRemovesTheCloneWithIt() throws Exception {
        install(app, "com.example.epsilon", "Epsilon");
        // the device's home screen, which takes the shortcut
        ComponentName home = new ComponentName("com.example.home", "com.example.home.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        add("Epsilon");

        cell("Epsilon").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_commapp_add_phone_table).performClick();
        assertEquals("Epsilon分身", lastBroadcast("com.android.launcher.action.INSTALL_SHORTCUT")
                .getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(position("Epsilon") >= 0);

        // back from the home screen: the main screen asks whether the shortcut came
        main.pause().stop().restart().start().resume();
        idle(5);
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("是否添加成功"));

        cell("Epsilon").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_commapp_repair).performClick();
        waitFor(() -> "修复成功".equals(ShadowToast.getTextOfLatestToast()));

        cell("Epsilon").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_commapp_remove_app).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idle(5);
        assertEquals(-1, position("Epsilon"));
        assertEquals("Epsilon分身", lastBroadcast("com.android.launcher.action.UNINSTALL_SHORTCUT")
                .getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    /**
     * A device answers the memory of a process (here 1.5 MB of Dalvik memory); Robolectric's
     * activity manager answers null.
     */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = 1536;
            return new Debug.MemoryInfo[] {info};
        }
    }

    @Test
    @Config(shadows = ProcessMemory.class)
    public void clearCacheOpensTheTaskManagerWhichListsAndKillsAClone() throws Exception {
        install(app, "com.example.zeta", "Zeta");
        add("Zeta");
        cell("Zeta").performClick();
        waitFor(() -> GameSdk.getInstance().isRunning("com.example.zeta", 0));
        assertTrue(GameSdk.getInstance().isRunning("com.example.zeta", 0));

        main.get().tabBarLayout.getChildAt(1).performClick();
        idle(5);
        RecyclerView rows = main.get().findViewById(R.id.recyclerView);
        layout(main.get());
        click(rows, "缓存清理");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(TaskManagerActivityYh.class.getName(), target.activityInfo.name);

        TaskManagerActivityYh manager = Robolectric.buildActivity(TaskManagerActivityYh.class, intent).setup().get();
        android.widget.ListView list = manager.findViewById(R.id.task_content_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        layout(manager);
        // row 0 is this app, row 1 the running clone
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals("Zeta", ((TextView) row.findViewById(R.id.task_game_tv)).getText().toString());
        row.findViewById(R.id.task_game_btn).performClick();
        waitFor(() -> !GameSdk.getInstance().isRunning("com.example.zeta", 0));
        assertFalse(GameSdk.getInstance().isRunning("com.example.zeta", 0));
    }

    @Test
    @Config(shadows = ProcessMemory.class)
    public void theTaskManagerShowsTheNextCloneAsSoonAsAKilledRowHasCollapsed() throws Exception {
        install(app, "com.example.eta", "Eta");
        install(app, "com.example.theta", "Theta");
        add("Eta");
        add("Theta");
        cell("Eta").performClick();
        cell("Theta").performClick();
        waitFor(() -> GameSdk.getInstance().isRunning("com.example.eta", 0)
                && GameSdk.getInstance().isRunning("com.example.theta", 0));
        TaskManagerActivityYh manager = Robolectric.buildActivity(TaskManagerActivityYh.class).setup().get();
        android.widget.ListView list = manager.findViewById(R.id.task_content_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        layout(manager);
        String next = ((TextView) list.getChildAt(2).findViewById(R.id.task_game_tv)).getText().toString();
        list.getChildAt(1).findViewById(R.id.task_game_btn).performClick();
        // up to the frame that ends the collapse, kills and drops the row and lays the list out;
        // the reload is not run yet
        int count = list.getAdapter().getCount();
        while (list.getAdapter().getCount() == count) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(next, find(list, next));
    }

    @Test
    @Config(shadows = ProcessMemory.class)
    public void theTaskManagerLoadsWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            TaskManagerActivityYh manager = Robolectric.buildActivity(TaskManagerActivityYh.class).setup().get();
            android.widget.ListView list = manager.findViewById(R.id.task_content_list);
            waitFor(() -> list.getAdapter() != null);
            assertEquals(View.GONE, manager.findViewById(R.id.progerss_layout).getVisibility());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** From the grid's add tile: the add screen, where the app's row is tapped. */
    private Activity add(String label) throws Exception {
        RecyclerView grid = grid();
        layout(main.get());
        int tile = 0;
        while (grid.getAdapter().getItemViewType(tile) != 2) {
            tile++;
        }
        grid.findViewHolderForAdapterPosition(tile).itemView.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AllAppActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        AllAppActivity screen = Robolectric.buildActivity(AllAppActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.add_game_lv);
        waitFor(() -> {
            layout(screen);
            return find(list, label) != null;
        });
        click(list, label);
        // added (the screen closes) or refused (the membership dialog)
        waitFor(() -> screen.isFinishing() || text(ShadowDialog.getLatestDialog()).contains("会员专享"));
        waitFor(() -> position(label) >= 0); // the grid takes the new clone in
        return screen;
    }

    private RecyclerView grid() {
        return main.get().findViewById(R.id.rv_main_grid);
    }

    /** The grid's clone of that name (clones of earlier tests may be listed too). */
    private int position(String label) {
        List<SkNativeInfoBean2> items = ((MainGridAdapter) grid().getAdapter()).getNativeItems();
        for (int i = 0; i < items.size(); i++) {
            if (label.equals(items.get(i).getAppName())) {
                return i;
            }
        }
        return -1;
    }

    private View cell(String label) {
        layout(main.get());
        return grid().findViewHolderForAdapterPosition(position(label)).itemView;
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no " + action);
    }

    private static void click(ViewGroup list, String label) {
        View row = find(list, label);
        assertNotNull(label, row);
        row.performClick();
    }

    /** The child of list that shows the label. */
    private static View find(ViewGroup list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(label)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(Dialog dialog) {
        return text(dialog.getWindow().getDecorView());
    }

    private static String text(View view) {
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append('|').append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Runs the main looper until the condition holds (the work runs on worker threads), 15 s at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(1);
        }
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** An app on the device with a launcher screen; its apk, which has no native code, is answered. */
    public static String install(Application app, String pkg, String label) throws Exception {
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        return apk.getAbsolutePath();
    }
}
