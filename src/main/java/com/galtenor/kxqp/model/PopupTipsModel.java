package com.galtenor.kxqp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The served config of the notices shown before some apps' clones start: one TipBean per package.
 */
public class PopupTipsModel {
    @SerializedName("data")
    public TipsModelHolder data;

    public static class TipsModelHolder {
        @SerializedName("list")
        public List<TipBean> list;

        public static class TipBean {
            @SerializedName("pkg")
            public String pkg;
            @SerializedName("title")
            public String title;
            @SerializedName("content")
            public String content;
            @SerializedName("left")
            public String left;
            @SerializedName("right")
            public String right;

            @Override
            public String toString() {
                return "TipBean{pkg='" + pkg + "', title='" + title + "'}";
            }
        }
    }
}
