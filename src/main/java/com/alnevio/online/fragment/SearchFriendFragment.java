package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.type.SourceType;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.widget.ChatInputListener;
import com.alnevio.online.widget.MessageListView;
import com.alnevio.online.widget.adapter.FriendListAdapter;

import java.util.ArrayList;

/**
 * Finds users by name on the chat server, 20 a page. A tap on a row opens the user's profile.
 */
public class SearchFriendFragment extends BaseViewFragment implements View.OnClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        ChatInputListener {
    EditText searchEdit;
    MessageListView friendListView;
    FriendListAdapter friendAdapter;
    ArrayList friendIds = new ArrayList();
    View progressView;
    TextView emptyText;
    /**
     * Pages received for the current name; the next page asked is this number.
     */
    int searchCount;
    private String keyword = "";
    ConnectManager connectManager;
    Runnable failedTask = new SearchFailedTask(this);

    @Override
    protected View createContentView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        searchEdit = new EditText(activity);
        searchEdit.setSingleLine(true);
        searchEdit.setHint(LocaleStrings.getString("search_edit_tip"));
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(this);
        layout.addView(searchEdit, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout frame = new FrameLayout(activity);
        layout.addView(frame, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        friendListView = new MessageListView(activity);
        friendListView.setRefreshEnabled(false);
        friendListView.setOnItemClickListener(this);
        friendListView.setChatInputListener(this);
        friendListView.setOnScrollListener(this);
        frame.addView(friendListView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        progressView = new ProgressBar(activity);
        progressView.setVisibility(View.GONE);
        FrameLayout.LayoutParams centre = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        centre.gravity = 17;
        frame.addView(progressView, centre);

        emptyText = new TextView(activity);
        emptyText.setVisibility(View.GONE);
        frame.addView(emptyText, new FrameLayout.LayoutParams(centre));
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTitleBar(true);
        setShowLoading(true);
        connectManager = ConnectManager.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(LocaleStrings.getString("add_friend"));
        friendAdapter = new FriendListAdapter(activity, friendIds, 0);
        friendListView.setAdapter(friendAdapter);
    }

    /**
     * mode 0 starts a new search for the typed name, mode 1 asks for its next page.
     */
    void search(int mode) {
        if (mode != 1) {
            searchCount = 0;
            progressView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            showLoadingMask();
        }
        connectManager.getChatManager().searchUserName(keyword, searchCount,
                new SearchUserNameListenerImpl(this, mode));
    }

    /**
     * Binds the rows from start to end (exclusive, clamped) with the cached or loaded users.
     */
    void loadVisibleImages(int start, int end) {
        if (start < 0)
            start = 0;
        if (end > friendIds.size())
            end = friendIds.size();
        for (int i = start; i < end; i++) {
            long userId = (Long) friendIds.get(i);
            UserInfo user = (UserInfo) UserInfoCache.getCache().get(userId);
            if (user != null) {
                bindItemView(user, i);
            } else {
                UserInfoCache.load(activity, userId, new SearchUserInfoCallback(this, i));
            }
        }
    }

    void bindItemView(UserInfo user, int index) {
        TextView nameView = (TextView) friendListView.findViewWithTag("name" + index);
        TextView signView = (TextView) friendListView.findViewWithTag("sign" + index);
        ImageView headView = (ImageView) friendListView.findViewWithTag("head" + index);
        if (nameView != null)
            nameView.setText(user.getNickName());
        if (signView != null)
            signView.setText(StringUtils.isEmpty(user.getSign()) ? LocaleStrings.getString("no_sign") : user.getSign());
        if (headView != null)
            resources.loadAsync(user.getHeadUrl(), new SearchFriendImageCallback(this, headView));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onClick(v);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        String name = searchEdit.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            showToast(LocaleStrings.getString("search_edit_tip"));
            return;
        }
        keyword = name;
        search(0);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int index = position - friendListView.getHeaderViewsCount();
        if (index < 0 || index >= friendIds.size())
            return;
        Bundle bundle = new Bundle();
        bundle.putInt("source", SourceType.OTHER.getValue());
        bundle.putLong(FriendFragment.FRIEND_USER_ID_KEY, (Long) friendIds.get(index));
        startBaseFragment(UserInfoFragment.class, bundle);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Rows that scrolled into view are bound once the list stops (list positions count the
     * list's header row).
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int headers = friendListView.getHeaderViewsCount();
            loadVisibleImages(friendListView.getFirstVisiblePosition() - headers,
                    friendListView.getLastVisiblePosition() - headers + 1);
        }
    }

    @Override
    public void onLoadMore() {
        search(1);
    }
}
