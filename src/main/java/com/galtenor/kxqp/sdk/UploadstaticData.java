package com.galtenor.kxqp.sdk;

import android.content.Context;

import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.ThreadUtil;
import com.selrinor.da.nui.util.LogUtil;

import org.json.JSONArray;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads an event to the app's statistics service (URL): the type, then the event's fields as
 * its callers hand them, a JSON array (form fields type and data), posted off the caller's thread.
 */
public class UploadstaticData {
    public static final String URL = CommonData.multiOpenServerHostUrlSsl + "statis.php";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void uploadDataForBase(Context context, String type, Object... values) {
        JSONArray data = new JSONArray();
        for (Object value : values) {
            data.put(value == null ? org.json.JSONObject.NULL : value);
        }
        Request request = new Request.Builder().url(URL).post(new FormBody.Builder()
                .add("type", String.valueOf(type)).add("data", data.toString()).build()).build();
        ThreadUtil.runInBackground(() -> {
            try (Response response = CLIENT.newCall(request).execute()) {
                LogUtil.debug("UploadstaticData", "type=" + type + ": " + response.code());
            } catch (Exception e) {
                LogUtil.debug("UploadstaticData", "type=" + type + " not sent: " + e);
            }
        });
    }
}
