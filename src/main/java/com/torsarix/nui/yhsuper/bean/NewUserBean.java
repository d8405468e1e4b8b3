package com.torsarix.nui.yhsuper.bean;

import java.util.List;

/**
 * Server response to the new-device upload (logs/device_users/create).
 */
public class NewUserBean {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** When the server first saw this device, in seconds. */
        private long create_time;
        /** 1 for a new user. */
        private int is_new_user;
        private List<String> jpush_tag;
        private String jpush_alias;

        public long getCreate_time() {
            return create_time;
        }

        public int getIs_new_user() {
            return is_new_user;
        }

        public List<String> getJpush_tag() {
            return jpush_tag;
        }

        public String getJpush_alias() {
            return jpush_alias;
        }
    }
}
