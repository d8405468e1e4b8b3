package com.galtenor.kxqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.AllAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import applist.ActivityHooks;

/** Job 4: the add screen lists the installed apps; a pick becomes a clone; one free clone per app. */
@RunWith(RobolectricTestRunner.class)
public class AddCloneTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addsPickedAppsAndStopsAFreeSecondClone() throws Exception {
        ActivityHooks.setContext(context);
        installApp("com.example.alpha", "Alpha");
        installApp("com.example.beta", "Beta");

        assertTrue(pick(0).isFinishing());
        assertTrue(pick(1).isFinishing());
        assertTrue(GameSdk.getInstance().isInstalled("com.example.alpha", 0));
        assertTrue(GameSdk.getInstance().isInstalled("com.example.beta", 0));

        // Not a VIP member: a second clone of Alpha is refused and the screen stays.
        assertFalse(pick(0).isFinishing());
        assertEquals(Arrays.asList(0), GameSdk.getInstance().getUsers("com.example.alpha"));
    }

    /** Opens the add screen, waits for its list (Alpha, Beta) and taps the row. */
    private AllAppActivity pick(int row) throws Exception {
        AllAppActivity activity = Robolectric.buildActivity(AllAppActivity.class,
                AllAppActivity.createIntent(context)).setup().get();
        RecyclerView list = activity.findViewById(R.id.add_game_lv);
        for (int i = 0; i < 60 && list.getAdapter().getItemCount() < 2; i++) {
            idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(row).performClick();
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            idle();
        }
        return activity;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installApp(String pkg, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        app.sourceDir = "/data/app/" + pkg + "/base.apk";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        resolve.activityInfo.applicationInfo = app;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
    }
}
