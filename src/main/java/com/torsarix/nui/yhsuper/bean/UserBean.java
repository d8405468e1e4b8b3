/*
 * Holds a user reply from the server: code, msg and error describe the outcome, and data carries
 * the account in the nested DataBean, which stays null when unset. The login calls in
 * HttpServiceApi return this type. NativeUserInfoBean takes the DataBean and copies most of its
 * fields, leaving out id, expires_in and share_img_url. Field names use the same snake_case keys
 * as the request parameters, such as access_token.
 */
package com.torsarix.nui.yhsuper.bean;

import java.util.ArrayList;
import java.util.List;

public class UserBean {

    private int code;
    private String msg;
    /**
     * May be null; NativeUserInfoBean accepts a null DataBean and then caches defaults.
     */
    private DataBean data;
    private String error;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", error='" + error + '\'' +
                '}';
    }

    /**
     * Every field starts at a non-null default ("", "0", 0 or an empty list). An instance built
     * with the no-arg constructor and left unset therefore hands out empty values rather than
     * null. A setter given null replaces that default.
     */
    public static class DataBean {

        /**
         * Separate from uid; only uid is copied into NativeUserInfoBean.
         */
        private String id = "";
        private String name = "";
        private String head_img = "";
        /**
         * Kept as a string but parsed as an int by NativeUserInfoBean, where an empty or
         * non-numeric uid only loses the saved id.
         */
        private String uid = "";
        private String openid = "";
        /**
         * Copied into NativeUserInfoBean as accessToken and written to its cache; the name matches
         * the access_token parameter key in HttpServiceApi.
         */
        private String access_token = "";
        /**
         * The only int field of the account, defaulting to 0; NativeUserInfoBean does not copy it.
         */
        private int expires_in = 0;

        //用户等级
        private String grade = "0";
        //vip过期时间
        private String vip_expire_time = "";
        //ad_vip_expire
        private String ad_vip_expire = "";
        private String tip_type = "";
        //用户类型
        private String user_type = "";
        //用户余额
        private String account = "";
        //渠道来源
        private String platformFrom = "";
        //推送别名
        private String jpush_alias = "";
        //标签
        private List<String> jpush_tag = new ArrayList<>();

        //分享图片url
        private String share_img_url = "";

        public String getAccess_token() {
            return access_token;
        }

        public String getAccount() {
            return account;
        }

        public String getAd_vip_expire() {
            return ad_vip_expire;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public String getGrade() {
            return grade;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getId() {
            return id;
        }

        public String getJpush_alias() {
            return jpush_alias;
        }

        /**
         * Returns the stored list itself, and NativeUserInfoBean keeps that same reference, so
         * changing the list through either object changes both.
         */
        public List<String> getJpush_tag() {
            return jpush_tag;
        }

        public String getName() {
            return name;
        }

        public String getOpenid() {
            return openid;
        }

        public String getPlatformFrom() {
            return platformFrom;
        }

        public String getShare_img_url() {
            return share_img_url;
        }

        public String getTip_type() {
            return tip_type;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getVip_expire_time() {
            return vip_expire_time;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAd_vip_expire(String ad_vip_expire) {
            this.ad_vip_expire = ad_vip_expire;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }

        /**
         * Must hold digits or be empty or null. NativeUserInfoBean maps empty to 0 and parses
         * anything else with Integer.parseInt outside any try.
         */
        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJpush_alias(String jpush_alias) {
            this.jpush_alias = jpush_alias;
        }

        public void setJpush_tag(List<String> jpush_tag) {
            this.jpush_tag = jpush_tag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setPlatformFrom(String platformFrom) {
            this.platformFrom = platformFrom;
        }

        public void setShare_img_url(String share_img_url) {
            this.share_img_url = share_img_url;
        }

        public void setTip_type(String tip_type) {
            this.tip_type = tip_type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setVip_expire_time(String vip_expire_time) {
            this.vip_expire_time = vip_expire_time;
        }

        /**
         * Prints every field, access_token included.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", head_img='" + head_img + '\'' +
                    ", uid='" + uid + '\'' +
                    ", openid='" + openid + '\'' +
                    ", access_token='" + access_token + '\'' +
                    ", expires_in=" + expires_in +
                    ", grade='" + grade + '\'' +
                    ", vip_expire_time='" + vip_expire_time + '\'' +
                    ", ad_vip_expire='" + ad_vip_expire + '\'' +
                    ", tip_type='" + tip_type + '\'' +
                    ", user_type='" + user_type + '\'' +
                    ", account='" + account + '\'' +
                    ", platformFrom='" + platformFrom + '\'' +
                    ", jpush_alias='" + jpush_alias + '\'' +
                    ", share_img_url='" + share_img_url + '\'' +
                    ", jpush_tag=" + jpush_tag +
                    '}';
        }
    }
}
