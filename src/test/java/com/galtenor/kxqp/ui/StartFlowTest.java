package com.galtenor.kxqp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.android.app.resource.R;
import com.galtenor.kxqp.PrivacyConsentTest;
import com.selrinor.da.nui.ui.MainActivity;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;
import com.torsarix.nui.yhsuper.ui.activity.SuperNavActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends BackendTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void firstStartShowsGuideThenMainScreen() {
        HelloActivity splash = PrivacyConsentTest.startAndAnswer(R.id.btn_agree_continue);
        assertEquals(SuperNavActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SuperNavActivity guide = Robolectric.buildActivity(SuperNavActivity.class).setup().get();
        guide.startMainActivity();
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());

        HelloActivity second = Robolectric.buildActivity(HelloActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(second).getComponent().getClassName());
    }

    /** The splash's remove-ads entry opens the member page, which gets the access token, over https. */
    @Test
    public void removeAdsOpensTheMemberPageOverHttps() {
        HelloActivity splash = PrivacyConsentTest.startAndAnswer(R.id.btn_agree_continue);
        splash.findViewById(R.id.dislodge_ad).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent opened = next(splash);
        while (!ArticleActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = next(splash);
        }
        assertTrue(opened.getStringExtra("url").startsWith("https://"));
    }
}
