package com.selrinor.da.nui.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.ui.activity.RegisterAndForgetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import login.LoginController;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800138000";
    private BackendServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = BackendServer.startForApp();
        server.store().reset();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.protocolCheckBox.setChecked(true);
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private String requestCode() {
        activity.msgCodePrefs.edit().clear().commit();
        activity.accountInput.setText(PHONE);
        activity.getCodeButton.performClick();
        await(() -> !activity.msgCodePrefs.getString("MSG_CODE_" + PHONE, "").isEmpty());
        return activity.msgCodePrefs.getString("MSG_CODE_" + PHONE, "");
    }

    @Test
    public void smsCodeLogsIn() {
        String code = requestCode();
        assertEquals(1, server.store().received("v1/Sms/sendMsg").size());

        activity.passwordInput.setText(code);
        activity.loginButton.performClick();
        await(activity::isFinishing);

        assertTrue(LoginController.instance.isLoggedIn(activity));
        Map<String, Object> account = server.store().signUp(PHONE);
        NativeUserInfoBean stored = (NativeUserInfoBean) UserInfoStore.getInstance()
                .getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        assertEquals(account.get("access_token"), stored.getAccessToken());
        assertEquals(code, server.store().received("v1/account/loginCode").get(0).param("code"));
    }

    @Test
    public void registerThenPasswordLogin() {
        RegisterAndForgetActivity register = Robolectric.buildActivity(RegisterAndForgetActivity.class,
                new Intent().putExtra("type", "REGISTER")).setup().get();
        register.protocolCheckBox.setChecked(true);
        SharedPreferences codes = register.getSharedPreferences("MSG_INDENTIFY_CODE", 0);
        codes.edit().clear().commit();
        register.accountInput.setText(PHONE);
        register.getCodeButton.performClick();
        await(() -> !codes.getString("MSG_CODE_" + PHONE, "").isEmpty());
        register.smsCodeInput.setText(codes.getString("MSG_CODE_" + PHONE, ""));
        register.passwordInput.setText("abc123");
        register.submitButton.performClick();
        await(register::isFinishing);

        activity.mode = LoginActivity.LoginMode.PWD;
        activity.accountInput.setText(PHONE);
        activity.passwordInput.setText("abc124");
        activity.loginButton.performClick();
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginController.instance.isLoggedIn(activity));

        activity.passwordInput.setText("abc123");
        activity.loginButton.performClick();
        await(activity::isFinishing);
        assertTrue(LoginController.instance.isLoggedIn(activity));
        // The password travels RSA-encrypted.
        assertFalse(server.store().received("v1/account/loginPwd").get(1).param("pwd").contains("abc123"));
    }

    @Test
    public void wrongCodeIsRefused() {
        String code = requestCode();
        activity.passwordInput.setText(code.equals("000000") ? "111111" : "000000");
        activity.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginController.instance.isLoggedIn(activity));
        assertFalse(activity.isFinishing());
        assertTrue(server.store().received("v1/account/loginCode").isEmpty());
    }
}
