package com.galtenor.kxqp.yhsuper.bean;

import java.util.List;

/**
 * One page of an article's comments (v1/article_comment/index).
 */
public class ArticleMeCommentBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String content;
        private String create_time;

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
