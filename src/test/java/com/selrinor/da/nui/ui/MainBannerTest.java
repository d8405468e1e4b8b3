package com.selrinor.da.nui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.android.app.content.avds.guangdiantongnew.GdtnewFactory;
import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.privacy.LoginActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;
import testsupport.BackendTest;

/** The main screen's banner through the ad wrappers, with the ad config from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MainBannerTest extends BackendTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FragmentFactory.getInstance().clear();
    }

    @Test
    public void freeUserAsksForABannerAndShowsNone() {
        List<String> asked = GdtnewFactory.getInstance(app).requests;
        int before = asked.size();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the grid tab is added after 150 ms
        waitFor(() -> asked.size() != before);
        List<BackendServer.Call> config = server.store().received("v1/ad/index");
        assertEquals("1", config.get(config.size() - 1).param("ad_site_id"));
        assertEquals("17", app.getSharedPreferences("adSwitcher", Context.MODE_PRIVATE).getString("bl", ""));
        assertEquals("native:1:1", asked.get(asked.size() - 1));
        assertEquals(View.GONE, activity.findViewById(R.id.main_banner).getVisibility());
    }

    @Test
    public void adFreeAccountAsksForNone() throws Exception {
        server.store().signUp("13900000404").put("grade", "5"); // grade 5 is ad-free
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13900000404");
        int asked = GdtnewFactory.getInstance(app).requests.size();
        int configs = server.store().received("v1/ad/index").size();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // the grid tab decides on the banner, and asks for nothing when ad-free, as its view is made
        waitFor(() -> activity.findViewById(R.id.main_banner) != null);
        assertNotEquals(null, activity.findViewById(R.id.main_banner));
        assertEquals(asked, GdtnewFactory.getInstance(app).requests.size());
        assertEquals(configs, server.store().received("v1/ad/index").size());
    }
}
