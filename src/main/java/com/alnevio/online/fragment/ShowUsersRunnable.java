package com.alnevio.online.fragment;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.alnevio.SocialConfig;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.LogUtil;

import java.util.ArrayList;

/**
 * Applies one fetched page of nearby users to the list, the map markers and the "has more" state
 * of the list view.
 */
class ShowUsersRunnable implements Runnable {
    final LBSFragment owner;
    final int         loadMode;
    final ArrayList   fetchedList;
    final int         pageSize;

    ShowUsersRunnable(LBSFragment fragment, int mode, ArrayList fetchedList, int pageSize) {
        this.owner = fragment;
        this.loadMode = mode;
        this.fetchedList = fetchedList;
        this.pageSize = pageSize;
    }

    public void run() {
        owner.hideLoadingMask();
        // mode 1 appends a further page, any other mode replaces the list
        if (loadMode == 1) {
            owner.userListView.setLoadingState();
        } else {
            owner.userListView.setRefreshing(false);
        }

        // A null list means the fetch failed, so only an error toast is shown and the current
        // users stay.
        if (fetchedList == null) {
            owner.showToast(LocaleStrings.getString("get_data_err"));
        } else {
            if (loadMode == 1) {
                // A page shorter than 10 means the server has nothing further. pageSize is the
                // size before already shown users were dropped, so a full page of 10 repeats
                // arrives empty here but keeps paging open.
                if (fetchedList.isEmpty() && pageSize < 10) {
                    owner.userListView.setHasMore(false);
                    owner.showToast(LocaleStrings.getString("no_more"));
                    owner.userAdapter.notifyDataSetChanged();
                    return;
                }
                owner.users.addAll(fetchedList);
                if (pageSize < 10) {
                    owner.userListView.setHasMore(false);
                }
                if (SocialConfig.SUPPORT_MAP_VIEW) {
                    owner.postDelayedTask();
                }
                owner.userAdapter.notifyDataSetChanged();
            } else {
                // The open popup refers to users about to be cleared, so it is hidden first.
                if (SocialConfig.SUPPORT_MAP_VIEW && owner.popupOverlay != null) {
                    ((PopupOverlay) owner.popupOverlay).hidePop();
                }
                owner.users.clear();
                if (fetchedList.isEmpty()) {
                    // Markers of the old result are removed from the MapView found by its tag. A
                    // failure is only logged, and the list is still emptied.
                    if (SocialConfig.SUPPORT_MAP_VIEW && owner.markerOverlay != null) {
                        try {
                            MapView mapView = (MapView) owner.viewFlipper.findViewWithTag("MapView");
                            mapView.getOverlays().remove(owner.markerOverlay);
                        } catch (Exception e) {
                            LogUtil.logException(e);
                        }
                    }
                    owner.userListView.setHasMore(false);
                    owner.showToast(LocaleStrings.getString("no_data"));
                    owner.userAdapter.notifyDataSetChanged();
                    return;
                }
                owner.users.addAll(fetchedList);
                // onRefresh turned paging off while the first page loaded.
                owner.userListView.setLoadMoreEnabled(true);
                if (pageSize < 10) {
                    owner.userListView.setHasMore(false);
                } else {
                    // Set back to true so paging works again after an earlier result ended it.
                    owner.userListView.setHasMore(true);
                }

                if (SocialConfig.SUPPORT_MAP_VIEW) {
                    owner.postDelayedTask();
                }
                owner.userAdapter.notifyDataSetChanged();
                System.out.println("lbsUserInfos:" + owner.users.size());
                // A replaced list starts again at the top.
                owner.userListView.setSelection(0);
            }
        }
    }
}
