package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;

import com.selrinor.da.nui.gesturelock.FileCache;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.privacy.LoginActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import login.LoginController;
import stubs.backend.BackendServer;
import ui.usercenter.UserCenterFragment;

/** Test helper: a test class on the backend stand-in, which waits for the replies that arrive on other threads. */
public abstract class BackendTest {
    protected static BackendServer server;
    private static long lastTap;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.startForApp();
    }

    /** Signs out a login a test made, so later tests start signed out. */
    @After
    public void signOut() {
        LoginController.instance.logout(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Asks the sign-in screen for an SMS code to the phone and answers the code the backend sent. */
    protected static String requestCode(LoginActivity login, String phone) {
        login.protocolCheckBox.setChecked(true);
        login.accountInput.setText(phone);
        login.getCodeButton.performClick();
        waitFor(() -> !login.msgCodePrefs.getString("MSG_CODE_" + phone, "").isEmpty());
        return login.msgCodePrefs.getString("MSG_CODE_" + phone, "");
    }

    /** Signs in on the sign-in screen with the SMS code the backend sends to the phone. */
    protected static void signIn(LoginActivity login, String phone) {
        login.passwordInput.setText(requestCode(login, phone));
        login.loginButton.performClick();
        waitFor(login::isFinishing);
    }

    /** The screen the activity started last. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Creates the screen the intent starts, checking its class. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps as a user does: not within the My tab's 300 ms double-tap guard (on the clock) of the last tap. */
    protected static void tap(View view) {
        waitFor(() -> System.currentTimeMillis() - lastTap >= 300);
        view.performClick();
        lastTap = System.currentTimeMillis();
    }

    /** Taps the "My" tab's menu row with that title. */
    protected static void tapMyRow(UserCenterFragment me, int title) {
        RecyclerView menu = me.getView().findViewById(R.id.recyclerView);
        menu.measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.EXACTLY);
        menu.layout(0, 0, 1080, 1920);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView row = menu.getChildAt(i).findViewById(R.id.setting_title);
            if (row != null && me.getString(title).contentEquals(row.getText())) {
                tap(menu.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + me.getString(title));
    }

    /** Keeps the user info the backend gives at sign-in with this grade, as the sign-in does. */
    public static void signInWithGrade(String grade) {
        new File(FileCache.getInstance().cacheDir).mkdirs();
        FileCache.getInstance().write(UrlConfig.userInfoKey, "{\"grade\":\"" + grade + "\"}");
        LoginController.instance.onUserInfoChanged(RuntimeEnvironment.getApplication()); // the grade makes the VIP level
    }
}
