package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to sending an SMS code (v1/Sms/sendMsg): 200 with the code sent (the app
 * checks what the user types against it), 1000 failed, 1001 daily limit, 1002 already registered,
 * 1003 not registered; error carries the message to show.
 */
public class PhoneMsgBean {
    private int code;
    private String msg;
    private String error;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
