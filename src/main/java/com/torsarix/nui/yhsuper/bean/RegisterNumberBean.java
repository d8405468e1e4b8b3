package com.torsarix.nui.yhsuper.bean;

/**
 * Server response to registering an account or resetting its password (v1/account/register,
 * v1/account/backPwd): 200 when done; error carries the message to show.
 */
public class RegisterNumberBean {
    private int code;
    private String msg;
    private String error;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getError() {
        return error;
    }
}
