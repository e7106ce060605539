package com.alnevio.online.widget;

import android.widget.Toast;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.utils.LBSUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.UserInfoCache;
import com.baidu.location.BDLocation;

import java.io.File;

/**
 * Sends the profile completed in a UserInfoDialog to the social service, with the last known
 * location and a newly picked head. On success the profile becomes the current user's, the dialog
 * closes and its callback runs; on failure a toast tells so and the dialog stays.
 */
class SaveInfoThread extends Thread {
	final UserInfoDialog dialog;
	final UserInfo userInfo;

	SaveInfoThread(UserInfoDialog dialog, UserInfo userInfo) {
		this.dialog = dialog;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		BDLocation location = UserManager.getInstance().getLastLocation();
		double longitude = location == null ? 0 : location.getLongitude();
		double latitude = location == null ? 0 : location.getLatitude();
		// A head picked in the dialog is a path on this phone: it is sent first, and the profile
		// carries the address the service answers.
		String head = userInfo.getHeadUrl();
		ApiResult upload = new ApiResult(1, head);
		if (head != null && new File(head).isFile()) {
			upload = LBSUtils.uploadHead(head);
			userInfo.setHeadUrl(String.valueOf(upload.getData()));
		}
		final ApiResult result = upload.getCode() == 0 ? upload
				: LBSUtils.updateLocation(longitude, latitude, userInfo.getArea(), userInfo);
		dialog.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.progressDialog.dismiss();
				if (result.getCode() == 0) {
					Toast.makeText(dialog.activity, LocaleStrings.getString("sava_userinfo_failed"), Toast.LENGTH_SHORT).show();
					return;
				}
				UserManager.getInstance().setUserInfo(userInfo);
				UserInfoCache.getInstance().put(userInfo.getSdkUserId(), userInfo);
				dialog.dismiss();
				if (dialog.callBack != null) {
					dialog.callBack.onCall();
				}
			}
		});
	}
}
