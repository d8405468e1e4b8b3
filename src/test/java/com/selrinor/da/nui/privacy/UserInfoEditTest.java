package com.selrinor.da.nui.privacy;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.android.app.resource.R;
import com.galtenor.kxqp.util.CommonData;
import com.selrinor.da.nui.gesturelock.FileCache;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.torsarix.nui.yhsuper.ui.activity.PrivacySettingsActivity;
import com.torsarix.nui.yhsuper.ui.user.UserInfoManagerActivity;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class UserInfoEditTest extends BackendTest {

    /** The signed-in user sees their info, renames themselves, and the server keeps it. */
    @Test
    public void editedNicknameReachesTheServer() throws Exception {
        Map<String, Object> account = server.store().signUp("13800138000");
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences user = app.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        SpAesStore sp = SpAesStore.getInstance();
        sp.putBoolean(user, CommonData.USER_STATUS, true);
        sp.putString(user, "USER_ID", String.valueOf(account.get("uid")));
        sp.putString(user, CommonData.USER_PHONENUMBER, "13800138000");
        sp.putString(user, CommonData.USER_NICKNAME, "Old");
        UserInfoEditActivity screen = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        assertEquals("138****8000", ((TextView) screen.findViewById(R.id.tv_user_phon_number)).getText().toString());
        assertEquals("Old", ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString());

        screen.findViewById(R.id.rl_user_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText("New");
        dialog.findViewById(R.id.tv_ok).performClick();
        screen.findViewById(R.id.iv_back).performClick();
        waitFor(screen::isFinishing);
        assertEquals("New", account.get("nickname"));
        assertEquals("New", sp.getString(user, CommonData.USER_NICKNAME));
    }

    /** An account stored with a uid but no name opens 个人信息下载 and sees the server's name. */
    @Test
    public void unnamedAccountOpensItsInfoDownload() {
        Map<String, Object> account = server.store().signUp("13800138001");
        new File(FileCache.getInstance().cacheDir).mkdirs();
        FileCache.getInstance().write(UrlConfig.userInfoKey, "{\"uid\":\"" + account.get("uid") + "\"}");
        PrivacySettingsActivity settings = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_user_info_download).performClick();
        TextView name = open(UserInfoManagerActivity.class, next(settings)).findViewById(R.id.tv_user_name_value);
        waitFor(() -> "13800138001".equals(name.getText().toString()));
    }
}
