package com.selrinor.da.nui.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.app.resource.R;
import com.galtenor.kxqp.PrivacyConsentTest;
import com.galtenor.kxqp.ui.HelloActivity;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.ui.MainActivity;
import com.torsarix.nui.yhsuper.ui.activity.GestureLockActivity;
import com.torsarix.nui.yhsuper.ui.activity.RevisePwdActivity;
import com.torsarix.nui.yhsuper.ui.activity.SignPwdActivity;
import com.torsarix.nui.yhsuper.ui.activity.SignPwdSafeQuestion;
import com.torsarix.nui.yhsuper.ui.activity.SuperNavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.BackendTest;
import ui.usercenter.UserCenterFragment;

/**
 * From the My tab's gesture-password row (signing in first) a pattern of 4+ dots is drawn
 * twice and saved with a 2-digit safety number; the next start then opens the gate before the main
 * screen. The pattern is revised from the same row, and forgotten at the gate with the safety number.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest extends BackendTest {
    private static final String PHONE = "13800138000";

    /** Draws on a 300 px view: cell digit d (1-9) has its centre at (50 + 100 * ((d-1) % 3), 50 + 100 * ((d-1) / 3)). */
    public static void draw(View view, String digits) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50 + 100 * (d % 3), 50 + 100 * (d / 3), 0));
        }
        int last = digits.charAt(digits.length() - 1) - '1';
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50 + 100 * (last % 3), 50 + 100 * (last / 3), 0));
        // the board clears itself one second after a recorded or rejected drawing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Creates the screen the activity started last, checking its class. */
    private static <T extends Activity> T open(Class<T> screen, Activity from) {
        return open(screen, next(from));
    }

    /** First start (consent, the guide going on by itself), then the My tab's gesture-password row. */
    private static SignPwdActivity gesturePasswordRow() {
        FragmentFactory.getInstance().clear();
        SuperNavActivity guide = open(SuperNavActivity.class, PrivacyConsentTest.startAndAnswer(R.id.btn_agree_continue));
        while (!guide.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        MainActivity main = open(MainActivity.class, guide);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        main.tabBarLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        UserCenterFragment me = (UserCenterFragment) main.currentFragment;
        tapMyRow(me, R.string.gesture_pwd);
        return open(SignPwdActivity.class, main);
    }

    /** Taps "set", which asks for a sign-in first, signs in and taps it again: the drawing screen. */
    private static GestureLockActivity setScreen(SignPwdActivity pwd) {
        pwd.rl_set_pwd.performClick();
        signIn(open(LoginActivity.class, pwd), PHONE);
        pwd.rl_set_pwd.performClick();
        GestureLockActivity set = open(GestureLockActivity.class, pwd);
        set.gestureLockView.layout(0, 0, 300, 300);
        return set;
    }

    /** Saves the pattern drawn twice with the safety number 42, back to the gesture-password screen. */
    private static void save(SignPwdActivity pwd, GestureLockActivity set) {
        set.saveButton.performClick();
        SignPwdSafeQuestion question = open(SignPwdSafeQuestion.class, set);
        question.safeNumEt.setText("42");
        question.btSaveSafeNum.performClick();
        shadowOf(set).receiveResult(question.getIntent(), shadowOf(question).getResultCode(), null);
        assertTrue(set.isFinishing());
        shadowOf(pwd).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    /** The gesture-password screen after "1236" is drawn twice and saved. */
    private static SignPwdActivity savedPattern1236() {
        SignPwdActivity pwd = gesturePasswordRow();
        GestureLockActivity set = setScreen(pwd);
        draw(set.gestureLockView, "1236");
        draw(set.gestureLockView, "1236");
        save(pwd, set);
        return pwd;
    }

    /** Starts the app again: the splash opens the gate. */
    private static GestureLockActivity gateAtStart() {
        GestureLockActivity gate = open(GestureLockActivity.class, Robolectric.buildActivity(HelloActivity.class).setup().get());
        gate.gestureLockView.layout(0, 0, 300, 300);
        return gate;
    }

    @Test
    public void setRefusesShortAndMismatchedPatternsThenTheGateGuardsTheStart() {
        SignPwdActivity pwd = gesturePasswordRow();
        GestureLockActivity set = setScreen(pwd);
        draw(set.gestureLockView, "123");
        assertEquals("至少需要连接四个点，请重试", set.notificationView.getText().toString());
        draw(set.gestureLockView, "1236");
        draw(set.gestureLockView, "1239");
        assertEquals("两次绘制的密码不一样", set.notificationView.getText().toString());
        assertFalse(set.saveButton.isEnabled());
        draw(set.gestureLockView, "1236");
        save(pwd, set);

        GestureLockActivity gate = gateAtStart();
        draw(gate.gestureLockView, "1254");
        assertNull(shadowOf(gate).getNextStartedActivity());
        draw(gate.gestureLockView, "1236");
        open(MainActivity.class, gate);
    }

    @Test
    public void backFromClosingLeavesTheLockOn() {
        SignPwdActivity pwd = savedPattern1236();

        pwd.rl_set_pwd.performClick(); // "close", then back without drawing
        GestureLockActivity close = open(GestureLockActivity.class, pwd);
        close.findViewById(R.id.iv_back).performClick();
        assertTrue(close.isFinishing());
        gateAtStart(); // the next start still asks for the pattern
    }

    @Test
    public void aTapBesideTheDotsWhileAWrongPatternShowsLeavesTheGateUsable() {
        savedPattern1236();

        GestureLockActivity gate = gateAtStart();
        long t = SystemClock.uptimeMillis();
        // dot 1 alone is wrong and shows in error colours for a second; meanwhile a tap between dots 1 and 5
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_UP, 50},
                {MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_UP, 100}}) {
            gate.gestureLockView.dispatchTouchEvent(MotionEvent.obtain(t, t, touch[0], touch[1], touch[1], 0));
        }
        draw(gate.gestureLockView, "1236");
        open(MainActivity.class, gate);
    }

    @Test
    public void reviseThenForgetWithTheSafetyNumber() {
        SignPwdActivity pwd = savedPattern1236();

        assertTrue(pwd.rl_revise_pwd.isEnabled());
        pwd.rl_revise_pwd.performClick();
        RevisePwdActivity revise = open(RevisePwdActivity.class, pwd);
        revise.gestureLockView.layout(0, 0, 300, 300);
        for (String pattern : new String[] {"1236", "14789", "14789"}) { // the old one, then the new one twice
            draw(revise.gestureLockView, pattern);
        }
        revise.saveText.performClick();
        assertTrue(revise.isFinishing());

        GestureLockActivity gate = gateAtStart();
        draw(gate.gestureLockView, "1236");
        assertNull(shadowOf(gate).getNextStartedActivity());
        draw(gate.gestureLockView, "14789");
        open(MainActivity.class, gate);

        gate = gateAtStart();
        for (String number : new String[] {"24", "42"}) {
            gate.forgetPwdView.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_safe_num)).setText(number);
            dialog.findViewById(com.leyou.sdk.ads.R.id.tv_dialog_ok).performClick();
            assertEquals(number.equals("42"), gate.isFinishing());
        }
        // the lock is off: the main screen opens with the set mode over it, and the next start needs no pattern
        assertTrue(shadowOf(gate).getNextStartedActivity().getBooleanExtra("isSetPwd", false));
        open(MainActivity.class, gate);
        open(MainActivity.class, Robolectric.buildActivity(HelloActivity.class).setup().get());
    }
}
