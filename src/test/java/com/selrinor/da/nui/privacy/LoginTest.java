package com.selrinor.da.nui.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.selrinor.da.nui.customer.FeedbackActivity2;
import com.selrinor.da.nui.customer.FeedbackRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import applist.ActivityHooks;

import login.LoginController;
import testsupport.BackendTest;
import ui.usercenter.UserCenterFragment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTest {
    private static final String PHONE = "13800138000";
    private LoginActivity activity;

    @Before
    public void setUp() {
        // As KXApplication does at start.
        ActivityHooks.setContext(RuntimeEnvironment.getApplication());
        server.store().reset();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void smsCodeLogsInShowsOnMyTabThenLogsOut() {
        signIn(activity, PHONE);
        assertTrue(LoginController.instance.isLoggedIn(activity));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterFragment me = new UserCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        assertEquals(PHONE, me.userNameView.getText().toString());

        // Log out from the settings' About screen, confirming in its dialog.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.logoutButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(LoginController.instance.isLoggedIn(activity));
        me.refreshUserInfo();
        assertEquals(host.getString(R.string.no_login), me.userNameView.getText().toString());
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

    @Test
    public void sentFeedbackGoesToTheRecords() {
        FeedbackActivity2 form = Robolectric.buildActivity(FeedbackActivity2.class).setup().get();
        form.contentEdit.setText("clone crashes on start");
        form.addressEdit.setText(PHONE);
        form.submitButton.performClick();
        waitFor(form::isFinishing);
        assertTrue(server.store().received("help/reductionfeedback").get(0).body.contains("clone crashes on start"));

        // The form opens the records screen, which asks the server for the records and lists them.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(FeedbackRecordActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(FeedbackRecordActivity.class, next).setup().get()
                .findViewById(R.id.rv_feedback_record);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return list.getChildCount() > 0;
        });
        TextView row = list.getChildAt(0).findViewById(R.id.tv_content);
        assertTrue(row.getText().toString().contains("clone crashes on start"));
    }
}
