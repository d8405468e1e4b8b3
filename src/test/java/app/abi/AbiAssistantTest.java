package app.abi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.galtenor.kxqp.GameSdk;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.module.main.adapter.MainGridAdapter;
import com.selrinor.da.nui.privacy.AllAppActivity;
import com.selrinor.da.nui.privacy.ChannelUtil;
import com.selrinor.da.nui.ui.CloneJobsTest;
import com.selrinor.da.nui.ui.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
 * A 32-bit-only app added from the main grid's add tile goes to the 32/64-bit assistant
 * when its clone is tapped (a compatible one starts directly, CloneLaunchTest): the assistant's
 * install is offered, or the clone runs through it.
 */
@RunWith(RobolectricTestRunner.class)
public class AbiAssistantTest extends BackendTest {
    private static final String PKG = "com.example.game32";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setSupported32BitAbis(new String[] {"armeabi-v7a"});
        GameSdk.getInstance().reset();
        FragmentFactory.getInstance().clear(); // a new process: no fragment kept from another test's screen
        // the game on the device; its apk has 32-bit native code only
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(CloneJobsTest.install(app, PKG, "Game32")))) {
            zip.putNextEntry(new ZipEntry("lib/armeabi-v7a/libgame.so"));
        }
    }

    /** The grid's add tile, the game's row on the add screen, then the game's new clone on the grid. */
    private void addAndTapClone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.rv_main_grid) != null); // the tabs come after a delay
        RecyclerView grid = main.findViewById(R.id.rv_main_grid);
        int tile = 0;
        while (grid.getAdapter().getItemViewType(tile) != 2) {
            tile++;
        }
        item(main, grid, tile).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AllAppActivity.class.getName(), add.getComponent().getClassName());
        AllAppActivity screen = Robolectric.buildActivity(AllAppActivity.class, add).setup().get();
        RecyclerView list = screen.findViewById(R.id.add_game_lv);
        await(() -> list.getAdapter().getItemCount() > 0);
        int row = 0; // the game's (an assistant on the device is listed too)
        while (!"Game32".contentEquals(((TextView) item(screen, list, row).findViewById(R.id.add_game_tv)).getText())) {
            row++;
        }
        item(screen, list, row).performClick();
        await(() -> screen.isFinishing() && ((MainGridAdapter) grid.getAdapter()).getNativeCount() > 0);
        item(main, grid, 0).performClick();
    }

    private static View item(Activity activity, RecyclerView list, int position) {
        View root = activity.getWindow().getDecorView();
        int exactly = View.MeasureSpec.EXACTLY;
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        root.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits with the main looper's clock running (the screens post their work with delays). */
    private static void await(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void withoutTheAssistantItsDownloadAndInstallAreOffered() {
        addAndTapClone();
        assertFalse(GameSdk.getInstance().isRunning(PKG));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertFalse(server.store().received("apiservice/app/assistantApk").isEmpty());
    }

    @Test
    public void withTheAssistantTheCloneRunsThroughIt() throws Exception {
        String assistant = ChannelUtil.getAssistantPackageName();
        CloneJobsTest.install(app, assistant, "Assistant");
        // as new as the app, so the assistant is not taken for an outdated one
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(assistant).setLongVersionCode(
                app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode());
        addAndTapClone();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(assistant, launch.getComponent().getPackageName());
        assertFalse(GameSdk.getInstance().isRunning(PKG));
        // the assistant asks the app for the clone through SpProvider and starts it
        Robolectric.buildActivity(AssistantActivity.class, launch).setup();
        assertTrue(GameSdk.getInstance().isRunning(PKG, 0));
    }
}
