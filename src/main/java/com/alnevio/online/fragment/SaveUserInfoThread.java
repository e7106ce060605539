package com.alnevio.online.fragment;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.LBSUtils;

/**
 * Sends the edited profile, with the current location, to the social service; the reply goes to
 * SaveUserInfoCallBack on the main thread. headChanged tells that a new head was picked.
 */
class SaveUserInfoThread extends Thread {
    final EditUserInfoFragment fragment;
    final boolean headChanged;
    final UserInfo userInfo;

    SaveUserInfoThread(EditUserInfoFragment fragment, boolean headChanged, UserInfo userInfo) {
        this.fragment = fragment;
        this.headChanged = headChanged;
        this.userInfo = userInfo;
        if (headChanged) {
            // The picked head is a path on this phone: the profile keeps the stored head until
            // AvatarUploadThread has sent the picture.
            userInfo.setHeadUrl(fragment.headUrl);
        }
    }

    @Override
    public void run() {
        ApiResult result = LBSUtils.updateLocation(fragment.location.getLongitude(),
                fragment.location.getLatitude(), userInfo.getArea(), userInfo);
        fragment.post(new SaveResultTask(new SaveUserInfoCallBack(this), result));
    }
}
