package com.galtenor.kxqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.android.app.resource.R;
import com.galtenor.kxqp.ui.HelloActivity;
import com.galtenor.kxqp.util.PrivacyUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.gesturelock.GestureLockTest;
import com.torsarix.nui.yhsuper.ui.activity.GestureLockActivity;
import com.torsarix.nui.yhsuper.ui.activity.SignPwdSafeQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import testsupport.BackendTest;

/**
 * A fresh start asks for consent on the splash; a clone's shortcut waits
 * for it, and disagreeing twice leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    /** Starts the splash as a fresh install does and clicks button of the privacy dialog it shows. */
    public static HelloActivity startAndAnswer(int button) {
        SpM.spCache.clear(); // a fresh install: no preferences cached from an earlier test's app
        BackendServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HelloActivity splash = Robolectric.buildActivity(HelloActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void aShortcutWaitsForTheConsentOfTheFirstStart() throws Exception {
        SpM.spCache.clear();
        ShortcutLaunchTest clones = new ShortcutLaunchTest();
        clones.installClone();
        BackendTest.signInWithGrade("1");
        Intent shortcut = clones.addShortcut();
        clones.launch(shortcut);
        assertFalse(GameSdk.getInstance().isRunning(ShortcutLaunchTest.PKG, 1));

        startAndAnswer(R.id.btn_agree_continue);
        clones.launch(shortcut);
        assertTrue(GameSdk.getInstance().isRunning(ShortcutLaunchTest.PKG, 1));
    }

    @Test
    public void aShortcutOpensTheGestureGateThenTheEngine() throws Exception {
        startAndAnswer(R.id.btn_agree_continue);
        ShortcutLaunchTest clones = new ShortcutLaunchTest();
        clones.installClone();
        BackendTest.signInWithGrade("1");
        // the pattern drawn twice on the gesture screen, saved with its safety number
        GestureLockActivity set = Robolectric.buildActivity(GestureLockActivity.class,
                new Intent().putExtra("isSetPwd", true)).setup().get();
        set.gestureLockView.layout(0, 0, 300, 300);
        GestureLockTest.draw(set.gestureLockView, "1236");
        GestureLockTest.draw(set.gestureLockView, "1236");
        set.saveButton.performClick();
        ShadowActivity.IntentForResult question = shadowOf(set).getNextStartedActivityForResult();
        SignPwdSafeQuestion safeNum = Robolectric.buildActivity(SignPwdSafeQuestion.class, question.intent).setup().get();
        safeNum.safeNumEt.setText("42");
        safeNum.btSaveSafeNum.performClick();
        shadowOf(set).receiveResult(question.intent, shadowOf(safeNum).getResultCode(), null);

        Intent shortcut = clones.addShortcut();
        shadowOf(set).clearNextStartedActivities();
        clones.launch(shortcut);
        assertFalse(GameSdk.getInstance().isRunning(ShortcutLaunchTest.PKG, 1));
        Intent gate = shadowOf(set).getNextStartedActivity();
        assertEquals(GestureLockActivity.class.getName(), gate.getComponent().getClassName());

        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class, gate).setup().get();
        lock.gestureLockView.layout(0, 0, 300, 300);
        GestureLockTest.draw(lock.gestureLockView, "1236");
        clones.launch(shadowOf(lock).getNextStartedActivity());
        assertTrue(GameSdk.getInstance().isRunning(ShortcutLaunchTest.PKG, 1));
    }

    /** A shortcut screen closed before its wait for consent ends opens no launcher afterwards. */
    @Test
    public void aShortcutClosedWhileWaitingForConsentOpensNothing() {
        SpM.spCache.clear();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ShortCutActivity.class, new Intent(app, ShortCutActivity.class)).create().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void disagreeingTwiceLeaves() {
        HelloActivity splash = startAndAnswer(R.id.btn_disagree);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree_quit).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(PrivacyUtil.isAgreed(splash));
    }

    /** A splash recreated while it asks (the system theme changes) asks on the new screen, where disagreeing twice leaves. */
    @Test
    public void aRecreatedSplashAsksAgain() {
        SpM.spCache.clear();
        BackendServer.startForApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HelloActivity> splash = Robolectric.buildActivity(HelloActivity.class).setup();
        splash.recreate();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree_quit).performClick();
        assertTrue(splash.get().isFinishing());
    }
}
