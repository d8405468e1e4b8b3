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

/**
 * The message centre's rows: a message's title above its content.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageBean.DataBean> messages = new ArrayList<>();

    public MessageAdapter(Context context, List<MessageBean.DataBean> messages) {
        this.context = context;
        addData(messages);
    }

    public void addData(List<MessageBean.DataBean> more) {
        if (more != null) {
            messages.addAll(more);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageBean.DataBean getItem(int position) {
        return messages.get(position);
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
        MessageBean.DataBean message = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(message.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(message.getContent());
        return convertView;
    }
}
