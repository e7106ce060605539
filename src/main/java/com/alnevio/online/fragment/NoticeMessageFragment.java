package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.domain.Message;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.adapter.TextItemAdapter;

/**
 * The hall notices page opened from the CHAT_NOTICE row of the conversation list: the stored
 * CHAT_NOTICE messages, newest first, and the notices that reach the hall while it is shown.
 * ConnectManager marks a notice read when this page is registered for its group.
 */
public class NoticeMessageFragment extends MessageListFragment {

    long groupId;

    @Override
    Thread createLoadThread() {
        return new NoticeMessageLoadThread(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = UserManager.getInstance().getHotelGroupId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        connectManager.registerOnGroupMessageCallBack(groupId, this);
        showList(LocaleStrings.getString("notice_message"), new TextItemAdapter(activity, messages));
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
        super.onGroupMessage(message);
    }
}
