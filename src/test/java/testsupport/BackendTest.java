package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import stubs.backend.BackendServer;

/** Test helper: a test class on the backend stand-in, which waits for the replies that arrive on other threads. */
public abstract class BackendTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.startForApp();
    }

    /** Runs the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
