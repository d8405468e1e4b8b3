package com.android.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.push2.PushSocketInitHelper;

import com.android.zmpush.PushMessageActivity;
import com.example.bytedancebi.BiManager;
import com.selrinor.da.nui.module.member.ui.BuyMemberActivity;
import com.selrinor.diagnostics.GameUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;
import stubs.push.PushServer;

/** Jobs 31 and 32: a pushed deep link opens its screen; a screen's exposure is recorded. */
@RunWith(RobolectricTestRunner.class)
public class PushAndExposureTest {

    @Test
    public void pushedDeepLinkOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (PushServer server = PushServer.start(PushServer.PORT)) {
            // The push connection starts once the app has its uqid, as at start.
            app.getSharedPreferences("hello", Context.MODE_PRIVATE).edit()
                    .putString("statistics_uqid", "u-push").commit();
            PushSocketInitHelper.init(app);
            assertTrue("the app connects to the push server", server.awaitClient(10_000));

            server.sendNotification(new JSONObject().put("msg_id", 7).put("title", "VIP")
                    .put("content", "offer").put("click_url", "dualaid://page.da/vipMember3")
                    .put("click_type", "inner"));
            NotificationManager nm = app.getSystemService(NotificationManager.class);
            Notification shown = null;
            for (int i = 0; i < 100 && shown == null; i++) {
                ShadowLooper.idleMainLooper();
                shown = shadowOf(nm).getNotification(7);
                if (shown == null) Thread.sleep(50);
            }
            assertNotNull("the pushed message is shown", shown);

            // A tap on the notification opens its content intent.
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            Robolectric.buildActivity(PushMessageActivity.class, tap).create();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(BuyMemberActivity.class.getName(), opened.getComponent().getClassName());
        }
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
