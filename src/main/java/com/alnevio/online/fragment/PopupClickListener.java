package com.alnevio.online.fragment;

import com.baidu.mapapi.map.PopupOverlay;

/**
 * A tap on the open marker popup closes it.
 */
class PopupClickListener implements com.baidu.mapapi.map.PopupClickListener {
    final LBSFragment fragment;

    PopupClickListener(LBSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickedPopup(int index) {
        ((PopupOverlay) fragment.popupOverlay).hidePop();
    }
}
