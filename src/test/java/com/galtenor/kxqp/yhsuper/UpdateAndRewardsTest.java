package com.galtenor.kxqp.yhsuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtenor.kxqp.yhsuper.ui.activity.FeedBackActivityYh;
import com.galtenor.kxqp.yhsuper.ui.activity.QuestionAndFeedBackActivity;
import com.galtenor.kxqp.yhsuper.ui.activity.ReceiveRewardActivity;
import com.galtenor.kxqp.yhsuper.ui.activity.VipExchangeActivity;
import com.mob.moblink.Scene;
import com.selrinor.da.nui.R;
import com.selrinor.da.nui.privacy.AboutActivity;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.privacy.VersionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.ScreensRoutes;
import testsupport.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndRewardsTest extends BackendTest {

    /** "Check for updates" offers the update dialog only when the backend has a newer version. */
    @Test
    public void updateIsOfferedOnlyWhenTheBackendHasANewerVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(com.android.app.resource.R.id.rl_about_update).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(ShadowDialog.getLatestDialog());

        int local = VersionHelper.getInstance(about).getVersionCode();
        ScreensRoutes.offerVersion(local + 1, "9.9.9", new byte[]{1});
        about.findViewById(com.android.app.resource.R.id.rl_about_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("V9.9.9", ((TextView) offer.findViewById(R.id.tv_subtitle)).getText().toString());
    }

    /** The FAQ hub opens the feedback screen, which lists the backend's categories. */
    @Test
    public void feedbackScreenListsTheBackendCategories() throws Exception {
        Activity hub = Robolectric.buildActivity(QuestionAndFeedBackActivity.class).setup().get();
        hub.findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedBackActivityYh.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        Activity feedback = Robolectric.buildActivity(FeedBackActivityYh.class).setup().get();
        waitFor(() -> {
            ListView list = feedback.findViewById(R.id.lv_feedback_fl);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        ListView list = feedback.findViewById(R.id.lv_feedback_fl);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_feedback_name);
        assertEquals("分身无法打开", first.getText().toString());
    }

    /** The invite reward shows the restored scene's days; claiming it signed out asks to sign in. */
    @Test
    public void rewardShowsItsDaysAndAsksToSignIn() {
        ReceiveRewardActivity reward = Robolectric.buildActivity(ReceiveRewardActivity.class).setup().get();
        Scene scene = new Scene();
        scene.params.put("day", 30);
        scene.params.put("refer_code", "ABC123");
        scene.params.put("type", 0);
        reward.onReturnSceneData(scene);
        assertEquals("30天", ((TextView) reward.findViewById(R.id.tv_reward_day)).getText().toString());

        reward.findViewById(R.id.bt_receive_reward).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(reward).getNextStartedActivity().getComponent().getClassName());
    }

    /** The VIP exchange lists the backend's packages (and a "more to come" cell) and the coins held. */
    @Test
    public void vipExchangeListsThePackages() throws Exception {
        Activity exchange = Robolectric.buildActivity(VipExchangeActivity.class).setup().get();
        RecyclerView packages = exchange.findViewById(R.id.exchange_recyclerView);
        waitFor(() -> packages.getAdapter().getItemCount() == 3);
        assertEquals("0.0", ((TextView) exchange.findViewById(R.id.tv_species)).getText().toString());
    }
}
