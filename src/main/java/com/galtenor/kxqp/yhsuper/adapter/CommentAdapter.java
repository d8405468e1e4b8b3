package com.galtenor.kxqp.yhsuper.adapter;

import android.content.Context;

import com.galtenor.kxqp.yhsuper.bean.ArticleMeCommentBean;

import java.util.List;

/**
 * An article's comment rows: the writer's name above the comment. The list is the caller's, so
 * comments it appends show after notifyDataSetChanged.
 */
public class CommentAdapter extends MessageAdapter {

    public CommentAdapter(Context context, List<ArticleMeCommentBean.DataBean> comments) {
        super(context, comments, ArticleMeCommentBean.DataBean::getNickname, ArticleMeCommentBean.DataBean::getContent);
    }
}
