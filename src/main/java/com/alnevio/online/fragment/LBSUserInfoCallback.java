/*
 * Completes one entry of a nearby-users page: each callback carries its user's index in the list,
 * and only the callback with index total - 1 shows the list, after adding its own user.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;

import java.util.ArrayList;

class LBSUserInfoCallback implements UserInfoCallBack {
	
	final LBSFragment fragment;
	final LBSUserInfo info;
	final ArrayList list;
	final int index;
	final int total;
	final int offset;
	final int pageSize;
 	
 	LBSUserInfoCallback(LBSFragment fragment, LBSUserInfo info, ArrayList list, int index, int total, int offset, int pageSize) {
 		this.fragment = fragment;
 		this.info = info;
 		this.list = list;
 		this.index = index;
 		this.total = total;
 		this.offset = offset;
 		this.pageSize = pageSize;
 	}
 	
 	@Override
 	public void onStart() {
 	}
 	
 	@Override
 	public void onSuccess(UserInfo userInfo) {
 		boolean updated = false;
 		// The result is used only if it belongs to this callback's user; otherwise info is neither
 		// filled nor added.
 		if (info.getSdkUserId() == userInfo.getSdkUserId()) {
 			info.setUserInfo(userInfo);
 			fragment.addUserIfAbsent(list, info);
 			updated = true;
 		}
 		
 		// With total 5, the index 4 callback shows the list, whether or not the others have
 		// finished.
 		if (index == total - 1) {
 			fragment.showUsers(list, offset, pageSize);
 		}
 		
 		if (updated) {
 			fragment.loadUserDetail(info);
 		}
 	}
 	
 	@Override
 	public void onFailed() {
 		fragment.addUserIfAbsent(list, info);
 		if (index == total - 1) {
 			fragment.showUsers(list, offset, pageSize);
 		}
 	}
}
