/*
 * Loads VIP rights and price info for a callback. fetchVipDailyPrice serves the cached server
 * response if it was pulled within the last hour and still parses. Otherwise it posts an
 * AES-encrypted JSON request through fetchVipDailyPriceFromServer. Successful responses are stored
 * with a timestamp, and every path ends in parseAndNotify or a direct callback with the parsed
 * info, which may be null.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.text.TextUtils;

import com.selrinor.diagnostics.RequestParamsHelper;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.util.enc.AES;
import com.galtenor.kxqp.GameUtilExt;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.model.VipRightDialogInfo;
import com.galtenor.kxqp.model.BaseResponse;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.OkNetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import banner.BannerUrlProvider;

import network.NetworkUtil;

import org.json.JSONObject;

/**
 * @desc 获取vip 天价格
 * 从服务端获取后缓存，1小时内使用缓存数据
 */
public class VipDailyPriceUtil {
    private static final String TAG = "VipDailyPriceUtils";

    public interface PriceCallback{
        void onPriceLoaded(VipRightDialogInfo priceInfo);
    }

    public static void notifyPrice(String json, PriceCallback priceCallback) {
        parseAndNotify(json, priceCallback);
    }

    public static void fetchVipDailyPrice(final Context context,
                                          final PriceCallback priceCallback) {
        LogUtil.debug(TAG, "fetchVipDailyPrice: vipDailyPriceCallBack = " + priceCallback);
        // A timestamp of 0 means nothing has been fetched yet, which forces a server request.
        long lastTime = SpM.getLong(context, "user_phone_info", "vip_daily_price_pull_from_server_timestamp", 0L);
        long time = System.currentTimeMillis() - lastTime;
        // Pulled 30 minutes ago uses the cache; 61 minutes ago goes to the server. A timestamp
        // later than the current clock gives a negative age and also uses the cache.
        if (lastTime > 0 && time <= TimeUnit.HOURS.toMillis(1)) {  //1小时内，使用缓存数据
            String cacheVipDailyPrice = SpM.getString(context, "user_phone_info", "vip_daily_price", "");
            VipRightDialogInfo cacheVipRightDialogInfo = VipDailyPriceUtil.parsePrice(cacheVipDailyPrice);
            // A cached response that does not parse, e.g. one with a code other than 1, triggers a
            // fresh request instead of a null callback.
            if (cacheVipRightDialogInfo == null) { //缓存数据获取失败，从服务器去
                fetchVipDailyPriceFromServer(context, priceCallback);
            } else { //缓存数据获取成功，回调
                if (priceCallback != null) {
                    priceCallback.onPriceLoaded(cacheVipRightDialogInfo);
                }
            }
        } else { //缓存时间超过1小时，查询新的
            fetchVipDailyPriceFromServer(context, priceCallback);
        }
    }

    public static void fetchVipDailyPriceFromServer(final Context context, final PriceCallback callback) {
        LogUtil.debug(TAG, "fetchVipDailyPriceFromServer: ");
        String url = BannerUrlProvider.getUrl(CommonData.VIP_RIGHTS_DIALOG_URL);
        String uid = SpAesStore.getInstance().getRid(context);
        // LinkedHashMap keeps the insertion order of the parameters in the JSON object.
        Map<String, Object> paramsTreeMap = new LinkedHashMap<>();
        paramsTreeMap.put("sdkver", GameUtilExt.getOTAVersion(context));
        paramsTreeMap.put("vc", DualaidApkInfoUser.getApkVersion(context));
        paramsTreeMap.put("vn", DualaidApkInfoUser.getApkVersionName(context));
        RequestParamsHelper.addCommonParams(context, paramsTreeMap);
        paramsTreeMap.put("aid", NetworkUtil.getAndroidId(context));
        // The rid field is sent only when one is stored.
        if (uid != null) {
            paramsTreeMap.put("rid", uid);
        }
        paramsTreeMap.put("pkg", context.getPackageName());
        JSONObject jsObj = RequestParamsHelper.toJsonObject(paramsTreeMap);
        LogUtil.debug(TAG, "fetchVipDailyPriceFromServer: " + jsObj.toString());
        // The request body is the encrypted JSON string, not the plain object.
        String encryptString = AES.encrypt(jsObj.toString());
        LogUtil.debug(TAG, "fetchVipDailyPriceFromServer: " + encryptString);
        LogUtil.debug(TAG, "fetchVipDailyPriceFromServer: " + url);
        OkNetUtil.getInstance().post(url, encryptString, new OkNetUtil.Callback() {
            @Override
            public void onFailed(String s) {
                LogUtil.debug(TAG, "fetchVipDailyPriceFromServer: onFailed: ");
                notifyPrice(s, callback);
            }

            @Override
            public void onSuccess(String s) {
                // The callback runs before caching. The raw response is stored even when it does
                // not parse, which makes the next call within the hour refetch.
                notifyPrice(s, callback);
                LogUtil.debug(TAG, "fetchVipDailyPriceFromServer: onSuccess: response=" + s);
                SpM.putString(context, "user_phone_info", "vip_daily_price", s);
                SpM.putLong(context, "user_phone_info", "vip_daily_price_pull_from_server_timestamp", System.currentTimeMillis());
            }
        });
    }

    /**
     * Returns data only for a response with code 1 and non-null data. Empty input, parse
     * exceptions and other codes all yield null.
     */
    public static VipRightDialogInfo parsePrice(String json){
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResponse<VipRightDialogInfo>>() {}.getType();
                BaseResponse<VipRightDialogInfo> priceListResponse = gson.fromJson(json, type);
                if (priceListResponse != null && priceListResponse.code == 1 && priceListResponse.data != null) {
                    return priceListResponse.data;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The callback is invoked even when parsing yields null, so callers must handle a null info.
     */
    public static void parseAndNotify(String json, PriceCallback priceCallback) {
        VipRightDialogInfo info = parsePrice(json);
        if (priceCallback != null) {
            priceCallback.onPriceLoaded(info);
        }
    }
}
