package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.galtenor.kxqp.pay.MyTicketActivity;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.module.member.ui.BuyMemberActivity;
import com.selrinor.da.nui.module.member.ui.BuyRecorderActivity;
import com.selrinor.da.nui.module.member.ui.BuyVipFragment;
import com.selrinor.da.nui.module.member.ui.view.VipPriceView;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.Coupon;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.ui.MainActivity;

import java.time.Duration;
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

import buyvip.BuyVipViewModel;
import stubs.backend.BackendServer;
import stubs.backend.PayRoutes;
import testsupport.BackendTest;
import ui.usercenter.UserCenterFragment;

/** Membership from the "My" tab with the backend stand-in: pay results, records and tickets. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest extends BackendTest {

    @Before
    public void setUp() {
        FragmentFactory.getInstance().clear();
    }

    /** A WeChat pay ends unpaid, a later Alipay pay sends its order; both are in the records. */
    @Test
    public void wechatAndAlipayPaysEndUnpaidAndAreRecorded() {
        MainActivity main = openMyTab();
        signIn(main, "13900000401");
        BuyMemberActivity buy = openMemberCard(main).get();
        BuyVipViewModel model = new ViewModelProvider((BuyVipFragment) buy.getSupportFragmentManager()
                .findFragmentById(R.id.fl_member_container)).get(BuyVipViewModel.class);
        waitFor(() -> model.getPaymentListLiveData().getValue() != null && model.getPaymentListLiveData().getValue().size() == 2);

        choosePay(buy, 1, "微信支付");
        buy.findViewById(R.id.mem_vip_buy_btn).performClick();
        waitFor(() -> buy.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("21", String.valueOf(lastOrder().get("payTypeId")));
        assertFalse(AdSuppressionChecker.isVip(buy));

        choosePay(buy, 0, "支付宝");
        ShadowToast.reset();
        buy.findViewById(R.id.mem_vip_buy_btn).performClick();
        waitFor(() -> buy.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", String.valueOf(lastOrder().get("payTypeId")));

        ViewGroup title = buy.findViewById(R.id.mem_vip_title);
        title.getChildAt(title.getChildCount() - 1).performClick(); // the "more" button
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "购买记录");
        Intent records = shadowOf(buy).getNextStartedActivity();
        assertEquals(BuyRecorderActivity.class.getName(), records.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(BuyRecorderActivity.class, records).setup().get()
                .findViewById(R.id.recycler_recorder_content);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /** The member card opens the purchase screen once. */
    @Test
    public void memberCardOpensOneScreen() {
        MainActivity main = openMyTab();
        me(main).adapter.headerViews.get(0).findViewById(R.id.rl_me_member).performClick();
        assertEquals(BuyMemberActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A ticket the server holds shows in the tip, under 我的优惠券 and lowers the price; the pay stays unpaid. */
    @Test
    public void ticketShowsInTipListAndPrice() {
        MainActivity first = openMyTab();
        signIn(first, "13900000402");
        PayRoutes.addTicket(String.valueOf(server.store().signUp("13900000402").get("uid")), "7", "会员立减券", 5f,
                List.of("102_"));
        // Leave the app (back twice) and come back: the start asks for the user's tickets.
        first.onBackPressed();
        first.onBackPressed();
        int asked = server.store().received("coupon/list").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> server.store().received("coupon/list").size() > asked);
        idle(Duration.ofSeconds(1));
        main.tabBarLayout.getChildAt(1).performClick();
        idle(Duration.ofMillis(300));
        assertEquals("会员立减券", me(main).discountTipView.getText().toString());

        clickText(me(main).rootView, "我的优惠券");
        Intent tickets = shadowOf(main).getNextStartedActivity();
        assertEquals(MyTicketActivity.class.getName(), tickets.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(MyTicketActivity.class, tickets).setup().get()
                .findViewById(R.id.recycler_ticket_content);
        waitFor(() -> hasText(list, "立减5元"));

        idle(Duration.ofSeconds(1)); // a tap, not a double tap
        BuyMemberActivity buy = openMemberCard(main).get();
        TextView pay = buy.findViewById(R.id.mem_vip_buy_btn);
        waitFor(() -> pay.getText().toString().contains("¥ 13 ¥ 18"));
        pay.performClick();
        waitFor(() -> buy.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13", String.valueOf(lastOrder().get("needPayMoney")));
    }

    /** A plan list with a no-ad plan (a type other than 102 and 107) is shown, the no-ad plan in its own list. */
    @Test
    public void noAdPlanIsListed() {
        BuyMemberActivity buy = openMemberCard(openMyTab()).get();
        VipPriceView prices = buy.findViewById(R.id.mem_vip_price);
        prices.updateData(List.of(new Coupon("2", "1个月", "102", "18"), new Coupon("4", "免广告月卡", "104", "6")));
        assertEquals(1, prices.getMNoAdAdapter().getItemCount());
    }

    private MainActivity openMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(Duration.ofMillis(300));
        main.tabBarLayout.getChildAt(1).performClick();
        idle(Duration.ofMillis(300));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before the tab
        }
        return main;
    }

    private static UserCenterFragment me(MainActivity main) {
        return (UserCenterFragment) main.currentFragment;
    }

    /** Signs in by SMS code from the tab's user area. */
    private void signIn(MainActivity main, String phone) {
        me(main).adapter.headerViews.get(0).findViewById(R.id.user_info_layout).performClick();
        signIn(Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get(), phone);
        idle(Duration.ofSeconds(1));
    }

    /** Taps the member card and opens the screen it starts. */
    private ActivityController<BuyMemberActivity> openMemberCard(MainActivity main) {
        me(main).adapter.headerViews.get(0).findViewById(R.id.rl_me_member).performClick();
        return Robolectric.buildActivity(BuyMemberActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Taps the pay method at position of the screen's list (a row as wide as the list: scrolled to). */
    private static void choosePay(BuyMemberActivity buy, int position, String name) {
        ViewGroup methodsView = buy.findViewById(R.id.mem_vip_payment);
        RecyclerView methods = (RecyclerView) methodsView.getChildAt(methodsView.getChildCount() - 1);
        methods.scrollToPosition(position);
        idle(Duration.ofMillis(100));
        View row = methods.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(hasText(row, name));
        row.performClick();
    }

    private Map<String, Object> lastOrder() {
        List<BackendServer.Call> calls = server.store().received("pay/order/create");
        return calls.get(calls.size() - 1).json();
    }

    private static boolean hasText(View view, String text) {
        return find(view, text) != null;
    }

    /** The view showing text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text, through its nearest ancestor that takes taps. */
    private static void clickText(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(Duration.ofMillis(100));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
