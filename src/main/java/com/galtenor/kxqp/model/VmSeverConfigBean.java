/*
 * Maps the server's VM configuration reply: a status code and message, a list of per-package
 * VMFlagBean entries, a list of package names under "forceUsePkgSetting", and one more VMFlagBean
 * under its own key.
 */
package com.galtenor.kxqp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VmSeverConfigBean {
    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private List<VMFlagBean> data;

    @SerializedName("forceUsePkgSetting")
    private List<String> forceUsePkgSetting;

    @SerializedName("360StubApp")
    private VMFlagBean stubapp;

    public int getCode() {
        return code;
    }

    public List<VMFlagBean> getData() {
        return data;
    }

    public List<String> getForceUsePkgSetting() {
        return forceUsePkgSetting;
    }

    public VMFlagBean getStubapp() {
        return stubapp;
    }

    @Override
    public String toString() {
        // Copies each list into a new ArrayList before appending, and a missing list prints as
        // null. Each VMFlagBean's own toString runs here, which parses and caches its flags.
        return "VmSeverConfigBean" +
                "{code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + (data != null? new ArrayList<>(data) : null) +
                ", forceUsePkgSetting=" + (forceUsePkgSetting != null ? new ArrayList<>(forceUsePkgSetting) : null) +
                ", stubapp=" + stubapp +
                '}';
    }
}
