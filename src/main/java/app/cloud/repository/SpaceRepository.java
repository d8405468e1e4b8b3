/*
 * Manages the user's cloud storage space. It asks the server to reset the space for a launched
 * app, blocking or on a ThreadUtil worker, and checks the stored used-space figure against a VIP
 * or a standard limit. The check combines SecurePrefs data, the account id from AccountRepository
 * and the VIP type from VipRepository.
 */
package app.cloud.repository;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import applist.ActivityHooks;

import com.android.app.cloud.data.request.ApiService;
import com.selrinor.da.nui.privacy.SecurePrefs;
import com.galtenor.kxqp.util.ThreadUtil;

import java.io.IOException;

import retrofit2.Response;

import app.cloud.session.CloudApi;
import app.cloud.session.SessionManager;
import app.config.ServerConfig;

public class SpaceRepository {


    public static volatile SpaceRepository instance;
    public Application app;

    public SpaceRepository() {
        app = ActivityHooks.getApplication();
    }

    public static SpaceRepository getInstance() {
        if (instance == null) {
            synchronized (SpaceRepository.class) {
                if (instance == null) {
                    instance = new SpaceRepository();
                }
            }
        }
        return instance;
    }


    /**
     * Blocking call to ServerConfig.resetServerUrl with the resolved launch uid. The response is
     * not used, and an IOException is only printed.
     */
    public static void resetSpace(int launchAppUid, Context context) {
        int uid = SessionManager.getInstance().getLaunchAppUid(launchAppUid);
        try {
            Response<?> responseData
                    = CloudApi.getInstance()
                    .newService(context, 30000L, 30000L, ServerConfig.resetServerUrl)
                    .resetSpace(new ApiService(uid)).execute();
            responseData.isSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isSpaceOverLimit() {
        SharedPreferences sp = app.getSharedPreferences("CLOUD_USER_INFO", Context.MODE_PRIVATE);
        SecurePrefs securePrefs = SecurePrefs.getInstance();
        String spKey = "USER_USED_SPACE";
        spKey += "_";
        // The key is per account. For example, userId 42 reads "USER_USED_SPACE_42".
        int userId = AccountRepository.getInstance().getUserInfo().userId;
        spKey += userId;
        long currentUsedSpace = securePrefs.getLong(sp, spKey);
         // Only vipType 4 gets the larger limit.
         boolean isVipUser = VipRepository.getInstance().getVipInfo().vipType == 4;
         if (isVipUser) {
            // 512 GiB = 549755813888 bytes; the L suffix keeps the product in long arithmetic.
            if (currentUsedSpace > 512L * 1024 * 1024 * 1024) {
                return true;
            }
        } else {
            // 1 GiB = 1073741824 bytes, which still fits in an int. Both limits are strict, so
            // exactly 1 GiB is not over the limit.
            if (currentUsedSpace > 1024 * 1024 * 1024) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at once; the reset runs on a ThreadUtil worker, and its outcome is not reported to
     * the caller.
     */
    public void resetSpaceAsync(Context context, int launchAppUid) {
        // 在后台线程中执行resetSpace
        ThreadUtil.execute(() -> resetSpace(launchAppUid, context));
    }


}
