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
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.ItemListView;
import com.alnevio.online.widget.MessageListener;
import com.alnevio.online.widget.adapter.ImageItemAdapter;

import java.util.LinkedList;

/**
 * The "latest news" page opened from the DYNAMIC row of the conversation list: the stored DYNAMIC
 * messages, newest first, and the ones that arrive while it is shown.
 */
public class LatestNewsFragment extends BaseViewFragment implements GroupMessageCallBack, MessageListener {

    ItemListView listView;
    TextView emptyView;
    ImageItemAdapter adapter;
    LinkedList<Message> messages = new LinkedList<Message>();
    ConnectManager connectManager;
    private LatestNewsLoadThread loadThread;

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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(LocaleStrings.getString("latestnews"));
        connectManager.registerOnDynamicMessageCallBack(this);
        adapter = new ImageItemAdapter(activity, messages);
        listView.setAdapter(adapter);
        showLoadingMask();
        startRefresh();
    }

    @Override
    public void onDestroy() {
        connectManager.unRegisterOnDynamicMessageCallBack(this);
        super.onDestroy();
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
            loadThread = new LatestNewsLoadThread(this);
            loadThread.start();
        }
    }

    @Override
    public void onEmpty() {
    }
}
