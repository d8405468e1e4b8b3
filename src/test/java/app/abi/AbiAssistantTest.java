package app.abi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import com.galtenor.kxqp.GameSdk;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.gesturelock.NativeInfoStore;
import com.selrinor.da.nui.module.main.adapter.MainGridAdapter;
import com.selrinor.da.nui.privacy.ChannelUtil;
import com.selrinor.da.nui.ui.MainActivity;
import com.selrinor.diagnostics.VersionManager;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import applist.ActivityHooks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import stubs.assistant.AssistantActivity;
import testsupport.BackendTest;

/**
 * Job 21: a 32-bit-only app's clone goes to the 32/64-bit assistant (a compatible one starts
 * directly, CloneLaunchTest): its install is offered, or the clone runs through it.
 */
@RunWith(RobolectricTestRunner.class)
public class AbiAssistantTest extends BackendTest {
    private static final String PKG = "com.example.game32";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityHooks.setContext(app);
        ShadowBuild.setSupported32BitAbis(new String[] {"armeabi-v7a"});
        VersionManager.getInstance().init(app);
        GameSdk.getInstance().reset();
        install(PKG, "Game32", apkWith("lib/armeabi-v7a/libgame.so"));
        GameSdk.getInstance().installApp(PKG, 0);
        SkNativeInfoBean2 bean = new SkNativeInfoBean2();
        bean.setAppPackageName(PKG);
        bean.setUid(0);
        NativeInfoStore.saveInfoList(Collections.singletonList(bean), false);
    }

    private void install(String pkg, String activity, String apk) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // as new as the app, so the assistant is not taken for an outdated one
        info.setLongVersionCode(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode());
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk;
        shadowOf(app.getPackageManager()).installPackage(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, activity));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, activity), filter);
    }

    private String apkWith(String entry) throws Exception {
        File apk = new File(app.getCacheDir(), entry.hashCode() + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.closeEntry();
        }
        return apk.getAbsolutePath();
    }

    private void clickClone() throws Exception {
        FragmentFactory.getInstance().clear(); // a new process: no fragment kept from another test's screen
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the main screen commits its tabs' fragments after a delay
        for (int i = 0; i < 100 && host.findViewById(R.id.rv_main_grid) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        RecyclerView grid = host.findViewById(R.id.rv_main_grid);
        waitFor(() -> ((MainGridAdapter) grid.getAdapter()).getNativeCount() > 0);
        View root = host.getWindow().getDecorView();
        int exactly = View.MeasureSpec.EXACTLY;
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        root.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
    }

    @Test
    public void withoutTheAssistantItsDownloadAndInstallAreOffered() throws Exception {
        clickClone();
        assertFalse(GameSdk.getInstance().isRunning(PKG));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertFalse(server.store().received("apiservice/app/assistantApk").isEmpty());
    }

    @Test
    public void withTheAssistantTheCloneRunsThroughIt() throws Exception {
        install(ChannelUtil.getAssistantPackageName(), AssistantActivity.class.getName(), apkWith("classes.dex"));
        clickClone();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(ChannelUtil.getAssistantPackageName(), launch.getComponent().getPackageName());
        assertFalse(GameSdk.getInstance().isRunning(PKG));
        // the assistant asks the app for the clone through SpProvider and starts it
        Robolectric.buildActivity(AssistantActivity.class, launch).setup();
        assertTrue(GameSdk.getInstance().isRunning(PKG, 0));
    }
}
