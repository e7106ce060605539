package com.alnevio.online.fragment;

import android.app.Activity;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.LocaleStrings;

/**
 * Reply to the room rename. On success the screen closes with RESULT_OK, so the details screen
 * reads the new name.
 */
class GroupRenameCallback implements CallBack {
    final UpdateRoomNameFragment fragment;

    GroupRenameCallback(UpdateRoomNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String error) {
        fragment.progressDialog.dismiss();
        fragment.showToast(LocaleStrings.getString("failed"));
    }

    @Override
    public void onSuccessed() {
        fragment.progressDialog.dismiss();
        fragment.setResult(Activity.RESULT_OK);
        fragment.activity.finish();
    }
}
