package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.selrinor.da.nui.abi.PayManager;
import com.selrinor.da.nui.ad.model.PayBean;
import com.selrinor.da.nui.gesturelock.CommUtils;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;
import stubs.backend.PayRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.startForApp();
        PayRoutes.register(server);
    }

    /** Job 12: grade above 0 and not 5 is VIP; 0 is not, 5 is ad-free only. */
    @Test
    public void gradeRule() {
        assertFalse(CommUtils.isVipByGrade(1, "0"));
        assertTrue(CommUtils.isVipByGrade(1, "1"));
        assertFalse(CommUtils.isVipByGrade(1, "5"));
        assertFalse(CommUtils.isVipByGrade(1, "abc"));
    }

    /** Job 9: a buy creates the order, Alipay answers 6001 and the order stays unpaid. */
    @Test
    public void buyEndsUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] result = new Object[1];
        PayManager manager = PayManager.getInstance();
        manager.setCallback(new PayManager.PayCallback() {
            @Override
            public void onPayResult(Map<String, Object> map) {
                result[0] = map;
            }

            @Override
            public void onError(int code) {
                result[0] = code;
            }

            @Override
            public void onCancel() {
            }
        });
        PayBean bean = new PayBean("2");
        bean.setNeedPayMoney("18");
        manager.startPay(activity, 1, bean);
        Map<?, ?> paid = (Map<?, ?>) await(result);
        assertEquals(1, paid.get("type"));
        assertEquals("6001", paid.get("result"));
        assertEquals("2", String.valueOf(server.store().received("pay/order/create").get(0).json().get("flag")));

        result[0] = null;
        manager.resumePay(activity, 1, "2");
        Map<?, ?> status = (Map<?, ?>) await(result);
        assertEquals(1, status.get("result"));
        assertFalse(manager.awaitingResult);
    }

    private static Object await(Object[] result) {
        for (int i = 0; i < 250 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertNotNull(result[0]);
        return result[0];
    }
}
