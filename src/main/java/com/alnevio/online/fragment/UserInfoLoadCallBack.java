/*
 * Handles the profile load on the user-info screen. Both outcomes hide the loading mask first.
 * Success hands the UserInfo to showUserInfo. Failure shows a localized toast, sets the default
 * head image, and hides the gender, signature and level views.
 */
package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.UserInfoCallBack;

/**
 * 用户信息回调接口
 */
class UserInfoLoadCallBack implements UserInfoCallBack {
    final UserInfoFragment fragment;

    UserInfoLoadCallBack(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        fragment.hideLoadingMask();
        fragment.showUserInfo(userInfo);
    }

    @Override
    public void onFailed() {
        fragment.hideLoadingMask();
        fragment.showToast(LocaleStrings.getString("get_userinfo_failed"));
        fragment.headImage.setImageBitmap(fragment.resources.loadBitmap(fragment.activity, "userinfo_default_head.png"));
        // GONE also removes these views from the layout, so no empty space is left.
        fragment.genderView.setVisibility(View.GONE);
        fragment.signView.setVisibility(View.GONE);
        fragment.levelView.setVisibility(View.GONE);
    }
}
