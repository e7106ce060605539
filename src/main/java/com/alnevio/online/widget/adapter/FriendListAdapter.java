/*
 * Lists users by id in a ListView, binding each id into a recycled FriendItemView through a
 * FriendHolder and reading profile data from UserInfoCache. When selectable is nonzero, each row
 * shows a check circle and gets a FriendSelectListener that adds or removes the id in
 * selectedUserIds, the shared list that callers read for the result. friendCount, set through
 * setFriendCount, is read by the listener to limit selections.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.widget.FriendItemView;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {

    Context context;
    private List userIds;
    /**
     * Boxed Long ids of the picked users.
     */
    public ArrayList selectedUserIds;
    ImageLoader imageManager;
    /**
     * Users already counted toward the group limit; it is 0 until setFriendCount is called.
     */
    int friendCount;
    /**
     * 0 gives a plain list; any other value turns on the check circles and click selection.
     */
    private int selectable;

    public FriendListAdapter(Context context, List userIds, int selectable) {
        selectedUserIds = new ArrayList();
        friendCount = 0;
        this.context = context;
        this.userIds = userIds;
        this.selectable = selectable;
        imageManager = ImageLoader.getInstance();
    }

    /**
     * Redraws the circle from the current selection and installs a new listener for this row's
     * user, replacing the one a recycled row had.
     */
    private void bindSelection(View v, UserInfo info, FriendHolder friendHolder) {
        if (selectable != 0) {
            ImageView imageview = friendHolder.checkView;
            long userId = info.getSdkUserId();
            // The long id is boxed to Long here, matching the Long values the listener stores.
            if (selectedUserIds.contains(userId)) {
                imageview.setImageDrawable(imageManager.loadDrawable(context, "circle_click_pressed.png"));
            } else {
                imageview.setImageDrawable(imageManager.loadDrawable(context, "circle_click_default.png"));
            }
            imageview.postInvalidate();
            v.setOnClickListener(new FriendSelectListener(this, v, userId, imageview));
        }
    }

    private void loadHead(ImageView imageview, String url) {
        // Only a cached Bitmap is used; a miss or any other cached type shows the loading
        // placeholder.
        Object bitmapObj = imageManager.getCached(url, false);
        Bitmap headBitmap = bitmapObj != null && bitmapObj instanceof Bitmap ? (Bitmap) bitmapObj : imageManager.loadResBitmap(context, "head_loading.png");
        imageview.setImageBitmap(headBitmap);
    }

    public Long getUserId(int i) {
        // Entries must be Long, or the cast throws ClassCastException.
        return (Long) userIds.get(i);
    }

    public void setFriendCount(int i) {
        friendCount = i;
    }

    public int getCount() {
        return userIds.size();
    }

    public Object getItem(int i) {
        return getUserId(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        FriendHolder friendHolder;
        if (view == null) {
            FriendItemView friendItem = new FriendItemView(context);
            view = friendItem;
            friendHolder = new FriendHolder(this);
            friendHolder.headView = friendItem.getAvatar();
            friendHolder.nameView = friendItem.getNameView();
            friendHolder.layoutView = friendItem.getInfoLayout();
            friendHolder.ageView = friendItem.getBadgeText();
            friendHolder.sexView = friendItem.getBadgeIcon();
            friendHolder.signView = friendItem.getSummaryView();
            friendHolder.checkView = friendItem.getStatusIcon();
            view.setTag(friendHolder);
        } else {
            friendHolder = (FriendHolder) view.getTag();
        }
        // Set on every bind because a recycled row keeps its last visibility.
        if (selectable == 0) {
            friendHolder.checkView.setVisibility(View.GONE);
        } else {
            friendHolder.checkView.setVisibility(View.VISIBLE);
        }

        long userId = getUserId(i);
        UserInfo info = (UserInfo) UserInfoCache.getInstance().get(userId);
        friendHolder.headView.setTag("head" + i);
        friendHolder.nameView.setTag("name" + i);
        friendHolder.ageView.setTag("age" + i);
        friendHolder.layoutView.setTag("layout" + i);
        friendHolder.sexView.setTag("sex" + i);
        friendHolder.signView.setTag("sign" + i);
        ImageView imageview = friendHolder.checkView;
        // The check view carries its position as an Integer tag.
        imageview.setTag(Integer.valueOf(i));

        if (info != null) {
            loadHead(friendHolder.headView, info.getHeadUrl());
            CharSequence name = info.getNickName();
            friendHolder.nameView.setText(name);

            // Sex value 1 picks the woman background and icon; any other value picks the man ones.
            if (info.getSex() == 1) {
                friendHolder.layoutView.setBackgroundDrawable(imageManager.loadDrawable(context, "woman_bg.9.png"));
                friendHolder.sexView.setImageDrawable(imageManager.loadDrawable(context, "l_woman.png"));
            } else {
                friendHolder.layoutView.setBackgroundDrawable(imageManager.loadDrawable(context, "man_bg.9.png"));
                friendHolder.sexView.setImageDrawable(imageManager.loadDrawable(context, "l_man.png"));
            }
            friendHolder.ageView.setText("" + info.getAge());
            if (StringUtils.isBlank(info.getSign())) {
                friendHolder.signView.setText(LocaleStrings.getString("no_sign"));
            } else {
                friendHolder.signView.setText(info.getSign());
            }
            // The content description holds the user id, which FriendSelectListener compares with
            // its own id before acting.
            imageview.setContentDescription(String.valueOf(info.getSdkUserId()));
        } else {
            // For an unknown user, the id is shown as the name with placeholder images, and a bare
            // UserInfo holding only the id lets bindSelection still run.
            friendHolder.nameView.setText("" + userId);
            friendHolder.headView.setImageBitmap(imageManager.loadResBitmap(context, "head_loading.png"));
            friendHolder.layoutView.setBackgroundDrawable(null);
            friendHolder.sexView.setImageDrawable(null);
            friendHolder.ageView.setText("");
            imageview.setImageDrawable(imageManager.loadDrawable(context, "circle_click_default.png"));
            info = new UserInfo();
            info.setSdkUserId(userId);
            friendHolder.checkView.setContentDescription(String.valueOf(userId));
            friendHolder.signView.setText(LocaleStrings.getString("no_sign"));
        }
        bindSelection(view, info, friendHolder);
        return view;
    }
}
