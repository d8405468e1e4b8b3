/*
 * Carries the texts and button settings of the VIP rights dialog as Gson reads them from JSON. It
 * holds three plain strings plus three button configs under "trial", "ad_trial" and "common", each
 * a BtnConfigBean with its own texts and a countdown number. The fields have no accessors here, so
 * only code in this package can read them, and toString prints the whole tree.
 */
package com.galtenor.kxqp.model;

import com.google.gson.annotations.SerializedName;

public class VipRightDialogInfo {
    @SerializedName("normalTop")
    String normalTop;
    @SerializedName("normalBottom")
    String normalBottom;
    @SerializedName("freeTop")
    String freeTop;
    @SerializedName("trial")
    BtnConfigBean trial;
    @SerializedName("ad_trial")
    BtnConfigBean adTrial;
    @SerializedName("common")
    BtnConfigBean common;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VipRightDialogInfo");
        builder.append("{normalTop='" + normalTop + '\'');
        builder.append(", normalBottom='" + normalBottom + '\'');
        builder.append(", freeTop='" + freeTop + '\'');
        builder.append(", trial=" + trial);
        builder.append(", adTrial=" + adTrial);
        builder.append(", common=" + common);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Fields missing from the JSON stay null, or 0 for fakeCountDown.
     */
    public static class BtnConfigBean {
        @SerializedName("btn_trial")
        String btnTrial;
        @SerializedName("to_pay")
        String toPay;
        @SerializedName("superscript")
        String superscript;
        @SerializedName("fake_count_down")
        int fakeCountDown;

        @Override
        public String toString() {
            // fakeCountDown is printed inside quotes like the string fields, although it is an
            // int.
            return "BtnConfigBean{" +
                    "btnTrial='" + btnTrial + '\'' +
                    ", toPay='" + toPay + '\'' +
                    ", superscript='" + superscript + '\'' +
                    ", fakeCountDown='" + fakeCountDown + '\'' +
                    '}';
        }
    }
}
