package com.galtenor.kxqp.yhsuper.bean;

import java.util.List;

/**
 * The message centre's list (v1/message/index): data holds the messages, newest last.
 */
public class MessageBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
