package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to login options (v1/sys/getoatuhlogin): the RSA public key passwords and
 * platform tokens are encrypted with, and a one-off token.
 */
public class LoginConfigBean {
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
        private String public_key;
        private String token;

        public String getPublic_key() {
            return public_key;
        }

        public String getToken() {
            return token;
        }
    }
}
