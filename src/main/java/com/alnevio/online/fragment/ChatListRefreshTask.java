/*
 * Fills in the names and avatars for the chat-list rows now on screen. For each CHAT message in
 * range, a one-to-one chat loads the other user through UserInfoCache and a ChatListUserCallBack.
 * A group chat uses groupInfoMap. On a miss, it first shows the name and icon saved in
 * GlobalDataStore, then asks connectManager for the group, and ChatListGroupCallBack handles the
 * answer. Rows are found by the tags "name" and "icon" plus the list index.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import com.alnevio.online.domain.Message;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.utils.GlobalDataStore;
import com.alnevio.online.utils.UserInfoCache;

import java.util.List;

class ChatListRefreshTask implements Runnable {
    final ChatListFragment fragment;

    ChatListRefreshTask(ChatListFragment chatListFragment) {
        this.fragment = chatListFragment;
    }

    @Override
    public void run() {
        List<Message> list = fragment.chatAdapter.getMessages();
        int index = 0;
        Message message = null;
        // The clamped value is written back to the fragment, not kept in a local.
        if (fragment.firstVisiblePos < 0) fragment.firstVisiblePos = 0;
        int maxCount = list.size();
        // The loop uses visibleCount as its end index, so capping it at the list size keeps
        // list.get in range. For example, with 4 messages and visibleCount 6, the loop visits
        // firstVisiblePos through 3.
        if (fragment.visibleCount > maxCount) fragment.visibleCount = maxCount;
        for (index = fragment.firstVisiblePos; index < fragment.visibleCount; index++) {
            message = list.get(index);
            if (message.getMessageType() == MessageType.CHAT) {
                // The tags carry the list index so the async callbacks update the row this message
                // was drawn in.
                String nameTag = "name" + index;
                String headUrlTag = "icon" + index;
                long groupId = message.getGroupId();
                // A group id of zero or below marks a one-to-one chat.
                if (groupId <= 0) {
                    // The partner: the receiver of a message we sent, otherwise the sender.
                    long fromId = message.isOneSelf() ? message.getToUserId() : message.getFromUserId();
                    UserInfoCache.load(fragment.context, fromId, new ChatListUserCallBack(this, message, nameTag, headUrlTag, fromId));
                } else {
                    GroupInfo groupInfo = (GroupInfo) fragment.groupInfoMap.get(groupId);
                    if (groupInfo == null) {
                        // When nothing is stored for this group, an empty string is shown.
                        String grpName = GlobalDataStore.getInstance(fragment.activity).getString("grp_name" + groupId, "");
                        String grpIcon = GlobalDataStore.getInstance(fragment.activity).getString("grp_icon" + groupId, "");
                        fragment.updateItem(grpName, grpIcon, nameTag, headUrlTag);
                        fragment.connectManager.selectGroupInfoById(groupId, new ChatListGroupCallBack(this, groupId, message, nameTag, headUrlTag));
                    } else {
                        String headUrl = null;
                        // headUrl stays null when the group has no head image URLs.
                        if (groupInfo.grpHeadImageUrls != null && groupInfo.grpHeadImageUrls.length != 0)
                            headUrl = groupInfo.grpHeadImageUrls[0];
                        message.setTitle(groupInfo.grpName);
                        fragment.updateItem(groupInfo.grpName, headUrl, nameTag, headUrlTag);
                    }
                }
            }
        }
    }
}
