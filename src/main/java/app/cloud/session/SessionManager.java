package app.cloud.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.app.cloud.data.CloudNode;
import com.google.gson.Gson;
import com.selrinor.da.nui.privacy.SecurePrefs;

import app.cloud.repository.AccountRepository;
import applist.ActivityHooks;

/**
 * The cloud account's session per cloud phone (by its local launch uid): the phone id, the launch
 * uid the server knows it by, its token and its region, all kept in the "CLOUD_USER_INFO" prefs.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return ActivityHooks.getApplication().getSharedPreferences("CLOUD_USER_INFO", Context.MODE_PRIVATE);
    }

    /** The cloud account's id (USER_ID of the stored account). */
    public int getUserId() {
        return AccountRepository.getInstance().getUserInfo().userId;
    }

    /** The id of the cloud phone behind launchAppUid, "" when none is stored. */
    public String getPhoneId(int launchAppUid) {
        return SecurePrefs.getInstance().getString(prefs(), "KEY_PHONE_ID_" + launchAppUid);
    }

    /** The uid the server knows the cloud phone by; the local one when none is stored. */
    public int getLaunchAppUid(int launchAppUid) {
        String stored = SecurePrefs.getInstance().getString(prefs(), "KEY_LAUNCH_UID_" + launchAppUid);
        return TextUtils.isEmpty(stored) ? launchAppUid : Integer.parseInt(stored);
    }

    public void saveToken(String token, int launchAppUid) {
        SecurePrefs.getInstance().putString(prefs(), "USER_TOKEN_" + launchAppUid, token);
    }

    /** The region node stored for the cloud phone, null when none. */
    public CloudNode getRegionInfo(int launchAppUid) {
        String json = SecurePrefs.getInstance().getString(prefs(), "KEY_REGION_INFO_" + launchAppUid);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CloudNode.class);
    }
}
