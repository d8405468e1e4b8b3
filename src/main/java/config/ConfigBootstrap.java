package config;

import android.content.Context;

import com.galtenor.kxqp.util.ThreadUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.ConfigStore;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.diagnostics.ConfigRequester;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Loads the app config the app stored from its last config answer, and asks the app's server for
 * the current one (PATH), which it stores: whole under SpM "app_config"/"config_json", and each
 * value in ConfigStore, where the screens read their keys (customer_phone, customer_reception...).
 */
public class ConfigBootstrap {

    private static final String TAG = "ConfigBootstrap";
    private static volatile JSONObject sConfig = new JSONObject();
    public static final String PATH = "v1/sys/config";

    public static void init(Context context) {
        String stored = SpM.getString(context, "app_config", "config_json", "");
        if (stored != null && !stored.isEmpty()) {
            try {
                sConfig = new JSONObject(stored);
            } catch (JSONException e) {
                LogUtil.warn(TAG, "init: stored config is not JSON: " + e.getMessage());
            }
        }
        ThreadUtil.runInBackground(() -> fetch(context.getApplicationContext()));
    }

    public static JSONObject getConfig() {
        return sConfig;
    }

    /** Blocking: GETs the config ({"code":200,"data":{...}}) and stores its data. */
    static void fetch(Context context) {
        String body = ConfigRequester.get(context, PATH);
        try {
            JSONObject data = body == null ? null : new JSONObject(body).optJSONObject("data");
            if (data == null) {
                return;
            }
            SpM.putString(context, "app_config", "config_json", data.toString());
            sConfig = data;
            android.content.SharedPreferences.Editor editor = ConfigStore.getInstance(context).prefs.edit();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(key, data.optString(key));
            }
            editor.apply();
        } catch (Exception e) {
            LogUtil.warn(TAG, "fetch: " + e);
        }
    }
}
