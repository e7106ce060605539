/*
 * Lists recent conversations along with the dynamic, system and notice entries. It reads the maps
 * ConnectManager hands out in onCreate and registers as its chat-list listener. The adapter wraps
 * those maps and the list view, so it is built in onViewCreated, after onCreate has the maps and
 * createContentView has the list. A tap opens the matching fragment and a long press offers to
 * clear a conversation. List refreshes are debounced through the base handler.
 */
package com.alnevio.online.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.listener.ChatListListener;
import com.alnevio.online.type.ChatType;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.ChatItemView;
import com.alnevio.online.widget.adapter.ConversationAdapter;

import java.util.Map;

public class ChatListFragment extends BaseViewFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ChatListListener, AbsListView.OnScrollListener {

    ListView listView;
    ConversationAdapter chatAdapter;
    /**
     * First visible row and the index just past the last visible one. refreshList and onScroll
     * both update these.
     */
    int firstVisiblePos;
    int visibleCount;
    ConnectManager connectManager;
    Map groupInfoMap;
    private Map chatMsgMap;
    private Map chatMsgNumMap;
    private Map chatGroupMsgMap;
    private Map chatGroupMsgNumMap;

    Runnable refreshRunnable = new ChatListRefreshTask(this);

    /*从列表移除*/
    private void removeChat(long groupId) {
        // Group entries are keyed by a boxed Long group id.
        this.chatGroupMsgMap.remove(Long.valueOf(groupId));
        this.connectManager.subtractGroupUnReadNum(groupId, true);
    }

    /**
     * The dialog itself removes nothing; the confirm button's listener is given the message.
     */
    private void showClearDialog(final Message message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(LocaleStrings.getString("clearmessage_tip"));
        builder
                .setPositiveButton(LocaleStrings.getString("cancel"), new ClearCancelListener(this));

        builder
                .setNegativeButton(LocaleStrings.getString("confirm"), new ChatListDeleteListener(this,message));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /*删除表*/
    final void clearChat(boolean isRoom, Message message) {

        // 删除群组
        if (isRoom)
                removeChat(message.getGroupId());
            else {
                // A user chat is keyed by the partner: the receiver of a message we sent, otherwise
                // the sender. onItemClick picks the id by the same rule.
                long uid;
                if (message.isOneSelf()) {
                    uid = message.getToUserId();
                }else{
                    uid = message.getFromUserId();
                }
                /*删除记录*/
                this.connectManager.subtractUserUnReadNum(uid, true);
                this.chatMsgMap.remove(uid);
            }


        // Redraws after either branch so the removed row leaves the list at once.
        refreshList();
    }


    protected View createContentView() {
        LinearLayout contentView = new LinearLayout(this.activity);
        contentView.setOrientation(LinearLayout.VERTICAL);

        this.resources = ImageLoader.getInstance();

        this.listView = new ListView(this.activity);
        this.listView.setDivider(ImageLoader.getInstance().loadDrawable(this.activity,
                "list_divider.9.png"));
        this.listView.setSelector(this.resources.createStateDrawable(this.activity, "",
                "list_selector_pressed.png"));
        this.listView.setOnItemClickListener(this);
        LinearLayout layout = new LinearLayout(this.activity);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.BOTTOM);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        contentView.addView(this.listView, -1, -1);

        TextView emptyView = new TextView(this.activity);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(2, 18.0F);
        emptyView.setVisibility(View.GONE);
        emptyView.setText(LocaleStrings.getString("chats_tip"));
        contentView.addView(emptyView, -1, -1);
        // The list view hides itself and shows this text whenever the adapter has no rows, and
        // toggles both views as rows come and go.
        this.listView.setEmptyView(emptyView);
        return contentView;
    }

    @Override
    public void refreshList() {
        // Needs chatAdapter from onViewCreated. After redrawing, it records the visible range and
        // queues the refresh task again. For example, rows 3 to 9 on screen give firstVisiblePos 3
        // and visibleCount 10.
        this.chatAdapter.notifyDataSetChanged();
        this.firstVisiblePos = this.listView.getFirstVisiblePosition();
        this.visibleCount = (this.listView.getLastVisiblePosition() + 1);
        scheduleRefresh();
    }

    public void updateItem(CharSequence time, final String imgUrl, String timeTag, final String tag) {
        // Rows are found by tag among the list's current children. A row that is off screen gives
        // null and its time is skipped, but the image load still starts and carries the tag to the
        // callback.
        final TextView timeView = (TextView) listView.findViewWithTag(timeTag);
        if (timeView != null) {
            timeView.setText(time);
        }
        this.resources.loadAsync(imgUrl, new ChatUpdateCallback(this,tag));

    }

    public void scheduleRefresh() {
        // Removing first keeps at most one refresh pending. Calls at 0 ms and 150 ms give a single
        // run at 350 ms.
        this.handler.removeCallbacks(this.refreshRunnable);
        this.handler.postDelayed(this.refreshRunnable, 200L);
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.connectManager = ConnectManager.getInstance();
        // Without a manager the host is finished and registration and the map fields are skipped,
        // so they stay null. onDestroy checks for this.
        if (this.connectManager == null) {
            this.activity.finish();
            return;
        }
        // Registered before the maps are read and before the first refresh is scheduled.
        this.connectManager.registerOnChatListChangeListener(this);

        this.chatMsgMap = this.connectManager.getChatMsgHashMap();
        this.chatMsgNumMap = this.connectManager.getChatMsgNumHashMap();
        this.chatGroupMsgMap = this.connectManager.getChatGroupMsgHashMap();
        this.chatGroupMsgNumMap = this.connectManager.getChatGroupMsgNumHashMap();
        this.groupInfoMap = this.connectManager.getGroupInfoMap();

        scheduleRefresh();
    }


    public void onDestroy() {
        super.onDestroy();
        if (this.connectManager != null) {
            this.connectManager.unRegisterOnChatListChangeListener(this);
        }

        // Drops any pending refresh so the task cannot run after the fragment is destroyed.
        this.handler.removeCallbacks(this.refreshRunnable);
    }


    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        Message chatMessage = this.chatAdapter.getMessage(position);
        // A null message from the adapter is ignored.
        if (chatMessage == null) {
            return;
        }
        Class toGo = null;
        /*最近的朋友*/
        if (chatMessage.getMessageType() == MessageType.DYNAMIC) {
            Analytics.onEvent(this.activity, "click_newUser");
            this.connectManager.updateDynamicMessageRead();
            toGo = LatestNewsFragment.class;
        }
        /*系统消息*/
        else if (chatMessage.getMessageType() == MessageType.SYS) {
            Analytics.onEvent(this.activity, "click_SystemMessages");
            this.connectManager.updateSystemMessageRead();
            toGo = SystemMessageFragment.class;
        }
        /*聊天通知*/
        else if(chatMessage.getMessageType() == MessageType.CHAT_NOTICE){
            this.connectManager.updateNoticeMessageRead();
            toGo = NoticeMessageFragment.class;

        }
        /*聊天列表*/
        else {
            Bundle chatBundle = new Bundle();
            long id2;
            String key;

            // A group id of zero or less marks a one-to-one chat; a positive id opens the group.
            if(chatMessage.getGroupId()<=0){
                if (chatMessage.isOneSelf()) {
                    id2 = chatMessage.getToUserId();
                }else{
                    id2 = chatMessage.getFromUserId();
                }
                chatBundle.putInt("key_chat_type", ChatType.CHAT_USER.getCode());
                key = "key_user";

            }else{
                chatBundle.putInt("key_chat_type", ChatType.CHAT_ROOM.getCode());
                id2 = chatMessage.getGroupId();
                key = "key_group";
            }

            chatBundle.putLong(key, id2);
            // Chat rows return here, so their badge is left as the adapter drew it.
            startBaseFragment(ChatFragment.class, chatBundle);
            return;
        }
        // Only the dynamic, system and notice rows reach this point. The row view must be a
        // ChatItemView, and its badge is hidden right away.
        startBaseFragment(toGo);
        ((ChatItemView) view).getBadgeView().setVisibility(View.GONE);

    }

    /*长按*/
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
        Message chatMessage = this.chatAdapter.getMessage(position);

        showClearDialog(chatMessage);
        // Consumed, or lifting the finger would also open the conversation.
        return true;
    }


    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisiblePos = firstVisibleItem;
        // Example: first row 4 with 6 visible gives 10. That is the index after the last visible
        // row, the same value refreshList gets from the last position plus one.
        this.visibleCount = (firstVisibleItem + visibleItemCount);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The refresh waits until scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            scheduleRefresh();
    }


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.chatAdapter = new ConversationAdapter(this.activity, this.chatMsgMap,
                this.chatMsgNumMap, this.chatGroupMsgMap, this.chatGroupMsgNumMap, this.groupInfoMap,
                this.listView);
        this.listView.setAdapter(this.chatAdapter);
        // Scroll callbacks, which schedule refreshes when scrolling stops, begin only after the
        // adapter is attached.
        this.listView.setOnScrollListener(this);
        this.chatAdapter.notifyDataSetChanged();
    }
}
