package com.galtenor.kxqp.yhsuper.bean;

/**
 * The answer to posting a comment (v1/article_comment/create): data.e is 0 on success.
 */
public class ArticleCommitCommentBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int e;

        public int getE() {
            return e;
        }
    }
}
