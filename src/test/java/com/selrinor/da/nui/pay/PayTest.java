package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.membership.PaymentInfo;
import buyvip.BuyVipViewModel;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.module.member.ui.BuyMemberActivity;
import com.selrinor.da.nui.module.member.ui.BuyVipFragment;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.Coupon;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.diagnostics.GameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import testsupport.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends BackendTest {

    /** Grade above 0 and not 5 is VIP; 0 is not, 5 is ad-free only. */
    @Test
    public void vipIsAGradeAboveZeroOtherThanFive() {
        assertFalse(CommUtils.isVipByGrade(1, "0"));
        assertTrue(CommUtils.isVipByGrade(1, "1"));
        assertFalse(CommUtils.isVipByGrade(1, "5"));
    }

    /**
     * The purchase screen lists the backend's plans (the automatic-renewal one left out) and
     * pay methods; a buy creates an order, Alipay's stand-in answers unpaid and the user stays
     * non-VIP.
     */
    @Test
    public void buyEndsUnpaid() {
        Context app = RuntimeEnvironment.getApplication();
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13900000405");
        BuyMemberActivity activity = Robolectric.buildActivity(BuyMemberActivity.class, GameUtil.getVipIntent(app)).setup().get();
        BuyVipFragment fragment = (BuyVipFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_member_container);
        BuyVipViewModel viewModel = new ViewModelProvider(fragment).get(BuyVipViewModel.class);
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
        List<BackendServer.Call> orders = server.store().received("pay/order/create");
        Map<String, Object> order = orders.get(orders.size() - 1).json(); // this test's order, the newest
        assertEquals("2", String.valueOf(order.get("flag")));
        assertFalse(AdSuppressionChecker.isVip(activity));
    }

    private static List<String> names(List<PaymentInfo> payments) {
        List<String> names = new ArrayList<>();
        for (PaymentInfo payment : payments == null ? new ArrayList<PaymentInfo>() : payments) {
            names.add(payment.getName());
        }
        return names;
    }
}
