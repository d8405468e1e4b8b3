package app.insert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.app.content.avds.guangdiantongnew.GdtnewFactory;
import com.example.bytedancebi.BiManager;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.ui.MainActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ui.UiHandleUtil;
import coldstart.ColdStartUtil;
import testsupport.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class NoAdPathTest extends BackendTest {
    private Activity activity;

    @Before
    public void setUp() {
        FragmentFactory.getInstance().clear();
        // A free user's main screen loads the ad config from the backend: it names platform 17,
        // a stand-in that fills nothing, for the switch position.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitFor(() -> !InterstitialAdManager.getPlats(activity, 5).isEmpty());
    }

    /** The switch interstitial is asked for, nothing fills, and the helpers hold no ad. */
    @Test
    public void switchAdTakesTheNoAdPath() {
        AtomicBoolean next = new AtomicBoolean();
        SwitchInsertAdHelper.showAd(activity, 5, () -> next.set(true));

        assertTrue(next.get());
        List<String> asked = GdtnewFactory.getInstance(activity).requests;
        assertEquals("interstitial:5", asked.get(asked.size() - 1));
        InterstitialAdManager manager = SwitchInsertAdHelper.getSwitchManager();
        assertEquals(InterstitialAdManager.STATUS_FINISH, manager.getStatus());
        assertNull(manager.getInterstitialAvd());
        assertFalse(manager.isLoaded());
        assertNull(CacheInsertAdHelper.getCacheInsertAd());
        List<BiManager.Event> events = BiManager.getRecordedEvents();
        assertEquals("\u6ca1\u6709\u7f13\u5b58\u5e7f\u544a",
                events.get(events.size() - 1).params.get("da_ad_pull_status"));

        // No splash ad waits either: the main screen clears the cold start and shows nothing.
        assertFalse(UiHandleUtil.checkNeedShowMainSplash(activity));
        assertFalse(ColdStartUtil.isColdStart());
        SwitchInsertAdHelper.onDestroy();
    }

    /** A VIP (level 1) and an ad-free member (level 5) are asked no ad; level 0 is. */
    @Test
    public void membersAreAskedNoAd() {
        AdSuppressionChecker.setVipLevel(activity, 1);
        assertFalse(InterstitialAdManager.isInsertTimeOk(activity));
        AtomicBoolean next = new AtomicBoolean();
        SwitchInsertAdHelper.showAd(activity, 5, () -> next.set(true));
        assertFalse(next.get());

        AdSuppressionChecker.setVipLevel(activity, 5);
        assertFalse(InterstitialAdManager.isInsertTimeOk(activity));

        AdSuppressionChecker.setVipLevel(activity, 0);
        assertTrue(InterstitialAdManager.isInsertTimeOk(activity));
    }
}
