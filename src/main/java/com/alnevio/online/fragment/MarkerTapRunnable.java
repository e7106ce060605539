package com.alnevio.online.fragment;

/**
 * A tap on the map outside the markers closes the open popup.
 */
class MarkerTapRunnable implements Runnable {
    final LbsMarkerOverlay overlay;

    MarkerTapRunnable(LbsMarkerOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.popup.hidePop();
    }
}
