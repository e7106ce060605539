/*
 * Fetches one page of nearby users for LBSFragment around its last location, drops ids already
 * loaded, and hands the rest to resolveUsers, or straight to showUsers when none remain, the
 * search fails or there is no location.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.utils.LBSUtils;

import java.util.ArrayList;
import java.util.Iterator;

class LBSLoadThread extends Thread {
	
	final LBSFragment fragment;
	int pageIndex;
	
	LBSLoadThread(LBSFragment fragment, int offset) {
		this.fragment = fragment;
		this.pageIndex = offset;
		// Registers itself with the fragment's thread queue as soon as it is built.
		fragment.threadInQueue(this);
	}
	
	@Override
	public void run() {
		if (fragment.lastLocation != null) {
			ApiResult result = LBSUtils.searchNearby(1,
					fragment.keyword, fragment.sexFilter, fragment.lastLocation.getLongitude(),
					fragment.lastLocation.getLatitude(), fragment.page);
			// Any nonzero code is treated as success; code 0 falls through to showUsers(null,
			// pageIndex, 0).
			if (result.getCode() != 0) {
				ArrayList list = (ArrayList) result.getData();
				Iterator it = list.iterator();
				// size is taken before duplicates are removed: 10 results with 3 already loaded
				// leave 7 in list but still pass 10.
				int size = list.size();
				while (it.hasNext()) {
					LBSUserInfo info = (LBSUserInfo) it.next();
					long id = info.getSdkUserId();
					if (fragment.loadedUserIds.contains(id)) {
						it.remove();
					} else {
						fragment.loadedUserIds.add(id);
					}
				}
				
				if (list.isEmpty()) {
					fragment.showUsers(list, pageIndex, size);
				} else {
					// 解析用户简要信息
					fragment.resolveUsers(list, pageIndex, size);
				}
				return;
			}
		}
		fragment.showUsers(null, pageIndex, 0);
	}
}
