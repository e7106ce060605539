package com.alnevio.online.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.listener.GroupMessageCallBack;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.ItemListView;
import com.alnevio.online.widget.MessageListener;
import com.alnevio.online.widget.adapter.TextItemAdapter;

import java.util.LinkedList;

/**
 * The hall notices page opened from the CHAT_NOTICE row of the conversation list: the stored
 * CHAT_NOTICE messages, newest first, and the notices that reach the hall while it is shown.
 * ConnectManager marks a notice read when this page is registered for its group.
 */
public class NoticeMessageFragment extends BaseViewFragment implements GroupMessageCallBack, MessageListener {

    ItemListView listView;
    TextView emptyView;
    TextItemAdapter adapter;
    LinkedList<Message> messages = new LinkedList<Message>();
    ConnectManager connectManager;
    long groupId;
    private NoticeMessageLoadThread loadThread;

    @Override
    protected View createContentView() {
        FrameLayout rootView = new FrameLayout(activity);
        emptyView = new TextView(activity);
        emptyView.setText(LocaleStrings.getString("no_msg"));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        emptyView.setTextColor(Color.GRAY);
        rootView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        listView = new ItemListView(activity);
        listView.setShowDivider(true);
        listView.setPullRefreshEnabled(false);
        listView.setOnRefreshListener(this);
        rootView.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTitleBar(true);
        setShowLoading(true);
        connectManager = ConnectManager.getInstance();
        groupId = UserManager.getInstance().getHotelGroupId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(LocaleStrings.getString("notice_message"));
        connectManager.registerOnGroupMessageCallBack(groupId, this);
        adapter = new TextItemAdapter(activity, messages);
        listView.setAdapter(adapter);
        showLoadingMask();
        startRefresh();
    }

    @Override
    public void onDestroy() {
        connectManager.unRegisterOnGroupMessageCallBack(groupId, this);
        super.onDestroy();
    }

    @Override
    public void onGroupMessage(Message message) {
        if (message.getMessageType() != MessageType.CHAT_NOTICE) {
            return;
        }
        messages.addFirst(message);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void startRefresh() {
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new NoticeMessageLoadThread(this);
            loadThread.start();
        }
    }

    @Override
    public void onEmpty() {
    }
}
