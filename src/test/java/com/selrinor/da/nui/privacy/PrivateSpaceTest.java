package com.selrinor.da.nui.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.galtenor.kxqp.GameDetail;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.yhsuper.ui.activity.PrivSpacAllAppActivity;
import com.selrinor.da.nui.ad.model.PrivateSpaceDragGridView;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.gesturelock.PrivSpaceAdapter;
import com.selrinor.da.nui.module.main.adapter.MainGridAdapter;
import com.selrinor.da.nui.ui.CloneJobsTest;
import com.selrinor.da.nui.ui.MainActivity;
import com.torsarix.nui.yhsuper.ui.activity.PrivSpacActivity;
import com.torsarix.nui.yhsuper.ui.activity.SafeLockActivity;
import com.torsarix.nui.yhsuper.ui.activity.SafePhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import testsupport.BackendTest;
import ui.usercenter.UserCenterFragment;

/**
 * The private space lets in a VIP account only, behind its 4-digit PIN and a safe phone;
 * an app picked in its add list goes into it, and not onto the main screen's grid.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateSpaceTest extends BackendTest {
    private static final String PKG = "com.example.diary";
    private static final String PHONE = "13900000419";
    private static final String SAFE_PHONE = "13900000420";

    /** Taps the PIN on the lock's keypad: positions 0-8 are the digits 1-9, position 10 is 0. */
    private static void type(SafeLockActivity lock, String pin) {
        for (char c : pin.toCharArray()) {
            lock.keypadGrid.getAdapter().getView(c == '0' ? 10 : c - '1', null, lock.keypadGrid).performClick();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void vipOnlyBehindPinAddedAppStaysOffTheMainGrid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloneJobsTest.install(app, PKG, "Diary");
        server.store().signUp(PHONE).put("grade", "1");
        FragmentFactory.getInstance().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.tabBarLayout.getChildAt(1).performClick();
        idle();
        while (next(main) != null) {
            // what the start opened before the tab
        }
        UserCenterFragment me = (UserCenterFragment) main.currentFragment;

        // signed out, so no VIP: the row offers the membership instead of the lock
        tapMyRow(me, R.string.member_private_space);
        assertNull(next(main));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        tap(me.adapter.headerViews.get(0).findViewById(R.id.user_info_layout));
        signIn(open(LoginActivity.class, next(main)), PHONE);
        idle();
        tapMyRow(me, R.string.member_private_space);
        SafeLockActivity lock = open(SafeLockActivity.class, next(main));
        type(lock, "2580");
        type(lock, "2580");
        SafePhoneActivity safePhone = open(SafePhoneActivity.class, next(lock));
        safePhone.et_inputPhoneNum.setText(SAFE_PHONE);
        safePhone.tv_getsmscode.performClick();
        waitFor(() -> safePhone.codePrefs.contains("MSG_CODE_" + SAFE_PHONE));
        safePhone.et_sms_code.setText(safePhone.codePrefs.getString("MSG_CODE_" + SAFE_PHONE, ""));
        safePhone.bt_safephone_affirm.performClick();

        // the empty space: its add button opens the add list, where the app is picked
        PrivSpacActivity space = open(PrivSpacActivity.class, next(safePhone));
        int before = space.adapter.getCount();
        space.addButton.performClick();
        Intent addIntent = next(space);
        PrivSpacAllAppActivity list = open(PrivSpacAllAppActivity.class, addIntent);
        ListView rows = list.findViewById(R.id.add_game_lv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        int row = 0;
        while (!PKG.equals(((GameDetail) rows.getAdapter().getItem(row)).getGameLib())) {
            row++;
        }
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.game_item_ll).performClick();
        waitFor(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // back in the space, the added app is listed
        shadowOf(space).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(before + 1, space.adapter.getCount());
        assertEquals(PKG, space.adapter.getItem(before - 1).getAppPackageName());

        // back on the main screen's grid, once it is done loading: the app is not there
        space.onBackPressed();
        main.tabBarLayout.getChildAt(0).performClick();
        idle();
        View loading = main.findViewById(R.id.pb_main_loading);
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
        RecyclerView grid = main.findViewById(R.id.rv_main_grid);
        assertFalse(((MainGridAdapter) grid.getAdapter()).getNativeItems().stream()
                .anyMatch(bean -> PKG.equals(bean.getAppPackageName())));

        // the row again: the lock refuses a wrong PIN and opens the space on the right one, which
        // still lists the app; a long press on its cell, remove, confirm: it leaves the space and the engine
        main.tabBarLayout.getChildAt(1).performClick();
        idle();
        tapMyRow(me, R.string.member_private_space);
        lock = open(SafeLockActivity.class, next(main));
        type(lock, "2581");
        assertNull(next(lock));
        type(lock, "2580");
        space = open(PrivSpacActivity.class, next(lock));
        assertEquals(PKG, space.adapter.getItem(before - 1).getAppPackageName());
        idle();
        View cell = space.gridView.getChildAt(before - 1);
        space.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commapp_remove_app).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(before, space.adapter.getCount());
        assertFalse(GameSdk.getInstance().isInstalled(PKG, 0));
    }

    @Test
    public void repairOfAnAppWhoseApkFailsValidationKeepsTheDeviceApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String apk = CloneJobsTest.install(app, "com.example.fixer", "Fixer");
        // the device's apk reads as another package; the space keeps its own copy of it
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, other);
        File saved = new File(app.getFilesDir(), "fixer.apk");
        Files.copy(new File(apk).toPath(), saved.toPath());
        GaltenorAppInfo info = new GaltenorAppInfo();
        info.setAppPackageName("com.example.fixer");
        info.setPath(saved.getPath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivateSpaceDragGridView grid = new PrivateSpaceDragGridView(host, null);
        PrivSpaceAdapter adapter = new PrivSpaceAdapter(host);
        grid.setAdapter(adapter);
        adapter.setAppList(Collections.singletonList(info));
        host.setContentView(grid);
        idle();

        // a long press on the app's cell, repair
        View cell = grid.getChildAt(0);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commapp_repair).performClick();
        waitFor(() -> "修复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(apk).exists());
        assertTrue(saved.length() > 0);
    }
}
