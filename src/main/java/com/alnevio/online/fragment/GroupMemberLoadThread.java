package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the member grid: first one loading cell per member, then each member's details as they
 * arrive (from the cache or loaded). The grid is changed only on the main thread.
 */
class GroupMemberLoadThread extends Thread {
    final GroupDetailsFragments fragment;
    final List memberIds;

    GroupMemberLoadThread(GroupDetailsFragments fragment, List memberIds) {
        this.fragment = fragment;
        this.memberIds = new ArrayList(memberIds);
    }

    @Override
    public void run() {
        fragment.post(new MemberUpdateTask(fragment, memberIds, null));
        for (int i = 0; i < memberIds.size(); i++) {
            long userId = (Long) memberIds.get(i);
            UserInfo userInfo = (UserInfo) UserInfoCache.getCache().get(userId);
            if (userInfo != null) {
                fragment.post(new MemberUpdateTask(fragment, null, userInfo));
            } else {
                UserInfoCache.load(fragment.context, userId, new MemberInfoCallback(fragment));
            }
        }
    }
}
