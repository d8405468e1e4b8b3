package com.galtenor.kxqp.yhsuper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtenor.kxqp.yhsuper.bean.ArticleMeCommentBean;

import java.util.List;

/**
 * An article's comment rows: the writer's name above the comment. The list is the caller's, so
 * comments it appends show after notifyDataSetChanged.
 */
public class CommentAdapter extends BaseAdapter {
    private final Context context;
    private final List<ArticleMeCommentBean.DataBean> comments;

    public CommentAdapter(Context context, List<ArticleMeCommentBean.DataBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public ArticleMeCommentBean.DataBean getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ArticleMeCommentBean.DataBean comment = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(comment.getNickname());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(comment.getContent());
        return convertView;
    }
}
