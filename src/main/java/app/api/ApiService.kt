/*
 * Declares the HTTP endpoints as a Retrofit interface. Retrofit generates the implementation, and
 * each method's annotations give its verb, path, query, field, part and body mapping. Relative
 * paths resolve against the Retrofit instance's base URL. getDomainConfig and postDomainBackup
 * carry absolute URLs that override it. Most methods return a nullable Call that the caller must
 * execute or enqueue, and ResponseBody results must be closed after reading. Three methods return
 * RxJava Observables, and postAppWhiteList returns a non-null Call.
 */
package app.api

import app.pay.bean.GoodsPayType
import backup.BackupRequest
import com.galtenor.kxqp.model.BaseResponse
import com.galtenor.kxqp.model.DomainBackup
import com.galtenor.kxqp.model.DomainConfig
import com.galtenor.kxqp.model.FeedbackInfo
import com.galtenor.kxqp.model.PopupInfo
import com.galtenor.kxqp.model.WcTipsBean
import com.galtenor.kxqp.splash.bean.AdPubBean
import com.galtenor.kxqp.splash.bean.AdPubPostBean
import com.galtenor.kxqp.splash.bean.ParellelAdResultBean
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import market.PlatNameCount
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.Url
import whitelist.AppWhiteList

interface ApiService {

    /**
     * Each argument becomes a query parameter in declaration order. For example, isNew 1, userTag
     * "a" and installer "b" request popUpBeforeAdd?is_new=1&user_tag=a&installer=b, with Retrofit
     * URL-encoding the strings. All three parameters are non-null, so callers must supply values.
     */
    @GET("apiservice/app/popUpBeforeAdd")
    fun getPopUpBeforeAdd(
        @Query("is_new") isNew: Int,
        @Query("user_tag") userTag: String,
        @Query("installer") installer: String
    ): Call<BaseResponse<PopupInfo>>?

    /**
     * 真正广告拉取的结果接口
     */
    @POST("adService/ad/adPullProbeResult")
    fun postAdProbeResult(@Body probeResult: ParellelAdResultBean?): Call<BaseResponse<Any>>?

    /**
     * 真正广告拉取的最优结果接口
     */
    @POST("adService/ad/adPullProbeBastRes")
    fun postAdProbeBestResult(
        @Query("firstTime") firstTime: Long,
        @Body probeResult: ParellelAdResultBean?
    ): Call<BaseResponse<Any>>?

    /**
     * 上报广告拉取次数
     */
    @POST("adService/ad/adPubCnt/v1")
    fun postAdPubCount(@Body body: AdPubPostBean): Call<BaseResponse<AdPubBean>>?

    /**
     * 上报自动拉广告次数
     */
    @GET("adService/ad/autoPubCnt")
    fun getAdAutoPubCount(): Call<ResponseBody>?

    @POST("apiservice/statis/art?cipher_mode=20220110")
    fun postStatisArt(@Body data: JSONObject): Observable<BaseResponse<Any>>

    /**
     * Requests apiservice/app/autoPubCnt, a different path from getAdAutoPubCount's
     * adService/ad/autoPubCnt, although both return a raw ResponseBody the caller parses itself.
     */
    @GET("apiservice/app/autoPubCnt")
    fun getAutoPubCount(): Call<ResponseBody>?

    /**
     * 获取各应用市场下载下来的应用个数
     */
    @GET("adService/ad/platNameCnt?apiVer=20260717")
    fun getPlatformNameCount(): Call<BaseResponse<PlatNameCount>>?

    //添加广告数据上报
    @POST("adStatisService/adSdkImg")
    fun postAdSdkImage(@Body body: String): Call<ResponseBody>?

    /**
     * 获取广告数据到本地
     */
    @GET("adService/ad/appIdList")
    fun getAppIdList(): Call<BaseResponse<JsonObject>>?

    /**
     * 微信浮窗配置
     * @param branch 渠道
     * @param pkg 小程序包名
     */
    @GET("apiservice/wxLayer/info")
    fun getWxLayerInfo(
        @Query("branch") branch: String,
        @Query("pkg") pkg: String
    ): Call<BaseResponse<WcTipsBean>>?

    @GET
    fun getUrl(@Url url: String): Call<ResponseBody>?

    /**
    * 获取所有支持的商品类型
     */
    @GET("pay/config/forgoods")
    fun getGoodsForPayment(
        @Query("goodsType") goodsType: Int,
        @Query("supportPaymentType") supportPaymentType: Int,
    ): Call<BaseResponse<GoodsPayType>>?

    @POST("acqservice/report/retention")
    fun postRetention(): Call<ResponseBody>?

    /**
     * 检验手机验证码在自建支付中
     */
    @POST("user/verifyphone")
    fun postVerifyPhone(@Body body: String): Call<ResponseBody>?

    /**
     * 自建支付 h5 订单创建
     */
    @POST("pay/apptoh5/createorder")
    fun postCreateOrderH5(@Body body: String): Call<ResponseBody>?

    /**
     * 自建支付 sdk 订单创建
     */
    @POST("pay/apptosdk/createorder")
    fun postCreateOrderSdk(@Body body: String): Call<ResponseBody>?

    /**
     * 自建支付 vip服务 订单创建
     */
    @POST("pay/order/create")
    fun postCreateOrder(@Body body: String): Call<ResponseBody>?

    /**
     * 自建支付 vip服务 获取订单状态码
     */
    @POST("pay/order/status")
    fun postPayOrderStatus(@Body body: String): Call<ResponseBody>?

    /**
     * 广告展示数量
     */
    @GET("adService/ad/adShowCnt/v1")
    fun getAdShowCount(
        @Query("apk_chid") channelId: Int,
        @Query("apk_subchid") subChannelId: Int,
        @Query("apiVer") version: String,
        @Query("firstTime") firstTime: Long,
        @Query("wifi_ssid") wifiSsid: String,
        @Query("wifi_bssid") wifiBssid: String,
        @Query("localTime") localTime: Long,
        @Query("latitude") lat: Double,
        @Query("longitude") lon: Double,
        @Query("first_vc") firstVersion: Int,
        @Query("nuser_platform") userPlatform: String,
        @Query("planId") planId: String,
        @Query("activeDays") activeDay: Int,
        @Query("open_app_times") openAppTimes: Int,
        @Query("history_open_app_times") historyOpenAppTimes: Int,
        @Query("mm_open_app_times") mmOpenAppTimes: Int,
        @Query("other_open_app_times") otherOpenAppTimes: Int,
        @Query("user_status") userStatus: String
    ): Call<BaseResponse<JsonObject>>?

    @FormUrlEncoded
    @POST("behave/event/baseinfo")
    fun postBehaveBaseInfo(
        @Field("event") event: String?, @Field(
            "device_id"
        ) deviceId: String?, @Field("ssid") ssid: String?,
        @Field("event_behave_info") eventBehaveInfo: String?, @Field("preset") preset: String?,
        @Field("relation_key") relationKey: String?
    ): Call<BaseResponse<Any>>?

    @POST
    fun postUrl(
        @Url url: String,
        @Body params: String?
    ): Call<ResponseBody>?

    @Headers("Connection:Keep-Alive", "Charset:UTF-8")
    @Multipart
    @POST
    fun postMultipart(
        @Url url: String,
        @PartMap params: HashMap<String, RequestBody>
    ): Call<ResponseBody>?

    @GET("https://config.example/dm.json")
    fun getDomainConfig(): Observable<DomainConfig>

    /**
     * Sends a String body and gets BaseResponse<JsonObject>, so fields must be read from the
     * JsonObject by name. The .php login, query and vip endpoints that follow also take String
     * bodies but return a raw ResponseBody that the caller decodes.
     */
    @POST("apiservice/app/nxInfo")
    fun postNxInfo(@Body body: String): Call<BaseResponse<JsonObject>>?

    @POST("help/reductionfeedbacklist")
    fun postReductionFeedbackList(): Call<BaseResponse<List<FeedbackInfo>>>?

    /**
     * 上传厂商推送id
     */
    @POST("manufacturerPushId.php")
    fun postManufacturerPushId(@Body body: String): Call<ResponseBody>?

    /**
     * uid归一 登录
     */
    @POST("difflogin_uid.php?supportType=202207")
    fun postDiffLoginUid(@Body body: String): Call<ResponseBody>?

    /**
     * logina登录
     */
    @POST("difflogin.php?supportType=202207")
    fun postDiffLogin(@Body body: String): Call<ResponseBody>?

    /**
     * 账号登录状态检查 (已登录): the AES-encrypted account parameters; the reply tells whether
     * another device uses the account (flag) and the vip/svip state.
     */
    @POST("querylogged.php")
    fun queryLogged(@Body body: String): Call<ResponseBody>?

    /**
     * 账号登录状态检查 (未登录)
     */
    @POST("queryunlogged.php")
    fun queryUnlogged(@Body body: String): Call<ResponseBody>?

    @POST("icon_activitynew.php?supportType=202207")
    fun postIconActivity(@Body body: String): Call<ResponseBody>?

    /**
     * 读广告
     */
    @POST("readAdsGetVip.php")
    fun postReadAdsGetVip(@Body body: String): Call<ResponseBody>?

    @POST("goods/getBeeGoods")
    fun postBeeGoods(@Body body: String): Call<ResponseBody>?

    /**
     * 补发商品
     */
    @POST("member/sendgoods")
    fun postSendGoods(@Body body: String): Call<ResponseBody>?


    /**
     * 获取会员类型
     */
    @POST("user/membership/type")
    fun getMembershipType (): Call<BaseResponse<JsonObject>>?
    /**
     * 域名上报
     */
    @POST("https://api.example/backup/domain/v1")
    fun postDomainBackup(@Body backupRequest: BackupRequest): Observable<BaseResponse<DomainBackup>>

    /**
     * 获取弹窗数量
     */
    @GET("adService/ad/popupCnt/v1")
    fun getPopupCount(): Call<BaseResponse<JsonObject>>?

    @POST("apiservice/app/appWhiteList")//获取app 白名单
    fun postAppWhiteList(@Body body: String): Call<BaseResponse<AppWhiteList>>

    /** Whether the package needs action (data.status 1); body: the JSON {"pkg"} in Base64. */
    @POST("apiservice/app/queryPkgStatus")
    fun queryPkgStatus(@Body body: String): Call<BaseResponse<JsonObject>>?


}
