/*
 * Fills a GridView of group members with avatar, gender icon and nickname, plus special add and
 * move cells. setGroupInfo must run before setUserIds. setUserIds fills the grid with a loading
 * placeholder for each id, then appends add and move entries depending on whether the current user
 * is the host and on the member limit. Real data arrives through updateUser, which replaces the
 * matching placeholder and redraws only that visible cell. Once the number of updateUser calls
 * equals the id count, a data update from updateUser refreshes the whole grid.
 */
package com.alnevio.online.widget.adapter;

import ZXIN.GroupInfo;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alnevio.online.manager.UserManager;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.widget.UserItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户适配器，用于创建用户Grid组件
 */
public class UserGridAdapter extends BaseAdapter {
    private List userIdList;  //用户ID列表
    /**
     * getView compares each entry's age with these negative sentinels to decide whether it draws
     * an add cell, a move cell, a loading cell or a real user.
     */
    int ADD_MARKER_AGE = -100; //添加marker AGE标记
    int MOVE_MARKER_AGE = -110; //移动marker AGE标记
    private int LOADING_MARKER_AGE = -90; //加载状态marker AGE标记
    /**
     * Counts updateUser calls since the last setUserIds, including calls with null; setUserIds
     * resets it to 0.
     */
    private int updateCount; //更新的用户数

    private GridView gridView; //用户grid view
    private StateListDrawable addButtonDrawable; //添加按钮图片
    private StateListDrawable moveButtonDrawable; //移动按钮图片
    private UserInfo addUserPlaceholder;   //添加用户的占位符
    private UserInfo moveUserPlaceholder;  //移动用户的占位符
    GroupInfo groupInfo;  //群信息

    /**
     * Holds one loading placeholder per id in id order, followed by any add or move entries.
     * updateUser replaces placeholders in place by index.
     */
    ArrayList users = new ArrayList();  //用户数组
    public long groupId; //群ID
    long selectedUserId;
    Activity activity; //UI activity
    /**
     * The image views most recently bound to the add and move cells. HeadImageCallback compares
     * against them and drops load results meant for those views.
     */
    View addButtonView; //添加按钮
    View moveButtonView; //移动按钮
    ImageLoader imageManager; //图片管理器

    public static String USER_ID_KEY = "frienduserId"; //用户ID的key

    /**
     * 构造函数，
     * @param context activity
     * @param gridView grid view
     * @param groupId 群ID
     */
    public UserGridAdapter(Activity context, GridView gridView, long groupId) {
        this.gridView = gridView;
        this.groupId = groupId;
        this.addUserPlaceholder = new UserInfo();
        this.addUserPlaceholder.setAge(ADD_MARKER_AGE); //添加marker AGE
        this.moveUserPlaceholder = new UserInfo();
        this.moveUserPlaceholder.setAge(MOVE_MARKER_AGE); //添加移动 AGE


        this.activity = context;
        imageManager = ImageLoader.getInstance();
        addButtonDrawable = imageManager.createStateDrawable(context, "audio_addbtn_normal.png", "audio_addbtn_press.png"); //添加按钮图片
        moveButtonDrawable = imageManager.createStateDrawable(context, "move_default.png", "move_pressed.png"); //转移按钮图片
    }

    /**
     * Maps an adapter position to a child index by subtracting the first visible position. With
     * the first visible at 8, position 10 is child 2; it is skipped if the grid has only two
     * children or fewer, and off-screen positions wait for getView.
     */
    private void refreshItemView(int pos) {
        int first = gridView.getFirstVisiblePosition(); //第一个可见Position
        if (pos < first) {
            return;
        }
        int subindex = pos - first; //索引位置
        if (subindex >= gridView.getChildCount()) {
            return;
        }

        UserItemView child = (UserItemView) gridView.getChildAt(subindex); //子项
        UserInfo user = getUser(pos); //得到用户对象


        ImageView imageView = child.getAvatar(); //得到头像视图
        // Shown again because the loading cell had hidden it.
        child.getInfoLayout().setVisibility(View.VISIBLE); //设置marker为visible
        imageManager.loadAsync(user.getHeadUrl(), new ItemHeadCallback(this, imageView)); //异步加载用户头像信息
        //设置性别
        if (user.getSex() == 1) { //女性
            child.getBadgeIcon().setImageDrawable(imageManager.loadDrawable(activity, "woman.png"));
        } else {
            child.getBadgeIcon().setImageDrawable(imageManager.loadDrawable(activity, "man.png"));
        }
        //设置用户名
        String name = user.getNickName();
        child.getNameView().setText(name);
    }


    public Object getItem(int pos) {
        return getUser(pos);
    }

    /**
     * 获取用户
     * @param pos index
     * @return 得到用户对象
     */
    public UserInfo getUser(int pos) {
        return (UserInfo) users.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public int getCount() {
        return users.size();
    }

    /**
     * 加载完成
     */
    public void onLoadFinished() {
        // Passing null makes updateUser only advance the count. Because the notify check comes
        // after the null return, this call itself never triggers a redraw.
        UserInfo userInfo = null; //替代空值
        updateUser(userInfo);
    }

    public void setGroupInfo(GroupInfo info) {
        groupInfo = info;
    }

    /**
     * 更新用户
     * @param userInfo 用户信息
     */
    public void updateUser(UserInfo userInfo) {
        // The count rises before the null check, so null calls still count toward the total that
        // triggers the full refresh.
        updateCount++;
        if(userInfo == null){
            return;
        }
        Long sdkId = userInfo.getSdkUserId();

        // Linear search by SDK id with equals; only the first match is replaced. An id not in the
        // list still counts as an update.
        for (int i = 0; i < users.size(); i++) {
            Long sdkId2 = ((UserInfo) users.get(i)).getSdkUserId();
            if (sdkId.equals(sdkId2)) {
                users.set(i, userInfo);
                refreshItemView(i);
                break;
            }
        }

        //当更新的次数等于用户ID的长度的时候，则调用notifyDataSetChanged,更新索引等信息
        if(updateCount == userIdList.size()){
            notifyDataSetChanged();
        }
    }

    /**
     * 通过传入的用户列表，设置用户数据
     * @param userKKIDList 用户id
     */
    public void setUserIds(List userKKIDList) {
        // The id list is kept by reference for the count check in updateUser. Each placeholder
        // gets an empty name and URL, sex 1 and the loading age.
        this.userIdList = userKKIDList;
        updateCount = 0;
        users.clear(); //清空users对象

        for (int i = 0; i < userKKIDList.size(); i++) {
            UserInfo user = new UserInfo();
            user.setSdkUserId((Long) userKKIDList.get(i));
            user.setNickName("");
            user.setSex(1);
            user.setHeadUrl("");
            user.setAge(LOADING_MARKER_AGE);

            users.add(user);
        }
        // This notification runs before the add and move entries are appended below.
        notifyDataSetChanged();
        //添加菜单按钮
        String hostId = String.valueOf(groupInfo.grpHostId); //群主ID
        String currentUserId = "" + UserManager.getInstance().getCurrentUser().getUserId(); //当前用户ID
        //当前用户是群主
        if (String.valueOf(hostId).equals(currentUserId)) {
            //群列表小于最大值，并且大于1，则添加添加和移动两个占位符
            if (users.size() < groupInfo.grpMemsLimit && users.size() > 1) {
                users.add(addUserPlaceholder);
                users.add(moveUserPlaceholder);
            } else {
                //群列表等于最大值
                if (users.size() == groupInfo.grpMemsLimit) {
                    users.add(moveUserPlaceholder);
                } else if (users.size() == 1) {
                    //当群只有自己时，添加一个占位符
                    users.add(addUserPlaceholder);
                }
            }
        } else if (!String.valueOf(hostId).equals(currentUserId)) {
            // A non-host only gets an add cell, and only while the group is below its limit.
            if (users.size() < groupInfo.grpMemsLimit) {
                users.add(addUserPlaceholder);
            }
        }

    }

    /**
     * 得到视图
     * @param position 位置信息
     * @param convertView  convertView对象
     * @param parent 父组件信息
     * @return
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        UserGridHolder vh;
        //如果convert为空的时候，则创建convert view
        if (convertView == null) {
            vh = new UserGridHolder(this); //创建Holder view
            UserItemView v = new UserItemView(activity); //构建自定义用户widget
            convertView = v;
            convertView.setTag(vh);

            vh.markerView = v.getInfoLayout();
            vh.avatarView = v.getAvatar();
            vh.nameView = v.getNameView();
            vh.badgeView = v.getBadgeText();
            vh.sexIcon = v.getBadgeIcon();
        } else {
            vh = (UserGridHolder) convertView.getTag();
        }

        UserInfo user = getUser(position);
        long sdkid = user.getSdkUserId(); //得到用户SDK信息
        int age = user.getAge(); //得到用户的年龄

        //获取到头像视图对象
        ImageView view = vh.avatarView;

        // Add and move cells show their state drawables, hide the info layout and are recorded for
        // HeadImageCallback. Loading cells show head_loading.png. Only real users trigger an
        // asynchronous head load.
        if (age == ADD_MARKER_AGE) { //如果年龄等于添加marker
            view.setImageDrawable(addButtonDrawable);
            vh.markerView.setVisibility(View.GONE);
            addButtonView = view;

        } else if (age == MOVE_MARKER_AGE) {  //如果等于移动marker age
            view.setImageDrawable(moveButtonDrawable);
            vh.markerView.setVisibility(View.GONE);
            moveButtonView = view;

        } else if (age == LOADING_MARKER_AGE) {  //如果等于加载age
            view.setImageBitmap(imageManager.loadResBitmap(activity, "head_loading.png"));
            vh.markerView.setVisibility(View.GONE);

        } else {
            vh.markerView.setVisibility(View.VISIBLE);
            imageManager.loadAsync(user.getHeadUrl(), new HeadImageCallback(this, view));
        }
        //设置性别
        if (user.getSex() == 1) { //女性
            vh.sexIcon.setImageDrawable(imageManager.loadDrawable(activity, "woman.png"));
        } else {
            vh.sexIcon.setImageDrawable(imageManager.loadDrawable(activity, "man.png"));
        }
        //设置用户名
        String name = user.getNickName();
        vh.nameView.setText(name);

        ViewTreeObserver vto = convertView.getViewTreeObserver();
        // A new SquareLayoutListener is added to this row's observer on every bind.
        vto.addOnGlobalLayoutListener(new SquareLayoutListener(this, convertView)); //布局监听器

        // The listener receives the age and SDK id so a click can tell the add, move and loading
        // cells from real users.
        final int clickAge = age;

        final long clickId = sdkid;
        vh.avatarView.setOnClickListener(new AvatarClickListener(this, clickAge, clickId));
        return convertView;
    }

}
