/*
 * Handles the recommended-friends result: failure only writes a debug log and shows nothing, while
 * success passes ConnectManager's recommendation list to the fragment's postUserList, skipping an
 * empty list.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.LogUtil;

final class RecommendFriendsCallBack implements CallBack {
    final FriendFragment fragment;

    RecommendFriendsCallBack(FriendFragment fragment) {
        this.fragment = fragment;
    }

    public final void onFailed(String s) {
        LogUtil.logDebug("FriendFragment:\u63A8\u8350\u597D\u53CB\u83B7\u53D6\u5931\u8D25\uFF01\u4E0D\u663E\u793A\u63A8\u8350\u597D\u53CB\u3002");
    }

    public final void onSuccessed() {
        if (fragment.connectManager.getRecommendFriendsList().size() > 0)
            fragment.postUserList(fragment.connectManager.getRecommendFriendsList());
    }
}
