package com.selrinor.da.nui.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.app.resource.R;
import com.torsarix.nui.yhsuper.ui.activity.GestureLockActivity;
import com.torsarix.nui.yhsuper.ui.activity.RevisePwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 18: a gesture password is set by drawing 4+ dots twice, then checked right and wrong; revised
 * after the old one is drawn; forgotten with the 2-digit safety number.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A 300 px view: cell digit d (1-9) has its centre at (50 + 100 * ((d-1) % 3), 50 + 100 * ((d-1) / 3)). */
    private GestureLockView newView(boolean setPwd) {
        GestureLockView view = new GestureLockView(activity);
        view.layout(0, 0, 300, 300);
        view.setIsSetPwd(setPwd);
        view.setGuestureLockListener(new GestureLockListener2() {
            public void onDrawingStarted() { }
            public void onFirstPatternRecorded() { events.add("first"); }
            public void onNewPatternDrawn() { events.add("confirmed"); }
            public void onPasswordMismatch() { events.add("mismatch"); }
            public void onTooFewPoints() { events.add("tooFew"); }
            public void onPasswordConfirmed() { events.add("saved"); }
            public void onSaveFailed() { events.add("saveFailed"); }
            public void onVerifySuccess() { events.add("verified"); }
            public void onVerifyFailed() { events.add("verifyFailed"); }
        });
        return view;
    }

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

    @Test
    public void setTwiceThenVerifyRightAndWrong() {
        GestureLockView setView = newView(true);
        draw(setView, "123");
        draw(setView, "1236");
        draw(setView, "1239");
        draw(setView, "1236");
        setView.notifyResult();
        assertEquals(List.of("tooFew", "first", "mismatch", "confirmed", "saved"), events);
        assertEquals("1236", PreferenceStore.getString2(activity, "SPKEY_DRAW_PWD_CONTENT"));

        // what the gate does once the safety number is saved: the draft becomes the password
        PreferenceStore.putString(activity, "SPKEY_PWD_CONTENT", PreferenceStore.getString2(activity, "SPKEY_DRAW_PWD_CONTENT"));
        events.clear();
        GestureLockView verifyView = newView(false);
        draw(verifyView, "1254");
        draw(verifyView, "1236");
        assertEquals(List.of("verifyFailed", "verified"), events);
    }

    @Test
    public void unfinishedSetSavesNothing() {
        GestureLockView setView = newView(true);
        draw(setView, "14789");
        setView.notifyResult();
        assertTrue(events.contains("saveFailed"));
        assertEquals("", PreferenceStore.getString2(activity, "SPKEY_PWD_CONTENT"));
    }

    @Test
    public void reviseVerifiesTheOldPatternThenSavesTheNewOne() {
        PreferenceStore.putString(activity, "SPKEY_PWD_CONTENT", "1236");
        PreferenceStore.putBoolean(activity, "SPKEY_REVISE_PWD", true);
        RevisePwdActivity revise = Robolectric.buildActivity(RevisePwdActivity.class).setup().get();
        revise.gestureLockView.layout(0, 0, 300, 300);
        for (String pattern : new String[] {"1236", "14789", "14789"}) {
            draw(revise.gestureLockView, pattern);
        }
        revise.saveText.performClick();
        assertEquals("14789", PreferenceStore.getString2(activity, "SPKEY_PWD_CONTENT"));
    }

    @Test
    public void forgetWithTheSafetyNumberClearsThePattern() {
        PreferenceStore.putString(activity, "SPKEY_PWD_CONTENT", "1236");
        PreferenceStore.putString(activity, "SIGN_PWD_SAFE_NUM", "42");
        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class,
                new Intent().putExtra("START_TARGET", 1)).setup().get();
        for (String number : new String[] {"24", "42"}) {
            lock.forgetPwdView.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_safe_num)).setText(number);
            dialog.findViewById(com.leyou.sdk.ads.R.id.tv_dialog_ok).performClick();
            assertEquals(number.equals("42") ? "" : "1236", PreferenceStore.getString2(activity, "SPKEY_PWD_CONTENT"));
        }
        // then the set mode opens for a new pattern
        Intent started;
        do {
            started = shadowOf(lock).getNextStartedActivity();
        } while (!started.getBooleanExtra("isSetPwd", false));
    }
}
