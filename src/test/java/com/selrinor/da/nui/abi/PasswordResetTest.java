package com.selrinor.da.nui.abi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.android.app.resource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /** The right old password and a new one typed twice change the lock password; a wrong one doesn't. */
    @Test
    public void rightOldPasswordChangesTheLockPasswordWrongOneDoesNot() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit().putString("USER_NAME", "u1").commit();
        SharedPreferences lock = app.getSharedPreferences("lock_app", Context.MODE_PRIVATE);
        lock.edit().putString("lockPass_u1", "1234").commit();
        PasswordResetActivity screen = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
        View step2 = screen.findViewById(R.id.step2_layout);

        ((EditText) screen.findViewById(R.id.edit_old_pwd)).setText("9999");
        screen.findViewById(R.id.send).performClick();
        assertEquals(View.GONE, step2.getVisibility());
        assertEquals("1234", lock.getString("lockPass_u1", ""));

        ((EditText) screen.findViewById(R.id.edit_old_pwd)).setText("1234");
        screen.findViewById(R.id.send).performClick();
        assertEquals(View.VISIBLE, step2.getVisibility());
        ((EditText) screen.findViewById(R.id.new_pwd_input)).setText("5678");
        ((EditText) screen.findViewById(R.id.new_pwd_confirm)).setText("5678");
        screen.findViewById(R.id.btn_confirm_new_pwd).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("5678", lock.getString("lockPass_u1", ""));
        assertTrue(screen.isFinishing());
    }
}
