package com.galtenor.kxqp.yhsuper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtenor.kxqp.yhsuper.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Rows of two texts: the message centre's rows (a message's title above its content), and through
 * CommentAdapter an article's comment rows.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items;
    private final Function<Object, String> titleOf;
    private final Function<Object, String> contentOf;

    public MessageAdapter(Context context, List<MessageBean.DataBean> messages) {
        this(context, new ArrayList<>(), MessageBean.DataBean::getTitle, MessageBean.DataBean::getContent);
        addData(messages);
    }

    /** Rows over the caller's own list (null shows none), so items it appends show after notifyDataSetChanged. */
    @SuppressWarnings("unchecked")
    protected <T> MessageAdapter(Context context, List<T> items, Function<T, String> titleOf, Function<T, String> contentOf) {
        this.context = context;
        this.items = (List<Object>) items;
        this.titleOf = (Function<Object, String>) titleOf;
        this.contentOf = (Function<Object, String>) contentOf;
    }

    public void addData(List<MessageBean.DataBean> more) {
        if (more != null) {
            items.addAll(more);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        Object item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(titleOf.apply(item));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(contentOf.apply(item));
        return convertView;
    }
}
