/*
 * Shows the user's system messages in a list, with a centred grey empty-state text stacked beneath
 * it in the same frame and hidden by default. The ConnectManager singleton is fetched in onCreate.
 * This fragment registers for its system-message callbacks in onViewCreated and unregisters in
 * onDestroy. Messages come from a SystemMessageLoadThread, started when the view is created or on
 * refresh, and from pushed group messages, which go to the head of the messages list before the
 * adapter is told to redraw. Tapping a row opens TextFragment with that message's content and
 * image.
 */
package com.alnevio.online.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnevio.online.listener.SystemMessageListener;
import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.widget.ItemListView;
import com.alnevio.online.widget.MessageListener;
import com.alnevio.online.widget.adapter.MessageItemAdapter;

import java.util.LinkedList;

/**
 * 消息首页面
 *
 */
public class SystemMessageFragment extends BaseViewFragment implements AdapterView.OnItemClickListener, SystemMessageListener, MessageListener {

    // 消息列表
    ItemListView messageListView;
    // 无消息时显示界面
    TextView emptyView;
    // UI 数据源
    MessageItemAdapter messageAdapter;
    /**
     * Backing data handed to MessageItemAdapter; received messages are pushed at the front, so the
     * newest sits at index 0.
     */
    LinkedList<Message> messages = new LinkedList<Message>();
    ConnectManager connectManager;
    /**
     * Last loading thread started; kept so startRefresh can tell whether a load is still running.
     */
    private SystemMessageLoadThread refreshThread;
    @Override
    protected View createContentView() {
        FrameLayout rootView = new FrameLayout(activity);
        // 显示emptyView
        emptyView = new TextView(activity);
        emptyView.setText(LocaleStrings.getString("no_msg"));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        emptyView.setGravity(Gravity.CENTER);
        // 默认不显示
        emptyView.setVisibility(View.GONE);
        emptyView.setTextColor(Color.GRAY);
        rootView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        messageListView = new ItemListView(activity);
        // 设置消息点击信息页面
        messageListView.setOnItemClickListener(this);
        // 设置分割线
        messageListView.setShowDivider(true);
        // 消息列表不支持下拉
        messageListView.setPullRefreshEnabled(false);
        messageListView.setOnRefreshListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(messageListView, params);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTitleBar(true);
        setShowLoading(true);
        connectManager = ConnectManager.getInstance();
    }
    
    @Override
    public void onDestroy() {
        connectManager.unRegisterOnSystemMessageCallBack(this);
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // 打开消息详情
        Analytics.onEvent(activity, "click_ViewSystemMessages");
        // The list position is shifted down by one before indexing, so a tap on position 1 reads
        // messages.get(0); position 0 would map to index -1, which LinkedList rejects with
        // IndexOutOfBoundsException.
        String content = ((Message) this.messages.get(position-1)).getContent();
        // The message's reserved field is passed on as the detail page's image URL.
        String imageUrl = ((Message) this.messages.get(position-1)).getReserved();

        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("title", LocaleStrings.getString("message_detail"));
        args.putString("image", imageUrl);
        startBaseFragment(TextFragment.class, args);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy; callbacks then reach onGroupMessage and
        // onListChanged, both of which use messageAdapter, which is created a few lines below.
        connectManager.registerOnSystemMessageCallBack(this);
        setTitle(LocaleStrings.getString("system_message"));
        //拉取系统消息
        messageAdapter = new MessageItemAdapter(activity, messages);
        messageListView.setAdapter(messageAdapter);
        refreshThread = new SystemMessageLoadThread(this);
        refreshThread.start();
    }

    @Override
    public void onListChanged() {
        //来消息了，需要重新刷新数据
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupMessage(Message message) {
        onMessageReceived(message);
    }

    public void onMessageReceived(Message message) {
        // addFirst keeps newest-first order; the adapter is notified afterwards so the list
        // redraws with the new head row.
        messages.addFirst(message);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void startRefresh() {
        // 这里调用刷新
        if (refreshThread == null || !refreshThread.isAlive()) {
            refreshThread = new SystemMessageLoadThread(this);
            refreshThread.start();
        }
    }
}
