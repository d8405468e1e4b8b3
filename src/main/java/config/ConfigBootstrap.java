package config;

import android.content.Context;

import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the app config the app stored from its last config answer.
 */
public class ConfigBootstrap {

    private static final String TAG = "ConfigBootstrap";
    private static volatile JSONObject sConfig = new JSONObject();

    public static void init(Context context) {
        String stored = SpM.getString(context, "app_config", "config_json", "");
        if (stored == null || stored.isEmpty()) {
            return;
        }
        try {
            sConfig = new JSONObject(stored);
        } catch (JSONException e) {
            LogUtil.warn(TAG, "init: stored config is not JSON: " + e.getMessage());
        }
    }

    public static JSONObject getConfig() {
        return sConfig;
    }
}
