/*
 * Shows Message entries as TextItemView rows with only content and display time. A TextItemHolder
 * caching both text views is stored as the row's tag on creation and fetched again on reuse. The
 * list is held by reference, so the caller's changes show once the adapter is notified.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnevio.online.domain.Message;
import com.alnevio.online.widget.TextItemView;

import java.util.List;

/**
 * TextItem适配器
 */
public class TextItemAdapter extends BaseAdapter {

    private Context context;
    private List items;

    public TextItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public Message getEntry(int position) {
        return (Message) items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getEntry(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 得到View
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is only used for a new row; for a recycled row it is replaced by the tag's
        // holder.
        TextItemHolder vh = new TextItemHolder(this);
        if (convertView == null) {
            TextItemView item = new TextItemView(context); //文本Item视图
            convertView = item;

            vh.contentView = item.getContentView();
            vh.timeView = item.getTimeView();
            convertView.setTag(vh);
        } else {
            vh = (TextItemHolder) convertView.getTag();
        }

        Message en = getEntry(position); //Entry
        vh.contentView.setText(en.getContent());
        vh.timeView.setText(en.getShowTime());

        return convertView;
    }

}
