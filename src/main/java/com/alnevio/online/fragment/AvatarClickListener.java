package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.domain.UserInfo;

/**
 * A tap on the profile's head shows the head image full screen.
 */
class AvatarClickListener implements View.OnClickListener {
    final UserInfoFragment fragment;
    final UserInfo userInfo;

    AvatarClickListener(UserInfoFragment fragment, UserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("image_path", userInfo.getHeadUrl());
        fragment.startBaseFragment(PictureFragment.class, bundle);
    }
}
