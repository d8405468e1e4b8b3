package com.galtenor.kxqp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.galtenor.dualaid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.ForgetPwdRoutes;
import testsupport.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class ForgetSecretPwdTest extends BackendTest {

    private static final String PHONE = "13800138000";

    /** Only the SMS code the server sent clears the lock password and opens the lock screen. */
    @Test
    public void rightSmsCodeClearsTheLockPasswordWrongOneDoesNot() throws Exception {
        server.store().signUp(PHONE);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit().putString("USER_NAME", "u1").commit();
        SharedPreferences lock = app.getSharedPreferences("lock_app", Context.MODE_PRIVATE);
        lock.edit().putString("lockPass_u1", "1234").commit();
        Intent intent = new Intent(app, ForgetSecretPwdActivity.class)
                .putExtra("phone_number", PHONE).putExtra("editable", false);
        ForgetSecretPwdActivity screen = Robolectric.buildActivity(ForgetSecretPwdActivity.class, intent).setup().get();

        screen.findViewById(R.id.tv_get_indentify_code).performClick();
        SharedPreferences codes = app.getSharedPreferences("MSG_INDENTIFY_CODE", Context.MODE_PRIVATE);
        waitFor(() -> codes.contains("MSG_CODE_" + PHONE));
        String sms = ForgetPwdRoutes.lastCode(PHONE);
        EditText codeInput = screen.findViewById(R.id.et_input_identify_code);

        codeInput.setText("000000".equals(sms) ? "111111" : "000000");
        screen.findViewById(R.id.tv_next_step).performClick();
        assertEquals("1234", lock.getString("lockPass_u1", null));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        codeInput.setText(sms);
        screen.findViewById(R.id.tv_next_step).performClick();
        assertEquals("", lock.getString("lockPass_u1", null));
        assertEquals(LockAppActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** The code is kept for the number it was sent to, though the number is edited before the answer. */
    @Test
    public void codeIsKeptForTheNumberItWasSentTo() {
        server.store().signUp(PHONE);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ForgetSecretPwdActivity.class).putExtra("phone_number", PHONE);
        ForgetSecretPwdActivity screen = Robolectric.buildActivity(ForgetSecretPwdActivity.class, intent).setup().get();

        screen.findViewById(R.id.tv_get_indentify_code).performClick();
        ((EditText) screen.findViewById(R.id.et_input_phone_number)).setText("13800138001");
        SharedPreferences codes = app.getSharedPreferences("MSG_INDENTIFY_CODE", Context.MODE_PRIVATE);
        waitFor(() -> !codes.getAll().isEmpty());
        assertEquals(ForgetPwdRoutes.lastCode(PHONE), codes.getString("MSG_CODE_" + PHONE, null));
    }
}
