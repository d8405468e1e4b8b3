package com.galtenor.kxqp.yhsuper.cache;

import android.content.Context;

import com.galtenor.kxqp.util.CommonData;
import com.selrinor.da.nui.gesturelock.FileCache;
import com.selrinor.da.nui.gesturelock.JsonUtil;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.privacy.gesturelock.ApiClient;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Server data that pages load on a worker thread: loadData fetches the path from the app's
 * server and keeps the answer, so the last answer is used when the server can't be reached.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    /** The object kept in the cache file (see UserInfoStore), as cls. */
    public Object get(String key, Class<?> cls) {
        return UserInfoStore.getInstance().getStoredObject(key, cls);
    }

    /** The path's data as cls, fresh or else the last kept; null when there is neither. Blocks. */
    public Object loadData(Context context, String path, Class<?> cls) {
        String json = null;
        try {
            Response<ResponseBody> response = ApiClient.getService().getData(CommonData.multiOpenServerHostUrlSsl + path).execute();
            if (response.isSuccessful() && response.body() != null) {
                json = response.body().string();
                FileCache.getInstance().write(path, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            json = FileCache.getInstance().read(path);
        }
        return json == null || json.isEmpty() ? null : JsonUtil.fromJson(json, cls);
    }
}
