package com.torsarix.nui.yhsuper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.app.resource.R;
import com.galtenor.kxqp.PrivacyConsentTest;
import com.galtenor.kxqp.ui.CounterActivity;
import com.galtenor.kxqp.ui.HelloActivity;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.BackendTest;
import ui.usercenter.UserCenterFragment;

/**
 * From the My tab's row, only a VIP turns the launcher icon into the calculator, by
 * typing a password twice; the calculator opens the app on that password (then "=") alone.
 */
@RunWith(RobolectricTestRunner.class)
public class DisguiseTest extends BackendTest {
    private static final String PHONE = "13900000520";

    /** Presses the calculator's keys. */
    private static void press(CounterActivity calculator, String keys) {
        ViewGroup pad = calculator.findViewById(R.id.gl_counter_keys);
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                if (((Button) pad.getChildAt(i)).getText().charAt(0) == key) {
                    pad.getChildAt(i).performClick();
                }
            }
        }
    }

    /** Taps the My tab's app-disguise row and returns the screen it opens. */
    private AppChangeExplainActivity openRow(MainActivity main, UserCenterFragment me) {
        tapMyRow(me, R.string.member_change_app);
        return open(AppChangeExplainActivity.class, next(main));
    }

    @Test
    public void onlyVipTurnsTheLauncherIntoTheCalculatorWhichOpensTheAppOnThePassword() {
        Application app = RuntimeEnvironment.getApplication();
        server.store().signUp(PHONE).put("grade", "1");
        // the first start: consent, then the guide, whose button opens the main screen once its animation ran
        SuperNavActivity guide = open(SuperNavActivity.class, next(PrivacyConsentTest.startAndAnswer(R.id.btn_agree_continue)));
        waitFor(() -> guide.animationView.getComposition() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(guide.animationView.getDuration()));
        guide.progressButton.performClick();
        FragmentFactory.getInstance().clear();
        MainActivity main = open(MainActivity.class, next(guide));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        main.tabBarLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        UserCenterFragment me = (UserCenterFragment) main.currentFragment;

        // signed out, so no VIP: the button offers the membership instead of the password
        AppChangeExplainActivity screen = openRow(main, me);
        screen.changeButton.performClick();
        assertNull(next(screen));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // signed in as a VIP: the password typed twice on the calculator switches the launcher
        tap(me.adapter.headerViews.get(0).findViewById(R.id.user_info_layout));
        signIn(open(LoginActivity.class, next(main)), PHONE);
        screen = openRow(main, me);
        screen.changeButton.performClick();
        CounterTwoActivity pwd = open(CounterTwoActivity.class, next(screen));
        press(pwd, "2580=");
        press(pwd, "2580=");
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(CounterActivity.class.getName(), launcher.getComponent().getClassName());

        // the launcher's calculator: a wrong password only calculates; the right one opens the
        // splash, and the splash the main screen
        CounterActivity calculator = open(CounterActivity.class, launcher);
        press(calculator, "1234=");
        assertNull(next(calculator));
        press(calculator, "2580=");
        HelloActivity splash = open(HelloActivity.class, next(calculator));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    /** The calculator applies each pending operation before the next one. */
    @Test
    public void theCalculatorChainsOperations() {
        CounterActivity calculator = Robolectric.buildActivity(CounterActivity.class).setup().get();
        press(calculator, "1+2+3=");
        assertEquals("6", calculator.display.getText().toString());
    }
}
