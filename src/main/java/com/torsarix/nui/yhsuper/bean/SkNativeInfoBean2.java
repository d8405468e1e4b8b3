/*
 * Adds message-indicator state to GaltenorAppInfo: which dot to show, whether notifications are
 * enabled and how many messages are unread. All three are plain fields with no validation.
 */
package com.torsarix.nui.yhsuper.bean;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;

public class SkNativeInfoBean2 extends GaltenorAppInfo {

    public static final int TYPE_SHOW_DOT_NONE = 0;
    public static final int TYPE_SHOW_DOT_RED = 1;
    //蓝色
    public static final int TYPE_SHOW_DOT_BLUE = 2;

    /**
     * Starts as TYPE_SHOW_DOT_NONE. The setter accepts any int, though only 0, 1 and 2 have named
     * constants.
     */
    private int showDotType = TYPE_SHOW_DOT_NONE;//消息圆点的显示类型

    private boolean isOpenNotice = true; ///是否开启通知，自己记录
    private int messageBadge = 0;///保存未读条数

    public int getMessageBadge() {
        return messageBadge;
    }

    public int getShowDotType() {
        return showDotType;
    }

    public boolean isOpenNotice() {
        return isOpenNotice;
    }

    public void setMessageBadge(int messageBadge) {
        this.messageBadge = messageBadge;
    }

    public void setOpenNotice(boolean openNotice) {
        isOpenNotice = openNotice;
    }

    public void setShowDotType(int showDotType) {
        this.showDotType = showDotType;
    }

    /**
     * Labels showDotType as hasShowRedDot, so hasShowRedDot=2 in a log means the blue type.
     */
    @Override
    public String toString() {
        return "SkNativeInfoBean2{" +
                super.toString() +
                ", hasShowRedDot=" + showDotType +
                ", isOpenNotice=" + isOpenNotice +
                ", messageBadge=" + messageBadge +
                '}';
    }
}
