/*
 * Shows another user's profile: avatar, nickname, level, signature, sex, age, area and up to five
 * recent games, above a bottom bar for chatting and for adding or deleting the friend. onCreate
 * reads the target id from the arguments, createContentView builds the whole view tree in code,
 * and onActivityCreated wires the listeners and starts the load behind the loading mask. The
 * loaded UserInfo is rendered by showUserInfo, which also picks the add or delete label from
 * ConnectManager's cached friend list; onClick later reads that label back to decide which request
 * to send.
 */
package com.alnevio.online.fragment;

import ZXIN.FriendInfo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.activity.BaseActivity;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.ChatType;
import com.alnevio.online.type.SourceType;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.widget.adapter.GamesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener serves the send button, the friend button and the level text; because the views are
 * built in code, onClick tells them apart by reference.
 */
public class UserInfoFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Target profile id from the FRIEND_USER_ID_KEY argument, 0 when there are no arguments; it is
     * the id that is loaded and the target of chat and friend requests.
     */
    private long userId;
    /**
     * Stays OTHER without arguments, and a bundle lacking "source" also resolves through OTHER's
     * own value.
     */
    private SourceType source = SourceType.OTHER;

    UserManager userManager = null;
    /**
     * Given to GamesAdapter in onActivityCreated; showGames appends names here and then calls
     * notifyDataSetChanged on that adapter.
     */
    private List<String> games = new ArrayList<String>();
    TextView sendButton;
    /**
     * Its text doubles as friendship state: showUserInfo sets the delete_friend or add_friend
     * label and onClick compares against it.
     */
    TextView addFriendButton;
    TextView nicknameView;
    ImageView avatarView;
    private FrameLayout avatarFrame;

    private TextView sexView;
    private TextView areaView;
    private TextView ageView;
    private TextView levelView;

    TextView signatureView;

    private RelativeLayout bottomBar;

    private LinearLayout gamesLayout;
    private GridView gamesGrid;
    private GamesAdapter gamesAdapter;

    /**
     * Set in onCreate; when its chat manager is null, the friend requests return before the
     * loading mask is shown.
     */
    ConnectManager connectManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.setCurrentFragment(activity, UserInfoFragment.class);

        setShowTitleBar(true);
        setShowLoading(true);

        connectManager = ConnectManager.getInstance();
        userManager = UserManager.getInstance();

        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong(FriendFragment.FRIEND_USER_ID_KEY);
            source = SourceType.fromValue(bundle.getInt("source", SourceType.OTHER.getValue()));
        }
        // Called during creation, before any tap can reach the isFastClick(3000) check in onClick.
        ClickUtils.reset();
    }

    /**
     * Builds the layout in code: a RelativeLayout root with the bottom bar pinned to the bottom
     * and a ScrollView filling the space above it. The scroll content stacks the avatar and name
     * row, the signature, sex, age and area rows, and the recent-games section; views that
     * showUserInfo fills later are kept in fields.
     */
    @Override
    protected View createContentView() {
        RelativeLayout rootLayout = new RelativeLayout(activity);

        // The bar starts GONE and is revealed only by showUserInfo, so neither button can be used
        // before a profile loads. The explicit id 73 matters because the scroll view is placed
        // ABOVE the bar by id, and an unset id gives no anchor.
        bottomBar = new RelativeLayout(activity);
        bottomBar.setVisibility(View.GONE);
        bottomBar.setId(73);
        RelativeLayout.LayoutParams bottomBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBarLayoutParams.setMargins(0, 0, 0, DensityUtils.dipToPx(activity, 20));
        rootLayout.addView(bottomBar, bottomBarLayoutParams);

        // Left without text here; showUserInfo sets the add or delete label once friendship is
        // known.
        addFriendButton = new Button(activity);
        addFriendButton.setId(33);
        addFriendButton.setGravity(Gravity.CENTER);
        addFriendButton.setTextColor(Color.WHITE);
        Drawable sendDrawable = ImageLoader.getInstance().createStateDrawable(activity, "userinfo_addfrind_bg.png", "userinfo_addfrind_bg_pressed.png");
        addFriendButton.setBackgroundDrawable(sendDrawable);
        addFriendButton.setPadding(DensityUtils.dipToPx(activity, 35), DensityUtils.dipToPx(activity, 12), DensityUtils.dipToPx(activity, 35),
                DensityUtils.dipToPx(activity, 12));
        addFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams addFriendButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The two buttons sit at opposite edges, each with 20dp on its outer side and 5dp toward
        // the middle.
        addFriendButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addFriendButtonLayoutParams.setMargins(DensityUtils.dipToPx(activity, 20), 0, DensityUtils.dipToPx(activity, 5), 0);
        bottomBar.addView(addFriendButton, addFriendButtonLayoutParams);

        sendButton = new Button(activity);
        sendButton.setId(44);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextColor(Color.WHITE);
        sendDrawable = ImageLoader.getInstance().createStateDrawable(activity, "userinfodialog_send.png", "userinfodialog_send_pressed.png");
        sendButton.setBackgroundDrawable(sendDrawable);
        sendButton.setPadding(DensityUtils.dipToPx(activity, 35), DensityUtils.dipToPx(activity, 12), DensityUtils.dipToPx(activity, 35),
                DensityUtils.dipToPx(activity, 12));
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        String sendString = LocaleStrings.getString("send_message");
        sendButton.setText(sendString);
        RelativeLayout.LayoutParams sendButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        sendButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sendButtonLayoutParams.setMargins(DensityUtils.dipToPx(activity, 5), 0, DensityUtils.dipToPx(activity, 20), 0);
        bottomBar.addView(sendButton, sendButtonLayoutParams);

        // Despite the names, padding05 is 10dp and padding10 is 20dp, giving the content 10dp
        // sides and a 20dp top.
        int padding05 = DensityUtils.dipToPx(activity, 10);
        int padding10 = DensityUtils.dipToPx(activity, 20);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setFadingEdgeLength(0);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalFadingEdgeEnabled(false);

        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setPadding(padding05, padding10, padding05, 0);
        scrollView.addView(contentLayout);

        // A FrameLayout draws children in the order added, so the avatar sits over the head_cover
        // background and head_top, added last at -1 by -1 (MATCH_PARENT), overlays the avatar.
        avatarFrame = new FrameLayout(activity);
        Drawable drawable = ImageLoader.getInstance().loadDrawable(activity, "head_cover.9.png");
        avatarFrame.setBackgroundDrawable(drawable);
        ImageView topView = new ImageView(activity);
        drawable = ImageLoader.getInstance().loadDrawable(activity, "head_top.9.png");
        topView.setBackgroundDrawable(drawable);
        avatarView = new ImageView(activity);
        FrameLayout.LayoutParams avatarLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        avatarFrame.addView(avatarView, avatarLayoutParams);
        avatarFrame.addView(topView, -1, -1);

        // The avatar area is a 100dp square with 5dp margins except 20dp on top.
        int size100 = DensityUtils.dipToPx(activity, 100);
        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(size100, size100);
        frameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int size05 = DensityUtils.dipToPx(activity, 5);
        int size20 = DensityUtils.dipToPx(activity, 20);
        frameLayoutParams.setMargins(size05, size20, size05, size05);
        avatarFrame.setLayoutParams(frameLayoutParams);

        LinearLayout infoLayout = new LinearLayout(activity);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(padding05, 0, 0, 0);
        infoLayout.setLayoutParams(linearLayoutParams);

        nicknameView = new TextView(activity);
        nicknameView.setTextColor(Color.BLACK);
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        levelView = new TextView(activity);
        levelView.setTextColor(Color.RED);
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams levelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 10dp + 10dp gives a 20dp gap between the nickname and the level.
        levelLp.setMargins(0, padding05 + padding05, 0, 0);

        infoLayout.addView(nicknameView);
        infoLayout.addView(levelView, levelLp);

        LinearLayout other = new LinearLayout(activity);
        other.setOrientation(LinearLayout.HORIZONTAL);
        other.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        other.setGravity(Gravity.CENTER_VERTICAL);
        other.addView(avatarFrame);
        other.addView(infoLayout);

        contentLayout.addView(other);

        LinearLayout beingsLayout = new LinearLayout(activity);
        beingsLayout.setOrientation(LinearLayout.VERTICAL);

        // This one LayoutParams object is passed for all four rows, so they share it; editing it
        // for one row would change them all.
        RelativeLayout.LayoutParams beingsLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        beingsLp.setMargins(DensityUtils.dipToPx(activity, 15), DensityUtils.dipToPx(activity, 5), DensityUtils.dipToPx(activity, 15), 0);
        signatureView = new TextView(activity);
        // The signature uses its own row builder so the text follows the label instead of hugging
        // the right edge.
        RelativeLayout signature = createSignatureRow(LocaleStrings.getString("signature"), signatureView);
        beingsLayout.addView(signature, beingsLp);

        sexView = new TextView(activity);
        RelativeLayout sex = createInfoRow(LocaleStrings.getString("sex"), sexView);
        beingsLayout.addView(sex, beingsLp);

        ageView = new TextView(activity);
        RelativeLayout age = createInfoRow(LocaleStrings.getString("age"), ageView);
        beingsLayout.addView(age, beingsLp);

        areaView = new TextView(activity);
        RelativeLayout area = createInfoRow(LocaleStrings.getString("area"), areaView);

        area.setPadding(0, DensityUtils.dipToPx(activity, 13), 0, DensityUtils.dipToPx(activity, 13));
        beingsLayout.addView(area, beingsLp);

        RelativeLayout.LayoutParams beingsRLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        beingsRLP.addRule(RelativeLayout.BELOW, nicknameView.getId());
        beingsRLP.setMargins(DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 18), DensityUtils.dipToPx(activity, 10), 0);

        contentLayout.addView(beingsLayout, beingsRLP);

        gamesLayout = new LinearLayout(activity);
        gamesLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gamesLayout.setLayoutParams(glp);

        TextView title = new TextView(activity);

        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        title.setLines(1);
        title.setPadding(0, DensityUtils.dipToPx(activity, 13), 0, DensityUtils.dipToPx(activity, 13));
        title.setText(LocaleStrings.getString("lateplay"));

        int spacing = DensityUtils.dipToPx(activity, 5);

        gamesGrid = new GridView(activity);

        LinearLayout.LayoutParams gp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        gamesGrid.setLayoutParams(gp);
        // Five columns match the five-name cap in showGames, so the games never need more than one
        // row.
        gamesGrid.setNumColumns(5);
        gamesGrid.setHorizontalSpacing(spacing);
        gamesGrid.setGravity(Gravity.CENTER);

        gamesLayout.addView(title);
        gamesLayout.addView(gamesGrid);

        contentLayout.addView(gamesLayout);

        RelativeLayout.LayoutParams scrollViewRLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The scroll area ends where the bar begins, found through the bar's id 73.
        scrollViewRLP.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        rootLayout.addView(scrollView, scrollViewRLP);
        return rootLayout;
    }

    /**
     * Builds a label and value row: a black 18sp label on the left and the caller's value view,
     * styled grey, bold and 15sp, aligned right with a 20dp right margin. The caller keeps its
     * reference to valueView to fill it later. Every row reuses ids 12 and 97, which
     * RelativeLayout rules resolve only among a row's own children.
     */
    private RelativeLayout createInfoRow(String labelText, TextView valueView) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setBackgroundDrawable(resources.createStateDrawable(activity, "uerinfo_edit_linear.9.png", ""));
        relativeLayout.setPadding(0, DensityUtils.dipToPx(activity, 13), 0, DensityUtils.dipToPx(activity, 13));

        TextView titleView = new TextView(activity);
        titleView.setId(12);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setLines(1);
        titleView.setText(labelText);

        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLP.setMargins(DensityUtils.dipToPx(activity, 5), 0, 0, 0);
        relativeLayout.addView(titleView, titleLP);

        valueView.setId(97);
        valueView.setTextColor(Color.GRAY);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        valueView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams lpSecond = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpSecond.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpSecond.setMargins(DensityUtils.dipToPx(activity, 5), 0, DensityUtils.dipToPx(activity, 20), 0);
        relativeLayout.addView(valueView, lpSecond);

        ImageView nextImageView = new ImageView(activity);
        nextImageView.setId(95);
        nextImageView.setId(android.R.id.icon1);
        nextImageView.setBackgroundDrawable(resources.loadDrawable(activity, "item_more_default.png"));

        RelativeLayout.LayoutParams lpThird = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpThird.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpThird.addRule(RelativeLayout.CENTER_VERTICAL);
        lpThird.setMargins(0, 0, DensityUtils.dipToPx(activity, 8), 0);
        return relativeLayout;
    }

    /**
     * Like createInfoRow, except the value sits RIGHT_OF the label with a 3dp top offset rather
     * than aligned to the right edge.
     */
    private RelativeLayout createSignatureRow(String labelText, TextView valueView) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setBackgroundDrawable(resources.createStateDrawable(activity, "uerinfo_edit_linear.9.png", ""));
        relativeLayout.setPadding(0, DensityUtils.dipToPx(activity, 13), 0, DensityUtils.dipToPx(activity, 13));

        TextView titleView = new TextView(activity);
        titleView.setId(12);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setLines(1);
        titleView.setText(labelText);
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLP.setMargins(DensityUtils.dipToPx(activity, 5), 0, 0, 0);
        relativeLayout.addView(titleView, titleLP);

        valueView.setId(97);
        valueView.setTextColor(Color.GRAY);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        valueView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams lpSecond = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // getId yields 12 only because setId ran above; the RIGHT_OF rule needs that id to find
        // the label.
        lpSecond.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        lpSecond.setMargins(DensityUtils.dipToPx(activity, 5), DensityUtils.dipToPx(activity, 3), DensityUtils.dipToPx(activity, 20), 0);
        relativeLayout.addView(valueView, lpSecond);

        ImageView nextImageView = new ImageView(activity);
        nextImageView.setId(95);
        nextImageView.setId(android.R.id.icon1);
        nextImageView.setBackgroundDrawable(resources.loadDrawable(activity, "item_more_default.png"));

        RelativeLayout.LayoutParams lpThird = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpThird.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpThird.addRule(RelativeLayout.CENTER_VERTICAL);
        lpThird.setMargins(0, 0, DensityUtils.dipToPx(activity, 8), 0);
        return relativeLayout;
    }

    /**
     * Dereferences the views made in createContentView, so it relies on that having run. Listeners
     * are attached first, then the profile load starts and the games grid gets its adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(LocaleStrings.getString("userinfo"));

        sendButton.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        levelView.setOnClickListener(this);

        loadUserInfo(userId);
        gamesAdapter = new GamesAdapter(activity, games);
        gamesGrid.setAdapter(gamesAdapter);
    }

    /**
     * Shows the loading mask first; the result is delivered to a UserInfoLoadCallback2 built with
     * this fragment.
     */
    private void loadUserInfo(long userId) {
        showLoadingMask();
        UserInfoCache.load(context, userId, new UserInfoLoadCallback2(this), true);

    }

    /**
     * Dispatches by view: send opens ChatFragment with the user id and the CHAT_USER type code,
     * the friend button sends a delete or add request, and the level text opens UsingHelpFragment
     * with the level help title and type "level".
     */
    public void onClick(View view) {
        if (view == sendButton) {
            Analytics.onEvent(activity, "click_StartChat");
            Bundle bundle = new Bundle();
            bundle.putLong("key_user", userId);
            bundle.putInt("key_chat_type", ChatType.CHAT_USER.getCode());
            startBaseFragment(ChatFragment.class, bundle);
        } else if (view == addFriendButton) {
            // When ClickUtils.isFastClick(3000) flags the tap, only the operation_often toast
            // appears and no request is sent.
            if (ClickUtils.isFastClick(3000)) {
                showToast(LocaleStrings.getString("operation_often"));
                return;
            }
            String string = addFriendButton.getText().toString();
            // Comparing with the localized string works because showUserInfo set the text from the
            // same delete_friend key; any other text leads to an add request.
            if (string.equals(LocaleStrings.getString("delete_friend"))) {
                Analytics.onEvent(activity, "click_DeleteFriends");
                // Without a current user the tap does nothing and gives no feedback.
                if (userManager.getCurrentUser() != null) {
                    requestDeleteFriend(userManager.getCurrentUser().getUserId(), userId);
                }
            } else {
                Analytics.onEvent(activity, "click_addFriends");
                if (userManager.getCurrentUser() != null) {
                    requestAddFriend(userManager.getCurrentUser().getUserId(), userId);
                }
            }

        } else if (view == levelView) {
            Bundle bundle = new Bundle();
            bundle.putString("title", LocaleStrings.getString("level_help"));
            bundle.putString("type", "level");
            BaseFragment.startBaseFragment(activity, UsingHelpFragment.class, bundle);

        }
    }

    /**
     * Returns before the mask is shown when there is no chat manager, so the mask appears only
     * when a request is really sent.
     */
    private void requestAddFriend(long uId, long friendId) {
        if (connectManager.getChatManager() == null) {
            return;
        }
        showLoadingMask();
        connectManager.getChatManager().addFriend(uId, friendId, 1, new FollowCallback(this, friendId));
    }

    /**
     * Same guard and mask order as requestAddFriend, using CancelFollowCallback.
     */
    private void requestDeleteFriend(long uId, long friendId) {
        if (connectManager.getChatManager() == null) {
            return;
        }
        showLoadingMask();
        connectManager.getChatManager().deleteFriend(uId, friendId, 1, new CancelFollowCallback(this, friendId));
    }

    // Drops the friend from the cached friend list and notifies listeners.
    private void removeFriend(long friendId) {
        FriendInfo friendInfo = null;
        // Linear search by friendId that stops at the first match, so only one entry is removed
        // even if the id appears twice.
        for (int i = 0; i < connectManager.getFriendsList().size(); i++) {
            if (((FriendInfo) connectManager.getFriendsList().get(i)).friendId == friendId) {
                friendInfo = (FriendInfo) connectManager.getFriendsList().get(i);
                break;
            }
        }
        if (friendInfo != null) {
            connectManager.getFriendsList().remove(friendInfo);
        }
        // Listeners are notified even when no entry matched.
        connectManager.notificationFriendListChange(false);
    }

    /**
     * Package-visible static wrappers that let other classes in this package call the private
     * removeFriend, showUserInfo and showMessage.
     */
    static void access$4000(UserInfoFragment fragment, long friendId) {
        fragment.removeFriend(friendId);
    }

    static void access$4100(UserInfoFragment fragment, UserInfo userInfo) {
        fragment.showUserInfo(userInfo);
    }

    static void access$4200(UserInfoFragment fragment, String message) {
        fragment.showMessage(message);
    }

    /**
     * Touches no view itself; the message is wrapped in ShowMessageRunnable and queued with post.
     */
    private void showMessage(String message) {
        post(new ShowMessageRunnable(this, message));
    }

    /**
     * Fills every profile view from userInfo and reveals the bottom bar. Both userInfo and
     * userManager's current user must be non-null, as each is dereferenced without a check.
     */
    private void showUserInfo(UserInfo userInfo) {
        bottomBar.setVisibility(View.VISIBLE);
        long id = userManager.getCurrentUser().getUserId();

        // On one's own profile the buttons become INVISIBLE, not GONE, so the bar still takes its
        // space; their labels are still set below.
        if (userInfo.getSdkUserId() == id) {
            sendButton.setVisibility(View.INVISIBLE);
            addFriendButton.setVisibility(View.INVISIBLE);
        }

        // Friendship is judged from ConnectManager's cached list at this moment, not by a request.
        if (isFriend(userInfo.getSdkUserId())) {
            // 删除好友
            addFriendButton.setText(LocaleStrings.getString("delete_friend"));
        } else {
            addFriendButton.setText(LocaleStrings.getString("add_friend"));
        }

        bottomBar.setVisibility(View.VISIBLE);

        // The avatar loads asynchronously through DefaultHeadImageCallBack; each call installs a
        // new click listener bound to this userInfo.
        resources.loadAsync(userInfo.getHeadUrl(), new DefaultHeadImageCallBack(this));
        avatarFrame.setOnClickListener(new AvatarClickListener(this, userInfo));

        nicknameView.setText(userInfo.getNickName());

        // 0 maps to man and 1 to woman; any other value leaves sexView untouched, which is blank
        // on the first load.
        if (userInfo.getSex() == 0) {
            sexView.setText(LocaleStrings.getString("man"));
        } else if (userInfo.getSex() == 1) {
            sexView.setText(LocaleStrings.getString("woman"));
        }

        // Concatenating with "" turns the age into text, so 25 becomes "25"; passing the int
        // directly would call the setText overload that expects a resource id.
        ageView.setText(userInfo.getAge() + "");

        // When StringUtils.isEmpty reports the sign as empty, the no_signature placeholder is
        // shown instead of a blank.
        if (StringUtils.isEmpty(userInfo.getSign())) {
            signatureView.setText(LocaleStrings.getString("no_signature"));
        } else {
            signatureView.setText(userInfo.getSign());
        }

        areaView.setText(userInfo.getArea());

        // A level of 7 displays as "LV7".
        levelView.setText("LV" + userInfo.getLevel());

        showGames(userInfo);
    }

    /**
     * Hides the games section when userInfo is null or its games array is null or empty; otherwise
     * it shows the section, appends at most the first five names and refreshes the adapter.
     */
    private void showGames(UserInfo userInfo) {
        if (userInfo == null || userInfo.getGames() == null) {
            gamesLayout.setVisibility(View.GONE);
            return;
        }

        if (userInfo.getGames().length == 0) {
            gamesLayout.setVisibility(View.GONE);
            return;
        } else {
            gamesLayout.setVisibility(View.VISIBLE);
        }

        // With 8 games, indices 0 to 4 are added and the loop breaks at i = 5; with 3 games all
        // three are added.
        for (int i = 0; i < userInfo.getGames().length; i++) {
            if (i < 5) {
                String s = userInfo.getGames()[i];
                games.add(s);
            } else {
                break;
            }
        }
        gamesAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan of ConnectManager's cached friends list; an empty list yields false.
     */
    private boolean isFriend(long sdkUserId) {
        ArrayList<FriendInfo> list = ConnectManager.getInstance().getFriendsList();
        for (FriendInfo friendInfo : list) {
            if (sdkUserId == friendInfo.friendId) {
                return true;
            }
        }
        return false;
    }

}
