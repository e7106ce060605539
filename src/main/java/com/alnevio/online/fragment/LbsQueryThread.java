/*
 * Background query for nearby users around the fragment's location, filtered by keyword and gender
 * and fetched page by page. Users whose ids are already in shownUserIds are dropped and the rest
 * are recorded there. What remains goes to the fragment with the page type and the unfiltered page
 * size.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.utils.GameServiceApi;

import java.util.ArrayList;
import java.util.Iterator;

class LbsQueryThread extends Thread {
    final LBSFragment owner;
    int               pageType;

    LbsQueryThread(LBSFragment fragment, int pageType) {
        this.owner = fragment;
        this.pageType = pageType;
        owner.threadInQueue(this);
    }

    public void run() {
        ApiResult apiResult = null;
        // Without a location no request is made, and the fragment gets a null list with page size
        // 0.
        if (owner.location != null) {
            apiResult = GameServiceApi.searchNearbyUsers(1, owner.keyword, owner.genderFilter, owner.location.getLongitude(), owner.location.getLatitude(),
                    owner.searchPage);
            if (apiResult.getCode() != 0) {
                final ArrayList userInfos = (ArrayList) apiResult.getData();
                Iterator<LBSUserInfo> it = userInfos.iterator();
                // The size is read before duplicates are removed. A page of 20 with 5 repeats
                // reports 20 while only 15 users are passed on.
                int pageSize = userInfos.size();
                // drop users that are already shown
                while (it.hasNext()) {
                    LBSUserInfo info = it.next();
                    long userId = info.getSdkUserId();
                    if (owner.shownUserIds.contains(userId)) {
                        it.remove();
                    } else {
                        owner.shownUserIds.add(userId);
                    }
                }
                if(userInfos.isEmpty()){
                	owner.onUsersLoaded( userInfos, pageType, pageSize);
                }else{
                	owner.onUsersAppended( userInfos, pageType, pageSize);
                }
                return;
            }
        }

        owner.onUsersLoaded(null, pageType, 0);
    }
}
