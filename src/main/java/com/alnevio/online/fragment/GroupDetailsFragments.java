/*
 * Shows the details screen of one group chat: a grid of members, a toggle for new-message alerts,
 * rows to rename the group and change its avatar, and a button to leave. onCreate reads the group
 * id from the arguments and registers this fragment for move and message events on that id.
 * createContentView builds every view in code, and onActivityCreated wires the listeners, loads
 * the group and restores the alert toggle. Group data comes from ConnectManager's cache or, on a
 * miss, from an asynchronous fetch; showGroupInfo then fills the name, member ids and avatar and
 * decides whether the current user, as host, may edit. onDestroy unregisters the same callbacks
 * under the same id.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.SocialManager;
import com.alnevio.online.listener.GroupMessageCallBack;
import com.alnevio.online.listener.GroupMoveCallBack;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.utils.BitmapUtils;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.widget.ChatListener;
import com.alnevio.online.widget.AutoHeightGridView;
import com.alnevio.online.widget.PhotoPicker;
import com.alnevio.online.widget.adapter.UserGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own click listener and as the group move and message callback; onCreate also hands
 * it to the photo picker as the picker's listener.
 */
public class GroupDetailsFragments extends BaseViewFragment implements View.OnClickListener, GroupMoveCallBack, GroupMessageCallBack, ChatListener {
    ConnectManager connectManager;
    /**
     * Read from the "key_group" argument in onCreate and left at 0 when there are no arguments. It
     * keys the callback registration, the cache lookup and the stored alert setting, so it must
     * not change between onCreate and onDestroy.
     */
    public long groupId;
    GroupInfo groupInfo;
    /**
     * Rebuilt from the keys of grpMems on every showGroupInfo and then handed to
     * GroupMemberLoadThread.
     */
    public List memberIds = new ArrayList();
    private RelativeLayout notifyLayout;
    private ImageView notifySwitch, avatarArrow, nameArrow;
    private RelativeLayout nameLayout, avatarLayout;
    private TextView groupNameText;
    /**
     * Kept in step with the stored value under "groupId|userId": onClick writes -1 for off and 0
     * for on, and onActivityCreated treats any negative value read back as off.
     */
    private int notifyState = 0; // 0 开启消息提醒 1 关闭
    private Button exitButton;
    /**
     * Set from grpHostId in showGroupInfo. Until a group has been shown it stays 0, so the host
     * checks in onClick compare against 0.
     */
    private long hostId;
    private PhotoPicker photoPickHelper;
    UserGridAdapter memberAdapter;
    private AutoHeightGridView memberGrid;
    /**
     * Holds the most recently decoded picked avatar; it is recycled before the next valid pick
     * replaces it.
     */
    Bitmap headBitmap;
    int columnCount;
    ImageView headImage;

    /**
     * Uses the cached GroupInfo when there is one and shows it at once. Otherwise it shows the
     * loading mask and asks ConnectManager to fetch the group, passing the result to a
     * GroupDetailsCallBack built with this fragment and the id. groupInfo takes the cache lookup,
     * so it is null after a miss.
     */
    private void loadGroup(final long groupId) {
        GroupInfo uiGroup = (GroupInfo) connectManager.getGroupInfoMap().get(groupId);
        groupInfo = uiGroup;
        if (uiGroup == null) {
            showLoadingMask();
            connectManager.selectGroupInfoById(groupId, new GroupDetailsCallBack(this, groupId));
        } else showGroupInfo(uiGroup);
    }

    /**
     * Only the host gets visible arrows and clickable name and avatar rows. Android's
     * setOnClickListener makes a view clickable, so the false set here lasts only because
     * onActivityCreated attaches the listeners before it calls loadGroup.
     */
    private void showGroupInfo(GroupInfo uiGroup) {
        this.hostId = uiGroup.grpHostId;
        long uid = UserManager.getInstance().getCurrentUser().getUserId();
        if (hostId == uid) {
            avatarArrow.setVisibility(View.VISIBLE);
            nameArrow.setVisibility(View.VISIBLE);
            nameLayout.setClickable(true);
            avatarLayout.setClickable(true);
        } else {
            nameLayout.setClickable(false);
            avatarLayout.setClickable(false);
        }
        // Only the first head image url is loaded, and the result is delivered asynchronously to
        // GroupHeadLoadCallBack.
        String[] heads = uiGroup.grpHeadImageUrls;
        if (heads != null && heads.length > 0) {
            String headUrl = heads[0];
            resources.loadAsync(headUrl, new GroupHeadLoadCallBack(this));
        }
        Iterator iterator = uiGroup.grpMems.keySet().iterator();
        // Cleared first so that a refresh replaces the ids instead of appending to them. Example:
        // a group with members 5 and 9 that is refreshed twice still yields exactly two ids.
        memberIds.clear();
        while (iterator.hasNext()) {
            Long key = (Long) iterator.next();
            memberIds.add(key);
        }
        groupNameText.setText(uiGroup.grpName);
        // The adapter receives the new GroupInfo before the member loader thread starts on the id
        // list.
        memberAdapter.setGroupInfo(uiGroup);
        new GroupMemberLoadThread(this, memberIds).start();
    }

    /**
     * Package-level bridge to the private showGroupInfo.
     */
    static void access$4500(GroupDetailsFragments fragment, GroupInfo groupInfo) {
        fragment.showGroupInfo(groupInfo);
    }


    @Override
    protected View createContentView() {
        // Shared 10dp margin, used for the row side margins and the vertical padding.
        int margin = DensityUtils.dip2px(activity, 10);
        ScrollView scrollView = new ScrollView(activity);
        RelativeLayout parent = new RelativeLayout(activity);
        // Each child that others refer to gets a fixed id, because RelativeLayout BELOW and
        // LEFT_OF rules find siblings by id. The rows stack as grid 1, alert row 11, name row 6,
        // avatar row 333 and exit button 1011.
        parent.setId(222);
        scrollView.addView(parent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 成员GridView
        memberGrid = new AutoHeightGridView(activity);
        memberGrid.setBackgroundColor(Color.LTGRAY);
        memberGrid.setId(1);
        memberGrid.setVerticalScrollBarEnabled(false);
        memberGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        int u1 = DensityUtils.dip2px(activity, 5);
        memberGrid.setHorizontalSpacing(u1);
        memberGrid.setVerticalSpacing(u1);
        memberGrid.setPadding(u1, u1, u1, u1);
        memberGrid.setGravity(Gravity.CENTER);
        memberGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        LayoutParams rParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rParams.leftMargin = rParams.topMargin = rParams.rightMargin = margin;
        // Comparing width with height picks the column count: a display taller than it is wide
        // gets 4 columns, anything else gets 6. Example: 720x1280 gives 4 and 1280x720 gives 6.
        // onConfigurationChanged makes the same choice after a rotation.
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display.getWidth() < display.getHeight()) {
            memberGrid.setNumColumns(4);
        } else {
            memberGrid.setNumColumns(6);
        }
        parent.addView(memberGrid, rParams);
        // 开启新消息提醒
        notifyLayout = new RelativeLayout(activity);
        notifyLayout.setBackgroundColor(StoragePaths.themeColor);
        notifyLayout.setId(11);
        // The state drawable gives the row a pressed look; the name and avatar rows use the same
        // pair of images.
        notifyLayout.setBackgroundDrawable(resources.createStateDrawable(activity, ("uerinfo_edit.9.png"), "uerinfo_edit_pressed.9.png"));
        LayoutParams notifyLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        notifyLayoutParams.addRule(RelativeLayout.BELOW, memberGrid.getId());
        notifyLayout.setPadding(0, margin, 0, margin);
        notifyLayoutParams.leftMargin = margin;
        notifyLayoutParams.rightMargin = margin;
        notifyLayoutParams.topMargin = DensityUtils.dip2px(activity, 30);
        parent.addView(notifyLayout, notifyLayoutParams);
        // 开启新消息提醒文本
        TextView notifyText = new TextView(activity);
        notifyText.setTextColor(Color.BLACK);
        notifyText.setText(LocaleStrings.getString("news_notifly"));
        notifyText.setTextSize(15);
        LayoutParams notifyTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        notifyTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        notifyTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        notifyTextParams.leftMargin = DensityUtils.dip2px(activity, 5);
        notifyLayout.addView(notifyText, notifyTextParams);
        // 开启新消息提醒开关
        notifySwitch = new ImageView(activity);
        notifySwitch.setPadding(0, 0, 0, 0);
        // Starts with the off image, which onActivityCreated replaces to match the stored alert
        // setting.
        notifySwitch.setBackgroundDrawable(resources.loadDrawable(activity, "offbutton.png"));
        LayoutParams notifySwitchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        notifySwitchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        notifySwitchParams.rightMargin = DensityUtils.dip2px(activity, 8);
        notifySwitchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        notifyLayout.addView(notifySwitch, notifySwitchParams);
        // 群聊名编辑
        nameLayout = new RelativeLayout(activity);
        nameLayout.setId(6);
        nameLayout.setBackgroundDrawable(resources.createStateDrawable(activity, ("uerinfo_edit.9.png"), "uerinfo_edit_pressed.9.png"));
        nameLayout.setPadding(0, margin, 0, margin);
        LayoutParams nameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameLayoutParams.addRule(RelativeLayout.BELOW, notifyLayout.getId());
        nameLayoutParams.leftMargin = margin;
        nameLayoutParams.rightMargin = margin;
        parent.addView(nameLayout, nameLayoutParams);
        // 群聊名编辑文本
        TextView nameText = new TextView(activity);
        nameText.setTextColor(Color.BLACK);
        nameText.setTextSize(15);
        nameText.setId(4);
        nameText.setText(LocaleStrings.getString("group_name"));
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nameParams.leftMargin = DensityUtils.dip2px(activity, 5);
        nameLayout.addView(nameText, nameParams);
        // 群聊名编辑箭头
        nameArrow = new ImageView(activity);
        nameArrow.setId(121);
        // Stays hidden unless showGroupInfo finds that the current user is the host.
        nameArrow.setVisibility(View.INVISIBLE);
        nameArrow.setImageDrawable(resources.loadDrawable(activity, "item_more_default.png"));
        LayoutParams nameArrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nameArrowParams.rightMargin = DensityUtils.dip2px(activity, 8);
        nameArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nameLayout.addView(nameArrow, nameArrowParams);
        // 群聊名编辑文本
        groupNameText = new TextView(activity);
        groupNameText.setTextColor(Color.BLACK);
        // Long group names are cut to a single line of about 8 ems with an ellipsis at the end,
        // placed to the left of the arrow.
        groupNameText.setMaxEms(8);
        groupNameText.setEllipsize(TextUtils.TruncateAt.END);
        groupNameText.setSingleLine(true);
        LayoutParams groupTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        groupTextParams.addRule(RelativeLayout.LEFT_OF, nameArrow.getId());
        groupTextParams.rightMargin = DensityUtils.dip2px(activity, 8);
        groupTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nameLayout.addView(groupNameText, groupTextParams);

        // 头像
        avatarLayout = new RelativeLayout(activity);
        avatarLayout.setId(333);
        avatarLayout.setBackgroundDrawable(resources.createStateDrawable(activity, ("uerinfo_edit.9.png"), "uerinfo_edit_pressed.9.png"));
        avatarLayout.setPadding(0, margin, 0, margin);
        LayoutParams avatarLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        avatarLayoutParams.addRule(RelativeLayout.BELOW, nameLayout.getId());
        avatarLayoutParams.topMargin = DensityUtils.dip2px(activity, 30);
        avatarLayoutParams.leftMargin = margin;
        avatarLayoutParams.rightMargin = margin;
        parent.addView(avatarLayout, avatarLayoutParams);
        // 头像编辑文本
        TextView headText = new TextView(activity);
        headText.setText(LocaleStrings.getString("set_Group_head"));
        headText.setTextColor(Color.BLACK);
        headText.setTextSize(15);
        LayoutParams headTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        headTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headTextParams.leftMargin = DensityUtils.dip2px(activity, 5);
        avatarLayout.addView(headText, headTextParams);
        // 头像编辑箭头
        avatarArrow = new ImageView(activity);
        avatarArrow.setId(124);
        // Like the name arrow, it is shown only for the host.
        avatarArrow.setVisibility(View.INVISIBLE);
        avatarArrow.setImageDrawable(resources.loadDrawable(activity, "item_more_default.png"));
        LayoutParams rArrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rArrowParams.rightMargin = DensityUtils.dip2px(activity, 8);
        rArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        avatarLayout.addView(avatarArrow, rArrowParams);
        // 图片预览
        headImage = new ImageView(activity);
        // Placeholder image, shown until the asynchronous head load delivers the group's picture.
        headImage.setImageDrawable(resources.loadDrawable(activity, "group_head_loading.png"));
        LayoutParams headParams = new LayoutParams(DensityUtils.dip2px(activity, 60), DensityUtils.dip2px(activity, 60));
        headParams.addRule(RelativeLayout.LEFT_OF, avatarArrow.getId());
        headParams.rightMargin = DensityUtils.dip2px(activity, 8);
        headParams.topMargin = margin;
        headParams.bottomMargin = margin;
        headParams.addRule(RelativeLayout.CENTER_VERTICAL);
        avatarLayout.addView(headImage, headParams);
        exitButton = new Button(activity);
        exitButton.setId(1011);
        exitButton.setText(LocaleStrings.getString("delete_exit"));
        exitButton.setTextColor(StoragePaths.themeColor);
        exitButton.setTextSize(18);
        exitButton.setBackgroundDrawable(resources.createStateDrawable(activity, ("userinfodialog_camera.png"), ("userinfodialog_camera_bg_pressed.png")));
        LayoutParams exitParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        exitParams.addRule(RelativeLayout.BELOW, avatarLayout.getId());
        exitParams.topMargin = DensityUtils.dip2px(activity, 30);
        exitParams.addRule(RelativeLayout.CENTER_VERTICAL);
        exitParams.leftMargin = margin;
        exitParams.rightMargin = margin;
        parent.addView(exitButton, exitParams);
        // Empty spacer one margin high below the exit button, which leaves room under the button
        // at the bottom of the scroll.
        RelativeLayout placeLayout = new RelativeLayout(activity);
        LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, margin);
        tabParams.addRule(RelativeLayout.BELOW, exitButton.getId());
        parent.addView(placeLayout, tabParams);
        return scrollView;
    }

    /**
     * Goes through loadGroup, so it reads the cache first and fetches only on a miss.
     */
    public void refresh() {
        loadGroup(groupId);
    }

    @Override
    public void onGroupMessage(Message message) {
        // Joins and leaves reach the room as hint messages; the members are read again.
        refresh();
    }

    @Override
    public void onImagePicked(String picFile) {
        // Rejects an empty path, or a file that does not exist, before anything is freed or
        // decoded.
        if (StringUtils.isEmpty(picFile) || !new File(picFile).exists()) {
            showToast(LocaleStrings.getString("get_pic_failed"));
            return;
        }
        // The old bitmap is recycled only after the path has passed the check, so a missing file
        // leaves the current one in place.
        if (headBitmap != null && !headBitmap.isRecycled()) headBitmap.recycle();
        // The file is compressed to bytes with 83 and 83 as the size arguments and 10 as the last
        // argument. The same bytes are decoded here and uploaded below, so the decode check and
        // the upload see identical data.
        byte[] avatarData = BitmapUtils.compressToBytes(picFile, 83, 83, 10);
        headBitmap = BitmapFactory.decodeByteArray(avatarData, 0, avatarData.length);
        // A null decode means the bytes could not be read as an image. In that case nothing is
        // uploaded and the mask is never shown.
        if (headBitmap == null) {
            showToast(LocaleStrings.getString("get_pic_failed"));
            return;
        }
        // The mask stays up until the GroupHeadUpdateCallBack built with this fragment handles the
        // upload result.
        showLoadingMask();
        connectManager.groupUpdateHead(groupId, avatarData, new GroupHeadUpdateCallBack(this));
    }

    @Override
    public void onGroupMoved() {
    }

    @Override
    public void onGroupRemoved() {
        // Removal from the group finishes the whole host activity, not only this fragment.
        activity.finish();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(LocaleStrings.getString("roomdetails"));
        // The adapter takes memberGrid, so it can only be built after createContentView has run.
        memberAdapter = new UserGridAdapter(activity, memberGrid, groupId);
        memberGrid.setAdapter(memberAdapter);
        titleRightImage.setVisibility(View.GONE);
        notifyLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        // Runs after the listeners are attached, so the clickable settings made in showGroupInfo
        // are the ones that remain.
        loadGroup(groupId);
        if (connectManager != null) {
            if (UserManager.getInstance().getCurrentUser() != null) {
                // The alert setting is stored per group and user under "groupId|userId". For
                // example, group 42 and user 7 give "42|7". A negative value means alerts are off;
                // any other value means on.
                long number = connectManager.getLong(groupId + "|" + UserManager.getInstance().getCurrentUser().getUserId());
                if (number < 0L) {
                    notifyState = 1;
                    notifySwitch.setBackgroundDrawable(resources.loadDrawable(activity, "offbutton.png"));
                } else {
                    notifyState = 0;
                    notifySwitch.setBackgroundDrawable(resources.loadDrawable(activity, "onbutton.png"));
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whether from the rename screen (request 17) or from the picker, rereads
        // the group name from the cache. Every result is then passed on to the picker.
        if (resultCode == Activity.RESULT_OK) {
            groupNameText.setText(((GroupInfo) connectManager.getGroupInfoMap().get(groupId)).grpName);
        }
        photoPickHelper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        if (v == notifyLayout) {
            // 新消息提醒开关
            long loginUserId = SocialManager.getLoginUserId();
            // Flips notifyState, swaps the switch image and writes -1 for off or 0 for on under
            // the same key that onActivityCreated reads.
            if (notifyState == 0) {
                // The host and ordinary members log different analytics events.
                if (loginUserId == hostId)
                    Analytics.onEvent(activity, "ClosureNotice_admin");
                else
                    Analytics.onEvent(activity, "ClosureNotice");

                notifySwitch.setBackgroundDrawable(resources.loadDrawable(activity, "offbutton.png"));
                notifyState = 1;
                connectManager.saveLong(groupId + "|" + UserManager.getInstance().getCurrentUser().getUserId(), -1L);
            } else {
                if (loginUserId == hostId)
                    Analytics.onEvent(activity, "OpenNnotification_admin");
                else
                    Analytics.onEvent(activity, "OpenNnotification");

                Analytics.onEvent(activity, "ClosureNotice_admin");
                notifySwitch.setBackgroundDrawable(resources.loadDrawable(activity, "onbutton.png"));
                notifyState = 0;
                connectManager.saveLong(groupId + "|" + UserManager.getInstance().getCurrentUser().getUserId(), 0L);
            }
        } else if (v == nameLayout) {
            // 修改群聊名
            if (UserManager.getInstance().getSdkAccount().getSdkUserId() == hostId) {
                // Reached only when the SDK account's user id equals hostId; for anyone else a tap
                // on the row does nothing.
                Analytics.onEvent(activity, "click_EditName");
                Bundle bundle = new Bundle();
                bundle.putLong("key_group", groupId);
                // Opens the rename screen with request code 17 and the group id under "key_group";
                // its OK result refreshes the name in onActivityResult.
                startBaseFragmentForResult(17, UpdateRoomNameFragment.class, bundle);
            }
        } else if (v == avatarLayout) {
            // 修改头像
            if (SocialManager.getLoginUserId() == hostId) {
                // Reached only when the login user is the host. The picker was given this fragment
                // as its listener in onCreate.
                Analytics.onEvent(activity, "click_EditingAvatar");
                photoPickHelper.show();
            }
        } else if (v == exitButton) {
            // 删除并退出
            Analytics.onEvent(activity, "click_ExitRoom");
            // The confirm label is on the negative button and the cancel label is on the positive
            // one. The ExitGroupConfirmListener and ExitGroupCancelListener are attached to match
            // those labels.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
            builder1.setTitle(LocaleStrings.getString("tip"));
            builder1.setMessage(LocaleStrings.getString("outroom"));
            builder1.setNegativeButton(LocaleStrings.getString("confirm"), new ExitGroupConfirmListener(this));
            builder1.setPositiveButton(LocaleStrings.getString("cancel"), new ExitGroupCancelListener(this));
            builder1.create().show();
            Analytics.onEvent(activity, "click_ExitRoom_admin");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (memberGrid != null) {
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, which gives 4 columns; any
            // other value gives 6.
            if (newConfig.orientation == 1)
                memberGrid.setNumColumns(4);
            else
                memberGrid.setNumColumns(6);
        }
        // Notified so that the grid lays out its items again with the new column count.
        if (memberAdapter != null)
            memberAdapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTitleBar(true);
        // Must be set here, before onActivityCreated reads the cache and the stored alert setting
        // through it.
        connectManager = ConnectManager.getInstance();
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getLong("key_group");
        }
        // Registered under the group id read just above; onDestroy unregisters with the same id.
        connectManager.registerOnGroupMoveCallBack(groupId, this);
        connectManager.registerOnGroupMessageCallBack(groupId, this);

        photoPickHelper = new PhotoPicker(this);
        // The avatar picker crops the image and hides its delete option, and it reports the picked
        // file to this fragment.
        photoPickHelper.setCropEnabled(true);
        photoPickHelper.setDeleteOption(false);
        photoPickHelper.setListener(this);
        setShowLoading(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops move and message events from reaching a fragment that has been
        // destroyed.
        connectManager.unRegisterOnGroupMoveCallBack(groupId, this);
        connectManager.unRegisterOnGroupMessageCallBack(groupId, this);
    }
}
