/*
 * Builds list rows for chat groups, each showing the group's name, an unread badge and the first
 * head image. The adapter keeps its own sorted copy of the groups. notifyDataSetChanged refills
 * that copy from the values of the shared id-to-group map and sorts it before the list redraws, so
 * changes to the map only appear after that call. getCount, getGroup and getView all read the
 * sorted copy, while unread counts are looked up by group id each time a row binds.
 */
package com.alnevio.online.widget.adapter;

import ZXIN.GroupInfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.widget.GroupItemView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class GroupListAdapter extends BaseAdapter {

    ImageLoader imageManager; //图片加载器
    /**
     * Sorted snapshot of the groupsById values; it is empty until notifyDataSetChanged first runs,
     * so getCount returns 0 before then.
     */
    private ArrayList sortedGroups = new ArrayList();
    Context context; //Context上下文
    /**
     * Kept by reference, so entries the caller adds or removes show up at the next
     * notifyDataSetChanged.
     */
    private Map groupsById; //根据ID得到群
    /**
     * Unread counts keyed by group id, read on every bind, so a changed count shows on the next
     * redraw without re-sorting.
     */
    private Map unreadCounts; //未读数

    public GroupListAdapter(Context context, Map groupsById, Map unreadCounts) {
        this.context = context;
        this.groupsById = groupsById;
        this.unreadCounts = unreadCounts;
        imageManager = ImageLoader.getInstance();
    }

    private void loadHead(ImageView imageView, String headUrl) {
        //异步加载图片信息
        imageManager.loadAsync(headUrl, new GroupHeadCallback(this,
                imageView, headUrl));
    }

    /**
     * 获取群对象
     *
     * @param pos
     * @return
     */
    public GroupInfo getGroup(int pos) {
        return (GroupInfo) sortedGroups.get(pos);
    }

    /**
     * get Count
     *
     * @return
     */
    public int getCount() {
        return sortedGroups.size();
    }

    public Object getItem(int pos) {
        return getGroup(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    /**
     * 获取View
     *
     * @param position
     * @return
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder vh;
        // Setup done only for a new row (cached subviews, loading background, padding, hidden
        // subtitle) stays on the view when it is recycled.
        if (convertView == null) {
            vh = new GroupViewHolder(this);
            GroupItemView v = new GroupItemView(context); //构建Group Item View
            convertView = v;
            convertView.setTag(vh);

            vh.headImage = v.getHeadImage();
            vh.subtitleView = v.getSubtitleText();
            vh.chatNoText = v.getChatNoText();
            vh.titleView = v.getTitleText();
            vh.groupIcon = v.getGroupIcon();
            vh.headImage.setBackgroundDrawable(imageManager.loadDrawable(context, "group_head_loading.png"));
            int pad = DensityUtils.dipToPx(context, 2);
            // Side padding is 2 dp and the top is 10 dp converted to pixels, while the bottom 10
            // is passed as raw pixels.
            vh.titleView.setPadding(pad, DensityUtils.dipToPx(context, 10), pad, 10);
            vh.subtitleView.setVisibility(View.GONE);

        } else {
            vh = (GroupViewHolder) convertView.getTag();
        }
        //设置未读数

        GroupInfo groupInfo = getGroup(position);
        Integer unreadNumber = (Integer) unreadCounts.get(groupInfo.grpId);

        // A missing or non-positive count hides the badge with INVISIBLE, which keeps its space in
        // the layout. Counts above 99 drop to 7 sp and read "99+", so 150 shows "99+" while 42
        // shows "42" at 9 sp.
        if (unreadNumber != null && unreadNumber > 0) {
            vh.chatNoText.setVisibility(View.VISIBLE);
            if (unreadNumber > 99) {
                vh.chatNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
                vh.chatNoText.setText("99+");
            } else {
                vh.chatNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                vh.chatNoText.setText(unreadNumber + "");
            }
        } else {
            vh.chatNoText.setVisibility(View.INVISIBLE);
        }
        // Only the first URL is used, and it is also stored as the view's tag. A group with no
        // URLs still starts a load, with an empty string.
        if (groupInfo.grpHeadImageUrls.length > 0) {
            String head = groupInfo.grpHeadImageUrls[0];
            vh.headImage.setTag(head);
            //加载头像
            loadHead(vh.headImage, head);
        } else {
            vh.headImage.setTag("");
            loadHead(vh.headImage, "");
        }

        //设置标题
        vh.titleView.setText(groupInfo.grpName);
        // The title is capped at 5 ems on one line, with long names cut in the middle.
        vh.titleView.setMaxEms(5);
        vh.titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        vh.titleView.setSingleLine(true);
        return convertView;
    }

    /**
     * Callers must use this override rather than plain BaseAdapter notification, because it is the
     * only place the sorted copy is rebuilt.
     */
    public void notifyDataSetChanged() {
        sortedGroups.clear();
        sortedGroups.addAll(groupsById.values());
        Collator cmp = Collator.getInstance(Locale.CHINESE);
        // Sorting finishes before super.notifyDataSetChanged, so the redraw already reads the new
        // order.
        Collections.sort(sortedGroups, new GroupNameComparator(this,
                cmp));
        super.notifyDataSetChanged();
    }

}
