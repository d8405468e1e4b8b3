package com.android.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.pay.union.UnionVipBindActivity;
import com.android.app.resource.R;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.module.member.ui.PayOrderDirectDialog;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.UnionOrderRoutes;
import testsupport.BackendTest;
import unionvip.UnionVipManager;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest extends BackendTest {

    /** The auto-renewal screen shows the state the server sends (none is on), over what was kept before. */
    @Test
    public void cyclePayScreenShowsServerState() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SpM.putInt(app, "USERINFO", "has_cycle_payment_ad", 1);
        Activity activity = Robolectric.buildActivity(CyclePayManagerActivity.class).setup().get();
        TextView ad = activity.findViewById(R.id.tv_cycle_ad);
        waitFor(() -> SpM.getInt(app, "USERINFO", "has_cycle_payment_ad", -1) == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("免广告自动续费：未开通", ad.getText().toString());
        assertEquals("会员自动续费：未开通", ((TextView) activity.findViewById(R.id.tv_cycle_vip)).getText().toString());
    }

    /** The union bind list shows the server's orders; a bind the server refuses leaves the order unbound. */
    @Test
    public void unionOrderBindIsRefused() throws Exception {
        UnionOrderRoutes.addUnionOrder("视频联合会员年卡", "U20260001", 0);
        boolean[] loaded = {false};
        UnionVipManager.INSTANCE.loadOrders(RuntimeEnvironment.getApplication(), true, () -> {
            loaded[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> loaded[0]);

        Activity activity = Robolectric.buildActivity(UnionVipBindActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        RecyclerView list = activity.findViewById(R.id.bind_union_recycler);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("视频联合会员年卡", ((TextView) row.itemView.findViewById(R.id.order_name)).getText().toString());
        assertEquals("订单号：U20260001", ((TextView) row.itemView.findViewById(R.id.order_number)).getText().toString());

        TextView bind = row.itemView.findViewById(R.id.tv_to_bind);
        assertEquals("去绑定", bind.getText().toString());
        bind.performClick();
        waitFor(() -> server.store().received("union/order/list").size() >= 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.store().received("union/order/bind").size());
        assertEquals(0, UnionVipManager.INSTANCE.getOrderList().getOrders().get(0).getStatus());
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_to_bind)).isEnabled());
    }

    /** The direct purchase dialog lists the backend's month/year plans and its pay methods; paying needs a sign-in first. */
    @Test
    public void directPayDialogListsPlansAndAsksForSignIn() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayOrderDirectDialog dialog = PayOrderDirectDialog.Companion.create(() -> { });
        dialog.show(host.getSupportFragmentManager(), "pay");
        shadowOf(Looper.getMainLooper()).idle();
        TextView pay = dialog.getDialog().findViewById(R.id.tv_pay_btn);
        waitFor(() -> pay.getText().toString().contains("18"));
        assertEquals("立即开通  ¥18", pay.getText().toString());
        RecyclerView payTypes = dialog.getDialog().findViewById(R.id.pay_type_recycler);
        assertEquals(2, payTypes.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a tap, not a double tap
        pay.performClick();
        assertEquals("com.selrinor.da.nui.privacy.LoginActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
