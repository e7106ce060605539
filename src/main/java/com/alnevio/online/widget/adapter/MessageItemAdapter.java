/*
 * Shows Message entries as MessageItemView rows with title, content, display time and an icon
 * loaded asynchronously from the message's reserved field. Subviews are cached in a
 * MessageItemHolder stored as the row's tag when the row is first built, and read back when it is
 * reused.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.domain.Message;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.widget.MessageItemView;

import java.util.List;

public class MessageItemAdapter extends BaseAdapter {
    ImageLoader imageManager; //图片管理器
    Context context;
    private List items;

    public MessageItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        imageManager = ImageLoader.getInstance();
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

    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is only kept for a new row; for a recycled row it is replaced by the one
        // already in the tag.
        MessageItemHolder vh = new MessageItemHolder(this);

        if (convertView == null) {
            MessageItemView mic = new MessageItemView(context);
            convertView = mic;

            vh.iconView = mic.getIconView();
            vh.titleView = mic.getTitleView();
            vh.contentView = mic.getContentView();
            vh.timeView = mic.getTimeView();
            vh.hintView = mic.getHintView();

            convertView.setTag(vh);
        } else {
            vh = (MessageItemHolder) convertView.getTag();
        }
        //得到信息
        Message mensage = getEntry(position);

        vh.titleView.setText(mensage.getTitle());
        vh.contentView.setText(mensage.getContent());
        vh.timeView.setText(mensage.getShowTime());

        ImageView image = vh.iconView;

        // sysmessage.png is set as the background on every bind, before the asynchronous load for
        // this message starts.
        image.setBackgroundDrawable(imageManager.loadDrawable(context, "sysmessage.png"));
        //异步加载
        imageManager.loadAsync(mensage.getReserved(), new MessageIconCallback(this, image));

        //隐藏提示
        vh.hintView.setVisibility(View.GONE);

        return convertView;
    }
}
