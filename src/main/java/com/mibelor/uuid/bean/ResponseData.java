package com.mibelor.uuid.bean;

/**
 * The uuid server's answer: code 0 is success, data the payload.
 */
public class ResponseData<T> {
    public int code;
    public String msg;
    public T data;
}
