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
		fragment.showToast(error);
		// On failure the cached group name is used if there is one. "unknow" replaces only an
		// empty title and keeps any title already set.
		GroupInfo groupInfo = (GroupInfo) fragment.connectManager.getGroupInfoMap().get(fragment.groupId);
		if (groupInfo != null) {
			fragment.setTitle2(groupInfo.grpName);
			
		} else {
			if (StringUtils.isEmptyText(fragment.getTitle())) {
				fragment.setTitle2("unknow");
			}
		}
		fragment.hideLoading();
	}
	
	@Override
	public void onSuccessed() {
		// 显示群组名称
		GroupInfo groupInfo = (GroupInfo) fragment.connectManager.getGroupInfoMap().get(fragment.groupId);
		// On success a missing cache entry always sets "unknow".
		if (groupInfo == null) {
			fragment.setTitle2("unknow");
		} else {
			fragment.setTitle2(groupInfo.grpName);
		}
		fragment.hideLoading();
	}
}
