package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to reporting a successful invite (v1/share_friend/to) or to receiving an
 * invite reward (v1/share_friend/receive): code 200 when handled; data.is 1 when the reward is
 * given, with data.day the VIP days it gives.
 */
public class InviteShareSuccBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int is;
        private int day;

        public int getIs() {
            return is;
        }

        public int getDay() {
            return day;
        }
    }
}
