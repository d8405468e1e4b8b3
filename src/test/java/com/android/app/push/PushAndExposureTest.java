package com.android.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.android.app.resource.R;
import com.android.zmpush.PushMessageActivity;
import com.example.bytedancebi.BiManager;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.PrivacyConsentTest;
import com.selrinor.da.nui.privacy.AppSettings;
import com.selrinor.da.nui.module.member.ui.BuyMemberActivity;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.KXApplication;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;
import stubs.push.PushServer;

/**
 * A start with consent registers with the push server, a pushed deep link opens
 * its screen and the foreground is checked; a screen's exposure is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndExposureTest {

    @Test
    public void startWithConsentRegistersWithThePushServerOpensAPushedDeepLinkAndChecksTheForeground() throws Exception {
        BackendServer.startForApp();
        ShadowBuild.setManufacturer("HUAWEI");
        Application app = RuntimeEnvironment.getApplication();
        try (PushServer server = PushServer.start(PushServer.PORT)) {
            PrivacyConsentTest.startAndAnswer(R.id.btn_agree_continue); // the first start's consent
            // The app's next start, now with consent, as Android starts it: attach, then onCreate.
            KXApplication next = new KXApplication();
            next.attachBaseContext(app.getBaseContext());
            next.onCreate();
            String register = null;
            for (int i = 0; i < 200 && register == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                register = server.awaitMessage("notification", 50);
            }
            assertNotNull("the app registers with the push server", register);
            JSONObject data = new JSONObject(new JSONObject(register).getString("data"));
            assertEquals(DualaidApkInfoUser.getDeviceUuid(app), data.getString("uqid"));
            assertEquals("huawei", data.getString("manufacturer"));

            Intent opened = tapPushed(server, app, new JSONObject().put("msg_id", 7).put("title", "VIP")
                    .put("content", "offer").put("click_url", "dualaid://page.da/vipMember3")
                    .put("click_type", "inner"));
            assertEquals(BuyMemberActivity.class.getName(), opened.getComponent().getClassName());
            // A pushed web page (no click_type: in-app) opens the app's web page screen on it.
            String web = "https://www.example.com/help?a=1&b=2";
            opened = tapPushed(server, app, new JSONObject().put("msg_id", 8).put("title", "Help")
                    .put("content", "read").put("click_url", web));
            assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(web, opened.getStringExtra("url"));
        }
        // The start also checks the foreground, which the banner and the ad reports read.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppSettings.isAppForeground());
        screen.pause().stop();
        assertFalse(AppSettings.isAppForeground());
        screen.start();
        assertTrue(AppSettings.returnedToForeground);
    }

    /** Pushes message, waits for its notification and taps it; returns the screen it starts. */
    private static Intent tapPushed(PushServer server, Application app, JSONObject message)
            throws Exception {
        server.sendNotification(message);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            ShadowLooper.idleMainLooper();
            shown = shadowOf(nm).getNotification(message.getInt("msg_id"));
            if (shown == null) Thread.sleep(50);
        }
        assertNotNull("the pushed message is shown", shown);
        // A tap on the notification opens its content intent.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushMessageActivity.class, tap).create();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenExposureIsRecorded() {
        BackendServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BuyMemberActivity.class, GameUtil.getVipIntent(app)).setup();
        List<BiManager.Event> events = BiManager.getRecordedEvents();
        boolean found = false;
        for (BiManager.Event e : events) {
            found |= "da_ui_exposure".equals(e.name) && "开通会员界面".equals(e.params.get("da_activity"));
        }
        assertTrue("the purchase screen's exposure is recorded", found);
    }
}
