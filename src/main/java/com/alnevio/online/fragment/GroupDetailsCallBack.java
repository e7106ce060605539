/*
 * Completion callback for a group details request: both outcomes hide the loading mask, failure
 * shows the returned message as a toast, and success reads the group for the stored groupId from
 * ConnectManager's group map.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.interfaces.CallBack;

final class GroupDetailsCallBack implements CallBack {
    final GroupDetailsFragments fragments;
    final long groupId;

    GroupDetailsCallBack(GroupDetailsFragments groupdetailsfragment, long l) {
        fragments = groupdetailsfragment;
        groupId = l;
    }

    public final void onFailed(String s) {
        fragments.hideLoadingMask();
        fragments.showToast(s);
    }

    public final void onSuccessed() {
        fragments.hideLoadingMask();
        // A key missing from the map yields null, which is stored and passed on as the group info.
        fragments.groupInfo = (GroupInfo) fragments.connectManager.getGroupInfoMap().get(groupId);
        GroupDetailsFragments.access$4500(fragments, fragments.groupInfo);
    }
}
