package com.mibelor.uuid.bean;

public class UUIDBean {
    public String uuid;
}
