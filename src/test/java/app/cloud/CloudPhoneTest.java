package app.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cloud.repository.AccountRepository;
import app.cloud.repository.EngineInfoRepository;
import app.cloud.repository.RegionRepository;
import app.cloud.repository.SpaceRepository;

import com.android.app.cloud.data.EngineInfo;
import com.android.app.cloud.data.RegionEntry;
import com.android.app.cloud.data.RegionPing;
import com.android.app.cloud.data.ReportResult;
import com.android.app.resource.R;
import com.selrinor.da.nui.common.cloud.CloudModeChecker;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.privacy.SecurePrefs;
import com.selrinor.da.nui.ui.MainActivity;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;

/** The cloud phone's repositories against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneTest {
    private BackendServer server;
    private Application app;

    @BeforeClass
    public static void startBackend() {
        // Before the app starts, so that its start asks the server for the config.
        BackendServer.startForApp();
    }

    @Before
    public void startServer() {
        server = BackendServer.startForApp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * A WeChat clone handed to the grid (as a home-screen shortcut hands one over) while the
     * config serves cloud mode is offered local or cloud; the cloud choice opens the cloud phone's
     * pay sheet with the server's plans.
     */
    @Test
    public void weChatCloneOffersCloudPlans() throws Exception {
        await(() -> CloudModeChecker.isCloudMode(app));
        FragmentFactory.getInstance().clear();
        Intent handOver = new Intent(app, MainActivity.class).putExtra("from", "UIWrapperProvider")
                .putExtra("uid", 0).putExtra("pkgName", "com.tencent.mm");
        Robolectric.buildActivity(MainActivity.class, handOver).setup();
        await(() -> typeDialog() != null);
        ShadowAlertDialog choice = shadowOf(typeDialog());
        assertEquals("云手机", choice.getItems()[1].toString());
        choice.clickOnItem(1);

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView plans = sheet.findViewById(R.id.rv_subscription_options);
        assertEquals(2, plans.getAdapter().getItemCount());
        // The first plan starts selected; the pay button names its price.
        assertEquals("立即开通\t¥30", ((TextView) sheet.findViewById(R.id.btn_pay)).getText().toString());
    }

    /** A token is asked for the cloud phone (AES both ways) and handed to the caller. */
    @Test
    public void tokenIsAskedForAndHandedToTheCaller() {
        AtomicReference<String> token = new AtomicReference<>();
        AccountRepository.getInstance().refreshToken(0, token::set);
        long end = System.currentTimeMillis() + 10000;
        while (token.get() == null) {
            assertTrue("no token", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(token.get().startsWith("ct"));
        assertTrue(!server.store().received("token/gettoken").isEmpty());
    }

    /** Regions are pulled, pinged and reported; the server's pick comes back as the node. */
    @Test
    public void regionsPingedAndReported() throws Exception {
        RegionRepository regions = RegionRepository.getInstance();
        List<RegionEntry> list = regions.pullRegionListFromServer(app);
        assertEquals(1, list.size());
        String ip = list.get(0).ipList.get(0);

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<List<RegionPing>> pings = new AtomicReference<>();
        regions.pingRegions(list, null, true, result -> {
            pings.set(result);
            done.countDown();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(10, pings.get().get(0).pingList.get(0).pingDelay.size());

        ReportResult result = regions.reportRegionPingResult(pings.get());
        assertEquals(0, result.code);
        assertEquals(list.get(0).regionId, result.node.regionId);
        assertEquals(ip, result.node.pingIP);
        // Nothing to report: no call.
        assertNull(regions.reportRegionPingResult(null));
    }

    /** The engine's update check answers; the resets reach the server with the phone's numbers. */
    @Test
    public void engineCheckAnswersAndResetsReachTheServer() {
        assertNotNull(EngineInfoRepository.getInstance().checkUpdate("com.example.app"));
        assertEquals(0, EngineInfoRepository.getInstance().resetEngine(0));
        // The icon service numbers spaces from 1 and answers 1 when the space is removed.
        assertEquals(1, EngineInfoRepository.getInstance().resetCloudSpace(0));
        assertEquals("1", last("cloud/delspace").param("space_id"));
        SpaceRepository.resetSpace(2, app);
        assertEquals(2L, last("space/reset").json().get("uid"));
    }

    /**
     * An engine query for a cloud phone the server has no token for yet: it answers code 2, the
     * token is asked for, and the query sent again once it has come is answered, also when the
     * token takes a second to come.
     */
    @Test
    public void engineQueryWithoutTokenIsAnsweredAfterTheRefresh() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("CLOUD_USER_INFO", Context.MODE_PRIVATE);
        SecurePrefs.getInstance().putString(prefs, "KEY_PHONE_ID_7", "engine-query-phone");
        SecurePrefs.getInstance().putString(prefs, "KEY_REGION_INFO_7", "{\"regionId\":1,\"pingIP\":\"127.0.0.1\"}");
        BackendServer.Handler token = server.handler("token/gettoken");
        server.route("token/gettoken", call -> {
            Thread.sleep(1000);
            return token.handle(call);
        });
        try {
            AtomicReference<EngineInfo> info = new AtomicReference<>();
            // Off the main thread, as the repository asks; the main looper delivers the token.
            Thread query = new Thread(() -> info.set(EngineInfoRepository.getInstance()
                    .queryEngineInfoFromServer(false, "com.example.app", 7, false, 0, false)));
            query.start();
            await(() -> !query.isAlive());
            assertNotNull(info.get());
            assertEquals("success", info.get().message);
        } finally {
            server.route("token/gettoken", token);
        }
    }

    /** The install-type chooser: the shown dialog that lists choices. */
    private static AlertDialog typeDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private BackendServer.Call last(String path) {
        List<BackendServer.Call> calls = server.store().received(path);
        return calls.get(calls.size() - 1);
    }
}
