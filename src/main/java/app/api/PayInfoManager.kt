package app.api

import android.content.Context
import android.text.TextUtils
import app.pay.bean.GoodsPayType
import com.galtenor.kxqp.info.DualaidApkInfoUser
import com.galtenor.kxqp.model.WcTipsBean
import com.galtenor.kxqp.util.RetrofitUtil
import com.galtenor.kxqp.util.ThreadUtil
import com.google.gson.Gson
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.coupon.PU
import com.selrinor.da.nui.util.LogUtil
import com.selrinor.da.nui.util.enc.AES
import constants.PackageConstants
import org.json.JSONObject
import retrofit2.Retrofit

/**
 * The user's pay info (plans and pay config) from the backend.
 */
object PayInfoManager {

    private const val TAG = "PayInfoManager"
    private const val SP_NAME = "pay_info"
    private const val KEY_PAY_TYPE = "goods_pay_type"

    /** The plan type of the VIP plans ("102", see PU.getVipType), whose pay methods are asked for. */
    private const val GOODS_TYPE_VIP = 102

    /** The kind of pay methods the app handles: the pay SDKs. */
    private const val SUPPORT_PAYMENT_TYPE = 1

    @JvmField
    val instance: PayInfoManager = this

    private val gson = Gson()

    /**
     * Asks for the pay info again: force skips the cached answer. There are no listeners to tell,
     * so notify changes nothing.
     */
    fun refresh(context: Context, force: Boolean, notify: Boolean) {
        LogUtil.debug(TAG, "refresh: force = $force, notify = $notify")
        if (force || getPayInfo(context) == null) {
            requestPayInfo(context)
        }
    }

    /** The refresh after an account-info fetch. */
    fun refresh(context: Context) = refresh(context, false, false)

    /** Fetches the plans and the pay methods in the background. */
    fun requestPayInfo(context: Context) {
        ThreadUtil.execute { prefetch(context) }
    }

    /** Fetches the plans and the pay methods on the calling (background) thread. */
    fun prefetch(context: Context) = initialize(context)

    /**
     * Fetches the plan list on the calling (background) thread and caches it where PU.getSignature
     * reads it, with the pay methods the plans are shown with. A failed fetch keeps the cached list.
     */
    fun initialize(context: Context) {
        fetchPayTypes(context)
        try {
            val params = JSONObject()
            params.put("chid", DualaidApkInfoUser.getMainChId(context))
            params.put("subchid", DualaidApkInfoUser.getSubChId(context))
            params.put("vc", DualaidApkInfoUser.getApkVersion(context))
            params.put("pkg", context.packageName)
            val response = getApiService().postBeeGoods(AES.encrypt(params.toString()))?.execute()
            val text = response?.body()?.string() ?: return
            val json = JSONObject(text)
            val data = json.optJSONArray("data")
            if (json.optInt("code", -1) == 0 && data != null) {
                PU.saveSignature(context, data.toString())
            }
        } catch (e: Exception) {
            LogUtil.debug(TAG, "initialize: $e")
        }
    }

    private fun fetchPayTypes(context: Context) {
        try {
            val response = getApiService().getGoodsForPayment(GOODS_TYPE_VIP, SUPPORT_PAYMENT_TYPE)?.execute()
            val body = response?.body() ?: return
            if (body.code == 0 && body.data != null) {
                SpM.putString(context, SP_NAME, KEY_PAY_TYPE, gson.toJson(body.data))
            }
        } catch (e: Exception) {
            LogUtil.debug(TAG, "fetchPayTypes: $e")
        }
    }

    /** The pay methods last fetched, null before the first fetch. */
    fun getPayInfo(context: Context): GoodsPayType? {
        val json = SpM.getString(context, SP_NAME, KEY_PAY_TYPE, "")
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return try {
            gson.fromJson(json, GoodsPayType::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /** Forgets the pay info kept for the user who signed out. */
    fun clearPayInfo(context: Context) {
        SpM.remove(context, SP_NAME, KEY_PAY_TYPE)
    }

    fun getApiService(): ApiService = RetrofitUtil.create()

    /** A client for the base URL, with the app's interceptors. */
    fun getRetrofit(context: Context, baseUrl: String): Retrofit = RetrofitUtil.getRetrofit(baseUrl)

    /**
     * Fetches the special app's notice config on the calling (background) thread and caches it
     * with its time; when the fetch fails, the cached config, null when there is none.
     */
    fun loadWcmmTips(context: Context): WcTipsBean? {
        try {
            val branch = DualaidApkInfoUser.getMainChId(context).toString()
            val response = getApiService().getWxLayerInfo(branch, PackageConstants.TARGET_PACKAGE)?.execute()
            val bean = response?.body()?.data
            if (bean != null) {
                SpM.putString(context, "user_phone_info", "wcmm_start_tips", gson.toJson(bean))
                SpM.putLong(context, "user_phone_info", "wcmm_tips_time", System.currentTimeMillis())
                return bean
            }
        } catch (e: Exception) {
            LogUtil.debug(TAG, "loadWcmmTips: $e")
        }
        val json = SpM.getString(context, "user_phone_info", "wcmm_start_tips", "")
        return try {
            if (TextUtils.isEmpty(json)) null else gson.fromJson(json, WcTipsBean::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
