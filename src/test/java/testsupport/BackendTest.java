package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrinor.da.nui.gesturelock.FileCache;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.privacy.LoginActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import login.LoginController;
import stubs.backend.BackendServer;

/** Test helper: a test class on the backend stand-in, which waits for the replies that arrive on other threads. */
public abstract class BackendTest {
    protected static BackendServer server;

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

    /** Keeps the user info the backend gives at sign-in with this grade, as the sign-in does. */
    public static void signInWithGrade(String grade) {
        new File(FileCache.getInstance().cacheDir).mkdirs();
        FileCache.getInstance().write(UrlConfig.userInfoKey, "{\"grade\":\"" + grade + "\"}");
        LoginController.instance.onUserInfoChanged(RuntimeEnvironment.getApplication()); // the grade makes the VIP level
    }
}
