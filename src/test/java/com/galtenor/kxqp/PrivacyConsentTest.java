package com.galtenor.kxqp;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import testsupport.BackendTest;

/**
 * Job 1 (privacy consent): a fresh start asks for consent on the splash; a clone's shortcut waits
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
    public void disagreeingTwiceLeaves() {
        HelloActivity splash = startAndAnswer(R.id.btn_disagree);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree_quit).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(PrivacyUtil.isAgreed(splash));
    }
}
