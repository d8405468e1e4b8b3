package com.selrinor.da.nui.app.platforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.galtenor.kxqp.GameSdk;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.gesturelock.NativeInfoStore;
import com.selrinor.da.nui.module.main.adapter.MainGridAdapter;
import com.selrinor.da.nui.ui.CloneJobsTest;
import com.selrinor.da.nui.ui.MainActivity;
import com.selrinor.diagnostics.VersionManager;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;

import java.time.Duration;
import java.util.Collections;

import applist.ActivityHooks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The clone grid lists the clones, a click starts one through ASM.startApp, the
 * privacy check and GameLauncher in the engine, and the long-press menu removes one.
 */
@RunWith(RobolectricTestRunner.class)
public class CloneLaunchTest {
    private static final String PKG = "com.example.chat";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityHooks.setContext(app);
        VersionManager.getInstance().init(app);
        GameSdk.getInstance().reset();
        GameSdk.getInstance().initPt(app);
        CloneJobsTest.install(app, PKG, "Chat");
        // a clone the engine holds in user 0, listed by the grid's store
        assertEquals(0, GameSdk.getInstance().installApp(PKG, 0));
        SkNativeInfoBean2 bean = new SkNativeInfoBean2();
        bean.setAppPackageName(PKG);
        bean.setAppName("Chat");
        bean.setUid(0);
        NativeInfoStore.saveInfoList(Collections.singletonList(bean), false);
    }

    private RecyclerView.ViewHolder showGridCell() throws InterruptedException {
        FragmentFactory.getInstance().clear(); // a new process: no fragment kept from another test's screen
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = null;
        // the list and its badges are read on worker threads and shown on the main thread
        long end = System.currentTimeMillis() + 15000;
        for (int i = 0; i < 10 || grid == null || ((MainGridAdapter) grid.getAdapter()).getNativeCount() == 0; i++) {
            assertTrue("the grid lists no clone", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            grid = host.findViewById(R.id.rv_main_grid);
        }
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void gridListsTheCloneAndAClickStartsItInTheEngine() throws Exception {
        RecyclerView.ViewHolder cell = showGridCell();
        assertEquals("Chat", ((TextView) cell.itemView.findViewById(R.id.tv_item_text)).getText().toString());

        cell.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ASM.LAUNCH_DELAY_MILLIS));

        assertTrue(GameSdk.getInstance().isRunning(PKG, 0));
    }

    @Test
    public void longPressMenuRemovesTheClone() throws Exception {
        RecyclerView.ViewHolder cell = showGridCell();
        MainGridAdapter adapter = (MainGridAdapter) ((RecyclerView) cell.itemView.getParent()).getAdapter();

        cell.itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_commapp_remove_app).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, adapter.getNativeCount());
        assertFalse(GameSdk.getInstance().isInstalled(PKG, 0));
        assertTrue(NativeInfoStore.loadInfoList().isEmpty());
    }
}
