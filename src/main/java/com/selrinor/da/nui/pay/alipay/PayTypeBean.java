/*
 * Holds one payment option for a selection list. Its name, icon resource, tips text and pay type
 * are fixed at construction, while the checked flag and scene id can change afterwards.
 */
package com.selrinor.da.nui.pay.alipay;

public class PayTypeBean {
    private String payTypeName;
    private boolean checked;
    /**
     * Has no getter; only toString reads it.
     */
    private String tips;

    /**
     * Leaves the strings null, the ints 0 and checked false.
     */
    public PayTypeBean() {
    }

    /**
     * paySceneId is not a parameter, so it stays 0 until setPaySceneId is called.
     */
    public PayTypeBean(String payTypeName, int payImgRes, boolean isChecked, String tips, int payType) {
        this.payTypeName = payTypeName;
        this.payImgRes = payImgRes;
        this.checked = isChecked;
        this.tips = tips;
        this.payType = payType;
    }

    private int payImgRes;

    private int payType;

    private int paySceneId;

    public String getPayTypeName() {
        return payTypeName;
    }

    public int getPayImgRes() {
        return payImgRes;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only this flag and paySceneId can change after construction. Unchecking other options when
     * one is checked is left to the caller.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPayType() {
        return payType;
    }

    public int getPaySceneId() {
        return paySceneId;
    }

    public void setPaySceneId(int paySceneId) {
        this.paySceneId = paySceneId;
    }

    @Override
    public String toString() {
        return "PayTypeBean{" +
                "payTypeName='" + payTypeName + '\'' +
                ", payImgRes=" + payImgRes +
                ", isChecked=" + checked +
                ", tips='" + tips + '\'' +
                ", payType=" + payType +
                ", paySceneId=" + paySceneId +
                '}';
    }
}
