package com.alnevio.online.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.listener.GroupMessageCallBack;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.ItemListView;
import com.alnevio.online.widget.MessageListener;

import java.util.LinkedList;

/**
 * A page of the stored messages of one kind, opened from a special row of the conversation list:
 * newest first, and the ones that arrive while it is shown. A subclass names its title, where it
 * listens, its row adapter and its loader.
 */
abstract class MessageListFragment extends BaseViewFragment implements GroupMessageCallBack, MessageListener {

    ItemListView listView;
    TextView emptyView;
    BaseAdapter adapter;
    LinkedList<Message> messages = new LinkedList<Message>();
    ConnectManager connectManager;
    private Thread loadThread;

    /** A new loader of the next messages; it registers itself with threadInQueue. */
    abstract Thread createLoadThread();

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
    }

    /** Called once the subclass listens: titles the page, shows the rows and loads the first ones. */
    void showList(String title, BaseAdapter rowAdapter) {
        setTitle(title);
        adapter = rowAdapter;
        listView.setAdapter(adapter);
        showLoadingMask();
        startRefresh();
    }

    @Override
    public void onGroupMessage(Message message) {
        messages.addFirst(message);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void startRefresh() {
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = createLoadThread();
            loadThread.start();
        }
    }

    @Override
    public void onEmpty() {
    }
}
