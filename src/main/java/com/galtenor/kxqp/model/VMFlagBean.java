/*
 * Holds one package's entry from the VM flag configuration as Gson maps it: a package name, two
 * flag strings under "atr" and "atr2", and several int settings that stay -1 when their key is
 * absent. The two long flags are derived lazily from the strings: getFlag and getFlag2 parse them
 * on first use and cache the results in the public flag fields.
 */
package com.galtenor.kxqp.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selrinor.da.nui.util.VMFU;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class VMFlagBean {

    /**
     * Cache of the parsed "atr" string, where -1 means not parsed yet; parseFlag leaves it at -1
     * when the string is empty or fails to parse. flag2 does the same for "atr2".
     */
    @Expose
    public long flag = -1;
    @Expose
    public long flag2 = -1;

    @SerializedName("pkg")
    private String pkg;
    @SerializedName("atr")
    private String binaryFlagStr;
    @SerializedName("atr2")
    private String binaryFlagStr2;
    @SerializedName("sandbox")
    private int sandbox = -1;

    @SerializedName("controlType")
    private int controlType = -1;
    @SerializedName("useDefault")
    private int useDefault = -1;

    @SerializedName("clearAllFlags")
    private int clearAllFlags = -1;

    public String getPkg() {
        return pkg;
    }

    public int getSandbox() {
        return sandbox;
    }

    public int getControlType() {
        return controlType;
    }

    public int getUseDefault() {
        return useDefault;
    }

    public int getClearAllFlags() {
        return clearAllFlags;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setSandbox(int sandbox) {
        this.sandbox = sandbox;
    }

    public void setClearAllFlags(int clearAllFlags) {
        this.clearAllFlags = clearAllFlags;
    }

    public long getFlag() {
        parseFlag();
        return flag;
    }

    /**
     * Parses only once: after a successful parse flag is no longer -1, so later calls skip the
     * work. An empty or null string, or a NumberFormatException, leaves flag at -1, so each later
     * getFlag call tries again.
     */
    public final void parseFlag() {
        if (flag == -1 && !TextUtils.isEmpty(binaryFlagStr)) {
            try {
                flag = FlagParserA.parse(binaryFlagStr, 2);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public long getFlag2() {
        parseFlag2();
        return flag2;
    }

    /**
     * Same lazy rule as parseFlag, but for binaryFlagStr2 and flag2, through FlagParserB.
     */
    public final void parseFlag2() {
        if (flag2 == -1 && !TextUtils.isEmpty(binaryFlagStr2)) {
            try {
                flag2 = FlagParserB.parse(binaryFlagStr2, 2);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares only the seven JSON-backed fields and leaves out flag and flag2, which are derived
     * from the two strings, so a bean equals a copy whose flags are not parsed yet. hashCode
     * hashes the same seven fields, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VMFlagBean vmFlagBean = (VMFlagBean) o;
        return sandbox == vmFlagBean.sandbox
                && Objects.equals(pkg, vmFlagBean.pkg)
                && Objects.equals(binaryFlagStr, vmFlagBean.binaryFlagStr)
                && Objects.equals(binaryFlagStr2, vmFlagBean.binaryFlagStr2)
                && controlType == vmFlagBean.controlType
                && useDefault == vmFlagBean.useDefault
                && clearAllFlags == vmFlagBean.clearAllFlags;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pkg, binaryFlagStr, binaryFlagStr2, sandbox, controlType, useDefault, clearAllFlags);
    }

    @NonNull
    @Override
    public String toString() {
        // Fills both flag caches first so the text shows parsed values rather than -1; as a result
        // toString changes flag and flag2.
        getFlag();
        getFlag2();
        return "VMFlagBean{" +
                "pkg='" + pkg + '\'' +
                ", binaryFlagStr='" + binaryFlagStr + '\'' +
                ", flag=" + VMFU.formatFlag(flag) +
                ", binaryFlagStr2='" + binaryFlagStr2 + '\'' +
                ", flag2=" + VMFU.formatFlag(flag2) +
                ", sandbox=" + sandbox +
                ", controlType=" + controlType +
                ", useDefault=" + useDefault +
                ", clearAllFlags=" + clearAllFlags +
                '}';

    }
}
