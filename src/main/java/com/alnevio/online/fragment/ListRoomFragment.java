package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.listener.ChatListListener;
import com.alnevio.online.type.ChatType;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.adapter.GroupListAdapter;

/**
 * "My rooms": the groups the user is in, with their unread counts. A tap opens the room's chat.
 */
public class ListRoomFragment extends BaseViewFragment implements AdapterView.OnItemClickListener, ChatListListener {
    ConnectManager connectManager;
    ListView roomList;
    GroupListAdapter roomAdapter;

    @Override
    protected View createContentView() {
        roomList = new ListView(activity);
        roomList.setCacheColorHint(0);
        roomList.setVerticalFadingEdgeEnabled(false);
        roomList.setOnItemClickListener(this);
        return roomList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTitleBar(true);
        connectManager = ConnectManager.getInstance();
        connectManager.registerOnGroupListChangeCallBack(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(LocaleStrings.getString("my_house"));
        roomAdapter = new GroupListAdapter(activity, connectManager.getGroupInfoMap(),
                connectManager.getChatGroupMsgNumHashMap());
        roomList.setAdapter(roomAdapter);
        roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (roomAdapter != null)
            roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        connectManager.unRegisterOnGroupListChangeCallBack(this);
    }

    @Override
    public void refreshList() {
        post(new RoomListRefreshTask(this));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        GroupInfo group = roomAdapter.getGroup(position);
        Bundle bundle = new Bundle();
        bundle.putInt("key_chat_type", ChatType.CHAT_ROOM.getCode());
        bundle.putLong("key_group", group.grpId);
        startBaseFragment(ChatFragment.class, bundle);
    }
}
