package com.selrinor.da.nui.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import login.LoginController;
import testsupport.BackendTest;
import ui.usercenter.UserCenterFragment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTest {
    private static final String PHONE = "13800138000";
    private LoginActivity activity;

    @Before
    public void setUp() {
        server.store().reset();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void smsCodeLogsInShowsOnMyTabThenLogsOut() {
        FragmentFactory.getInstance().clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().tabBarLayout.getChildAt(1).performClick();
        idle();
        UserCenterFragment me = (UserCenterFragment) main.get().currentFragment;
        me.adapter.headerViews.get(0).findViewById(R.id.user_info_layout).performClick();
        signIn(Robolectric.buildActivity(LoginActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get(), PHONE);
        assertTrue(LoginController.instance.isLoggedIn(activity));
        main.pause().resume(); // back on the tab
        assertEquals(PHONE, me.userNameView.getText().toString());

        // Log out from the tab's About row, confirming in its dialog.
        tapMyRow(me, R.string.about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main.get()).getNextStartedActivity())
                .setup().get();
        about.logoutButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(LoginController.instance.isLoggedIn(activity));
        main.pause().resume();
        assertEquals(me.getString(R.string.no_login), me.userNameView.getText().toString());
    }

    @Test
    public void wrongOrExpiredCodeIsRefused() {
        String code = requestCode(activity, PHONE);
        shadowOf(Looper.getMainLooper()).idle(); // the "code sent" toast, posted from the reply's thread
        activity.passwordInput.setText(code.equals("000000") ? "111111" : "000000");
        activity.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The right code, sent 31 minutes ago.
        activity.msgCodePrefs.edit().putLong("MSG_TIME_" + PHONE, System.currentTimeMillis() - 31 * 60000L).commit();
        activity.passwordInput.setText(code);
        activity.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您输入的验证码已过期，请重新获取验证码！", ShadowToast.getTextOfLatestToast());

        assertFalse(LoginController.instance.isLoggedIn(activity));
        assertTrue(server.store().received("v1/account/loginCode").isEmpty());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }
}
