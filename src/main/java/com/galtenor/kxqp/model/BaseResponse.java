package com.galtenor.kxqp.model;

/**
 * The app service's reply: a code, a message and the data.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /** The service answers code 0 for a call that worked. */
    public boolean isSuccess() {
        return code == 0;
    }
}
