package launcher;

import android.content.Context;

import app.cloud.repository.AccountRepository;

/**
 * The cloud phone's entry: who may use it.
 */
public class CloudLauncher {
    private static final CloudLauncher instance = new CloudLauncher();

    public static CloudLauncher getInstance() {
        return instance;
    }

    /** Whether a cloud account is stored (a USER_ID in the "CLOUD_USER_INFO" prefs). */
    public boolean isCloudUser(Context context) {
        return AccountRepository.getInstance().getUserInfo().userId > 0;
    }
}
