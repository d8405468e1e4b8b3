package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.api.PayInfoManager;
import applist.ActivityHooks;
import app.membership.PaymentInfo;
import buyvip.BuyVipViewModel;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.module.member.ui.BuyMemberActivity;
import com.selrinor.da.nui.module.member.ui.BuyRecorderActivity;
import com.selrinor.da.nui.module.member.ui.BuyVipFragment;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.Coupon;
import com.selrinor.diagnostics.GameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.PayRoutes;
import testsupport.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends BackendTest {

    @Before
    public void startServer() {
        PayRoutes.register(server);
        // As KXApplication does at start.
        ActivityHooks.setContext(RuntimeEnvironment.getApplication());
    }

    /** Job 12: grade above 0 and not 5 is VIP; 0 is not, 5 is ad-free only. */
    @Test
    public void gradeRule() {
        assertFalse(CommUtils.isVipByGrade(1, "0"));
        assertTrue(CommUtils.isVipByGrade(1, "1"));
        assertFalse(CommUtils.isVipByGrade(1, "5"));
    }

    /**
     * Job 9: the purchase screen lists the backend's plans (the automatic-renewal one left out) and
     * pay methods; a buy creates an order, Alipay's stand-in answers unpaid and the user stays
     * non-VIP.
     */
    @Test
    public void buyEndsUnpaid() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceStore.putBoolean(app, "SPKEY_ISLONGIN", true);
        ActivityController<BuyMemberActivity> controller =
                Robolectric.buildActivity(BuyMemberActivity.class, GameUtil.getVipIntent(app)).setup();
        BuyMemberActivity activity = controller.get();
        BuyVipFragment fragment = (BuyVipFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_member_container);
        BuyVipViewModel viewModel = new ViewModelProvider(fragment).get(BuyVipViewModel.class);
        // The pay methods come with the plans once the first fetch has kept them: load again.
        waitFor(() -> viewModel.getOrderListLiveData().getValue() != null
                && !Boolean.TRUE.equals(viewModel.getLoadingLiveData().getValue())
                && PayInfoManager.instance.getPayInfo(app) != null);
        controller.pause().resume();
        waitFor(() -> !Boolean.TRUE.equals(viewModel.getLoadingLiveData().getValue())
                && names(viewModel.getPaymentListLiveData().getValue()).contains("微信支付"));
        List<String> plans = new ArrayList<>();
        for (Coupon coupon : viewModel.getOrderListLiveData().getValue()) {
            plans.add(coupon.getId());
        }
        assertEquals(List.of("2", "3"), plans);
        assertTrue(names(viewModel.getPaymentListLiveData().getValue()).contains("支付宝"));

        activity.findViewById(R.id.mem_vip_buy_btn).performClick();
        String cancelled = activity.getString(R.string.pay_cancel);
        waitFor(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = server.store().received("pay/order/create").get(0).json();
        assertEquals("2", String.valueOf(order.get("flag")));
        assertFalse(AdSuppressionChecker.isVip(activity));
    }

    /** Job 10: the purchase records screen lists the records the server gives. */
    @Test
    public void recordsList() {
        server.route("viplist.php", call -> BackendServer.Reply.json(Map.of("code", 0, "data", List.of(Map.of(
                "order_name", "12个月", "pay_date", "2026-01-01",
                "user_vip_start_date", "2026-01-01", "user_vip_end_date", "2027-01-01")))));
        try {
            BuyRecorderActivity activity = Robolectric.buildActivity(BuyRecorderActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycler_recorder_content);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(View.GONE, activity.findViewById(R.id.ll_mem_recorder_default).getVisibility());
        } finally {
            PayRoutes.register(server);
        }
    }

    private static List<String> names(List<PaymentInfo> payments) {
        List<String> names = new ArrayList<>();
        for (PaymentInfo payment : payments == null ? new ArrayList<PaymentInfo>() : payments) {
            names.add(payment.getName());
        }
        return names;
    }
}
