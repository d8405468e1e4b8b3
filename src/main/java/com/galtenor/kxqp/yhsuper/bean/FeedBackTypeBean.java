package com.galtenor.kxqp.yhsuper.bean;

import java.util.List;

/**
 * The feedback categories (v1/feedback_category/index): each with its id, name and the automatic
 * reply shown before the user writes.
 */
public class FeedBackTypeBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String automatic_reply;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAutomatic_reply() {
            return automatic_reply;
        }
    }
}
