/*
 * Sets the ChatFragment title from the cached GroupInfo for groupId once a group info request
 * ends, then hides the loading mask on either path.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.StringUtils;

class GroupInfoCallback implements CallBack {
	
	final ChatFragment fragment;
	
	GroupInfoCallback(ChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFailed(String error) {
		// On failure the error text is toasted, and a cached name is still used if one exists;
		// with no cache entry "unknow" is set only when the title is empty, so an existing title
		// is kept.
		fragment.showToast(error);
		GroupInfo groupInfo = (GroupInfo) fragment.connectManager.getGroupInfoMap().get(fragment.groupId);
		if (groupInfo != null) {
			fragment.setTitle(groupInfo.grpName);
			
		} else {
			if (StringUtils.isEmptyText(fragment.getTitle())) {
				fragment.setTitle("unknow");
			}
		}
		fragment.hideLoadingMask();
	}
	
	@Override
	public void onSuccessed() {
		// 显示群组名称
		GroupInfo groupInfo = (GroupInfo) fragment.connectManager.getGroupInfoMap().get(fragment.groupId);
		// On success a missing map entry still falls back to "unknow".
		if (groupInfo == null) {
			fragment.setTitle("unknow");
		} else {
			fragment.setTitle(groupInfo.grpName);
		}
		fragment.hideLoadingMask();
	}
}
