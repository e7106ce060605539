/*
 * Undoes ShowLoadingRunnable: re-enables the right title text, hides the loading mask and shows
 * the title bar whenever it exists.
 */
package com.alnevio.online.fragment;

import android.view.View;

class HideLoadingRunnable implements Runnable {
	final BaseViewFragment fragment;
	
	HideLoadingRunnable(BaseViewFragment baseViewFragment) {
		fragment = baseViewFragment;
	}
	
	@Override
	public void run() {
		if (fragment.titleRightText != null) {
			fragment.titleRightText.setEnabled(true);
		}
		fragment.loadingMask.setVisibility(View.GONE);
		if (fragment.titleBar != null) {
			fragment.titleBar.setVisibility(View.VISIBLE);
		}
	}
}
