/*
 * Handles the group lookup that ChatListRefreshTask starts when a group is missing from
 * groupInfoMap. On success it reads the group back from the fragment's groupInfoMap by groupId,
 * sets the group name as the message title, and updates the row tagged nameKey and iconKey.
 * onFailed does nothing, so the row keeps the stored name and icon it was given before the lookup.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.domain.Message;

/**
 * 群组回调
 */
class ChatListGroupCallBack implements CallBack {
    final ChatListRefreshTask task;
    final long groupId;
    final Message message;
    final String nameKey;
    final String iconKey;

    ChatListGroupCallBack(ChatListRefreshTask chatListRefreshTask, long groupId, Message chatMessage, String nameKey, String iconKey) {
        this.task = chatListRefreshTask;
        this.groupId = groupId;
        this.message = chatMessage;
        this.nameKey = nameKey;
        this.iconKey = iconKey;
    }

    @Override
    public void onFailed(String error) {
    }

    @Override
    public void onSuccessed() {
        GroupInfo groupInfo = (GroupInfo) task.fragment.groupInfoMap.get(groupId);
        // If the map still has no entry, the row and title stay as they are.
        if (groupInfo == null) {
            return;
        }
        String headUrl = null;
        // headUrl stays null when the group has no image URLs; only the first one is used.
        if (groupInfo.grpHeadImageUrls != null && groupInfo.grpHeadImageUrls.length != 0)
            headUrl = groupInfo.grpHeadImageUrls[0];
        message.setTitle(groupInfo.grpName);
        task.fragment.updateItem(groupInfo.grpName, headUrl, nameKey, iconKey);

    }
}
