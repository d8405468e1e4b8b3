/*
 * Declares the app's HTTP endpoints as a Retrofit interface: Retrofit generates the
 * implementation, and each method returns a Call that does nothing until the caller executes or
 * enqueues it. Relative paths such as "v1/account/info" are resolved against the base URL of the
 * Retrofit instance that creates this proxy. Methods marked @FormUrlEncoded send their @Field or
 * @FieldMap values as a form body, while the @GET methods send @Query or @QueryMap values in the
 * URL. Replies are converted into the declared bean types, except getData and getCommonMessage,
 * which return the raw ResponseBody. The three login calls all yield UserBean, whose DataBean
 * NativeUserInfoBean copies and caches.
 */
package com.torsarix.nui.yhsuper.bean;

import com.galtenor.kxqp.yhsuper.bean.ADBean;
import com.galtenor.kxqp.yhsuper.bean.ArticleCommitCommentBean;
import com.galtenor.kxqp.yhsuper.bean.ArticleMeCommentBean;
import com.galtenor.kxqp.yhsuper.bean.VipExchangeListBean;
import com.galtenor.kxqp.yhsuper.bean.VipExchangeLogListBean;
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
    //登录
    @FormUrlEncoded
    @POST("oauthuser")
    Call<UserBean> doLogin(@FieldMap Map<String, Object> map);

    //创建新用户
    @FormUrlEncoded
    @POST("logs/device_users/create")
    Call<NewUserBean> createNewUser(@FieldMap Map<String, String> map);

    //获取配置信息
    @GET("v1/sys/getoatuhlogin")
    Call<LoginConfigBean> gainConfigToLogin();

    //校验验证码
    @FormUrlEncoded
    @POST("v1/account/loginCode")
    Call<UserBean> checkSmsCode(@Field("tel") String phone, @Field("code") String smsCode,
                                @Field("version") String version, @Field("refer_code") String referCode,
                                @Field("is_new_user") String isNewUser, @Field("aid") String aid, @Field("c_uuid") String imei,
                                @Field("support_ad_vip") int supportAdVip);

    //密码登录
    @FormUrlEncoded
    @POST("v1/account/loginPwd")
    Call<UserBean> pwdLoginSK(@Field("tel") String phone, @Field("pwd") String pwd,
                              @Field("version") String version, @Field("refer_code") String referCode,
                              @Field("is_new_user") String isNewUser, @Field("aid") String aid, @Field("c_uuid") String imei,
                              @Field("grade") int num, @Field("support_ad_vip") int supportAdVip);

    //注册账号
    @FormUrlEncoded
    @POST("v1/account/register")
    Call<RegisterNumberBean> registerNumber(@Field("tel") String phone, @Field("pwd") String pwd, @Field("grade") int num);

    //忘记密码
    @FormUrlEncoded
    @POST("v1/account/backPwd")
    Call<RegisterNumberBean> forgetPwd(@Field("tel") String phone, @Field("pwd") String pwd, @Field("grade") int num);

    //获取验证码
    @FormUrlEncoded
    @POST("v1/Sms/sendMsg")
    Call<PhoneMsgBean> getPhoneMsg(@Field("data") String json);

    //获取个人信息
    @GET("v1/account/info")
    Call<UserBean> openappAccountInfo(@Query("access_token") String token, @Query("version") String version, @Query("support_ad_vip") int supportAdVip);

    //用户点击行为记录
    @GET("v1/ad/logs")
    Call<UserClickBean> adClickCount(@Query("ad_site_id") String ad_site_id, @Query("ad_id") String ad_id, @Query("stay_time") String stay_time,
                                     @Query("type") String type, @Query("meid") String meid, @Query("app_count") String app_count,
                                     @Query("version") String version, @Query("channel") String channel);

    //上报邀请成功
    @GET("v1/share_friend/to")
    Call<InviteShareSuccBean> inviteShareSuccess(@Query("refer_code") String referCode);

    //邀请领奖
    @GET("v1/share_friend/receive")
    Call<InviteShareSuccBean> receiveReward(@Query("refer_code") String referCode, @Query("access_token") String token);

    /**
     * Sends the same refer_code and access_token query pair as receiveReward, but to a different
     * path, and the reply is parsed into the same InviteShareSuccBean.
     */
    @GET("v1/share_viporder/receive")
    Call<InviteShareSuccBean> receiveReward30Day(@Query(value = "refer_code") String refer_code, @Query(value = "access_token") String access_token);

    @GET("v1/vip_package/package_list")
    Call<VipExchangeListBean> getVipExchangeList();

    /**
     * Posts the chosen package_id together with access_token, time and sign. Nothing in this
     * interface computes time or sign, so the caller must supply both. The reply type is the
     * result class nested in VipExchangeActivity.
     */
    @FormUrlEncoded
    @POST("v1/vip_package/exchange")
    Call<VipExchangeActivity.ExchangeResult> requestVipExchange(@Field(value = "package_id") int package_id,
                                                                @Field(value = "access_token") String access_token,
                                                                @Field(value = "time") String time,
                                                                @Field(value = "sign") String sign);

    /**
     * This is a paged query: page and rows go into the URL as integers, so page 2 with rows 20
     * becomes page=2&rows=20 in the query string next to access_token.
     */
    @GET("v1/vip_package/exchange_log")
    Call<VipExchangeLogListBean> getVipExchangeCodeList(@Query(value = "page") int page, @Query(value = "rows") int rows,
                                                        @Query(value = "access_token") String access_token);

    @GET
    Call<ResponseBody> getData(@Url String url);

    /*
    获取反馈回复内容
    */
    @GET("v1/feedback/reply")
    Call<FeedBackReplyBean> getFbReply(@QueryMap Map<String, String> map);

    /*
    提交反馈信息
    */
    @FormUrlEncoded
    @POST("v1/feedback/create")
    Call<FeedBackInfoBean> submitFeedBack(@FieldMap Map<String, String> map);

    /*
    消息中心
    */
    @GET("v1/message/index")
    Call<ResponseBody> getCommonMessage(@QueryMap Map<String, String> maps);

    /*
    文章评论列表
    */
    @GET("v1/article_comment/index")
    Call<ArticleMeCommentBean> getMeComment(@QueryMap Map<String, String> maps);

    /*
    提交文章评论
    */
    @FormUrlEncoded
    @POST("v1/article_comment/create")
    Call<ArticleCommitCommentBean> commitComment(@FieldMap Map<String, String> maps);

    /*
    广告配置
    */
    @GET("v1/ad/index")
    Call<ADBean> getAdShowConfig(@Query(value = "access_token") String access_token,
                                 @Query(value = "ad_site_id") String ad_site_id,
                                 @Query(value = "meid") String meid,
                                 @Query(value = "version") String version,
                                 @Query(value = "app_count") String app_count,
                                 @Query(value = "channel") String channel,
                                 @Query(value = "meid_create_time") String meid_create_time,
                                 @Query(value = "is_new_user") String is_new_user);
}
