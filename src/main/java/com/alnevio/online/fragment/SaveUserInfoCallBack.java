/*
 * Completion callback for saving the profile held by SaveUserInfoThread. Failure hides the mask
 * and shows a localized toast. Success leaves the mask up, stores the user info in UserManager and
 * UserInfoCache, and starts an AvatarUploadThread for the same info.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.UserInfoCache;

final class SaveUserInfoCallBack implements CallBack {
    final SaveUserInfoThread holder;

    SaveUserInfoCallBack(SaveUserInfoThread thread) {
        holder = thread;
    }

    public final void onFailed(String result) {
        holder.fragment.hideLoadingMask();
        holder.fragment.showToast(LocaleStrings.getString("sava_userinfo_failed"));
    }

    public final void onSuccessed() {
        holder.fragment.headUrl = holder.userInfo.getHeadUrl();
        UserManager.getInstance().setUserInfo(holder.userInfo);
        UserInfoCache.getInstance().put(holder.userInfo.getSdkUserId(), holder.userInfo);
        holder.fragment.uploadThread = new AvatarUploadThread(holder.fragment, holder.userInfo);
        holder.fragment.uploadThread.start();
    }
}
