package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;

import java.util.List;

/**
 * On the main thread: with member ids, resets the grid to one loading cell per member; with a
 * user, shows that member; with neither, counts one member that could not be loaded.
 */
class MemberUpdateTask implements Runnable {
    final GroupDetailsFragments fragment;
    final List memberIds;
    final UserInfo userInfo;

    MemberUpdateTask(GroupDetailsFragments fragment, List memberIds, UserInfo userInfo) {
        this.fragment = fragment;
        this.memberIds = memberIds;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        if (memberIds != null) {
            fragment.memberAdapter.setUserIds(memberIds);
        } else if (userInfo != null) {
            fragment.memberAdapter.updateUser(userInfo);
        } else {
            fragment.memberAdapter.onLoadFinished();
        }
    }
}
