/*
 * Shows the logged-in user's friends in a list and, depending on the "type" argument, either opens
 * a friend's profile (type 0, with two header rows for nearby users and own rooms) or collects a
 * selection to invite into a group (type 1 creates a new group together with a passed friend, type
 * 2 invites into an existing group). Friend data flows from ConnectManager's friend list through
 * buildFriendIds, which drops users already in the group and the passed friend, into friendIds;
 * the same list backs FriendListAdapter. Rows are filled lazily: loadUserRange binds the visible
 * range from UserInfoCache or loads missing users asynchronously, and bindItemView finds row views
 * by tag. onCreate must run first to read arguments and register the change listener,
 * onActivityCreated builds the adapter, and onDestroy unregisters.
 */
package com.alnevio.online.fragment;

import ZXIN.FriendInfo;
import ZXIN.IDTYPE;
import ZXIN.IdInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.listener.FriendListChangeListener;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.SourceType;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.LogUtil;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.widget.HeaderItemView;
import com.alnevio.online.widget.LoadingDialog;
import com.alnevio.online.widget.adapter.FriendListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own CallBack for the full friend request started in loadFriends
 * (onSuccessed/onFailed) and as the FriendListChangeListener registered in onCreate.
 */
public class FriendFragment extends BaseViewFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, CallBack, FriendListChangeListener {
    /**
     * Bundle key for the clicked friend's id when opening UserInfoFragment from onItemClick.
     */
    public static String FRIEND_USER_ID_KEY = "frienduserId";

    /**
     * loadRecommendFriends asks the server for recommendations only while the adapter holds fewer
     * rows than this.
     */
    private static int minRecommendCount = 3;

    /**
     * Target group of groupInvite; set only in type 2 from the "key_group" argument.
     */
    long groupId;
    public ListView listView;
    FriendListAdapter friendListAdapter;
    // view for location service entrance
    private HeaderItemView lbsHeaderView;
    private HeaderItemView myHouseHeaderView;
    /**
     * First and last visible rows as friendIds indexes (headers removed), written by onScroll and
     * read when scrolling stops; the last is exclusive.
     */
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    /**
     * Upper bound on how many rows loadFirstPage binds on its own.
     */
    private final int pageSize = 10;

    private UserManager userSession;
    /**
     * The exact list handed to FriendListAdapter in onActivityCreated, so clearing or refilling it
     * changes the adapter's data and needs notifyDataSetChanged afterwards.
     */
    ArrayList friendIds = new ArrayList();

    /**
     * 0 is the plain friend list, 1 creates a group, 2 invites into an existing group; taken from
     * the "type" argument.
     */
    int fragmentType = 0;
    /**
     * Static, so the value set in onCreate (49, or the passed group size in type 2) is shared by
     * all instances.
     */
    public static int defaultGroupSize = 49;// 默认邀请名单列表，49人,
    ConnectManager connectManager;// 客户端连接管理类;

    /**
     * Ids already in the group (type 2 "inroom" argument); buildFriendIds skips them and their
     * count is passed to the adapter.
     */
    List selectedUserIds = new ArrayList();// 在一个群中已经存在的人
    long[] inviteUserIds;// 即将被邀请加入群的用户;
    /**
     * In type 1, the friend the group is started with; it is removed from the selectable list and
     * added as the last invitee.
     */
    private long friendId = 0;// 邀请好友;
    private boolean inviteMode = false;
    LoadingDialog loadingDialog;// 对话框
    private String roomName = "";// 房间名称

    /**
     * 处理已经在群中的人
     */
    private void collectUserIds(ArrayList plist) {
        // A null or empty list leaves any earlier selection untouched; only a non-empty list
        // resets it, and ids of 0 or below are skipped.
        if (plist != null && plist.size() > 0) {
            selectedUserIds.clear();

            for (int i = 0; i < plist.size(); i++) {
                // 邀请名单直接剔除掉这些人，防止多次邀请
                if (((UserInfo) plist.get(i)).getSdkUserId() > 0) {
                    selectedUserIds.add(((UserInfo) plist.get(i)).getSdkUserId());
                }
            }
        }
    }

    /**
     * Drops the update when the fragment is not visible; otherwise hands the ids to
     * UpdateUserListTask via post.
     */
    void postUserList(ArrayList userIds) {
        if (!isVisible())
            return;
        post(new UpdateUserListTask(this, userIds));
    }

    /**
     * When no friends are cached yet, starts a full request with this fragment as callback, so
     * onSuccessed rebuilds the list; the immediate buildFriendIds works on whatever is already
     * cached.
     */
    private void loadFriends() {
        if (connectManager == null)
            return;
        if (userSession.getLoginUser() == null)
            return;
        if (connectManager.getFriendsList().size() == 0) {
            connectManager.getUserAllFriends(userSession.getLoginUser().getId(), 1, this);
        }
        buildFriendIds();
    }

    /**
     * Rebuilds only when the friend list is non-empty; with an empty list friendIds keeps its old
     * content, which onFriendListUpdated clears separately. Example: friends 5, 7, 9,
     * selectedUserIds [7] and friendId 9 give friendIds [5].
     */
    private void buildFriendIds() {
        if (connectManager.getFriendsList().size() > 0) {
            friendIds.clear();
            for (int i = 0; i < connectManager.getFriendsList().size(); i++) {
                long friendIdOfI = ((FriendInfo) connectManager.getFriendsList().get(i)).friendId;
                if (selectedUserIds.size() > 0 && selectedUserIds.contains(friendIdOfI)) {
                    continue;
                } else {
                    friendIds.add(friendIdOfI);
                }
            }
            // The Long cast selects remove(Object); without it the call would remove by index.
            friendIds.remove((Long) friendId);// 去掉传入的好友

            // All friends were excluded as already in the group or as the passed friend, so there
            // is nobody left to invite.
            if (friendIds.size() == 0) {
                showToast(LocaleStrings.getString("friendsingroup"));
            }
        }
    }

    /**
     * Binds at most pageSize rows from the top; with 4 rows it calls loadUserRange(0, 4), with 25
     * rows loadUserRange(0, 10).
     */
    void loadFirstPage() {
        if (friendListAdapter == null)
            return;
        if (friendListAdapter.getCount() > pageSize) {
            loadUserRange(0, pageSize);
        } else {
            loadUserRange(0, friendListAdapter.getCount());
        }
    }

    /**
     * 创建群并邀请人;
     */
    private void createRoomAndInvite() {

        // Builds the invite array from the adapter's selection, reserving the last slot for
        // friendId when one was passed: selection [11, 12] with friendId 9 gives [11, 12, 9]. The
        // room name joins each selected user's nickname (or id when not cached) with full-width
        // commas, then the own nickname, cut to 8 characters with a trailing comma removed:
        // "Ann，Bob，Me" becomes "Ann，Bob，" and then "Ann，Bob".
        StringBuilder roomNameNick = new StringBuilder();
        int size = friendListAdapter.selectedUserIds.size();
        if (friendId > 0)
            inviteUserIds = new long[size + 1];
        else
            inviteUserIds = new long[size];

        if (friendId > 0) {
            inviteUserIds[inviteUserIds.length - 1] = friendId;
        }

        for (int i = 0; i < friendListAdapter.selectedUserIds.size(); i++) {
            long id = (Long) friendListAdapter.selectedUserIds.get(i);

            UserInfo lbsUser = (UserInfo) UserInfoCache.getCache().get(id);
            if (lbsUser == null)
                roomNameNick.append(id + "，");// 没有缓存的用户信息时显示id号
            else
                roomNameNick.append(lbsUser.getNickName() + "，");
            inviteUserIds[i] = id;
        }

        roomNameNick.append(userSession.getUserInfo().getNickName());
        roomName = roomNameNick.toString();

        if (roomName.length() > 8) {
            roomName = roomName.substring(0, 8);
        }
        if (roomName.endsWith("，")) {
            roomName = roomName.substring(0, roomName.length() - 1);
        }

        LogUtil.logDebug("将要邀请的房间：-------->" + roomName);
        LogUtil.logDebug("将要邀请的人：-------->" + Arrays.toString(inviteUserIds));
        // The mask is shown before the asynchronous createGroup so the user waits for
        // GroupCreateCallback.
        setLoadingMaskVisible(true);
        long ownerId = userSession.getLoginUser().getId();
        connectManager.getChatManager().createGroup(ownerId, roomName, new GroupCreateCallback(this));
    }

    /**
     * 邀请陌生人加群;
     */
    private void inviteToGroup() {

        // Unlike createRoomAndInvite, only the adapter's selected ids are invited; friendId is not
        // added.
        inviteUserIds = new long[friendListAdapter.selectedUserIds.size()];
        for (int i = 0; i < friendListAdapter.selectedUserIds.size(); i++) {
            long id = (Long) friendListAdapter.selectedUserIds.get(i);

            inviteUserIds[i] = id;
        }
        setLoadingMaskVisible(true);
        LogUtil.logDebug("邀请用户" + Arrays.toString(inviteUserIds) + "加入组" + groupId);
        connectManager.getChatManager().groupInvite(groupId, inviteUserIds, new GroupInviteCallback(this));
    }

    /**
     * Headers are added only in type 0, which is why onItemClick maps positions with an offset of
     * 2 in that mode and onScroll subtracts getHeaderViewsCount.
     */
    @Override
    protected View createContentView() {
        loadingDialog = new LoadingDialog(activity);
        listView = new ListView(activity);
        listView.setDivider(ImageLoader.getInstance().loadDrawable(activity, "list_divider.9.png"));
        listView.setSelector(resources.createStateDrawable(activity, "", "list_selector_pressed.png"));
        listView.setCacheColorHint(0);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(true);

        if (fragmentType == 0) {// 不是邀请模式;

            // header view lbs
            lbsHeaderView = new HeaderItemView(activity);
            lbsHeaderView.getIconView().setImageDrawable(resources.loadDrawable(activity, "lbs_show.png"));
            lbsHeaderView.getTitleView().setText(LocaleStrings.getString("lbs_show"));
            lbsHeaderView.getSubtitleView().setText("");

            // header view "my_house"
            myHouseHeaderView = new HeaderItemView(activity);
            myHouseHeaderView.getIconView().setImageDrawable(resources.loadDrawable(activity, "my_house.png"));
            myHouseHeaderView.getTitleView().setText(LocaleStrings.getString("my_house"));
            myHouseHeaderView.getSubtitleView().setText("");

            listView.addHeaderView(lbsHeaderView);
            listView.addHeaderView(myHouseHeaderView);
        }
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        return listView;
    }

    /**
     * Returns early without a session, login user, adapter or visibility; otherwise requests page
     * 1 of recommendations only when fewer than minRecommendCount rows are shown.
     */
    public void loadRecommendFriends() {

        if (friendListAdapter == null)
            return;
        if (userSession == null)
            return;
        if (userSession.getLoginUser() == null)
            return;
        long ownerId = userSession.getLoginUser().getId();

        if (!this.isVisible()) {
            return;
        } else if (friendListAdapter.getCount() < minRecommendCount) {
            int pageIndex = 1;// 获取第一页
            IdInfo uid = new IdInfo(ownerId, IDTYPE.IDNA, "");
            connectManager.getRecommendFriends(uid, pageIndex, new RecommendFriendsCallBack(this));
        }
    }

    /**
     * Clamps start to 0 and end to the size of friendIds; end is exclusive. Cached users are bound
     * at once, the rest are loaded asynchronously and UserInfoLoadCallback receives the row index
     * and id to bind later. Example: start -2, end 6 with 20 ids binds rows 0 to 5.
     */
    public void loadUserRange(int start, int end) {
        if (start < 0)
            start = 0;
        int totalCount = friendIds.size();
        if (end > totalCount)
            end = totalCount;

        for (int i = start; i < end; i++) {
            long userId = (Long) friendIds.get(i);

            if (UserInfoCache.getCache().containsKey(userId)) {
                bindItemView(UserInfoCache.getCache().get(userId), i);
            } else {
                UserInfoCache.load(context, userId, new UserInfoLoadCallback(this, i, userId));
            }
        }
    }

    public void loadHeadImage(ImageView view, String defaultImage, String iconPath) {
        if (view == null)
            return;
        resources.loadAsync(iconPath, new ImageLoadCallback(this, view));
    }

    /**
     * Finds row views by tags such as "name3" for index 3, so it only affects rows currently
     * attached to the list; views not found come back null and are skipped. Data that is not a
     * UserInfo only sets the name to its toString, and the head image is then requested with an
     * empty path.
     */
    public void bindItemView(Object userdata, int index) {
        String iconPath = "";
        TextView nameView = (TextView) listView.findViewWithTag("name" + index);
        TextView ageView = (TextView) listView.findViewWithTag("age" + index);
        TextView signView = (TextView) listView.findViewWithTag("sign" + index);
        ImageView sexImageView = (ImageView) listView.findViewWithTag("sex" + index);
        LinearLayout sexLinear = (LinearLayout) listView.findViewWithTag("layout" + index);
        ImageView headView = (ImageView) listView.findViewWithTag("head" + index);

        if (userdata instanceof UserInfo) {
            UserInfo user = (UserInfo) userdata;
            iconPath = user.getHeadUrl();

            if (nameView != null)
                nameView.setText(user.getNickName());
            if (ageView != null)
                ageView.setText(String.valueOf(user.getAge()));
            if (signView != null) {
                String sign = user.getSign();
                // The literal text "null" and empty signatures both fall back to the "no_sign"
                // string.
                signView.setText(!"null".equals(sign) && !StringUtils.isEmpty((CharSequence) sign) ? user
                        .getSign() : LocaleStrings.getString("no_sign"));
            }

            // Sex value 1 gets the woman drawables; every other value gets the man drawables.
            if (user.getSex() == 1) {
                if (sexLinear != null && sexImageView != null) {
                    sexLinear.setBackgroundDrawable(this.resources.loadDrawable(this.activity, "woman_bg.9.png"));
                    sexImageView.setImageDrawable(this.resources.loadDrawable(this.activity, "l_woman.png"));
                }
            } else {
                if (sexLinear != null && sexImageView != null) {
                    sexLinear.setBackgroundDrawable(this.resources.loadDrawable(this.activity, "man_bg.9.png"));
                    sexImageView.setImageDrawable(this.resources.loadDrawable(this.activity, "l_man.png"));
                }
            }

        } else {
            if (nameView != null)
                nameView.setText(userdata.toString());
        }

        loadHeadImage(headView, "head_loading.png", iconPath);
    }

    /**
     * Because buildFriendIds keeps old ids when the friend list is empty, the list is cleared here
     * explicitly unless needNotify is set; then the adapter is refreshed and the first page
     * rebound.
     */
    @Override
    public void onFriendListUpdated(boolean needNotify) {

        buildFriendIds();
        if (connectManager.getFriendsList().size() == 0 && !needNotify)
            friendIds.clear();
        if (friendListAdapter != null) {
            friendListAdapter.notifyDataSetChanged();
        }
        loadFirstPage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (fragmentType != 0) {// 不是默认模式;

            setTitle(LocaleStrings.getString("add_friend"));
            titleRightImage.setVisibility(View.VISIBLE);
            titleRightImage.setImageDrawable(resources.loadDrawable(activity, "titile_ok.png"));
            titleRightImage.setOnClickListener(this);
        }
        // Friends are loaded before the adapter is built so the adapter starts with the current
        // friendIds.
        loadFriends();
        friendListAdapter = new FriendListAdapter(activity, friendIds, fragmentType);
        friendListAdapter.setFriendCount(selectedUserIds.size());
        listView.setAdapter(friendListAdapter);
        loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right image is handled; type 1 creates the group directly, while
        // type 2 first requires at least one selected user.
        if (v == titleRightImage) {
            switch (fragmentType) {
                case 0:
                    break;
                case 1:
                    createRoomAndInvite();
                    break;
                case 2:
                    if (friendListAdapter == null || friendListAdapter.selectedUserIds == null
                            || friendListAdapter.selectedUserIds.isEmpty()) {
                        showToast(LocaleStrings.getString("have_no_invtefriend"));
                    } else {
                        inviteToGroup();

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTitleBar(false);
        setShowLoading(true);
        userSession = UserManager.getInstance();
        connectManager = ConnectManager.getInstance();
        // Without a connection manager the host activity is finished and the listener is never
        // registered.
        if (connectManager == null) {
            activity.finish();
            return;
        }
        connectManager.registerOnFriendListChangeListener(this);
        Bundle args = this.getArguments();
        if (args != null) {
            fragmentType = args.getInt("type");
            switch (fragmentType) {
                case 0:
                    inviteMode = false;
                    break;
                case 1:
                    setShowTitleBar(true);
                    inviteMode = true;
                    friendId = args.getLong("friendId");
                    defaultGroupSize = 49;
                    break;
                case 2:
                    setShowTitleBar(true);
                    inviteMode = true;
                    groupId = args.getLong("key_group");
                    // A missing or zero "group_size_key" falls back to 49.
                    int count = args.getInt("group_size_key", 0);
                    if (count == 0)
                        defaultGroupSize = 49;// 默认邀请总人数
                    else
                        defaultGroupSize = count;

                    collectUserIds((ArrayList) args.getSerializable("inroom"));
                    break;
                default:
                    inviteMode = false;
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        friendIds.clear();
        // Unregisters only when onCreate obtained a manager, matching the early return there.
        if (null != connectManager) {
            connectManager.unRegisterOnFriendListChangeListener(this);
        }
    }

    @Override
    public void onFailed(String errorMsg) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A dialog left open while the fragment is hidden is dismissed here.
        if (hidden) {// 隐藏界面
            if (loadingDialog != null && loadingDialog.isShowing())// 对话框已显示时,应关闭之;
                loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Bundle bundle;
        // Clicks are handled only in type 0; position 0 opens nearby users, 1 opens own rooms, and
        // any later position maps to friendIds[position - 2], so position 5 opens the friend at
        // index 3.
        if (fragmentType == 0) {
            Class w = null;
            switch (position) {
                case 0:
                    Analytics.onEvent(activity, "click_Nearby");
                    w = LBSFragment.class;
                    break;
                case 1:
                    Analytics.onEvent(activity, "click_MyRoom");
                    w = ListRoomFragment.class;
                    break;
                default:
                    Analytics.onEvent(activity, "click_ViewUser");
                    long userId = (Long) friendIds.get(position - 2);
                    bundle = new Bundle();
                    bundle.putInt("source", SourceType.FRIEND.getValue());
                    bundle.putLong(FRIEND_USER_ID_KEY, userId);
                    // The profile is opened for a result with request code 0 and the FriendList
                    // source type.
                    startBaseFragmentForResult(0, UserInfoFragment.class, bundle);
                    return;
            }

            startBaseFragment(w);
            return;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header rows are subtracted to get friendIds indexes. loadUserRange clamps them to the
        // friendIds bounds.
        firstVisibleIndex = firstVisibleItem - listView.getHeaderViewsCount();
        lastVisibleIndex = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Binding waits until scrolling stops so rows scrolled past quickly are not
                // loaded; with two headers, first item 0 and 8 visible items give the range -2 to
                // 6, clamped to 0 to 6.
                loadUserRange(firstVisibleIndex, lastVisibleIndex);
                break;
        }
    }

    @Override
    public void onSuccessed() {
        // In an invite mode with still no friends after the full request, recommended users are
        // requested instead.
        if ((this.fragmentType != 0) && (connectManager.getFriendsList().size() == 0) && (this.inviteMode)) {
            loadRecommendFriends();
        }
        // Rebuilds friendIds from the result and refreshes the adapter that wraps that list.
        buildFriendIds();
        if (this.friendListAdapter != null)
            this.friendListAdapter.notifyDataSetChanged();
    }
}
