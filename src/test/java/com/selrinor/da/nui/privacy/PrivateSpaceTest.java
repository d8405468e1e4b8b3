package com.selrinor.da.nui.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.app.resource.R;
import com.galtenor.kxqp.GameDetail;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.yhsuper.ui.activity.PrivSpacAllAppActivity;
import com.google.gson.Gson;
import com.selrinor.da.nui.gesturelock.FileCache;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.ui.activity.PrivSpacActivity;
import com.torsarix.nui.yhsuper.ui.activity.PrivSpacGuideActivity;
import com.torsarix.nui.yhsuper.ui.activity.SafeLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import applist.ActivityHooks;

/**
 * Job 19: the private space lets in a VIP account only, behind its 4-digit PIN; an app picked in
 * its add list goes into it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateSpaceTest {
    private static final String PKG = "com.example.notes";

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String nextName(Activity activity) {
        Intent intent = next(activity);
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Taps the PIN on the lock's keypad: positions 0-8 are the digits 1-9, position 10 is 0. */
    private static void type(SafeLockActivity lock, String pin) {
        for (char c : pin.toCharArray()) {
            lock.keypadGrid.getAdapter().getView(c == '0' ? 10 : c - '1', null, lock.keypadGrid).performClick();
        }
    }

    /** The add list loads and adds on worker threads that post back to the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** An installed app with a launcher screen and an apk holding classes.dex. */
    private static void installApp(Context context) throws Exception {
        File apk = new File(context.getFilesDir(), "notes.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PKG;
        launcher.activityInfo.name = PKG + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), launcher);
    }

    private static void signIn(String grade) {
        NativeUserInfoBean user = new NativeUserInfoBean();
        user.setGrade(grade);
        new File(FileCache.getInstance().cacheDir).mkdirs(); // the cache may keep an earlier test's folder
        FileCache.getInstance().write(UrlConfig.userInfoKey, new Gson().toJson(user));
    }

    @Test
    public void vipOnlyBehindPinThenAddAnApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityHooks.setContext(app);
        installApp(app);
        PrivSpacGuideActivity guide = Robolectric.buildActivity(PrivSpacGuideActivity.class).setup().get();

        // a non-VIP account (grade 0): "try it now" does not lead to the lock
        signIn("0");
        guide.rightButton.performClick();
        assertNotEquals(SafeLockActivity.class.getName(), nextName(guide));

        signIn("1");
        guide.rightButton.performClick();
        assertEquals(SafeLockActivity.class.getName(), nextName(guide));

        // the PIN as the lock screen keeps it once set twice
        PreferenceStore.putString(app, "SPKEY_SAFE_LOCK_PWD", "2580");
        PreferenceStore.putBoolean(app, "SPKEY_ISSETTING_SAFE_PWD", true);
        SafeLockActivity lock = Robolectric.buildActivity(SafeLockActivity.class).setup().get();
        type(lock, "2581");
        assertNull(nextName(lock));
        type(lock, "2580");
        assertEquals(PrivSpacActivity.class.getName(), nextName(lock));

        // empty space: its add button opens the add list, where the app is picked
        PrivSpacActivity space = Robolectric.buildActivity(PrivSpacActivity.class).setup().get();
        int before = space.adapter.getCount();
        space.addButton.performClick();
        Intent addIntent = next(space);
        assertEquals(PrivSpacAllAppActivity.class.getName(), addIntent.getComponent().getClassName());
        PrivSpacAllAppActivity list = Robolectric.buildActivity(PrivSpacAllAppActivity.class, addIntent).setup().get();
        ListView rows = list.findViewById(R.id.add_game_lv);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        int row = 0;
        while (!PKG.equals(((GameDetail) rows.getAdapter().getItem(row)).getGameLib())) {
            row++;
        }
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.game_item_ll).performClick();
        await(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // back in the space, the added app is listed
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(space).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(before + 1, space.adapter.getCount());
        assertTrue(InitialData.getInstance(app).getAppList(1, 0).stream().anyMatch(info -> PKG.equals(info.getAppPackageName())));

        // a long press on its cell, remove, confirm: it leaves the space and the engine
        shadowOf(Looper.getMainLooper()).idle();
        View cell = space.gridView.getChildAt(before - 1);
        space.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commapp_remove_app).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(before, space.adapter.getCount());
        assertFalse(GameSdk.getInstance().isInstalled(PKG, 0));
        assertTrue(InitialData.getInstance(app).getAppList(1).isEmpty());
    }
}
