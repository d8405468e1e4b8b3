package app.cloud.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrinor.da.nui.privacy.SecurePrefs;

import applist.ActivityHooks;

/**
 * The cloud account's membership, kept in the "CLOUD_USER_INFO" prefs with the account.
 */
public class VipRepository {
    public static volatile VipRepository instance;

    public static VipRepository getInstance() {
        if (instance == null) {
            synchronized (VipRepository.class) {
                if (instance == null) {
                    instance = new VipRepository();
                }
            }
        }
        return instance;
    }

    /** Read on every call, so it reflects the last saved value; vipType 0 when none is stored. */
    public VipInfo getVipInfo() {
        SharedPreferences sp = ActivityHooks.getApplication().getSharedPreferences("CLOUD_USER_INFO", Context.MODE_PRIVATE);
        VipInfo vipInfo = new VipInfo();
        vipInfo.vipType = SecurePrefs.getInstance().getInt(sp, "VIP_TYPE");
        return vipInfo;
    }

    public static class VipInfo {
        public int vipType;
    }
}
