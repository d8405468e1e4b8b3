package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to submitting feedback (v1/feedback/create): code 200 when it is kept.
 */
public class FeedBackInfoBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
