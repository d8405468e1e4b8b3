package com.selrinor.da.nui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.FragmentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.BackendTest;
import ui.usercenter.UserCenterFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {

    @Before
    public void setUp() {
        FragmentFactory.getInstance().clear();
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // Two tabs; the clone grid shows first.
        assertEquals(2, activity.tabBarLayout.getChildCount());
        assertTrue(activity.currentFragment instanceof MainFragment);

        // Tapping "My" shows the user centre and hides the grid.
        activity.tabBarLayout.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(activity.currentFragment instanceof UserCenterFragment);
        assertTrue(activity.currentFragment.isVisible());
        assertTrue(FragmentFactory.getInstance().getFragment(0).isHidden());
        // Signed out and with no trial, the header offers membership (no trial end).
        TextView vipTime = ((UserCenterFragment) activity.currentFragment).vipTimeView;
        assertEquals(activity.getString(R.string.pay_adv), vipTime.getText().toString());

        // The first back only warns; the second within 2 s leaves.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Refreshing the tab list shows only the new tabs. */
    @Test
    public void updatingTabsReplacesTheOldOnes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        activity.tabBarLayout.updateData(activity.mainPresenter.buildItems(), 0);

        assertEquals(2, activity.tabBarLayout.getChildCount());
    }
}
