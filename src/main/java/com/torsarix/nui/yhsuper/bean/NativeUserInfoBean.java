/*
 * Keeps the signed-in user's profile on the device. The one-argument constructor copies a
 * UserBean.DataBean into its fields and pushes the numeric grade and uid to AdSuppressionChecker.
 * It then writes itself as Gson JSON to FileCache under UrlConfig.userInfoKey, so each such
 * construction replaces the cached record. cleanAll overwrites that record with default values and
 * resets the saved id and grade to 0. Getters and setters touch only the in-memory object and
 * never write the cache.
 */
package com.torsarix.nui.yhsuper.bean;

import android.text.TextUtils;

import applist.ActivityHooks;

import com.selrinor.da.nui.gesturelock.FileCache;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NativeUserInfoBean {
    public static final String USER_VIP_TPE = "2";

    //用户对应id
    private String uid = "";
    //openid
    private String openId = "";
    //渠道来源
    private String platformFrom = "";
    //用户名
    private String userName = "";
    //用户头像
    private String userIcon = "";
    //token
    private String accessToken = "";
    //用户等级
    private String grade = "0";
    //vip  过期时间
    private String vipExpireTime = "";
    //ad_vip_expire
    private String adVipExpireTime = "";
    //余额
    private String balance = "";
    //用户类型
    private String userType = "";

    private String tipType = "";
    //推送别名
    private String jpush_alias = "";
    //标签
    private List<String> jpush_tag = new ArrayList<>();

    /**
     * Writes nothing to the cache, unlike the other constructor. A Gson parse starts from this
     * no-arg constructor, so the field defaults above apply to any key the JSON lacks.
     */
    public NativeUserInfoBean() {}

    /**
     * A null dataBean skips every copy and both AdSuppressionChecker calls, yet the defaults are
     * still serialised and written; this is how cleanAll produces its empty record.
     */
    public NativeUserInfoBean(UserBean.DataBean dataBean) {
        if (dataBean != null) {
            uid = dataBean.getUid();
            openId = dataBean.getOpenid();
            platformFrom = dataBean.getPlatformFrom();
            userName = dataBean.getName();
            userIcon = dataBean.getHead_img();
            accessToken = dataBean.getAccess_token();
            grade = dataBean.getGrade();
            // A null or empty grade saves 0, and "3" saves 3. This parse sits outside the try
            // below, so a non-numeric grade throws out of the constructor before the uid is saved
            // or anything is cached.
            AdSuppressionChecker.saveUserGrade(ActivityHooks.getContext(), TextUtils.isEmpty(grade) ? 0 : Integer.parseInt(grade));
            vipExpireTime = dataBean.getVip_expire_time();
            adVipExpireTime = dataBean.getAd_vip_expire();
            balance = dataBean.getAccount();
            userType = dataBean.getUser_type();
            jpush_alias = dataBean.getJpush_alias();
            jpush_tag = dataBean.getJpush_tag();
            tipType = dataBean.getTip_type();

            try {
                // Parsed in its own try so that a bad uid only loses the saved id. An empty uid,
                // like the default "", throws NumberFormatException, which is printed, and the
                // cache write below still runs.
                AdSuppressionChecker.saveUserId(ActivityHooks.getContext(), Integer.parseInt(uid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs last so the JSON reflects the copied values. Gson serialises every field, the
        // access token included, and the write replaces whatever was stored under the key.
        String jsonStr = new Gson().toJson(this);
        FileCache.getInstance().write(UrlConfig.userInfoKey, jsonStr);
    }

    /**
     * Ignores this instance's own fields entirely; the reset works through a fresh default
     * instance.
     */
    public void cleanAll() {
        NativeUserInfoBean bean = new NativeUserInfoBean(null);
        String jsonStr = new Gson().toJson(bean);
        FileCache.getInstance().write(UrlConfig.userInfoKey, jsonStr);
        // The null-argument constructor does not touch AdSuppressionChecker, so id and grade are
        // reset here explicitly to 0, the same value an empty grade maps to.
        AdSuppressionChecker.saveUserId(ActivityHooks.getContext(), 0);
        AdSuppressionChecker.saveUserGrade(ActivityHooks.getContext(), 0);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAdVipExpireTime() {
        return adVipExpireTime;
    }

    public String getBalance() {
        return balance;
    }

    public String getGrade() {
        return grade;
    }

    public String getJpush_alias() {
        return jpush_alias;
    }

    public List<String> getJpush_tag() {
        return jpush_tag;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPlatformFrom() {
        return platformFrom;
    }

    public String getTipType() {
        return tipType;
    }

    public String getUid() {
        return uid;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    /**
     * Like every setter, this changes only this object. The cached JSON keeps its old value until
     * a new instance is constructed or cleanAll runs.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAdVipExpireTime(String adVipExpireTime) {
        this.adVipExpireTime = adVipExpireTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setJpush_alias(String jpush_alias) {
        this.jpush_alias = jpush_alias;
    }

    public void setJpush_tag(List<String> jpush_tag) {
        this.jpush_tag = jpush_tag;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPlatformFrom(String platformFrom) {
        this.platformFrom = platformFrom;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    @Override
    public String toString() {
        return "NativeUserInfoBean{" +
                "uid='" + uid + '\'' +
                ", openId='" + openId + '\'' +
                ", platformFrom='" + platformFrom + '\'' +
                ", userName='" + userName + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", grade='" + grade + '\'' +
                ", tipType='" + tipType + '\'' +
                ", vipExpireTime='" + vipExpireTime + '\'' +
                ", adVipExpireTime='" + adVipExpireTime + '\'' +
                ", balance='" + balance + '\'' +
                ", userType='" + userType + '\'' +
                ", jpush_alias='" + jpush_alias + '\'' +
                ", jpush_tag=" + jpush_tag +
                '}';
    }
}
