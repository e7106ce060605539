/*
 * Shows Message entries as ImageItemView rows with title, content, display time and an icon
 * fetched asynchronously. The list is held by reference, so size and items are read from the
 * caller's List on every call. Recycled rows are cast straight back to ImageItemView instead of
 * going through a holder.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.domain.Message;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.widget.ImageItemView;

import java.util.List;

/**
 * 列表适配器
 */
public class ImageItemAdapter extends BaseAdapter {
    Context context;
    ImageLoader imageManager; //图片管理器
    private List items;

    public ImageItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        imageManager = ImageLoader.getInstance();
    }

    /**
     * 得到实体对象
     *
     * @param pos
     * @return
     */
    public Message getEntry(int pos) {
        return (Message) items.get(pos);
    }

    /**
     * 得到count
     *
     * @return
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int pos) {
        return getEntry(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    /**
     * 得到View
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getEntry(position);
        ImageItemView view;
        if (convertView == null) {
            view = new ImageItemView(context);
            convertView = view;
        } else {
            view = (ImageItemView) convertView;
        }

        view.getContentView().setText(message.getContent());
        // Both side views are hidden on every bind, because a recycled row keeps whatever state it
        // had before.
        view.getLeftView().setVisibility(View.GONE);
        view.getRightView().setVisibility(View.GONE);

        view.getTitleView().setText(message.getTitle());
        view.getTimeView().setText(message.getShowTime());

        // The icon URL comes from the message's reserved field. It is set as the view's tag and
        // handed to the callback together with the view.
        String icon = message.getReserved();
        ImageView iconView = view.getIconView();
        iconView.setTag(icon);
        //异步加载图片
        imageManager.loadAsync(icon, new ImageItemIconCallback(this, iconView, icon));
        return convertView;
    }

}
