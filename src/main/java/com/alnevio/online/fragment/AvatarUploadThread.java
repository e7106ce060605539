package com.alnevio.online.fragment;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.LBSUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.utils.UserInfoCache;

/**
 * Ends a profile save. A head picked on the screen (a path on this phone) is sent to the social
 * service, and the address the service answers is saved as the user's head: in the profile on the
 * service, in the current user and in the user-info cache. A failed upload or save says so and
 * keeps the old head. Then the screen shows the saved profile.
 */
class AvatarUploadThread extends Thread {
    final EditUserInfoFragment fragment;
    final UserInfo userInfo;
    final String picked;

    AvatarUploadThread(EditUserInfoFragment fragment, UserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
        this.picked = fragment.newHeadUrl;
    }

    @Override
    public void run() {
        if (!StringUtils.isEmpty(picked)) {
            ApiResult upload = LBSUtils.uploadHead(picked);
            UserInfo withHead = userInfo.clone();
            withHead.setHeadUrl(String.valueOf(upload.getData()));
            if (upload.getCode() != 0 && LBSUtils.updateLocation(fragment.location.getLongitude(),
                    fragment.location.getLatitude(), withHead.getArea(), withHead).getCode() != 0) {
                userInfo.setHeadUrl(withHead.getHeadUrl());
                UserInfoCache.getInstance().put(userInfo.getSdkUserId(), userInfo);
            } else {
                fragment.showToast(LocaleStrings.getString("sava_userinfo_failed"));
            }
        }
        fragment.post(new SaveFinishedTask(fragment));
    }
}
