/*
 * Retrofit interface declaring the app's HTTP calls: login and SMS, statistics and ad logs,
 * messages, comments, feedback, VIP exchange, invite rewards, news feeds and configuration. Each
 * method returns a Call that does nothing until the caller executes or enqueues it. The converter
 * turns each response body into the named bean, except for the ResponseBody methods, which hand
 * back the raw body. Relative paths resolve against the base URL of the Retrofit instance; the two
 * full snssdk URLs and getData's @Url bypass it.
 */
package com.galtenor.kxqp.yhsuper.bean;

import com.galtenor.kxqp.yhsuper.ui.activity.VipExchangeActivity;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpServiceApi {


    @GET("v1/sys/getoatuhlogin")
    Call<LoginConfigBean> gainConfigToLogin();

    /**
     * Sends a single form field named data, whose content is built by the caller.
     */
    @FormUrlEncoded
    @POST("v1/Sms/sendMsg")
    Call<PhoneMsgBean> getPhoneMsg(@Field(value = "data") String data);

    /**
     * Registration and password reset post the same tel and pwd form fields and read the same
     * RegisterNumberBean response.
     */
    @FormUrlEncoded
    @POST("v1/account/register")
    Call<RegisterNumberBean> registerNumber(@Field(value = "tel") String tel, @Field(value = "pwd") String pwd);

    @FormUrlEncoded
    @POST("v1/account/backPwd")
    Call<RegisterNumberBean> forgetPwd(@Field(value = "tel") String tel, @Field(value = "pwd") String pwd);

    /**
     * The two statistics posts differ only in path. Both send meid, channel, version and
     * access_token as form fields, and a null argument leaves its field out.
     */
    @FormUrlEncoded
    @POST("v1/statistics/manyOpen")
    Call<TjVipmakeBean> tjMakeManyOpenApp(@Field(value = "meid") String meid,
                                          @Field(value = "channel") String channel, @Field(value = "version") String version,
                                          @Field(value = "access_token") String access_token);

    @FormUrlEncoded
    @POST("v1/statistics/privacySpace")
    Call<TjVipmakeBean> tjMakePrivSpac(@Field(value = "meid") String meid,
                                       @Field(value = "channel") String channel, @Field(value = "version") String version,
                                       @Field(value = "access_token") String access_token);

    /**
     * Every value travels in the query string, including counts and times, which are passed as
     * strings.
     */
    @GET("v1/ad/logs")
    Call<UserClickBean> adClickCount(@Query(value = "ad_site_id") String ad_site_id,
                                     @Query(value = "ad_id") String ad_id,
                                     @Query(value = "stay_time") String stay_time,
                                     @Query(value = "type") String type,
                                     @Query(value = "meid") String meid,
                                     @Query(value = "app_count") String app_count,
                                     @Query(value = "version") String version,
                                     @Query(value = "channel") String channel);

    @FormUrlEncoded
    @POST("logs/open_logs/create")
    Call<UserClickBean> TjOpenAppCount(@FieldMap Map<String, String> maps);

    @FormUrlEncoded
    @POST("logs/device_users/create")
    Call<NewUserBean> createNewUser(@FieldMap Map<String, String> maps);

    @GET("logs/device_users/open")
    Call<UserClickBean> upLoadOpenNumber(@QueryMap Map<String, String> maps);

    @GET("logs/device_users/active")
    Call<UserClickBean> upLoadEveryDayActive(@QueryMap Map<String, String> maps);

    /**
     * SMS-code login and password login send the same version, refer_code and is_new_user fields,
     * alongside tel and either code or pwd. Both answer with UserBean.
     */
    @FormUrlEncoded
    @POST("v1/account/loginCode")
    Call<UserBean> checkSmsCode(@Field(value = "tel") String tel, @Field(value = "code") String code,
                                @Field(value = "version") String version, @Field(value = "refer_code") String refer_code,
                                @Field(value = "is_new_user") String is_new_user);

    @FormUrlEncoded
    @POST("v1/account/loginPwd")
    Call<UserBean> pwdLoginSK(@Field(value = "tel") String tel, @Field(value = "pwd") String pwd,
                              @Field(value = "version") String version, @Field(value = "refer_code") String refer_code,
                              @Field(value = "is_new_user") String is_new_user);

    @GET("v1/account/info")
    Call<UserBean> openappAccountInfo(@Query(value = "access_token") String access_token, @Query(value = "version") String version);

    @GET("v1/article_comment/index")
    Call<ArticleMeCommentBean> getMeComment(@QueryMap Map<String, String> maps);


    /**
     * The map values here are Objects; Retrofit's string converter turns each into its string form
     * before form-encoding.
     */
    @FormUrlEncoded
    @POST("oauthuser")
    Call<UserBean> doLogin(@FieldMap Map<String, Object> maps);

    /**
     * Returns the raw body for the caller to parse; the ResponseBody must be closed after reading.
     */
    @GET("v1/message/index")
    Call<ResponseBody> getCommonMessage(@QueryMap Map<String, String> maps);

    @GET("v1/message/num")
    Call<MessageNumBean> getCommonMessageNum(@Query(value = "meid") String meid,
                                             @Query(value = "access_token") String access_token);


    @GET("v1/my_menu/index")
    Call<MeItemListBean> requestMeItem();

    @GET("v1/huodong/index")
    Call<ActivityBean> requestActivity(@QueryMap Map<String, String> maps);

    @GET
    Call<ResponseBody> getData(@Url String url);

    @GET("v1/app_recommend/logs")
    Call<UserClickBean> tjNewsInfo(@Query(value = "app_recommend_id") String app_recommend_id,
                                   @Query(value = "version") String version,
                                   @Query(value = "channel") String channel,
                                   @Query(value = "meid") String meid,
                                   @Query(value = "long_time") String long_time);

    @GET("v1/vip_package/package_list")
    Call<VipExchangeListBean> getVipExchangeList();

    /**
     * Posts package_id with access_token, time and sign; the caller supplies the sign value.
     */
    @FormUrlEncoded
    @POST("v1/vip_package/exchange")
    Call<VipExchangeActivity.ExchangeResult> requestVipExchange(@Field(value = "package_id") int package_id,
                                                                @Field(value = "access_token") String access_token,
                                                                @Field(value = "time") String time,
                                                                @Field(value = "sign") String sign);

    /**
     * Paged list: page and rows are sent as integers in the query.
     */
    @GET("v1/vip_package/exchange_log")
    Call<VipExchangeLogListBean> getVipExchangeCodeList(@Query(value = "page") int page, @Query(value = "rows") int rows,
                                                        @Query(value = "access_token") String access_token);

    /**
     * All invite calls key on refer_code. The two receive variants also need access_token and
     * differ only in path.
     */
    @GET("v1/share_friend/to")
    Call<InviteShareSuccBean> inviteShareSuccess(@Query(value = "refer_code") String refer_code);

    @GET("v1/share_friend/receive")
    Call<InviteShareSuccBean> receiveReward(@Query(value = "refer_code") String refer_code, @Query(value = "access_token") String access_token);

    @GET("v1/share_viporder/receive")
    Call<InviteShareSuccBean> receiveReward30Day(@Query(value = "refer_code") String refer_code, @Query(value = "access_token") String access_token);

    @FormUrlEncoded
    @POST("v1/account/receiveShareCode")
    Call<DakaReceiveInviteBean> receiveDakaInvite(@Field(value = "access_token") String access_token,
                                                  @Field(value = "refer_code") String refer_code,
                                                  @Field(value = "is_new_user") String isNewUser);

    /**
     * Paths without the v1/ prefix, like this one and the logs/, sys and oauthuser paths, resolve
     * against the same base URL.
     */
    @GET("app_recommend")
    Call<RecommendNewsBean> getRecommendNews(@QueryMap Map<String, String> maps);

    @FormUrlEncoded
    @POST("v1/feedback/create")
    Call<FeedBackInfoBean> submitFeedBack(@FieldMap Map<String, String> maps);

    @GET("v1/feedback/reply")
    Call<FeedBackReplyBean> getFbReply(@QueryMap Map<String, String> maps);

    @FormUrlEncoded
    @POST("v1/article_comment/create")
    Call<ArticleCommitCommentBean> commitComment(@FieldMap Map<String, String> maps);

    @FormUrlEncoded
    @POST("v1/article_comment/delete")
    Call<ArticleCommitCommentBean> deleteComment(@FieldMap Map<String, String> maps);

    /**
     * A full URL in the annotation overrides the base URL, so this call and requestJrttNews go
     * straight to open.snssdk.com.
     */
    @FormUrlEncoded
    @POST("http://open.snssdk.com/access_token/register/device/v1/")
    Call<JrttAccessTokenBean> requestJrttToken(@FieldMap Map<String, String> maps);

    @FormUrlEncoded
    @POST("http://open.snssdk.com/data/stream/v3/")
    Call<JrttNewsItemBean> requestJrttNews(@FieldMap Map<String, String> maps);

    /**
     * toggle_type is the only integer query here; version and channel are strings. The answer
     * fills a Version_appBean.
     */
    @GET("sys")
    Call<Version_appBean> getServerAppVersionCode(@Query("toggle_type") int toggle_type,
                                                  @Query("version") String version, @Query("channel") String channel);

    @GET("v1/app_menu/index")
    Call<MainTabConfig> requestMainTabConfig();

    /**
     * The Java parameter chanel is sent under the query name channel, because only the annotation
     * value reaches the server.
     */
    @GET("v1/ad/index")
    Call<ADBean> getAdShowConfig(@Query(value = "access_token") String access_token,
                                 @Query(value = "ad_site_id") String ad_site_id,
                                 @Query(value = "meid") String meid,
                                 @Query(value = "version") String version,
                                 @Query(value = "app_count") String app_count,
                                 @Query(value = "channel") String chanel,
                                 @Query(value = "meid_create_time") String meid_create_time,
                                 @Query(value = "is_new_user") String is_new_user);
    /** 请求各模块的配置 */
    @GET("v1/sys/homePageModule")
    Call<CommAppPageConfigBean> requestHomePageModule(@Query(value = "version")String version, //当前登陆用户的version
                                                      @Query(value = "channel")String channel, //当前应用的渠道号
                                                      @Query(value = "meid")String meid, // 注册设备产生的meid
                                                      @Query(value = "meid_create_time")String meid_create_time); //注册anmeid时间
}
